package screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import player.CPlayer;

import selnoVo.CCanvas;
import selnoVo.J2meRunner;
import selnoVo.Phone;

import server.Char;
import server.GameServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(J2meRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GemsTest {

	@Test
	public void gemIsSetIntoTheWeaponAndThreeGemsMergeIntoOne() throws Exception {
		GameServer server = GameServer.start(Phone.freePort());
		try {
			Phone phone = Phone.start(server);
			Char c = Steps.character("Hung");
			Steps.loginWithChar(phone, server, c);

			// "CHIẾN ĐẤU", "Ghép ngọc": set (tab 0), merge (tab 1) and the bag with the body (tab 2).
			Panel p = Steps.openPanel(phone, MenuScr.MENU_BATDAU, 3, Panel.TYPE_KHAMNAM_WITH_EQUIP);

			// The red gems (bag row 2) into the gem slot; with no item chosen the code says so.
			Steps.panelTab(phone, p, 2);
			assertEquals("Ngọc đỏ cấp 1", CPlayer.arrItemBag[2].template.name);
			Steps.panelRow(phone, p, 7 + 2);
			Steps.panelButton(phone, p, "Đính ngọc");
			assertEquals(CPlayer.arrItemBag[2], CPlayer.arrItemKhamNam[1]);
			Steps.panelTab(phone, p, 0);
			Steps.panelRow(phone, p, 1);
			Steps.panelButton(phone, p, "Đính ngọc");
			assertEquals("Vui lòng vào hành trang, chọn vật phẩm có lỗ để đính ngọc", Phone.dialogText());
			phone.tap(CCanvas.msgdlg.center);

			// The K98 (two holes) into the item slot: both chosen, the panel goes to tab 0; set it.
			Steps.panelTab(phone, p, 2);
			assertEquals("K98", CPlayer.arrItemBag[3].template.name);
			assertEquals(2, CPlayer.arrItemBag[3].nSocket);
			Steps.panelRow(phone, p, 7 + 3);
			Steps.panelButton(phone, p, "Đính ngọc");
			assertEquals(0, p.currentTabIndex);
			Steps.panelRow(phone, p, 0);
			Steps.panelButton(phone, p, "Đính ngọc");
			assertTrue(phone.until(() -> CPlayer.arrItemBag[3].gems.size() == 1, 200));
			assertEquals("1240", CPlayer.arrItemBag[3].gems.elementAt(0));
			assertEquals("Tấn công: 13", CPlayer.arrItemBag[3].itemOption[0].getOptionString());
			assertEquals(4, CPlayer.arrItemBag[2].quantity);

			// The four gems into a merge slot, "Nhập ngọc": three of them make one of level 2.
			Steps.panelTab(phone, p, 2);
			Steps.panelRow(phone, p, 7 + 2);
			Steps.panelButton(phone, p, "Nhập ngọc");
			assertEquals(CPlayer.arrItemBag[2], CPlayer.arrItemGhepNgoc[0]);
			Steps.panelTab(phone, p, 1);
			Steps.panelRow(phone, p, 0);
			Steps.panelButton(phone, p, "Nhập ngọc");
			assertTrue(phone.until(() -> CPlayer.arrItemBag.length == 5, 200));
			assertEquals(1, CPlayer.arrItemBag[2].quantity);
			assertEquals("Ngọc đỏ cấp 2", CPlayer.arrItemBag[4].template.name);
			assertEquals(1, c.itemBag.get(4).quantity);
		} finally {
			server.stop();
		}
	}
}
