/*
 * Seeds three server players at levels 5, 8 and 3 next to the guest Rambo, opens the ranking panel
 * and checks that the client's top-player list orders them by level with ranks 1 to 4. From that
 * list it then chats with row 0 and befriends row 1. Each action is checked on the server's
 * account objects, and the friend request also switches the same panel to the friend list.
 */
package screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

import model.L;

import player.CPlayer;

import selnoVo.J2meRunner;
import selnoVo.Phone;

import server.Account;
import server.GameServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(J2meRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RankingTest {

	@Test
	public void rankingShowsTheServersOrderAndItsPlayersCanBeChattedAndBefriended() throws Exception {
		GameServer server = GameServer.start(Phone.freePort());
		try {
			Account hoa = server.game.social.addPlayer("hoa", "Hoa", 5);
			Account minh = server.game.social.addPlayer("minh", "Minh", 8);
			server.game.social.addPlayer("lan", "Lan", 3);
			Phone phone = Phone.start(server);
			Steps.toMenu(phone, "Rambo");

			// THÔNG TIN, Xếp hạng: the ranking panel, highest level first, ranks from the server.
			Steps.infoMenu(phone, 2);
			Panel panel = Steps.panel(phone, 18);
			// Its rows line up with the panel's, so in the steps below row 0 is Minh and row 1 is
			// Hoa.
			CPlayer[] top = CPlayer.arrayTopPlayer[0];
			assertEquals(4, panel.currentListLength);
			String[] names = new String[top.length];
			for (int i = 0; i < top.length; i++) {
				names[i] = top[i].name;
				// Ranks come from the server; the loop checks that each one equals its 1-based
				// position.
				assertEquals(i + 1, top[i].rank);
			}
			assertEquals("[Minh, Hoa, Lan, Rambo]", Arrays.toString(names));
			assertEquals("Cấp 8", top[0].getLevelName());

			// "Tán gẫu" with Minh: the message reaches him on the server.
			Steps.panelRow(phone, 0);
			Steps.panelButton(phone, "Tán gẫu");
			ChangePassTest.answer(phone, "Tán gẫu với Minh", "Chỉ mình cách lên cấp");
			assertTrue(phone.until(() -> minh.character.mail.size() == 1, 100));
			assertEquals("Chỉ mình cách lên cấp", minh.character.mail.get(0).text);

			// "Kết bạn" with Hoa: she is added, and the friend list opens with her.
			Steps.panelRow(phone, 1);
			Steps.panelButton(phone, L.makeFriend());
			assertTrue(phone.until(() -> panel.type == Panel.TYPE_FRIEND && panel.vFriend.size() == 1, 200));
			assertEquals("Hoa", ((CPlayer) panel.vFriend.elementAt(0)).name);
			// Rambo's friend list on the server holds Hoa's character object and nothing else.
			assertEquals(Arrays.asList(hoa.character), Steps.account(server, "Rambo").character.friends);
		} finally {
			server.stop();
		}
	}
}
