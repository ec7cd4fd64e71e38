/*
 * Installs a prepared media player in the battle-music slot and loads a propeller sound into its
 * pool so both can be observed, then toggles sound in the settings menu twice. Turning it off
 * stores dissound 1, stops the music, relabels the menu item and keeps a notice banner from
 * playing the propeller. Turning it back on stores 0 and relabels the item, and the next banner
 * plays the propeller.
 */
package screen;

import android.media.MediaPlayer;
import android.media.SoundPool;

import lib.Rms;

import lib2.Music;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import selnoVo.CCanvas;
import selnoVo.J2meRunner;
import selnoVo.Phone;

import server.GameServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(J2meRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SoundSettingTest {

	@Test
	public void soundOffStopsTheMusicAndIsSavedAndOnLetsItPlay() throws Exception {
		GameServer server = GameServer.start(Phone.freePort());
		try {
			Phone phone = Phone.start(server);
			// No sound files are bundled: players with media stand in for the menu music and the
			// propeller of the notice banner.
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("music/0.mp3"), new ShadowMediaPlayer.MediaInfo(60000, 0));
			MediaPlayer music = new MediaPlayer();
			music.setDataSource("music/0.mp3");
			music.prepare();
			Music.music[Music.BATTLE] = music;
			// Sound slots are indexed from 50, hence the subtraction.
			SoundPool propeller = Music.sound[Music.PROPELLER - 50];
			Music.soundID[Music.PROPELLER - 50] = propeller.load("sound/60.wav", 1);

			Steps.toMenu(phone, "Thảo");
			assertTrue(music.isPlaying());
			assertEquals("Tắt âm thanh", Steps.settings(phone)[1]);

			// Column 2, row 1 is the sound toggle; the same tap turns it off here and back on
			// below.
			Steps.menuColumn(phone, 2, 1);
			assertTrue(phone.until(() -> Rms.loadRMSInt("dissound") == 1, 50));
			assertFalse(music.isPlaying());
			assertEquals("Bật âm thanh", MenuScr.instance.menuPopUp.info[2][1]);
			server.notices.info("Giải đấu bắt đầu");
			assertTrue(phone.until(() -> CCanvas.currentPopup.contains(CCanvas.infoPopup), 100));
			assertFalse(shadowOf(propeller).wasPathPlayed("sound/60.wav"));

			Steps.menuColumn(phone, 2, 1);
			assertTrue(phone.until(() -> Rms.loadRMSInt("dissound") == 0, 50));
			assertEquals("Tắt âm thanh", MenuScr.instance.menuPopUp.info[2][1]);
			// The next notice plays the propeller when its banner comes in, after the first one.
			server.notices.info("Chúc mừng năm mới");
			assertTrue(phone.until(() -> shadowOf(propeller).wasPathPlayed("sound/60.wav"), 600));
		} finally {
			server.stop();
		}
	}
}
