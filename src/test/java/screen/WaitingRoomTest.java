/*
 * Plays the other seats of a 1 VS 1 board from the server side while the phone waits in its room:
 * players join, get ready, chat, switch team, leave or are kicked, and the client's seats follow
 * each change within 100 frames. The seats are fixed slots: players keeps size 2, and an empty
 * seat is a null entry. A kick of another player only empties its seat. A kick of the player
 * itself shows the cause and keeps the room screen until OK is tapped.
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
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(J2meRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WaitingRoomTest {

	@Test
	public void othersJoinGetReadyChatChangeTeamLeaveAndTheKickedPlayerGoesBack() throws Exception {
		GameServer server = GameServer.start(Phone.freePort());
		try {
			Phone phone = Phone.start(server);
			Char c = Steps.enterAs(phone, server, "Rambo", 1);

			// Below level 2 "Chiến đấu" goes straight to a 1 VS 1 board.
			Steps.fight(phone, 0);
			PrepareScr room = Steps.waitingRoom(phone);
			assertEquals(2, room.players.size());
			Rooms rooms = server.game.rooms;
			// The board is found by the character's id so that server-side players can be added to
			// the same board.
			Rooms.Board board = rooms.boardOf(c.id);

			// Another player sits down, in the other team.
			Rooms.Player teo = rooms.addPlayer(board, "Tèo", 4);
			assertTrue(phone.until(() -> room.players.elementAt(1) != null, 100));
			PlayerInfo seat = (PlayerInfo) room.players.elementAt(1);
			assertEquals("Tèo", seat.name);
			assertEquals(1, seat.team);
			assertEquals(c.id, room.ownerID);

			rooms.setReady(teo.id, true);
			assertTrue(phone.until(() -> seat.isReady, 100));
			rooms.chat(teo.id, "Chào bạn!");
			// chatTime[1] turns positive when seat 1's chat arrives, and the text is checked after
			// that.
			assertTrue(phone.until(() -> room.chatTime[1] > 0, 100));
			assertEquals("Chào bạn!", room.chat[1]);
			rooms.changeTeam(teo.id);
			assertTrue(phone.until(() -> seat.team == 0, 100));
			rooms.leave(teo.id);
			assertTrue(phone.until(() -> room.players.elementAt(1) == null, 100));

			// Another one is kicked: the seat empties, no dialog.
			Rooms.Player bin = rooms.addPlayer(board, "Bin", 2);
			assertTrue(phone.until(() -> room.players.elementAt(1) != null, 100));
			rooms.kick(bin.id, "Bin bị mời ra");
			assertTrue(phone.until(() -> room.players.elementAt(1) == null, 100));
			assertNull(CCanvas.currentDialog);

			// The player itself: the cause in a dialog whose OK leads back to the menu.
			rooms.kick(c.id, "Bạn đã bị chủ phòng mời ra");
			assertTrue(phone.until(() -> "Bạn đã bị chủ phòng mời ra".equals(Phone.dialogText()), 100));
			assertSame(room, CCanvas.curScr);
			phone.tap(CCanvas.msgdlg.center);
			assertTrue(phone.until(() -> CCanvas.curScr == MenuScr.instance && CCanvas.currentDialog == null, 100));
		} finally {
			server.stop();
		}
	}
}
