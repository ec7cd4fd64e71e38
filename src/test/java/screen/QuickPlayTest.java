/*
 * Logs in as Rambo, opens the 2 VS 2 quick play and checks the waiting room the server sends: four
 * seats, the player in seat 0 as owner, seat 1 empty, and a four-place board on the server. After
 * backing out to the menu it marks every server board as playing, then checks that quick play
 * brings the server's refusal dialog and leaves the menu on screen.
 */
package screen;

import model.PlayerInfo;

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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(J2meRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QuickPlayTest {

	@Test
	public void twoVersusTwoSeatsThePlayerAndAFullServerSaysSo() throws Exception {
		GameServer server = GameServer.start(Phone.freePort());
		try {
			Phone phone = Phone.start(server);
			Char c = Steps.enterAs(phone, server, "Rambo", 3);

			// "CHIẾN ĐẤU", "Chiến đấu", "2 VS 2": a board of four seats, the player alone on it and its owner.
			Steps.fight(phone, 0);
			Steps.menuColumn(phone, 2, 2);
			PrepareScr room = Steps.waitingRoom(phone);
			assertEquals(4, room.players.size());
			PlayerInfo me = (PlayerInfo) room.players.elementAt(0);
			assertEquals("Rambo", me.name);
			assertEquals(c.id, room.ownerID);
			// Empty seats arrive as null elements, so the players vector keeps the board's full
			// size of four.
			assertNull(room.players.elementAt(1));
			Rooms.Board board = server.game.rooms.boardOf(c.id);
			assertEquals(4, board.max);
			assertEquals("Bản đồ", room.left.caption);

			// Back to the menu; then every board is in battle: the server's refusal.
			phone.back();
			assertTrue(CCanvas.curScr == MenuScr.instance);
			assertTrue(PrepareScr.exitFromPrepareScr);
			// Only the server's boards change, with no message to the client, so the next
			// quick-play request finds none free.
			for (Rooms.Board b : server.game.rooms.boards)
				b.playing = true;
			Steps.fight(phone, 0);
			Steps.menuColumn(phone, 2, 1);
			assertTrue(phone.until(() -> "Không còn khu vực nào trống, hãy chọn phòng khác".equals(Phone.dialogText()), 300));
			assertTrue(CCanvas.curScr == MenuScr.instance);
		} finally {
			server.stop();
		}
	}
}
