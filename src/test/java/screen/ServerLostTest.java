package screen;

import model.L;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import selnoVo.CCanvas;
import selnoVo.J2meRunner;
import selnoVo.Phone;

import server.GameServer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(J2meRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ServerLostTest {

	@Test
	public void restartedServerRefusesTheResumeAndTheDialogQuits() throws Exception {
		GameServer server = GameServer.start(Phone.freePort());
		try {
			Phone phone = Phone.start(server);
			Steps.toMenu(phone, "Hùng"); // a guest who makes a character

			// The stand-in restarts on the same port and no longer knows the session.
			int port = server.port;
			server.stop();
			GameServer restarted = GameServer.start(port);
			server = restarted;
			assertTrue(phone.until(() -> L.serverDis().equals(Phone.dialogText()), 2000));
			assertTrue(restarted.sessions.isEmpty());

			// 2001: the server screen is in its normal mode and the setting holds one server, so the
			// dialog's command quits the app.
			assertTrue(ServerListScreen.loadScreen);
			assertFalse(phone.activity.isFinishing());
			phone.tap(CCanvas.msgdlg.center);
			assertTrue(phone.activity.isFinishing());
		} finally {
			server.stop();
		}
	}
}
