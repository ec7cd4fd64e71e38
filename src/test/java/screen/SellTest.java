package screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import player.CPlayer;

import selnoVo.J2meRunner;
import selnoVo.MyMidlet;
import selnoVo.Phone;

import server.GameServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(J2meRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SellTest {

	@Test
	public void bagItemSoldFromTheEquipmentTabLeavesTheBagForItsPrice() throws Exception {
		GameServer server = GameServer.start(Phone.freePort());
		try {
			Phone phone = Phone.start(server);
			Steps.loginWithChar(phone, server, Steps.character("Hung"));
			Panel shop = Steps.openPanel(phone, MenuScr.MENU_CUAHANG, 0, Panel.TYPE_SHOP);

			// The tab after the shop's: the body in rows 0..6, then the bag; the K98 is the bag's fourth.
			Steps.panelTab(phone, shop, 3);
			assertEquals(7 + 4, shop.currentListLength);
			assertEquals("K98", CPlayer.arrItemBag[3].template.name);
			Steps.panelRow(phone, shop, 7 + 3);
			Steps.panelButton(phone, shop, "Bán");

			// Half its price of 750 xu; the tab's list is one row shorter.
			assertTrue(phone.until(() -> CPlayer.arrItemBag.length == 3, 200));
			assertEquals("1375", MyMidlet.myInfo.strXu);
			for (int i = 0; i < CPlayer.arrItemBag.length; i++)
				assertTrue(CPlayer.arrItemBag[i].template.id != 27);
			assertEquals(7 + 3, shop.currentListLength);
		} finally {
			server.stop();
		}
	}
}
