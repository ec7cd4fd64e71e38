/*
 * Checks the training entry of the fight column for a level-1 character. The waiting room opens in
 * training mode with the trainer seated, no map chooser and Back on the right. A kick from the
 * server then returns to the main menu with no dialog, unlike WaitingRoomTest, where a kick of the
 * player itself shows its cause first.
 */
package screen;

import model.L;
import model.PlayerInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import selnoVo.CCanvas;
import selnoVo.J2meRunner;
import selnoVo.Phone;

import server.Char;
import server.GameServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(J2meRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TrainingTest {

	@Test
	public void trainingOpensTheWaitingRoomWithTheTrainerAndAKickLeadsToTheMenu() throws Exception {
		GameServer server = GameServer.start(Phone.freePort());
		try {
			Phone phone = Phone.start(server);
			Char c = Steps.enterAs(phone, server, "Rambo", 1);

			// "CHIẾN ĐẤU", "Luyện tập": the waiting room in training mode, the trainer in it.
			Steps.fight(phone, 4);
			PrepareScr room = Steps.waitingRoom(phone);
			assertEquals(7, PrepareScr.currLevel);
			assertTrue(GameScr.trainingMode);
			// Two entries: the trainer and the player.
			assertEquals(2, room.players.size());
			assertEquals("Huấn luyện viên", ((PlayerInfo) room.players.elementAt(0)).name);
			assertNull(room.left); // no map chooser
			assertEquals(L.back(), room.right.caption);

			// Kicked: straight back to the menu, without a dialog.
			server.game.rooms.kick(c.id, "Hết giờ luyện tập");
			assertTrue(phone.until(() -> CCanvas.curScr == MenuScr.instance, 100));
			assertNull(CCanvas.currentDialog);
		} finally {
			server.stop();
		}
	}
}
