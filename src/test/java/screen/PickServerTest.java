/*
 * Starts two local game servers and a phone given a comma-separated list naming both, then checks
 * the server-list screen. Once its connection test reaches 2, the phone holds one session on the
 * first server, and picking the second from the server command's tile menu updates the selection,
 * caption and port and opens a session there. It then points loadIP at a small local HTTP server
 * that hands out one queued body per request, so the order of fetches can be checked. Both game
 * servers are stopped in the finally block whatever fails.
 */
package screen;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedList;
import java.util.Arrays;
import java.util.Queue;

import lib.Rms;

import network.Command;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import selnoVo.CCanvas;
import selnoVo.J2meRunner;
import selnoVo.MyMidlet;
import selnoVo.Phone;

import server.GameServer;

import static org.junit.Assert.assertArrayEquals;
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
			// Each entry is name:host:port, so index 0 is "Một" on the first server's port and
			// index 1 is "Hai" on the second's.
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

			// With no server list kept, loadIP fetches it from the web twice: the second copy
			// serves when the first fetch fails; two bodies too short to be a list give the
			// built-in server.
			Queue<String> bodies = new LinkedList<>(Arrays.asList(null, "Ba:127.0.0.1:" + one.port + ":0", "", ""));
			HttpServer web = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			web.createContext("/", ex -> {
				String body = bodies.poll();
				byte[] b = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
				// A null body answers 500 with no content; an empty body sends length -1, which
				// the JDK HTTP server takes as a reply with no body at all.
				ex.sendResponseHeaders(body == null ? 500 : 200, b.length == 0 ? -1 : b.length);
				ex.getResponseBody().write(b);
				ex.close();
			});
			web.start();
			try {
				ServerListScreen.linkGetHost = "http://127.0.0.1:" + web.getAddress().getPort() + "/";
				Rms.DeleteStorage("MAlink");
				ServerListScreen.loadIP();
				assertArrayEquals(new String[] { "Ba" }, ServerListScreen.nameServer);
				assertEquals(one.port, ServerListScreen.port[0]);
				assertEquals(null, Phone.dialogText());
				Rms.DeleteStorage("MAlink");
				ServerListScreen.loadIP();
				assertArrayEquals(new String[] { "Open Beta" }, ServerListScreen.nameServer);
				// Four polls empty the queue, so each of the two loadIP calls made exactly two
				// requests.
				assertTrue(bodies.isEmpty());
			} finally {
				web.stop(0);
			}
		} finally {
			one.stop();
			two.stop();
		}
	}
}
