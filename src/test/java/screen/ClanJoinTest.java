/*
 * Two players ask to join a clan led by the phone's character. The leader accepts the first and
 * refuses the second through the two option buttons on each request message. After each choice the
 * test waits for the client's member list and message vector, then checks the server's clan. It
 * expects members in join order, the accepted player's role and clan link, no clan for the refused
 * player and no messages left.
 */
package screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

import player.ClanMessage;
import player.Member;

import selnoVo.CCanvas;
import selnoVo.J2meRunner;
import selnoVo.Phone;

import server.Account;
import server.GameServer;
import server.Social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(J2meRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ClanJoinTest {

	@Test
	public void leaderAcceptsOneJoinRequestAndRefusesAnother() throws Exception {
		GameServer server = GameServer.start(Phone.freePort());
		try {
			Social social = server.game.social;
			Account lan = social.addPlayer("lan", "Lan", 3);
			Account minh = social.addPlayer("minh", "Minh", 2);
			Phone phone = Phone.start(server);
			Steps.toMenu(phone, "Rambo");
			Account me = Steps.account(server, "Rambo");
			Social.Clan clan = social.createClan(me, "Đại Bàng", "Bay cao", -3);
			social.requestJoin(lan, clan);
			social.requestJoin(minh, clan);

			// THÔNG TIN, Biệt đội: the clan's messages hold both requests, each with its two buttons.
			Steps.infoMenu(phone, 3);
			Panel panel = Steps.panel(phone, 21);
			assertTrue(phone.until(() -> panel.isMessage && ClanMessage.vMessage.size() == 2, 100));
			ClanMessage first = (ClanMessage) ClanMessage.vMessage.elementAt(0);
			// Each join request arrives as a message of type 2 with two options, which
			// messageOption picks from.
			assertEquals(2, first.type);
			assertEquals("Lan", first.playerName);
			assertEquals(2, first.option.length);

			// Lan accepted ("Nhận"), then Minh refused ("Từ chối").
			Steps.messageOption(phone, 2, 0);
			assertTrue(phone.until(() -> panel.myMember.size() == 2 && ClanMessage.vMessage.size() == 1, 100));
			// Index 1 because the leader stays at index 0 and Lan is appended after him.
			assertEquals("Lan", ((Member) panel.myMember.elementAt(1)).name);
			Steps.messageOption(phone, 2, 1);
			assertTrue(phone.until(() -> ClanMessage.vMessage.size() == 0, 100));
			// Refusing removes the message but must leave the member count at leader plus Lan.
			assertEquals(2, panel.myMember.size());

			assertEquals(Arrays.asList(me.character, lan.character), clan.members);
			assertSame(clan, lan.character.clan);
			// The accepted player gets role 2, the same role addMember is given elsewhere for
			// plain members.
			assertEquals(2, lan.character.clanRole);
			assertNull(minh.character.clan);
			assertTrue(clan.messages.isEmpty());
			assertNull(CCanvas.currentDialog);
		} finally {
			server.stop();
		}
	}
}
