/*
 * Uses two items from the third tab of the inventory panel: it opens one of two bags of xu and
 * repairs the worn armour in body slot 2. It checks the xu and item state the client shows and, at
 * the end, the server's character.
 */
package screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import player.CPlayer;

import selnoVo.J2meRunner;
import selnoVo.MyMidlet;
import selnoVo.Phone;

import server.Char;
import server.GameServer;
import server.Items;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(J2meRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UseItemTest {

	@Test
	public void bagOfXuOpensAndWornArmourIsRepaired() throws Exception {
		GameServer server = GameServer.start(Phone.freePort());
		try {
			Phone phone = Phone.start(server);
			Char c = Steps.character("Hung");
			Items.init(c);
			// Set before login so that the client receives the worn value: 100 - 40 = 60 points to
			// repair.
			c.itemBody[2].hp = 40; // the armour is worn down
			Steps.loginWithChar(phone, server, c);

			Panel p = Steps.openPanel(phone, MenuScr.MENU_BATDAU, 2, Panel.TYPE_MY_INVENTORY_WITH_EQUIP);
			Steps.panelTab(phone, p, 2);

			// A bag of xu from the bag: 500 xu more, one bag fewer.
			assertEquals("Túi xu", CPlayer.arrItemBag[1].template.name);
			assertEquals(2, CPlayer.arrItemBag[1].quantity);
			// Row 7 + 1 is the bag's entry 1, as row 2 below is body slot 2.
			Steps.panelRow(phone, p, 7 + 1);
			Steps.panelButton(phone, p, "Sử dụng");
			assertTrue(phone.until(() -> "1500".equals(MyMidlet.myInfo.strXu), 200));
			assertEquals(1, CPlayer.arrItemBag[1].quantity);

			// The worn armour from the body: repaired for 5 xu a point.
			assertEquals(40, CPlayer.arrItemBody[2].HP);
			Steps.panelRow(phone, p, 2);
			Steps.panelButton(phone, p, "Sử dụng");
			assertTrue(phone.until(() -> CPlayer.arrItemBody[2].HP == 100, 200));
			// 60 points at 5 xu each cost 300, so 1500 - 300 leaves 1200.
			assertEquals("1200", MyMidlet.myInfo.strXu);
			assertEquals(100, c.itemBody[2].hp);
		} finally {
			server.stop();
		}
	}
}
