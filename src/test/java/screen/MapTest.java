package screen;

import map.MM;

import model.InfoDlg;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import selnoVo.CCanvas;
import selnoVo.J2meRunner;
import selnoVo.Phone;

import server.Char;
import server.GameServer;
import server.Rooms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(J2meRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapTest {

	@Test
	public void theMapChooserListsTheMapsAndTheChosenOneIsTheBoardsMap() throws Exception {
		GameServer server = GameServer.start(Phone.freePort());
		try {
			Phone phone = Phone.start(server);
			Char c = Steps.enterAs(phone, server, "Rambo", 1);
			Steps.fight(phone, 0);
			PrepareScr room = Steps.waitingRoom(phone);
			assertEquals("Đảo hoang", room.mapName());

			// "Bản đồ": the panel lists MM's maps but the boss maps, with their sizes.
			phone.softKey(0);
			Panel panel = CCanvas.panel;
			assertTrue(phone.until(() -> panel.isShow, 50));
			assertEquals(Panel.TYPE_MAP, panel.type);
			assertEquals(MM.mapFiles.size() - 2, panel.currentListLength);

			// "Sa mạc", then the OK of its detail: the board's map on the server and in the room.
			Steps.panelRow(phone, 2);
			assertTrue(phone.until(() -> panel.isDetail && panel.command != null, 50));
			phone.frames(2); // the detail is painted, which places its button
			phone.tap(panel.X + panel.dxCommand + 21, panel.yCommand - panel.cmtoY + 12);
			Rooms.Board board = server.game.rooms.boardOf(c.id);
			assertTrue(phone.until(() -> board.map == 2 && "Sa mạc".equals(room.mapName()), 100));
			assertTrue(phone.until(() -> !panel.isShow, 50));
			assertFalse(InfoDlg.isShow);
		} finally {
			server.stop();
		}
	}
}
