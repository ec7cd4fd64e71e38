/*
 * A player logs in, then switches account, leaving a session on the server that holds the account
 * but has no connection. Another player's chat sent meanwhile must be kept and delivered as mail
 * when the same account logs in again.
 */
package screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import model.MsgInfo;

import selnoVo.CCanvas;
import selnoVo.J2meRunner;
import selnoVo.Phone;

import server.Account;
import server.GameServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(J2meRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MailWhileAwayTest {

	@Test
	public void mailToAPlayerWhoHasLeftArrivesAtTheNextLogin() throws Exception {
		GameServer server = GameServer.start(Phone.freePort());
		try {
			Account hoa = server.game.social.addPlayer("hoa", "Hoa", 3);
			Phone phone = Phone.start(server);
			Steps.loginWithChar(phone, server, Steps.character("Tuan"));
			ChangeAccountTest.openChangeAccount(phone);
			ChangeAccountTest.assertLoginScreenWithoutSession(phone, server, "tuan");

			// Tuan's last session still holds the account, but has no connection: the message is kept.
			server.game.social.chat(hoa, "Tuan", "Chào bạn");
			Steps.login(phone, "tuan", "matkhau");
			phone.tap(ServerListScreen.instance.cmd[0]);
			// The generous limit covers the whole login, and waiting for no dialog ensures the
			// menu is settled before the panel is read.
			assertTrue(phone.until(() -> CCanvas.curScr == MenuScr.instance && CCanvas.currentDialog == null, 600));
			Panel panel = CCanvas.panel;
			// The mail count is filled in after the menu appears, so it is polled rather than read
			// at once.
			assertTrue(phone.until(() -> panel.nMail == 1, 100));
			assertEquals("Chào bạn", ((MsgInfo) panel.listMail.elementAt(1)).message);
		} finally {
			server.stop();
		}
	}
}
