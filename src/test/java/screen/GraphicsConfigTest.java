/*
 * With nothing saved, the client starts with high graphics. The server screen's config command
 * opens a menu whose "low" tile saves 1 under both "graphic" and "effect" and asks for a restart.
 * The OK of that dialog finishes the activity, so the choice applies on the next start.
 */
package screen;

import lib.Rms;

import map.BackgroundNew;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import selnoVo.CCanvas;
import selnoVo.J2meRunner;
import selnoVo.Phone;

import server.GameServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(J2meRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GraphicsConfigTest {

	@Test
	public void theServerScreensConfigSavesLowGraphicsAndQuits() throws Exception {
		GameServer server = GameServer.start(Phone.freePort());
		try {
			Phone phone = Phone.start(server);
			assertFalse(BackgroundNew.lowGraphic); // nothing saved: high

			phone.tap(ServerListScreen.instance.cmd[3]);
			assertEquals("Cấu hình", ServerListScreen.instance.cmd[3].caption);
			assertTrue(phone.until(() -> CCanvas.menu.showMenu, 50));
			// Index 1 marks the current setting, high; tile 0 is the low choice.
			assertEquals(1, CCanvas.menu.menuSelectedItem); // the current choice, high
			Steps.tile(phone, 0, "Hình ảnh thấp");
			assertTrue(phone.until(() -> "Vui lòng khởi động lại game để thay đổi cấu hình".equals(Phone.dialogText()), 50));
			assertEquals(1, Rms.loadRMSInt("graphic"));
			assertEquals(1, Rms.loadRMSInt("effect"));
			// The activity keeps running until the restart dialog is confirmed.
			assertFalse(phone.activity.isFinishing());
			phone.tap(CCanvas.msgdlg.center); // OK
			assertTrue(phone.activity.isFinishing());
		} finally {
			server.stop();
		}
	}
}
