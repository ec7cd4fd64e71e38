/*
 * Tests the shop panel's buy flow end to end. A logged-in character opens the shop, picks a row,
 * presses a buy button carrying a quantity and confirms the question. The test then waits until
 * the client's money text matches the expected value. Client state (bag array, money strings) and
 * server state (the Char's xu and luong) are both asserted, so the two sides must agree. The last
 * purchase is refused, and both sides are checked to be unchanged.
 */
package screen;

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
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(J2meRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BuyTest {

	@Test
	public void buysWithXuAndLuongAfterConfirmingAndIsRefusedWithoutMoney() throws Exception {
		GameServer server = GameServer.start(Phone.freePort());
		try {
			Phone phone = Phone.start(server);
			Char c = Steps.character("Hung");
			Steps.loginWithChar(phone, server, c);
			Panel shop = Steps.openPanel(phone, MenuScr.MENU_CUAHANG, 0, Panel.TYPE_SHOP);

			// Ten small potions at 50 xu: the question, "Có", then the bag's stack and the xu.
			Steps.panelRow(phone, shop, 0);
			Steps.panelButton(phone, shop, L.buy() + " 10");
			assertEquals("Bạn có chắc muốn mua 10 vật phẩm Bình máu nhỏ với giá 500 xu?", Phone.dialogText());
			phone.tap(CCanvas.msgdlg.left);
			// The money text changes only after the server answers, so this polls with phone.until
			// instead of asserting at once; 10 × 50 xu = 500 spent.
			assertTrue(phone.until(() -> "500".equals(MyMidlet.myInfo.strXu), 200));
			assertEquals(220, CPlayer.arrItemBag[0].template.id);
			// Buying 10 and holding 13 means the potions joined a stack of 3 already in slot 0
			// rather than opening a new row.
			assertEquals(13, CPlayer.arrItemBag[0].quantity);
			assertEquals(500, c.xu);

			// One big potion at 2 lượng: a new row at the end of the bag.
			Steps.panelRow(phone, shop, 1);
			Steps.panelButton(phone, shop, L.buy() + " 1");
			assertEquals("Bạn có chắc muốn mua vật phẩm Bình máu lớn với giá 2 lượng?", Phone.dialogText());
			phone.tap(CCanvas.msgdlg.left);
			// 2 lượng spent leaves "8"; the xu text must stay at "500" because only lượng paid for
			// this purchase.
			assertTrue(phone.until(() -> "8".equals(MyMidlet.myInfo.strLuong), 200));
			assertEquals("Bình máu lớn", CPlayer.arrItemBag[CPlayer.arrItemBag.length - 1].template.name);
			assertEquals("500", MyMidlet.myInfo.strXu);

			// Fifty of them cost 100 lượng: the server's refusal, nothing changes.
			Steps.panelButton(phone, shop, L.buy() + " 50");
			phone.tap(CCanvas.msgdlg.left);
			assertTrue(phone.until(() -> "Bạn không đủ lượng".equals(Phone.dialogText()), 200));
			// The refusal text arrives in the same message dialog object, which is still the open
			// dialog.
			assertSame(CCanvas.msgdlg, CCanvas.currentDialog);
			assertEquals(8, c.luong);
			assertEquals("8", MyMidlet.myInfo.strLuong);
		} finally {
			server.stop();
		}
	}
}
