/*
 * Starts a local game server on a free port, boots the phone against it and checks the server-list
 * screen. It checks that the status light beside the server caption is painted green and that the
 * new session reports the client's provider and platform. The server is stopped in finally, so its
 * port and sessions are released even when an assertion fails.
 */
package screen;

import lib.TCanvas;
import lib.mGraphics;

import lib2.mFont;

import network.Command;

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
import static org.junit.Assert.assertTrue;

@RunWith(J2meRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ConnectTest {

	@Test
	public void serverScreenConnectsTurnsGreenAndSendsProviderAndPlatform() throws Exception {
		GameServer server = GameServer.start(Phone.freePort());
		try {
			Phone phone = Phone.start(server);
			assertEquals(ServerListScreen.instance, CCanvas.curScr);
			// One frame is painted first so the screen already holds the light when its pixel is
			// sampled.
			phone.frames(1);

			// The light left of "Máy chủ: …" shows frame 2 (green) of Panel.imgRoomStat.
			Command c = ServerListScreen.instance.cmd[2];
			// The light sits left of the centred caption: the caption's left edge minus 10, plus 3
			// to land inside the light.
			int x = ((CCanvas.w - mFont.tahoma_7b_dark.getWidth(c.caption)) >> 1) - 10 + 3;
			int y = c.y + 9 + 3;
			int z = mGraphics.zoomLevel;
			// Row 2*7+3 = 17 is the fourth row of the third 7-row frame. The screen is sampled at
			// logical point times zoom plus half a zoom, the centre of the scaled pixel: with z =
			// 2 and x = 50, column 101.
			assertEquals(Panel.imgRoomStat.image.getPixel(3, 2 * 7 + 3),
					phone.screen.getPixel(x * z + z / 2, y * z + z / 2));

			// The platform is filled in only after the client's requests arrive, so the test waits
			// for it as well as for the single session.
			assertTrue(phone.until(() -> server.sessions.size() == 1
					&& server.sessions.values().iterator().next().platform != null, 300));
			Session s = server.sessions.values().iterator().next();
			assertEquals(MyMidlet.PROVIDER, s.provider);
			assertEquals(TCanvas.getPlatformName(), s.platform);
		} finally {
			server.stop();
		}
	}
}
