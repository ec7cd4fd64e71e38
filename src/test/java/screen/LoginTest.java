/*
 * Gives a stored account a character with set level and money, then logs in three times from the
 * login screen. A wrong password brings the server's text in an OK dialog. An empty password sends
 * nothing and moves the focus. The right password shows the wait dialog and then the menu, filled
 * with the character exactly as the server holds it.
 */
package screen;

import lib2.LoginScr;

import model.L;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import selnoVo.CCanvas;
import selnoVo.J2meRunner;
import selnoVo.MyMidlet;
import selnoVo.Phone;

import server.Char;
import server.GameServer;
import server.Session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(J2meRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoginTest {

	@Test
	public void savedAccountLogsInToMenuWithServersCharacter() throws Exception {
		GameServer server = GameServer.start(Phone.freePort());
		try {
			Char c = new Char(1, "AnhHung", (short) 0, (short) 7, (short) 8, (short) 10, (short) 57, (short) 9);
			c.level = 5;
			c.xu = 12345;
			c.luong = 67;
			Steps.addAccount(server, "an", "matkhau").character = c;
			Phone phone = Phone.start(server);
			ServerListScreen sl = ServerListScreen.instance;
			Steps.openLogin(phone);
			Steps.login(phone, "an", "sai");
			// Once credentials are entered, the server screen's first command carries the account
			// name and performs the login.
			assertEquals("Chơi TK: an", sl.cmd[0].caption);

			// Wrong password: the server's text in an OK dialog, over the login screen.
			phone.tap(sl.cmd[0]);
			assertTrue(phone.until(() -> "Sai tên đăng nhập hoặc mật khẩu".equals(Phone.dialogText()), 200));
			assertEquals(L.ok(), CCanvas.msgdlg.center.caption);
			phone.tap(CCanvas.msgdlg.center);
			assertNull(CCanvas.currentDialog);
			// Closing the dialog leaves the login screen in place for another try.
			assertTrue(CCanvas.curScr instanceof LoginScr);

			// Empty password: nothing is sent, the focus goes to the password field.
			Steps.login(phone, null, "");
			Session session = server.sessions.values().iterator().next();
			// Snapshot of the server's received count; equality afterwards proves the empty
			// password was never sent.
			int received = session.received;
			phone.tap(sl.cmd[0]);
			// Twenty frames give any request time to go out before the count is compared.
			phone.frames(20);
			LoginScr login = LoginScr.instance;
			assertSame(login, CCanvas.curScr);
			assertNull(CCanvas.currentDialog);
			// The focus moves to the empty password field, not the user field.
			assertTrue(login.tP.isFocus);
			assertFalse(login.tU.isFocus);
			assertEquals(received, session.received);

			// Right password: the wait dialog, then the menu with the character as the server holds it.
			Steps.login(phone, null, "matkhau");
			// Holding the server's lock delays its reply, so the wait dialog is certain to be
			// showing while these asserts run.
			synchronized (server.game) { // the stand-in answers once this is released
				phone.tap(sl.cmd[0]);
				assertSame(CCanvas.msgdlg, CCanvas.currentDialog);
				assertTrue(CCanvas.msgdlg.isWait);
				assertEquals(L.pleaseWait(), Phone.dialogText());
			}
			// The lock is released here, so the reply can arrive and move the client to the menu.
			assertTrue(phone.until(() -> CCanvas.curScr instanceof MenuScr, 300));
			assertEquals("AnhHung", MyMidlet.myInfo.name);
			assertEquals(5, MyMidlet.myInfo.currLv);
			// Coins and gems reach the client as their decimal strings, 12345 and 67.
			assertEquals("12345", MyMidlet.myInfo.strXu);
			assertEquals("67", MyMidlet.myInfo.strLuong);
		} finally {
			server.stop();
		}
	}
}
