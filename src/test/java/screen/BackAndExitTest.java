/*
 * Drives a phone against a local game server to test the back key on the main menu. The first
 * press raises the exit question, and back on that question dismisses it and returns to the same
 * menu screen. A second question, answered with its left command, leads to the login screen. The
 * server is stopped in the finally block whatever the assertions do.
 */
package screen;

import lib2.LoginScr;

import model.L;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import selnoVo.CCanvas;
import selnoVo.J2meRunner;
import selnoVo.Phone;

import server.GameServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(J2meRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BackAndExitTest {

	@Test
	public void backOnTheMainMenuAsksToExitAndYesShowsTheLoginScreen() throws Exception {
		GameServer server = GameServer.start(Phone.freePort());
		try {
			Phone phone = Phone.start(server);
			Steps.toMenu(phone, "Hùng"); // a guest who makes a character
			// Kept so that the later assertEquals can prove the dismissed dialog left this same
			// screen instance current.
			CScreen menu = CCanvas.curScr;

			phone.back();
			assertEquals(L.wantExit(), Phone.dialogText());
			// Back on the open dialog is its back command: "Không" closes it.
			assertEquals(L.no(), CCanvas.msgdlg.right.caption);
			phone.back();
			assertNull(CCanvas.currentDialog);
			assertEquals(menu, CCanvas.curScr);

			phone.back();
			assertEquals(L.wantExit(), Phone.dialogText());
			assertEquals(L.yes(), CCanvas.msgdlg.left.caption);
			// Tapping the "yes" command must both clear the dialog and replace the current screen
			// with a LoginScr.
			phone.tap(CCanvas.msgdlg.left);
			assertNull(CCanvas.currentDialog);
			assertTrue(CCanvas.curScr instanceof LoginScr);
		} finally {
			server.stop();
		}
	}
}
