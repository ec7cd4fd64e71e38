/*
 * Starts the app with two servers on a port where nothing listens. It checks that the app goes
 * from the splash screen to the server screen, picks the first server, and after the failed
 * connection draws a pixel of the checked colour. It then checks that the frame thread follows the
 * surface's lifecycle.
 */
package selnoVo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import screen.ServerListScreen;
import screen.SplashScr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(J2meRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

	/**
	 * Scans every pixel, ignoring alpha, and stops at the first match; it returns false only after
	 * the whole bitmap.
	 */
	static boolean shows(Phone phone, int rgb) {
		for (int x = 0; x < phone.screen.getWidth(); x++)
			for (int y = 0; y < phone.screen.getHeight(); y++)
				if ((phone.screen.getPixel(x, y) & 0xFFFFFF) == rgb)
					return true;
		return false;
	}

	@Test
	public void opensOnSplashThenServerScreenWithFailedLight() throws Exception {
		// freePort closes the socket it bound, so a connection to this port fails.
		int port = Phone.freePort();
		Phone phone = new Phone("Một:127.0.0.1:" + port + ",Hai:127.0.0.1:" + port);
		phone.frames(10);
		assertTrue(CCanvas.curScr instanceof SplashScr);
		assertTrue(phone.until(() -> CCanvas.curScr == ServerListScreen.instance, 400));
		assertEquals("Một", ServerListScreen.nameServer[0]);
		assertEquals("Hai", ServerListScreen.nameServer[1]);
		assertEquals("Một", lib2.LoginScr.serverName);
		assertTrue(phone.until(() -> ServerListScreen.testConnect == 0, 400));
		// One more frame draws the failed state into the bitmap before the scan.
		phone.frames(1);
		assertTrue(shows(phone, 0xE02020));

		// The frame thread runs while the surface is there: it ends when the surface goes (the app
		// in the background) and a new one starts when the surface comes back.
		phone.canvas.surfaceCreated(phone.canvas.holder);
		Thread frames = phone.canvas.thread;
		assertTrue(frames.isAlive());
		phone.canvas.surfaceDestroyed(phone.canvas.holder);
		assertFalse(frames.isAlive());
		phone.canvas.surfaceCreated(phone.canvas.holder);
		assertTrue(phone.canvas.thread.isAlive());
		// Ends the last thread so that it does not run past the test.
		phone.canvas.surfaceDestroyed(phone.canvas.holder);
	}
}
