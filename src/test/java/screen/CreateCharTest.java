/*
 * Drives character creation against a local server. An empty name must bring back the server's
 * refusal dialog. Then each of the three choice rows is tapped once, a name is typed, and the
 * character stored on the server is checked part by part against the screen's item tables.
 */
package screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import selnoVo.CCanvas;
import selnoVo.J2meRunner;
import selnoVo.MyMidlet;
import selnoVo.Phone;

import server.Char;
import server.GameServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(J2meRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CreateCharTest {

	@Test
	public void pickedCharacterEntersMenuAndEmptyNameIsRefused() throws Exception {
		GameServer server = GameServer.start(Phone.freePort());
		try {
			Phone phone = Phone.start(server);
			CreateCharScr scr = Steps.toCreateChar(phone); // "Chơi mới": a guest without a character
			phone.frames(2);

			// No name: the server's refusal.
			phone.tap(scr.cmdCreate); // "Bắt đầu"
			// The refusal text comes from the server, so it is polled for rather than read at
			// once.
			assertTrue(phone.until(() -> "Tên nhân vật không được để trống".equals(Phone.dialogText()), 200));
			phone.tap(CCanvas.msgdlg.center);
			assertNull(CCanvas.currentDialog);

			// Hair, outfit and weapon: each row tapped once moves to the next choice.
			int[] picked = new int[CreateCharScr.nItem];
			for (int i = 0; i < CreateCharScr.nItem; i++) {
				// The expected choice wraps: with 3 choices and current index 2, (2 + 1) % 3 = 0.
				picked[i] = (scr.itemIndex[i] + 1) % scr.itemArray[i].length;
				// Rows start 40 below the box top and are 28 apart; +12 reaches the row's middle,
				// and the x offset lands on the row's control near the box's right edge.
				phone.tap(scr.xBox + scr.wBox - 92 + 38, scr.yBox + 40 + 28 * i + 12);
				assertEquals(picked[i], scr.itemIndex[i]);
			}
			phone.enter(scr.tfChar, "Rong Bay");
			phone.tap(scr.cmdCreate);

			assertTrue(phone.until(() -> CCanvas.curScr instanceof MenuScr, 300));
			assertEquals("Rong Bay", MyMidlet.myInfo.name);
			Char c = server.game.accounts.values().iterator().next().character;
			assertEquals("Rong Bay", c.name);
			assertEquals(scr.itemArray[0][picked[0]], c.head);
			assertEquals(scr.itemArray[1][picked[1]], c.body);
			// The single outfit choice picked[1] indexes tables 1, 4, 3 and 5 together, so body,
			// leg, wing and hat all follow it; table 2 holds the weapon.
			assertEquals(scr.itemArray[4][picked[1]], c.leg);
			assertEquals(scr.itemArray[3][picked[1]], c.wing);
			assertEquals(scr.itemArray[5][picked[1]], c.hat);
			assertEquals(scr.itemArray[2][picked[2]], c.wp);
		} finally {
			server.stop();
		}
	}
}
