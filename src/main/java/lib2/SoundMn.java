/*
 * Holds static music id, volume and vibration settings, and every method from vibrate through
 * loadMuzic has an empty body.
 */
package lib2;

public class SoundMn {
	public static int muzic = -1;
	public static int volume = 100;
	static boolean vibration = false;

	public static void vibrate(int i) {

	}

	public static void playMuzik() {

	}

	public static void stopMuzik() {

	}

	public static void setVolume(int v) {

	}

	public static void loadMuzic(int musicName) {

	}
}
