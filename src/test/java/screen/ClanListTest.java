package screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import model.L;

import player.CPlayer;
import player.Clan;

import selnoVo.CCanvas;
import selnoVo.J2meRunner;
import selnoVo.Phone;

import server.Account;
import server.Char;
import server.GameServer;
import server.Social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(J2meRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ClanListTest {

	@Test
	public void clansAreListedSearchedAskedAndCreated() throws Exception {
		GameServer server = GameServer.start(Phone.freePort());
		try {
			Social social = server.game.social;
			Social.Clan rong = social.createClan(social.addPlayer("hoa", "Hoa", 4), "Rồng Lửa", "Bay cao", -2);
			social.createClan(social.addPlayer("lan", "Lan", 6), "Sói Xám", "Đi theo bầy", -5);
			Phone phone = Phone.start(server);
			Steps.toMenu(phone, "Rambo");
			Char rambo = Steps.account(server, "Rambo").character;

			// THÔNG TIN, Biệt đội without a clan: the server's clans.
			Steps.infoMenu(phone, 3);
			Panel panel = Steps.panel(phone, 21);
			assertTrue(phone.until(() -> names(panel).equals("Rồng Lửa, Sói Xám"), 100));
			assertTrue(panel.isSearchClan);

			// "Xin vào đội" on a listed clan: the request reaches the clan's messages.
			Steps.panelRow(phone, 2);
			Steps.panelButton(phone, L.request_join_clan());
			assertTrue(phone.until(() -> "Đã gửi lời xin vào biệt đội Rồng Lửa".equals(Phone.dialogText()), 100));
			assertEquals(2, rong.messages.get(0).type);
			assertSame(rambo, rong.messages.get(0).from);
			phone.tap(CCanvas.msgdlg.center);

			// "Tìm đội": only the clans whose name holds the text.
			Steps.clanOption(phone, 0);
			ChangePassTest.answer(phone, L.input_clan_name(), "sói");
			assertTrue(phone.until(() -> names(panel).equals("Sói Xám"), 100));
			Steps.clanOption(phone, 0);
			ChangePassTest.answer(phone, L.input_clan_name(), "hổ");
			assertTrue(phone.until(() -> "".equals(names(panel)) && "".equals(panel.clanReport), 100)); // no "Đang tìm..." left

			// "Lập đội" with no name, then a taken name, then a new one with the third icon.
			Steps.clanOption(phone, 1);
			ChangePassTest.answer(phone, L.input_clan_name_to_create(), "");
			assertEquals(L.clan_name_blank(), Phone.dialogText());
			phone.tap(CCanvas.msgdlg.center);
			Steps.clanOption(phone, 1);
			ChangePassTest.answer(phone, L.input_clan_name_to_create(), "Sói Xám");
			Steps.clanIcon(phone, 3);
			assertTrue(phone.until(() -> "Tên biệt đội Sói Xám đã có".equals(Phone.dialogText()), 100));
			phone.tap(CCanvas.msgdlg.center);
			assertNull(CPlayer.myPlayer.clan);
			Steps.clanOption(phone, 1);
			ChangePassTest.answer(phone, L.input_clan_name_to_create(), "Đại Bàng");
			Steps.clanIcon(phone, 3);
			assertTrue(phone.until(() -> CPlayer.myPlayer.clan != null, 100));
			Clan mine = CPlayer.myPlayer.clan;
			assertEquals("Đại Bàng", mine.name);
			assertEquals(-3, mine.imgID);
			assertEquals(0, CPlayer.myPlayer.role);
			assertTrue(phone.until(() -> panel.isMessage, 50)); // the panel turns to the clan's messages
			assertSame(rambo, social.clanNamed("Đại Bàng").leader());

			// Its members are headed with its own name, though another clan's detail was opened before.
			Steps.clanOption(phone, 0);
			assertTrue(phone.until(() -> panel.isViewMember, 50));
			assertEquals(L.member() + " Đại Bàng", panel.clanInfo);
		} finally {
			server.stop();
		}
	}

	static String names(Panel panel) {
		if (panel.clans == null)
			return null;
		StringBuilder s = new StringBuilder();
		for (Clan c : panel.clans)
			s.append(s.length() == 0 ? "" : ", ").append(c.name);
		return s.toString();
	}
}
