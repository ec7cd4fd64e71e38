/*
 * Plays the game's audio from app assets. init loads two MediaPlayer tracks from music/0.mp3 and
 * 1.mp3, and one single-stream SoundPool per effect from sound/50.wav through sound/68.wav.
 * Callers use one id space: below 50 an id indexes the music array, and from 50 up it selects pool
 * id-50 and the sample id stored in soundID. stopAll pauses tracks rather than stopping them, so
 * resumeAll and resumeMusic can continue from the saved position. init must run before any play,
 * pause or volume call, and releaseAll frees the players until init runs again.
 */
package lib2;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.quabelio.army.MainActivity;

import java.io.IOException;

import lib.mSystem;

import model.CRes;

public class Music {

    /**
     * Music ids index the music array directly, so BATTLE plays music/0.mp3 and WIND plays
     * music/1.mp3.
     */
    public static final int BATTLE = 0;
    public static final int WIND = 1;
    /**
     * Effect ids start at 50 and play subtracts 50, so PISTOL uses pool 0, loaded from
     * sound/50.wav, and LOSE (68) uses pool 18.
     */
    public static final int PISTOL = 50;

    public static final int AK = 52;
    public static final int EXPLOSION = 51;
    public static final int LASER = 53;
    public static final int HAMMER = 54;
    public static final int NEXT_TURN = 55;
    public static final int GUN_LOADED = 56;
    public static final int FOOTSTEP = 57;
    public static final int SHOTGUN = 58;
    public static final int HELICOPTER = 59;
    public static final int PROPELLER = 60;
    public static final int CLICK = 61;
    public static final int POPUP = 62;
    public static final int CHICKEN = 63;
    public static final int TELEPORT = 64;

    public static final int BOOMERANG = 65;
    public static final int SPECIAL = 66;

    // end
    public static final int WIN = 67;
    public static final int LOSE = 68;

    /**
     * Must equal the number of music ids below 50, since init loads one file per index.
     */
    static final int nMusic = 2;

    /**
     * Covers effect ids 50 through 68, and an id above 68 would index past sound and soundID.
     */
    static final int nSound = 19;

    static final int MAX_SOUND_AT_ONCE = 5; // play toi da 5 am thanh cung luc

    public static MediaPlayer music[];
    public static SoundPool sound[];// cac am thanh khac

    /**
     * Holds the sample id that each pool's load returned, or -1 when that asset failed to open.
     */
    public static int soundID[];// Id cac source am thanh game

    /**
     * Global switch read by both play overloads; false silences music and effects without
     * releasing them.
     */
    public static boolean isSound = true;

    private static final int MAX_VOLUME = 10;

    /**
     * Read only by resumeMusic, which starts nothing while this stays at its initial 0.
     */
    public static int volume = 0;

    public static Music gI;

    public static void init(Context ctx) {
        music = new MediaPlayer[nMusic];
        sound = new SoundPool[nSound];
        soundID = new int[nSound];

        for (int i = 0; i < music.length; i++)
            music[i] = getMediaSoundFile(i + ".mp3");
        for (int i = 0; i < sound.length; i++) {
            // Each effect has its own pool with one stream, so replaying an effect cuts off its
            // previous playback while different effects can still overlap.
            sound[i] = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
            sound[i].setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {

                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {

                }
            });
            // The file number is offset by 50 so that it equals the public effect id.
            soundID[i] = getSoundPoolSource(i, (50 + i) + ".wav");
        }
    }

    public static int getSoundPoolSource(int index, String name) {
        AssetFileDescriptor afd;
        int id = -1;
        try {
            afd = MainActivity.asset.openFd("sound/" + name);
            // The offset and length select this asset inside the packed application file, and the
            // final 0 is the load priority.
            id = sound[index].load(afd.getFileDescriptor(),
                    afd.getStartOffset(), afd.getLength(), 0);
            afd.close();
        } catch (IOException e) {
            System.out.println("tieng dong loi: " + name);
        }
        return id;
    }

    public static MediaPlayer getMediaSoundFile(String name) {
        AssetFileDescriptor afd;
        // The player is returned even when the asset fails to open, and it is then left
        // unprepared.
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            afd = MainActivity.asset.openFd("music/" + name);
            mediaPlayer.setDataSource(afd.getFileDescriptor(),
                    afd.getStartOffset(), afd.getLength());
            afd.close();
            // prepare is synchronous, so init blocks until each track is ready to start.
            mediaPlayer.prepare();
        } catch (IOException e) {
            System.out.println("am thanh loi: " + name);
            e.printStackTrace();
        }
        return mediaPlayer;
    }

    // id < 50 la nhac, tu 50 tro len la tieng dong
    public static void play(final int id, float volume) {
        if (mSystem.disableSound)
            return;
        CRes.out("=========== PLAY SOUND ==== " + id + " ,volume=" + volume);
        try {
            // These null checks let this overload return quietly before init has filled the
            // arrays.
            if (isSound && id != -1 && music != null && sound != null) {
                if (id < 50) {
                    music[id].setVolume(volume, volume);
                    // Rewinding first makes each call restart the track from the beginning instead
                    // of continuing it.
                    music[id].seekTo(0);
                    music[id].start();
                } else {
                    // Priority 0 and loop 0 play the effect once, and rate 1.0 is normal speed.
                    sound[id - 50].play(soundID[id - 50], volume, volume, 0, 0,
                            1.0f);
                }
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    // id < 50 la nhac, tu 50 tro len la tieng dong
    public static void play(final int id, float volume, boolean isLoop) {
        if (mSystem.disableSound)
            return;
        CRes.out("=========== PLAY SOUND ==== " + id + " ,volume=" + volume);

        try {
            // Unlike the two-argument overload, this one does not check the arrays for null, so
            // init must have run.
            if (isSound && id != -1) {
                if (id < 50) {
                    // Pauses every other track first so only one music track plays at a time, and
                    // the paused tracks keep their position for resumeAll.
                    stopAll();
                    music[id].setVolume(volume, volume);
                    // Looping applies only to music, and effects always play once.
                    music[id].setLooping(isLoop);
                    music[id].seekTo(0);

                    music[id].start();
                } else
                    sound[id - 50].play(soundID[id - 50], volume, volume, 0, 0,
                            1.0f);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    public static void pauseMusic(int song, int volume) {
        if (music[song] != null && music[song].isPlaying()) {
            music[song].pause();
        }
    }

    /**
     * Starts the track only if it was paused part-way, its position is below 33332 ms and the
     * static volume field is positive.
     */
    public static void resumeMusic(int song, int index) {
        if (music[song] != null
                && music[song].getCurrentPosition() != 0
                && music[song].getCurrentPosition() < 33332 && volume > 0)
            music[song].start();
    }

    /**
     * Creates the shared instance on the first call, and the null check is not synchronized.
     */
    public static Music gI() {
        if (gI == null)
            gI = new Music();
        return gI;
    }

    public static void resumeAll() {
        // Only tracks that stopAll paused part-way are started again.
        for (int i = 0; i < music.length; i++)
            if (music[i] != null && music[i].getCurrentPosition() != 0) {
                int curLength = music[i].getCurrentPosition();
                music[i].seekTo(curLength);
                music[i].start();
            }
    }

    public static void releaseAll() {
        for (int i = 0; i < music.length; i++)
            if (music[i] != null) {
                music[i].release();
                // Nulling the slot lets the null checks in pause, resume and stop skip released
                // players, but play and playContinue index the slot without checking.
                music[i] = null;
            }
    }

    public static void stopAll() {
        for (int i = 0; i < music.length; i++)
            if (music[i] != null && music[i].isPlaying()) {
                // pause keeps the position, and resumeAll relies on a non-zero position to know
                // which tracks to restart.
                music[i].pause();
            }
    }

    public static void setVolume(int song, int index, int level) {
        // Maps level 0..9 onto 0..1 along a log curve: level 0 gives 1 - ln10/ln10 = 0, level 5
        // gives 1 - ln5/ln10 ≈ 0.30, and level 9 gives 1 - 0 = 1.
        float logVolume = (float) (1 - (Math.log(MAX_VOLUME - level) / Math
                .log(MAX_VOLUME)));
        if (music[song] != null)
            music[song].setVolume(logVolume, logVolume);
    }

    public static void playContinue(int id) {
        if (mSystem.disableSound)
            return;
        // Starts only when the track is idle, so repeated calls do not restart it, and it then
        // plays looped at 0.6 while other tracks are paused.
        if (!music[id].isPlaying())
            play(id, 0.6f, true);

    }
}
