/*
 * Logs in to the menu, opens the function column and picks its second entry. It then checks that
 * an ACTION_VIEW intent for the forum address was started, as recorded by Robolectric's activity
 * shadow.
 */
package screen;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import selnoVo.J2meRunner;
import selnoVo.Phone;

import server.GameServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(J2meRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ForumTest {

	@Test
	public void forumOpensTheForumAddress() throws Exception {
		GameServer server = GameServer.start(Phone.freePort());
		try {
			Phone phone = Phone.start(server);
			Steps.toMenu(phone, "Quang");

			Steps.mainMenu(phone, MenuScr.MENU_CHUCNANG);
			// The column's entries arrive asynchronously, so the test waits for them before
			// reading the label.
			assertTrue(phone.until(() -> MenuScr.instance.menuPopUp.info[1] != null, 50));
			assertEquals("Diễn đàn", MenuScr.instance.menuPopUp.info[1][1]);
			// No activity is pending before the tap, so the intent read afterwards can only come
			// from the menu entry.
			assertNull(shadowOf(phone.activity).getNextStartedActivity());
			Steps.menuColumn(phone, 1, 1);
			phone.frames(10); // a menu entry runs 10 frames after the tap

			Intent view = shadowOf(phone.activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, view.getAction());
			assertEquals("http://dd.example/", view.getDataString());
		} finally {
			server.stop();
		}
	}
}
