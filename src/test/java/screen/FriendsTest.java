package screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

import model.L;

import player.CPlayer;

import selnoVo.CCanvas;
import selnoVo.J2meRunner;
import selnoVo.Phone;

import server.Account;
import server.Char;
import server.GameServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(J2meRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FriendsTest {

	@Test
	public void friendsAreListedAddedAndDeleted() throws Exception {
		GameServer server = GameServer.start(Phone.freePort());
		try {
			Account hoa = server.game.social.addPlayer("hoa", "Hoa", 3);
			Account lan = server.game.social.addPlayer("lan", "Lan", 5);
			Phone phone = Phone.start(server);
			Steps.toMenu(phone, "Rambo");
			Account me = Steps.account(server, "Rambo");
			Char rambo = me.character;

			// THÔNG TIN, Bạn bè: no friend yet, the panel shows its hint instead of rows.
			Steps.infoMenu(phone, 0);
			Panel panel = Steps.panel(phone, 9);
			assertEquals(0, panel.vFriend.size());
			assertEquals(0, panel.currentListLength);
			Steps.closePanel(phone);

			// Befriending the sender of a message: the friend list opens with her.
			server.game.social.chat(hoa, "Rambo", "Kết bạn nhé");
			Steps.infoMenu(phone, 1);
			Steps.panel(phone, 6);
			Steps.panelRow(phone, 1);
			Steps.panelButton(phone, L.addFriend());
			assertTrue(phone.until(() -> panel.type == Panel.TYPE_FRIEND && names(panel).equals("[Hoa]"), 200));
			assertEquals(Arrays.asList(hoa.character), rambo.friends);

			// A name typed in the open input box, and the server's search for it (no screen of the
			// client sends one): onSearchResult adds the player it names (addFriend).
			Steps.panelRow(phone, 0);
			Steps.panelButton(phone, "Chat");
			assertTrue(phone.until(() -> CCanvas.currentDialog == CCanvas.inputDlg, 50));
			phone.enter(CCanvas.inputDlg.tfInput, "Lan");
			server.game.social.searchResult(me, "Lan");
			assertTrue(phone.until(() -> names(panel).equals("[Hoa, Lan]"), 200));
			assertEquals(Arrays.asList(hoa.character, lan.character), rambo.friends);

			// "Xóa bạn" on Hoa: she leaves the list, here and on the server.
			Steps.panelRow(phone, 0);
			Steps.panelButton(phone, L.deleteFriend());
			assertTrue(phone.until(() -> L.deleteFriendSc().equals(Phone.dialogText()), 100));
			assertTrue(phone.until(() -> names(panel).equals("[Lan]"), 100));
			assertEquals(Arrays.asList(lan.character), rambo.friends);
		} finally {
			server.stop();
		}
	}

	static String names(Panel panel) {
		StringBuilder s = new StringBuilder("[");
		for (int i = 0; i < panel.vFriend.size(); i++)
			s.append(i == 0 ? "" : ", ").append(((CPlayer) panel.vFriend.elementAt(i)).name);
		return s.append("]").toString();
	}
}
