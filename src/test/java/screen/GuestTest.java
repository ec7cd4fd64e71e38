/*
 * With nothing saved, the server screen offers a new game. Following it creates exactly one guest
 * account on the server, with no character yet, and the client stores that account's name under
 * "userAo" for later starts.
 */
package screen;

import lib.Rms;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import selnoVo.J2meRunner;
import selnoVo.Phone;

import server.Account;
import server.GameServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(J2meRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GuestTest {

	@Test
	public void newPlayerBecomesGuestAndGetsCreateCharScreen() throws Exception {
		GameServer server = GameServer.start(Phone.freePort());
		try {
			Phone phone = Phone.start(server);
			assertEquals("Chơi mới", ServerListScreen.instance.cmd[0].caption);
			// The record is empty before the guest is made, so its value afterwards comes from
			// this run.
			assertNull(Rms.loadRMSString("userAo"));

			Steps.toCreateChar(phone);
			assertEquals(1, server.game.accounts.size());
			Account guest = server.game.accounts.values().iterator().next();
			assertTrue(guest.guest);
			assertNull(guest.character);
			assertEquals(guest.name, Rms.loadRMSString("userAo"));
		} finally {
			server.stop();
		}
	}
}
