package screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import selnoVo.J2meRunner;
import selnoVo.MyMidlet;
import selnoVo.Phone;

import server.Char;
import server.GameServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(J2meRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PointsTest {

	@Test
	public void pointRaisesItsStatAndNoPointsLeftIsRefused() throws Exception {
		GameServer server = GameServer.start(Phone.freePort());
		try {
			Phone phone = Phone.start(server);
			Char c = Steps.character("Hung");
			Steps.loginWithChar(phone, server, c);

			// "CHIẾN ĐẤU", "Nâng cấp": the points panel with the server's points.
			Panel p = Steps.openPanel(phone, MenuScr.MENU_BATDAU, 1, Panel.TYPE_LEVEL);
			assertEquals(3, p.pointLeft);
			assertEquals(6, p.currentListLength);
			assertEquals(10, p.currAbility[2]);
			assertEquals(2, p.tisoPoint[2]);

			// "Tăng" on "Tấn công": the server raises it by its rate, one point fewer.
			Steps.panelRow(phone, p, 2);
			Steps.panelButton(phone, p, "Tăng");
			assertTrue(phone.until(() -> MyMidlet.myInfo.point == 2, 200));
			assertEquals(12, c.ability[2]);
			assertEquals(2, c.point);
			assertEquals(2, p.pointLeft);
			assertEquals(12, p.currAbility[2]);

			// The points went elsewhere meanwhile: the server says so, and the panel shows its values.
			c.point = 0;
			Steps.panelButton(phone, p, "Tăng");
			assertTrue(phone.until(() -> "Bạn không còn điểm tiềm năng".equals(Phone.dialogText()), 200));
			assertTrue(phone.until(() -> p.pointLeft == 0, 200));
			assertEquals(12, p.currAbility[2]);
			assertEquals(12, c.ability[2]);
		} finally {
			server.stop();
		}
	}
}
