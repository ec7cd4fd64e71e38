/*
 * Drives the app against a local GameServer through the shop's squad panel. A level-3 character
 * logs in, opens the panel and buys its three charms in order, and the client's info, bag and
 * dialogs are checked after each buy. The buys share state: the first spends all the xu, so the
 * third, at 3000 xu, must be refused. The server is stopped in finally, whatever fails.
 */
package screen;

import model.ClanItem;
import model.L;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import player.CPlayer;

import selnoVo.CCanvas;
import selnoVo.J2meRunner;
import selnoVo.MyMidlet;
import selnoVo.Phone;

import server.Char;
import server.GameServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(J2meRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SquadShopTest {

	@Test
	public void equipmentShopShowsTheSquadsCharmsThatBuyAsInTheShop() throws Exception {
		GameServer server = GameServer.start(Phone.freePort());
		try {
			Phone phone = Phone.start(server);
			Char c = Steps.character("Hung");
			c.level = 3;
			Steps.loginWithChar(phone, server, c);

			// "CỬA HÀNG", "Trang bị": the squad shop with its prices.
			Panel shop = Steps.openPanel(phone, MenuScr.MENU_CUAHANG, 1, Panel.TYPE_BIETDOI);
			assertEquals(3, shop.currentListLength);
			ClanItem charm = (ClanItem) shop.shopBietDoi.elementAt(0);
			assertEquals("Bùa kinh nghiệm", charm.name);
			// strXu reads "0" after this buy, so the character holds exactly 1000 xu at login.
			assertEquals(1000, charm.xu);
			assertEquals(-1, charm.luong);

			// Bought with xu: the server's word, the charm in the bag, no xu left.
			Steps.panelRow(phone, shop, 0);
			Steps.panelButton(phone, shop, L.buy());
			assertTrue(phone.until(() -> "Bạn đã mua Bùa kinh nghiệm".equals(Phone.dialogText()), 200));
			assertEquals("0", MyMidlet.myInfo.strXu);
			assertEquals("Bùa kinh nghiệm", CPlayer.arrItemBag[CPlayer.arrItemBag.length - 1].template.name);
			// Closes the message dialog so that the next row is tapped on the panel.
			phone.tap(CCanvas.msgdlg.center);

			// Bought with lượng.
			Steps.panelRow(phone, shop, 1);
			Steps.panelButton(phone, shop, L.buy());
			assertTrue(phone.until(() -> "Bạn đã mua Bùa may mắn".equals(Phone.dialogText()), 200));
			assertEquals("5", MyMidlet.myInfo.strLuong);
			phone.tap(CCanvas.msgdlg.center);

			// 3000 xu with none left: the server's refusal.
			Steps.panelRow(phone, shop, 2);
			Steps.panelButton(phone, shop, L.buy());
			assertTrue(phone.until(() -> "Bạn không đủ xu".equals(Phone.dialogText()), 200));
			assertEquals(0, c.xu);
			// The bag keeps the length it had after the two purchases, so the refused one added
			// nothing.
			assertEquals(4 + 2, CPlayer.arrItemBag.length);
		} finally {
			server.stop();
		}
	}
}
