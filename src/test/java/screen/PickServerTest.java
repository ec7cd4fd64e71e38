package screen;

import network.Command;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import selnoVo.CCanvas;
import selnoVo.J2meRunner;
import selnoVo.MyMidlet;
import selnoVo.Phone;

import server.GameServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(J2meRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PickServerTest {

	@Test
	public void serverMenuPicksTheSecondServerAndReconnects() throws Exception {
		GameServer one = GameServer.start(Phone.freePort());
		GameServer two = GameServer.start(Phone.freePort());
		try {
			Phone phone = new Phone("Một:127.0.0.1:" + one.port + ",Hai:127.0.0.1:" + two.port);
			assertTrue(phone.until(() -> ServerListScreen.testConnect == 2, 600));
			assertEquals(1, one.sessions.size());
			Command server = ServerListScreen.instance.cmd[2];
			assertEquals("Máy chủ: Một", server.caption);

			phone.tap(server);
			assertTrue(CCanvas.menu.showMenu);
			assertEquals(2, CCanvas.menu.menuItems.size());
			Steps.tile(phone, 1, "Hai");
			assertEquals(1, ServerListScreen.ipSelect);
			assertEquals("Máy chủ: Hai", server.caption);
			assertEquals(two.port, MyMidlet.PORT);
			assertTrue(phone.until(() -> two.sessions.size() == 1, 600));
			assertTrue(phone.until(() -> ServerListScreen.testConnect == 2, 300));
		} finally {
			one.stop();
			two.stop();
		}
	}
}
