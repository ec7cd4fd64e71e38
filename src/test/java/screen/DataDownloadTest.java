package screen;

import lib.Rms;
import lib.Session_ME;
import lib.mGraphics;

import model.SmallImage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import selnoVo.CCanvas;
import selnoVo.J2meRunner;
import selnoVo.Phone;

import server.GameServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(J2meRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp") // 800x480 px: zoom 2
public class DataDownloadTest {

	@Test
	public void theFirstRunDownloadsTheDataKeepsItAndShowsTheServerScreen() throws Exception {
		GameServer server = GameServer.start(Phone.freePort());
		try {
			Phone phone = Phone.start(server);
			assertEquals(2, mGraphics.zoomLevel);
			ServerListScreen screen = ServerListScreen.instance;
			// No data saved: the download screen, with the size the stand-in tells.
			assertFalse(ServerListScreen.loadScreen);
			String size = (server.game.big.size() + 1023) / 1024 + "KB";
			assertTrue(phone.until(() -> size.equals(screen.dataSize), 100));
			assertEquals("Tải dữ liệu", screen.cmdDownload.caption);

			// "Tải dữ liệu", the stand-in holding the data after its first part; "Hủy" stops
			// waiting for it, and what comes after is dropped.
			server.game.big.hold();
			phone.tap(screen.cmdDownload);
			assertTrue(phone.until(() -> ServerListScreen.percent > 0, 100));
			assertTrue(ServerListScreen.percent < 100);
			assertTrue(ServerListScreen.isGetData); // "Đang tải dữ liệu" and the progress bar
			assertEquals("Hủy", screen.cmdDownload.caption);
			phone.tap(screen.cmdDownload);
			assertFalse(ServerListScreen.isGetData);
			assertEquals(0, ServerListScreen.percent);
			assertEquals("Tải dữ liệu", screen.cmdDownload.caption);
			int received = Session_ME.gI().svSended_ClRecived;
			server.game.big.release();
			assertTrue(phone.until(() -> Session_ME.gI().svSended_ClRecived == received + 5, 100)); // 4 images, the table
			phone.frames(5);
			assertEquals(0, ServerListScreen.percent);
			assertEquals(-1, Rms.loadRMSInt("vcBig"));
			assertFalse(ServerListScreen.loadScreen);

			// Again, to the end: the data is kept and the normal server screen follows.
			phone.tap(screen.cmdDownload);
			assertTrue(phone.until(() -> ServerListScreen.loadScreen, 100));
			assertEquals(100, ServerListScreen.percent);
			assertTrue(Rms.loadRMSInt("vcBig") > 0);
			for (int i = 0; i < 5; i++)
				assertNotNull(SmallImage.imgbig[i]);
			assertNotNull(Rms.loadRMS("dataImage"));
			// The level icon of a new character (the stand-in's small image 2001), a cell of the atlas.
			int[] cell = SmallImage.smallImg[2001];
			assertEquals(24, cell[3]);
			assertEquals(0xFFF0D000, SmallImage.imgbig[cell[0]].image.getPixel(cell[1] + 12, cell[2] + 12));
			assertNull(SmallImage.smallImg[5]); // an id the stand-in does not use: a single icon
			phone.frames(2);
			assertEquals(screen, CCanvas.curScr);
			assertNull(screen.cmdDownload);
			assertEquals("Chọn tài khoản", screen.cmd[1].caption);
		} finally {
			server.stop();
		}
	}
}
