package screen;

import model.PlayerInfo;
import model.RoomInfo;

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
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(J2meRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RoomsTest {

	@Test
	public void theRoomListJoinsBoardsFindsRoomsByNumberAndAnEmptyRoomIsGiven() throws Exception {
		GameServer server = GameServer.start(Phone.freePort());
		try {
			Phone phone = Phone.start(server);
			Char c = Steps.enterAs(phone, server, "Rambo", 2);
			// Every board is in battle but area 1 of room 1, where Tí waits at a board of eight.
			Rooms rooms = server.game.rooms;
			for (Rooms.Board b : rooms.boards)
				b.playing = true;
			Rooms.Board area1 = rooms.board(1, 1), area2 = rooms.board(1, 2);
			area1.playing = false;
			Rooms.Player ti = rooms.addPlayer(area1, "Tí", 5);

			// "1 VS 1" finds no board; the OK of the message brings the room list.
			Steps.fight(phone, 0);
			Steps.menuColumn(phone, 2, 1);
			assertTrue(phone.until(() -> "Không còn khu vực nào trống, hãy chọn phòng khác".equals(Phone.dialogText()), 200));
			Panel panel = roomList(phone);
			assertEquals(1 + 4 + rooms.boards.size(), panel.roomList.size());
			assertEquals("Phòng 1: Sơ cấp", ((RoomInfo) panel.roomList.elementAt(1)).name);
			RoomInfo row = (RoomInfo) panel.roomList.elementAt(2);
			assertEquals("Tí", row.name);
			assertEquals("1/8", row.playerMax);
			assertEquals("Đang chơi", ((RoomInfo) panel.roomList.elementAt(3)).name);

			// Row 0 finds a room by number and area: one the server does not know brings its message.
			findRoom(phone, "9", "1");
			assertTrue(phone.until(() -> "Không tìm thấy phòng 9 khu vực 1".equals(Phone.dialogText()), 200));
			roomList(phone);
			findRoom(phone, "1", "1");
			PrepareScr room = Steps.waitingRoom(phone);
			assertEquals(8, room.players.size());
			assertEquals("Tí", ((PlayerInfo) room.players.elementAt(0)).name);
			assertEquals(ti.id, room.ownerID);
			assertEquals(1, PrepareScr.currentRoom);
			assertSame(area1, rooms.boardOf(c.id));

			// Kicked from there: the OK leads to the menu and the room list; Tí's row joins that board.
			rooms.kick(c.id, "Bạn đã bị mời ra");
			assertTrue(phone.until(() -> "Bạn đã bị mời ra".equals(Phone.dialogText()), 100));
			phone.tap(CCanvas.msgdlg.center);
			assertTrue(phone.until(() -> panel.isShow && CCanvas.curScr == MenuScr.instance, 200));
			Steps.panelRow(phone, 2);
			Steps.waitingRoom(phone);
			assertSame(area1, rooms.boardOf(c.id));

			// Back to the menu; "Phòng trống" gives area 2, free now, to the player alone.
			phone.back();
			area2.playing = false;
			Steps.fight(phone, 0);
			Steps.menuColumn(phone, 2, 0);
			Steps.waitingRoom(phone);
			assertSame(area2, rooms.boardOf(c.id));
			assertEquals(c.id, room.ownerID);
			assertEquals(1, room.players.stream().filter(p -> p != null).count());
		} finally {
			server.stop();
		}
	}

	/** The room-list panel, once the dialog before it is answered. */
	static Panel roomList(Phone phone) throws InterruptedException {
		phone.tap(CCanvas.msgdlg.center);
		Panel panel = CCanvas.panel;
		assertTrue(phone.until(() -> panel.isShow && panel.type == Panel.TYPE_ROOMLIST && CCanvas.currentDialog == null, 200));
		return panel;
	}

	/** Row 0, then the room number and the area in their prompts. */
	static void findRoom(Phone phone, String number, String area) throws InterruptedException {
		Steps.panelRow(phone, 0);
		for (String text : new String[] { number, area }) {
			assertTrue(phone.until(() -> CCanvas.currentDialog == CCanvas.inputDlg, 50));
			phone.enter(CCanvas.inputDlg.tfInput, text);
			phone.tap(CCanvas.inputDlg.center);
		}
	}
}
