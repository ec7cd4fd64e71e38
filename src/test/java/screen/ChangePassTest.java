package screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import lib2.LoginScr;

import model.L;

import selnoVo.CCanvas;
import selnoVo.J2meRunner;
import selnoVo.Phone;

import server.GameServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(J2meRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChangePassTest {

	@Test
	public void changesThePasswordAfterThreePrompts() throws Exception {
		GameServer server = GameServer.start(Phone.freePort());
		try {
			Steps.addAccount(server, "tuan", "matkhau");
			Phone phone = Phone.start(server);

			// Log in: "Chọn tài khoản", name and password, OK, "Chơi TK: tuan"; then a character.
			Steps.openLogin(phone);
			Steps.login(phone, "tuan", "matkhau");
			Steps.toMenu(phone, "Rambo");

			// A retyped password that differs.
			changePass(phone, "matkhau", "moi123", "moi124");
			assertEquals(L.newPassNotMath(), Phone.dialogText());
			phone.tap(CCanvas.msgdlg.center);
			assertEquals("matkhau", server.game.accounts.get("tuan").password);

			changePass(phone, "matkhau", "moi123", "moi123");
			assertTrue(phone.until(() -> !L.pleaseWait().equals(Phone.dialogText()), 300));
			assertEquals("Đổi mật khẩu thành công", Phone.dialogText());
			assertEquals("moi123", server.game.accounts.get("tuan").password);

			// The next login takes the new password.
			phone.tap(CCanvas.msgdlg.center);
			Steps.mainMenu(phone, MenuScr.MENU_TAIKHOAN);
			Steps.tile(phone, 0, L.changeAcc());
			assertSame(LoginScr.instance, CCanvas.curScr);
			Steps.login(phone, null, "moi123");
			phone.tap(ServerListScreen.instance.cmd[0]);
			assertTrue(phone.until(() -> CCanvas.curScr == MenuScr.instance && CCanvas.currentDialog == null, 300));
		} finally {
			server.stop();
		}
	}

	/** "TÀI KHOẢN", "Đổi mật khẩu", then the three prompts answered. */
	static void changePass(Phone phone, String old, String pass, String again) throws InterruptedException {
		Steps.mainMenu(phone, MenuScr.MENU_TAIKHOAN);
		Steps.tile(phone, 1, L.changePass());
		answer(phone, L.oldPass(), old);
		answer(phone, L.newPass(), pass);
		answer(phone, L.retypeNewPass(), again);
	}

	/** Checks the open prompt, types into it and taps its OK. */
	static void answer(Phone phone, String prompt, String text) throws InterruptedException {
		assertSame(CCanvas.inputDlg, CCanvas.currentDialog);
		assertEquals(prompt, CCanvas.inputDlg.info[0]);
		phone.enter(CCanvas.inputDlg.tfInput, text);
		phone.tap(CCanvas.inputDlg.center);
	}
}
