/*
 * Logs in with the character Hung from Steps.character, opens the shop panel and checks what the
 * server put into CPlayer.arrItemShop for each tab: names, and prices in coin and gold both as
 * numbers and as strings. On the equipment tab it checks paging of eight rows. It then drags the
 * list up past its end and waits until the next page replaces the rows.
 */
package screen;

import model.L;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import player.CPlayer;

import selnoVo.J2meRunner;
import selnoVo.Phone;

import server.GameServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(J2meRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShopTest {

	@Test
	public void shopShowsTabsItemsPricesAndPagesOn() throws Exception {
		GameServer server = GameServer.start(Phone.freePort());
		try {
			Phone phone = Phone.start(server);
			Steps.loginWithChar(phone, server, Steps.character("Hung"));

			// "CỬA HÀNG", "Vật phẩm": the shop's tabs, then the player's own equipment.
			Panel shop = Steps.openPanel(phone, MenuScr.MENU_CUAHANG, 0, Panel.TYPE_SHOP);
			// The first tab's name is kept in two parts that join with a space into the shop's
			// title.
			assertEquals(L.shop(), shop.currentTabName[0][0] + " " + shop.currentTabName[0][1]);
			assertEquals(4, shop.currentTabName.length);
			assertEquals(3, CPlayer.arrItemShop.length);
			assertEquals(3, shop.currentListLength);
			assertEquals("Bình máu nhỏ", CPlayer.arrItemShop[0][0].template.name);
			assertEquals("50", CPlayer.arrItemShop[0][0].strbuyCoin);
			assertEquals("Bình máu lớn", CPlayer.arrItemShop[0][1].template.name);
			assertEquals(0, CPlayer.arrItemShop[0][1].buyCoin);
			assertEquals("2", CPlayer.arrItemShop[0][1].strbuyGold);

			// "Trang bị": clothes and weapons priced in both, 8 a page out of 36.
			Steps.panelTab(phone, shop, 1);
			assertEquals(8, shop.currentListLength);
			assertEquals(0, shop.currPageShop[1]);
			// 36 items at 8 a page need pages 0 to 4, so 5 pages in all.
			assertEquals(5, shop.maxPageShop[1]);
			assertEquals("Tóc xanh", CPlayer.arrItemShop[1][0].template.name);
			assertEquals("500", CPlayer.arrItemShop[1][0].strbuyCoin);
			assertEquals("5", CPlayer.arrItemShop[1][0].strbuyGold);

			// Pulled up past the end: the next page.
			phone.drag(shop.xScroll + shop.wScroll / 2, 300, -200);
			assertTrue(phone.until(() -> shop.currPageShop[1] == 1, 200));
			assertEquals("Quần DELTA", CPlayer.arrItemShop[1][0].template.name);
			assertEquals(8, shop.currentListLength);
			assertArrayEquals(new int[] { 0, 1, 2 }, shop.currIndexShop);
		} finally {
			server.stop();
		}
	}
}
