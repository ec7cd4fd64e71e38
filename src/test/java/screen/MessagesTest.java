package screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import model.InfoPopup;
import model.L;
import model.MsgInfo;

import selnoVo.CCanvas;
import selnoVo.J2meRunner;
import selnoVo.Phone;

import server.Account;
import server.GameServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(J2meRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MessagesTest {

	@Test
	public void mailArrivesIsAnsweredAndDeletedAndChatReachesTheServer() throws Exception {
		GameServer server = GameServer.start(Phone.freePort());
		try {
			Account hoa = server.game.social.addPlayer("hoa", "Hoa", 3);
			Account lan = server.game.social.addPlayer("lan", "Lan", 2);
			Phone phone = Phone.start(server);
			Steps.toMenu(phone, "Rambo");
			Panel panel = CCanvas.panel;

			// Two private messages arrive: the new-mail badge counts them.
			server.game.social.chat(hoa, "Rambo", "Chào bạn");
			server.game.social.chat(lan, "Rambo", "Đi đánh không?");
			assertTrue(phone.until(() -> panel.nMail == 2, 100));
			assertEquals(3, panel.listMail.size()); // row 0 is the world chat

			// THÔNG TIN, Tin nhắn: the inbox, newest first.
			Steps.infoMenu(phone, 1);
			Steps.panel(phone, 6);
			assertEquals(0, panel.nMail);
			assertEquals("Lan", ((MsgInfo) panel.listMail.elementAt(1)).fromName);
			assertEquals("Chào bạn", ((MsgInfo) panel.listMail.elementAt(2)).message);

			// A reply to Hoa reaches her on the server.
			Steps.panelRow(phone, 2);
			Steps.panelButton(phone, L.newMess());
			ChangePassTest.answer(phone, "Tán gẫu với Hoa", "Khỏe, còn bạn?");
			assertTrue(phone.until(() -> hoa.character.mail.size() == 1, 100));
			assertEquals(Steps.account(server, "Rambo").character, hoa.character.mail.get(0).from);
			assertEquals("Khỏe, còn bạn?", hoa.character.mail.get(0).text);

			// World chat reaches the server, which shows it to everyone in the banner.
			Steps.panelRow(phone, 0);
			Steps.panelButton(phone, "Chat");
			ChangePassTest.answer(phone, "Chat thế giới", "Ai đi săn boss?");
			assertTrue(phone.until(() -> server.game.social.worldChat.contains("Rambo: Ai đi săn boss?"), 100));
			assertTrue(phone.until(() -> InfoPopup.gI().list.contains("Rambo: Ai đi săn boss?"), 100));

			// A system message (sender -1) goes to the banner, not to the inbox.
			server.game.social.system("Bảo trì lúc 22h");
			assertTrue(phone.until(() -> InfoPopup.gI().list.contains("Hệ thống: Bảo trì lúc 22h"), 100));
			assertTrue(CCanvas.currentPopup.contains(InfoPopup.gI()));
			assertEquals(3, panel.listMail.size());

			// One message deleted, then all: only the world chat row stays.
			Steps.panelRow(phone, 1);
			Steps.panelButton(phone, L.delete());
			assertTrue(phone.until(() -> panel.listMail.size() == 2, 50));
			assertEquals("Hoa", ((MsgInfo) panel.listMail.elementAt(1)).fromName);
			Steps.panelRow(phone, 1);
			Steps.panelButton(phone, L.deleteAll());
			assertTrue(phone.until(() -> panel.listMail.size() == 1, 50));
			assertEquals("Chat thế giới", ((MsgInfo) panel.listMail.elementAt(0)).fromName);
			assertNull(CCanvas.currentDialog);
		} finally {
			server.stop();
		}
	}
}
