package screen;

import android.content.Intent;

import lib.mGraphics;

import model.Airplane;
import model.InfoPopup;
import model.L;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import selnoVo.CCanvas;
import selnoVo.J2meRunner;
import selnoVo.Phone;

import server.GameServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(J2meRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NoticesTest {

	@Test
	public void aNoticeCrossesAsABannerAMessageShowsAndAVersionOffersItsDownload() throws Exception {
		GameServer server = GameServer.start(Phone.freePort());
		try {
			Phone phone = Phone.start(server);

			// The server screen, which CCanvas paints the banner over; then the main menu, which
			// paints it under its own columns, and a panel opened there (the mail, from "THÔNG
			// TIN"), over which CCanvas paints it 25 px lower.
			server.notices.info("Bảo trì máy chủ lúc 22h");
			assertBannerComesIn(phone);
			assertBannerMoves(phone, 0);
			assertTrue(phone.until(() -> !CCanvas.currentPopup.contains(CCanvas.infoPopup), 600));
			phone.frames(1);
			assertEquals(NONE, planeX(phone, 0));
			Steps.toMenu(phone, "Minh");
			server.notices.info("Chúc mừng năm mới");
			assertBannerComesIn(phone);
			assertBannerMoves(phone, 0);
			Steps.mainMenu(phone, MenuScr.MENU_THONGTIN);
			Steps.menuColumn(phone, 1, 1);
			assertTrue(phone.until(() -> CCanvas.panel.isShow, 50));
			assertBannerMoves(phone, 25);
			phone.back();
			assertTrue(phone.until(() -> !CCanvas.panel.isShow, 50));

			server.notices.message("Máy chủ sẽ khởi động lại sau 5 phút");
			assertTrue(phone.until(() -> "Máy chủ sẽ khởi động lại sau 5 phút".equals(Phone.dialogText()), 100));
			assertEquals(L.ok(), CCanvas.msgdlg.center.caption);
			phone.tap(CCanvas.msgdlg.center);
			assertNull(CCanvas.currentDialog);

			String url = "http://update.example/army-3.2.8.apk";
			server.notices.version("Đã có phiên bản 3.2.8", url);
			assertTrue(phone.until(() -> "Đã có phiên bản 3.2.8".equals(Phone.dialogText()), 100));
			assertEquals(L.close(), CCanvas.msgdlg.right.caption);
			phone.tap(CCanvas.msgdlg.right);
			assertNull(CCanvas.currentDialog);
			assertNull(shadowOf(phone.activity).getNextStartedActivity());
			assertFalse(phone.activity.isFinishing());

			server.notices.version("Đã có phiên bản 3.2.8", url);
			assertTrue(phone.until(() -> "Đã có phiên bản 3.2.8".equals(Phone.dialogText()), 100));
			assertEquals("Download", CCanvas.msgdlg.left.caption);
			phone.tap(CCanvas.msgdlg.left);
			Intent view = shadowOf(phone.activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, view.getAction());
			assertEquals(url, view.getDataString());
			assertTrue(phone.activity.isFinishing());
		} finally {
			server.stop();
		}
	}

	/** The banner (InfoPopup) has come in from the right. */
	static void assertBannerComesIn(Phone phone) throws InterruptedException {
		assertTrue(phone.until(() -> CCanvas.currentPopup.contains(CCanvas.infoPopup) && planeX(phone, 0) != NONE, 100));
		assertTrue(planeX(phone, 0) > CCanvas.w - 80);
		assertTrue(phone.until(() -> planeX(phone, 0) + 100 < CCanvas.w, 100));
	}

	/**
	 * The banner is drawn dy px lower than at the top, the plane (Airplane.mb10, at x + 5, dy - 4)
	 * towing the flag (InfoPopup.flag[0], at x + 60, dy + 2), and moves left 2 px a frame.
	 */
	static void assertBannerMoves(Phone phone, int dy) throws InterruptedException {
		int x = planeX(phone, dy);
		assertTrue(x != NONE && x + 100 < CCanvas.w);
		assertEquals(InfoPopup.flag[0].image.getPixel(20, 13), pixel(phone, x + 80, dy + 15));
		phone.frames(5);
		assertEquals(x - 10, planeX(phone, dy));
	}

	static final int NONE = Integer.MIN_VALUE;

	/** The banner's x, from the right edge of the plane's body in its row 24; NONE when it is not drawn. */
	static int planeX(Phone phone, int dy) {
		int body = Airplane.mb10.image.getPixel(30, 24);
		int right = 30;
		while (right + 1 < Airplane.mb10.image.getWidth() && Airplane.mb10.image.getPixel(right + 1, 24) == body)
			right++;
		for (int x = CCanvas.w - 1; x >= 0; x--)
			if (pixel(phone, x, dy + 20) == body)
				return x - 5 - right;
		return NONE;
	}

	static int pixel(Phone phone, int x, int y) {
		int z = mGraphics.zoomLevel;
		return phone.screen.getPixel(x * z + z / 2, y * z + z / 2);
	}
}
