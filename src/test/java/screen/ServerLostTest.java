package screen;

import java.util.List;

import lib.Session_ME;

import model.L;

import network.GameService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import selnoVo.CCanvas;
import selnoVo.J2meRunner;
import selnoVo.MyMidlet;
import selnoVo.Phone;

import server.GameServer;
import server.Session;

import static org.junit.Assert.assertEquals;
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

			// Past the 200 requests that the client keeps for a resume, the link drops with a request
			// that the server never read: the session resumes, that request is sent again, and
			// the requests after it go out.
			Session s = server.sessions.values().iterator().next();
			Session_ME client = Session_ME.gI();
			int before = client.svRecived_ClSended;
			for (int i = 0; i < 200; i++)
				GameService.gI().setProvider(MyMidlet.PROVIDER);
			assertTrue(phone.until(() -> client.svRecived_ClSended >= before + 200
					&& s.received == client.svRecived_ClSended, 300));
			List<String> world = server.game.social.worldChat;
			server.loseNextRequest = true;
			GameService.gI().chatTo(-1, "Mất kết nối");
			assertTrue(phone.until(() -> world.contains("Hùng: Mất kết nối"), 1500));
			GameService.gI().chatTo(-1, "Đã nối lại");
			assertTrue(phone.until(() -> world.contains("Hùng: Đã nối lại"), 300));
			assertEquals(List.of("Hùng: Mất kết nối", "Hùng: Đã nối lại"), world);

			// The link drops in the middle of a notice: the client drops the part it has and gets
			// the whole notice when the session resumes.
			server.cutNextMessage = true;
			server.notices.message("Bảo trì lúc 23 giờ");
			assertTrue(phone.until(() -> "Bảo trì lúc 23 giờ".equals(Phone.dialogText()), 1500));
			phone.tap(CCanvas.msgdlg.center);
			assertEquals(1, server.sessions.size());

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
