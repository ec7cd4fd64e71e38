/*
 * A one-byte "graphic" record of 1 is saved before start, so the client starts in low graphics and
 * the settings column labels it so. Its first entry flips the record to 0, relabels itself and
 * shows the restart dialog, whose OK finishes the activity.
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
public class GraphicsSettingTest {

	@Test
	public void theStartFollowsTheSavedGraphicsAndTheMenuFlipsItAndQuits() throws Exception {
		// Low graphics, as an earlier run saved it.
		Phone.saveRMSBeforeStart("graphic", new byte[] { 1 });
		GameServer server = GameServer.start(Phone.freePort());
		try {
			Phone phone = Phone.start(server);
			assertTrue(BackgroundNew.lowGraphic);
			Steps.toMenu(phone, "Long");
			assertEquals("Đồ họa: Thấp", Steps.settings(phone)[0]);

			// Column 2, row 0 is the graphics entry whose label was read above.
			Steps.menuColumn(phone, 2, 0);
			assertTrue(phone.until(() -> "Vui lòng khởi động lại game để thay đổi cấu hình".equals(Phone.dialogText()), 50));
			assertEquals(0, Rms.loadRMSInt("graphic"));
			// The popup's label changes at once, although the setting itself takes effect only
			// after the restart.
			assertEquals("Đồ họa: Cao", MenuScr.instance.menuPopUp.info[2][0]);
			assertFalse(phone.activity.isFinishing());
			phone.tap(CCanvas.msgdlg.center); // OK
			assertTrue(phone.activity.isFinishing());
		} finally {
			server.stop();
		}
	}
}
