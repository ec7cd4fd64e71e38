/*
 * Gives the phone's character a server-side clan, with Rambo as leader and Lan as member, then
 * drives the clan panel three ways. It sends a chat line, changes the slogan and changes the icon.
 * Each change is awaited on the client and then checked on the server's Social.Clan, so the whole
 * round trip is covered. In the pairs of clanOption calls, the first opens a submenu and the
 * second picks its entry.
 */
package screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import model.InfoDlg;
import model.L;

import player.CPlayer;
import player.ClanMessage;

import selnoVo.CCanvas;
import selnoVo.J2meRunner;
import selnoVo.Phone;

import server.Account;
import server.GameServer;
import server.Social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(J2meRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ClanChatTest {

	@Test
	public void clanChatSloganAndIconReachTheClan() throws Exception {
		GameServer server = GameServer.start(Phone.freePort());
		try {
			Social social = server.game.social;
			Account lan = social.addPlayer("lan", "Lan", 3);
			Phone phone = Phone.start(server);
			Steps.toMenu(phone, "Rambo");
			Account me = Steps.account(server, "Rambo");
			// Steps.account needs the character that toMenu created, so the clan can only be built
			// after reaching the menu.
			Social.Clan clan = social.createClan(me, "Đại Bàng", "Bay cao", -3);
			social.addMember(clan, lan, 2);

			// THÔNG TIN, Biệt đội, "Nhắn tin": the line shows in the clan's messages.
			Steps.infoMenu(phone, 3);
			Panel panel = Steps.panel(phone, 21);
			// A member count of 2 (leader plus Lan) shows that the panel loaded the clan after
			// addMember.
			assertTrue(phone.until(() -> panel.isMessage && panel.myMember.size() == 2, 100));
			// OK with nothing typed leaves the dialog open, with no wait.
			Steps.clanOption(phone, 0);
			phone.tap(CCanvas.inputDlg.center);
			assertSame(CCanvas.inputDlg, CCanvas.currentDialog);
			// An empty OK neither closes the input dialog nor raises InfoDlg, so no request was
			// sent.
			assertFalse(InfoDlg.isShow);
			ChangePassTest.answer(phone, L.chat_clan(), "Tối nay đánh boss");
			assertTrue(phone.until(() -> ClanMessage.vMessage.size() == 1, 100));
			ClanMessage line = (ClanMessage) ClanMessage.vMessage.elementAt(0);
			assertEquals("Rambo", line.playerName);
			assertEquals("Tối nay đánh boss", line.chat[0]);
			// The server records the sender as the same Char object held by the account.
			assertSame(me.character, clan.messages.get(0).from);

			// "Thành viên", "Khẩu hiệu": the new slogan.
			Steps.clanOption(phone, 1);
			Steps.clanOption(phone, 2);
			ChangePassTest.answer(phone, L.input_clan_slogan(), "Đoàn kết");
			assertTrue(phone.until(() -> "Đoàn kết".equals(CPlayer.myPlayer.clan.slogan), 100));
			assertEquals("Đoàn kết", clan.slogan);

			// "Thành viên", "Biểu tượng": the picker, then the seventh icon.
			Steps.clanOption(phone, 1);
			Steps.clanOption(phone, 3);
			Steps.clanIcon(phone, 7);
			// Picking icon 7 is stored as imgID -7 on both sides, the same negative form
			// createClan was given (-3).
			assertTrue(phone.until(() -> CPlayer.myPlayer.clan.imgID == -7, 100));
			assertEquals(-7, clan.imgID);
		} finally {
			server.stop();
		}
	}
}
