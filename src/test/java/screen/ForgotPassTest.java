/*
 * Adds an account, opens the login screen and taps its left command, which opens the input dialog.
 * It checks that the dialog's OK button is drawn, that an empty input sends nothing, and that a
 * typed account name returns the server's message naming that account.
 */
package screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import lib2.LoginScr;

import network.Command;

import selnoVo.CCanvas;
import selnoVo.J2meRunner;
import selnoVo.Phone;

import server.GameServer;
import server.Session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(J2meRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ForgotPassTest {

	@Test
	public void forgotPasswordShowsTheServersMessage() throws Exception {
		GameServer server = GameServer.start(Phone.freePort());
		try {
			Steps.addAccount(server, "tuan", "matkhau");
			Phone phone = Phone.start(server);
			Steps.openLogin(phone);

			phone.tap(LoginScr.instance.left); // "Quên MK"
			assertSame(CCanvas.inputDlg, CCanvas.currentDialog);
			// Its OK button shows under the text field.
			phone.frames(1);
			Command ok = CCanvas.inputDlg.center;
			// The button's pixel at (4, 8) must match the left button image at the same offset.
			assertEquals(CScreen.btn0left.image.getPixel(4, 8), NoticesTest.pixel(phone, ok.x + 4, ok.y + 8));

			// An empty input is ignored: the dialog stays and nothing is sent.
			Session session = server.sessions.values().iterator().next();
			// Waiting for the platform lets the connection's own requests be counted before the
			// snapshot; otherwise they could raise received later and fail the comparison below.
			assertTrue(phone.until(() -> session.platform != null, 100)); // the requests of the connection
			int received = session.received;
			phone.tap(CCanvas.inputDlg.center);
			// Twenty frames give the client time to send anything it would.
			phone.frames(20);
			assertSame(CCanvas.inputDlg, CCanvas.currentDialog);
			assertEquals(received, session.received);

			phone.enter(CCanvas.inputDlg.tfInput, "tuan");
			phone.tap(CCanvas.inputDlg.center);
			// The wait dialog carries text too, so the test also waits for isWait to clear,
			// meaning the server's answer replaced it.
			assertTrue(phone.until(() -> Phone.dialogText() != null && !CCanvas.msgdlg.isWait, 300));
			assertEquals("Mật khẩu của tài khoản tuan đã được gửi tới số điện thoại/email đăng ký của tài khoản.",
					Phone.dialogText());
		} finally {
			server.stop();
		}
	}
}
