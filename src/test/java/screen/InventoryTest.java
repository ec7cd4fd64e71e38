package screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import player.CPlayer;

import selnoVo.J2meRunner;
import selnoVo.Phone;

import server.Char;
import server.GameServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(J2meRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InventoryTest {

	@Test
	public void itemsMoveBetweenBoxBagBodyAndBalo() throws Exception {
		GameServer server = GameServer.start(Phone.freePort());
		try {
			Phone phone = Phone.start(server);
			Char c = Steps.character("Hung");
			Steps.loginWithChar(phone, server, c);

			// "CHIẾN ĐẤU", "Hành trang": box, balo and bag with body in one panel on this narrow screen.
			Panel p = Steps.openPanel(phone, MenuScr.MENU_BATDAU, 2, Panel.TYPE_MY_INVENTORY_WITH_EQUIP);
			assertEquals(2, p.currentListLength);
			assertEquals("Bình máu lớn", CPlayer.arrItemBox[0].template.name);

			// Box to bag: "Lấy ra".
			Steps.panelRow(phone, p, 0);
			Steps.panelButton(phone, p, "Lấy ra");
			assertTrue(phone.until(() -> CPlayer.arrItemBox.length == 1, 200));
			assertEquals(1, p.currentListLength);
			assertEquals("Bình máu lớn", CPlayer.arrItemBag[4].template.name);

			// Bag to box: the red gems, "Cất vào rương".
			Steps.panelTab(phone, p, 2);
			assertEquals(7 + 5, p.currentListLength);
			Steps.panelRow(phone, p, 7 + 2);
			Steps.panelButton(phone, p, "Cất vào rương");
			assertTrue(phone.until(() -> CPlayer.arrItemBag.length == 4, 200));
			assertEquals("Ngọc đỏ cấp 1", CPlayer.arrItemBox[1].template.name);
			assertEquals(7 + 4, p.currentListLength);

			// Equip the K98: it takes the weapon's place, the AT takes its place in the bag.
			assertEquals("K98", CPlayer.arrItemBag[2].template.name);
			Steps.panelRow(phone, p, 7 + 2);
			Steps.panelButton(phone, p, "Trang bị");
			assertTrue(phone.until(() -> CPlayer.arrItemBody[3].template.id == 27, 200));
			assertEquals("AT", CPlayer.arrItemBag[2].template.name);
			assertEquals(27, c.itemBody[3].id);

			// Take it off: the body's weapon row empties, the K98 ends the bag.
			Steps.panelRow(phone, p, 3);
			Steps.panelButton(phone, p, "Tháo ra");
			assertTrue(phone.until(() -> CPlayer.arrItemBody[3] == null, 200));
			assertEquals("K98", CPlayer.arrItemBag[4].template.name);
			assertEquals(7 + 5, p.currentListLength);

			// The small potions into the balo: the bag row turns orange (isInBalo).
			Steps.panelRow(phone, p, 7);
			Steps.panelButton(phone, p, "Cất vào balô");
			assertTrue(phone.until(() -> CPlayer.arrItemBalo[0] != null, 200));
			assertEquals("Bình máu nhỏ", CPlayer.arrItemBalo[0].template.name);
			assertTrue(CPlayer.arrItemBag[0].isInBalo);

			// Out of the balo again: "Xóa" on the balo tab.
			Steps.panelTab(phone, p, 1);
			assertEquals(4, p.currentListLength);
			Steps.panelRow(phone, p, 0);
			Steps.panelButton(phone, p, "Xóa");
			assertTrue(phone.until(() -> CPlayer.arrItemBalo[0] == null, 200));
			assertFalse(CPlayer.arrItemBag[0].isInBalo);
			assertNull(c.itemBalo[0]);
		} finally {
			server.stop();
		}
	}
}
