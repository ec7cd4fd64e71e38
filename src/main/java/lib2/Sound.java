/*
 * Keeps static sound state for a Runnable player: play records the requested index in playsound,
 * while init, the music controls, setVolume and run have empty bodies.
 */
package lib2;

public class Sound implements Runnable {

	public static Thread t;

	public static boolean running;

	public static byte SND_SHOOT = 0;

	private static int playsound = -1;

	private static Sound instance;

	public static int volume;

	public static void init() {

	}

	public static void play(int index) {
		playsound = index;
	}

	public static void pauseMusic() {
	}

	public static void resumeMusic() {
	}

	public static void stopMusic() {

	}

	public static void playMusic(String sound) {

	}

	public static void setVolume(int i) {

	}

	public void run() {

	}
}
