/*
 * Enters as the guest Rambo, opens registration from the account menu and drives LoginScr's
 * register command through three cases. An empty name is rejected on the client; a new name is
 * stored by the server as a non-guest account carrying the guest's character; the same name again
 * is refused as existing. Cancelling then logs back in as the guest, and the guest's stored login
 * maps to that same character object.
 */
package screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import lib.Rms;

import lib2.LoginScr;

import model.L;

import selnoVo.CCanvas;
import selnoVo.J2meRunner;
import selnoVo.MyMidlet;
import selnoVo.Phone;

import server.Account;
import server.GameServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(J2meRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RegisterTest {

	@Test
	public void guestRegistersAnAccount() throws Exception {
		GameServer server = GameServer.start(Phone.freePort());
		try {
			Phone phone = Phone.start(server);
			Steps.toMenu(phone, "Rambo"); // a guest: "Chơi mới", then a character

			// "TÀI KHOẢN", then "Đăng ký" on the tile menu.
			Steps.mainMenu(phone, MenuScr.MENU_TAIKHOAN);
			Steps.tile(phone, 1, L.reg());
			assertTrue(phone.until(() -> CCanvas.curScr == LoginScr.instance, 50));
			LoginScr login = LoginScr.instance;
			// The register command is the center softkey, so tapping center and tapping cmdRes are
			// the same action.
			assertSame(login.cmdRes, login.center);

			// An empty name never reaches the server.
			assertEquals("", login.tU.getText());
			phone.tap(login.cmdRes);
			assertEquals(L.userBlank(), Phone.dialogText());
			phone.tap(CCanvas.msgdlg.center);

			phone.enter(login.tU, "tuan");
			phone.enter(login.tP, "matkhau");
			phone.tap(login.cmdRes);
			// The first tap only asks for confirmation, quoting the name; the request goes out on
			// the dialog's left command.
			assertTrue(Phone.dialogText().contains("tuan"));
			phone.tap(CCanvas.msgdlg.left); // "Đồng ý"
			// The wait dialog has text too, so the loop also needs isWait cleared before reading
			// the server's answer.
			assertTrue(phone.until(() -> Phone.dialogText() != null && !CCanvas.msgdlg.isWait, 300));
			assertEquals("Đăng ký thành công tài khoản tuan. Hãy đăng nhập để chơi.", Phone.dialogText());
			Account account = server.game.accounts.get("tuan");
			assertNotNull(account);
			assertFalse(account.guest);
			assertEquals("matkhau", account.password);
			assertEquals("Rambo", account.character.name);

			// The same name again is taken.
			phone.tap(CCanvas.msgdlg.center);
			// The fields still hold tuan and matkhau, so this repeats the same name.
			phone.tap(login.cmdRes);
			phone.tap(CCanvas.msgdlg.left);
			assertTrue(phone.until(() -> Phone.dialogText() != null && !CCanvas.msgdlg.isWait, 300));
			assertEquals(L.ExistsNick(), Phone.dialogText());

			// "Hủy" logs in again as the guest: the same character, on the main menu.
			phone.tap(CCanvas.msgdlg.center);
			phone.tap(login.left);
			assertTrue(phone.until(() -> CCanvas.curScr == MenuScr.instance && CCanvas.currentDialog == null, 600));
			assertEquals("Rambo", MyMidlet.myInfo.name);
			// The stored guest login resolves to an account that shares the very character object
			// of the new account.
			assertSame(account.character, server.game.accounts.get(Rms.loadRMSString("userAo")).character);
		} finally {
			server.stop();
		}
	}
}
