package selnoVo;

import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;

import screen.ServerListScreen;
import screen.SplashScr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(J2meRunner.class)
public class StartTest {

	/** A free loopback port that the setting can hold (it keeps ports as shorts). */
	static int freePort() {
		for (int p = 20000 + (int) (Math.random() * 10000);; p++) {
			try (ServerSocket s = new ServerSocket(p)) {
				return p;
			} catch (Exception e) {
			}
		}
	}

	@Test
	public void opensOnSplashThenServerScreenWithFailedLight() throws Exception {
		int port = freePort();
		Phone phone = new Phone("Một:127.0.0.1:" + port + ":0,Hai:127.0.0.1:" + port + ":0");
		assertTrue(CCanvas.curScr instanceof SplashScr);
		assertTrue(phone.until(() -> CCanvas.curScr == ServerListScreen.instance, 400));
		assertEquals("Một", ServerListScreen.nameServer[0]);
		assertEquals("Hai", ServerListScreen.nameServer[1]);
		assertTrue(phone.until(() -> ServerListScreen.testConnect == 0, 200));
	}
}
