/*
 * Checks that logging in with a typed name and password from the server-list screen relabels that
 * screen's first command from "Chơi mới" to "Chơi TK: Minh". It also checks that the Android edit
 * box used for typing is removed from MainActivity's subview afterwards.
 */
package screen;

import com.quabelio.army.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import selnoVo.J2meRunner;
import selnoVo.Phone;

import server.GameServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(J2meRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChooseAccountTest {

	@Test
	public void typedAccountIsPlayedFromServerScreen() throws Exception {
		GameServer server = GameServer.start(Phone.freePort());
		try {
			Phone phone = Phone.start(server);
			ServerListScreen sl = ServerListScreen.instance;
			assertEquals("Chơi mới", sl.cmd[0].caption);

			Steps.openLogin(phone);
			Steps.login(phone, "Minh", "bimat"); // back on the server screen
			assertEquals("Chơi TK: Minh", sl.cmd[0].caption);
			// and no edit box is left over it
			assertTrue(phone.until(() -> MainActivity.subview.getChildCount() == 0, 20));
		} finally {
			server.stop();
		}
	}
}
