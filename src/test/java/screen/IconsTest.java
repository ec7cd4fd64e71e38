/*
 * Logs in with a character and checks that icons arrive as images from the server. The menu's
 * level icon is a square in the level colour. While the server is held back, an inventory icon
 * shows the shared placeholder, and once released the real icon is stored and drawn in its panel
 * row.
 */
package screen;

import javax.microedition.lcdui.Image;

import model.Small;
import model.SmallImage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import player.CPlayer;

import selnoVo.J2meRunner;
import selnoVo.MyMidlet;
import selnoVo.Phone;

import server.GameServer;
import server.Items;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(J2meRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IconsTest {

	@Test
	public void iconsComeAsPngsAndAPlaceholderShowsMeanwhile() throws Exception {
		GameServer server = GameServer.start(Phone.freePort());
		try {
			Phone phone = Phone.start(server);
			Steps.loginWithChar(phone, server, Steps.character("Hung"));

			// The menu's level icon: a square in the level colour.
			int level = MyMidlet.myInfo.imgLevel;
			// Icons are requested asynchronously, so the level icon is polled for until it
			// replaces the placeholder.
			assertTrue(phone.until(() -> arrived(level), 200));
			Image img = SmallImage.imgNew[level].img;
			assertEquals(12, img.getWidth());
			// The colour constant is ORed with full alpha to compare against an opaque pixel.
			assertEquals(0xFF000000 | Items.LEVEL_COLOR, img.image.getPixel(6, 6));

			// The inventory's item icons: the placeholder while the stand-in holds the reply.
			Panel p = Steps.openPanel(phone, MenuScr.MENU_BATDAU, 2, Panel.TYPE_MY_INVENTORY_WITH_EQUIP);
			int icon = CPlayer.arrItemBag[0].template.iconID;
			// Holding the server's lock keeps it from replying to the icon request, so the frames
			// painted here can only show imgEmpty.
			synchronized (server.game) {
				Steps.panelTab(phone, p, 2);
				phone.frames(3);
				Small small = SmallImage.imgNew[icon];
				assertNotNull(small.img);
				assertSame(SmallImage.imgEmpty, small.img);
			}
			// Releasing the lock lets the reply through, and the real icon takes the placeholder's
			// place.
			assertTrue(phone.until(() -> arrived(icon), 200));
			assertEquals(0xFF000000 | Items.ITEM_COLOR, SmallImage.imgNew[icon].img.image.getPixel(8, 8));
			// Drawn in its row: a disc round the point where Panel.paintMyEquip centres it.
			phone.frames(2);
			// Bag rows follow 7 body rows; (ITEM_HEIGHT - 1) / 2 reaches the row's middle, and
			// subtracting cmy undoes the panel's scroll.
			int x = p.xScroll + 16 - 5, y = p.yScroll + 7 * p.ITEM_HEIGHT + (p.ITEM_HEIGHT - 1) / 2 - p.cmy;
			assertEquals(0xFF000000 | Items.ITEM_COLOR, phone.screen.getPixel(x, y));
		} finally {
			server.stop();
		}
	}

	/**
	 * True only when the entry exists, holds an image and that image is not the placeholder.
	 */
	private static boolean arrived(int id) {
		Small small = SmallImage.imgNew[id];
		return small != null && small.img != null && small.img != SmallImage.imgEmpty;
	}
}
