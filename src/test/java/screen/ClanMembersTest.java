/*
 * Tests the clan member views from both sides. Without a clan, the panel lists the server's one
 * clan, and "Xem thành viên" fills panel.member with that clan's roster. Then the server makes the
 * phone's character leader of a new clan of three. The panel switches to messages with no tap, and
 * the member view now reads panel.myMember with panel.member cleared. Promoting a row sets role 1
 * on client and server, and kicking drops a member. Leaving returns the panel to the clan list,
 * now two long, with the remaining member at role 0.
 */
package screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

import model.L;

import player.CPlayer;
import player.Member;

import selnoVo.J2meRunner;
import selnoVo.Phone;

import server.Account;
import server.GameServer;
import server.Social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(J2meRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ClanMembersTest {

	@Test
	public void membersAreViewedManagedAndTheClanIsLeft() throws Exception {
		GameServer server = GameServer.start(Phone.freePort());
		try {
			Social social = server.game.social;
			Social.Clan rong = social.createClan(social.addPlayer("hoa", "Hoa", 4), "Rồng Lửa", "Bay cao", -2);
			social.addMember(rong, social.addPlayer("tu", "Tú", 2), 2);
			Account lan = social.addPlayer("lan", "Lan", 3);
			Account minh = social.addPlayer("minh", "Minh", 2);
			Phone phone = Phone.start(server);
			Steps.toMenu(phone, "Rambo");

			// Without a clan: "Xem thành viên" on a listed clan shows its members.
			Steps.infoMenu(phone, 3);
			Panel panel = Steps.panel(phone, 21);
			// Only Rồng Lửa exists while Rambo has no clan, so the list has exactly one entry.
			assertTrue(phone.until(() -> panel.clans != null && panel.clans.length == 1, 100));
			Steps.panelRow(phone, 2);
			Steps.panelButton(phone, L.view_clan_member());
			assertTrue(phone.until(() -> panel.isViewMember && panel.member != null, 100));
			assertEquals("[Hoa, Tú]", names(panel.member));
			assertEquals(L.member() + " Rồng Lửa", panel.clanInfo);

			// Leading a clan of three ("Thành viên" shows them): Lan made deputy, Minh kicked out.
			Account me = Steps.account(server, "Rambo");
			Social.Clan clan = social.createClan(me, "Đại Bàng", "Bay cao", -3);
			social.addMember(clan, lan, 2);
			social.addMember(clan, minh, 2);
			// No tap precedes this wait: the panel turns to messages on its own once the server
			// makes Rambo a leader.
			assertTrue(phone.until(() -> panel.isMessage && panel.myMember.size() == 3, 100));
			Steps.clanOption(phone, 1);
			assertTrue(phone.until(() -> panel.isViewMember && panel.member == null, 50));
			assertEquals("[Rambo, Lan, Minh]", names(panel.myMember));
			// Row 3 is Lan here, as the role check on myMember index 1 and on lan's character
			// confirms; row 4 is Minh below.
			Steps.panelRow(phone, 3);
			Steps.panelButton(phone, L.create_clan_co_leader());
			assertTrue(phone.until(() -> ((Member) panel.myMember.elementAt(1)).role == 1, 100));
			assertEquals(1, lan.character.clanRole);
			Steps.clanOption(phone, 1);
			Steps.panelRow(phone, 4);
			Steps.panelButton(phone, L.kick_clan_mem());
			assertTrue(phone.until(() -> panel.myMember.size() == 2, 100));
			assertNull(minh.character.clan);

			// "Rời đội": no clan any more, the clan list again; Lan leads what is left.
			Steps.clanOption(phone, 1);
			// Inside the member submenu, the second clanOption(1) is the leave entry.
			Steps.clanOption(phone, 1);
			assertTrue(phone.until(() -> CPlayer.myPlayer.clan == null && panel.isSearchClan, 100));
			// Two clans are listed again: Rồng Lửa and Đại Bàng, which survives under Lan.
			assertTrue(phone.until(() -> panel.clans != null && panel.clans.length == 2, 100));
			assertNull(me.character.clan);
			assertEquals(Arrays.asList(lan.character), clan.members);
			assertEquals(0, lan.character.clanRole);
		} finally {
			server.stop();
		}
	}

	/**
	 * Joins the names into the bracketed list Arrays.toString gives, e.g. "[Hoa, Tú]", so one
	 * assertion checks both the roster and its order.
	 */
	static String names(lib2.MyVT members) {
		String[] names = new String[members.size()];
		for (int i = 0; i < names.length; i++)
			names[i] = ((Member) members.elementAt(i)).name;
		return Arrays.toString(names);
	}
}
