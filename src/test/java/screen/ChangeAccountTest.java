package screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import lib.Rms;
import lib.Session_ME;

import lib2.LoginScr;

import model.L;
import model.MenuPopUp;

import selnoVo.CCanvas;
import selnoVo.J2meRunner;
import selnoVo.Phone;

import server.GameServer;
import server.Session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(J2meRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChangeAccountTest {

	@Test
	public void changeAccountClosesTheSessionAndShowsTheLoginScreen() throws Exception {
		GameServer server = GameServer.start(Phone.freePort());
		try {
			Steps.addAccount(server, "tuan", "matkhau");
			Phone phone = Phone.start(server);

			// A guest ("Chơi mới", a character) is asked first.
			Steps.toMenu(phone, "Rambo");
			String guest = Rms.loadRMSString("userAo");

			// A tap under the first column's last entry chooses nothing. With "CHỨC NĂNG" open,
			// whose column is shorter, "TÀI KHOẢN" below its end is still in the menu.
			MenuPopUp columns = MenuScr.instance.menuPopUp;
			phone.tap(columns.x[0] + columns.w[0] / 2 - MenuPopUp.cmx, columns.y[0] + 10 + 5 * 26 + 5);
			phone.frames(15);
			assertSame(MenuScr.instance, CCanvas.curScr);
			assertTrue(Session_ME.gI().isConnected());
			Steps.mainMenu(phone, MenuScr.MENU_CHUCNANG);
			assertTrue(phone.until(() -> columns.info[1] != null && columns.info[1].length == 2
					&& MenuPopUp.cmx == MenuPopUp.cmtoX, 100));
			openChangeAccount(phone);
			assertEquals(L.note(), Phone.dialogText());
			phone.tap(CCanvas.msgdlg.left); // "Có"
			assertLoginScreenWithoutSession(phone, server, guest);

			// The account, entered there: "Chơi TK: tuan", a character, then no question.
			Steps.login(phone, "tuan", "matkhau");
			Steps.toMenu(phone, "Tuan");
			openChangeAccount(phone);
			assertNull(CCanvas.currentDialog);
			assertLoginScreenWithoutSession(phone, server, "tuan");
		} finally {
			server.stop();
		}
	}

	/** "TÀI KHOẢN" on the main menu, then "Đổi tài khoản" on the tile menu. */
	static void openChangeAccount(Phone phone) throws InterruptedException {
		Steps.mainMenu(phone, MenuScr.MENU_TAIKHOAN);
		Steps.tile(phone, 0, L.changeAcc());
	}

	/** The login screen in its login mode, and the account's session without its connection. */
	static void assertLoginScreenWithoutSession(Phone phone, GameServer server, String account)
			throws InterruptedException {
		assertSame(LoginScr.instance, CCanvas.curScr);
		assertNull(CCanvas.currentDialog);
		assertEquals(L.ok(), LoginScr.instance.center.caption);
		assertFalse(Session_ME.gI().isConnected());
		Session session = null;
		for (Session s : server.sessions.values())
			if (s.account != null && s.account.name.equals(account))
				session = s;
		Session mine = session;
		assertTrue(phone.until(() -> mine.conn == null, 100));
	}
}
