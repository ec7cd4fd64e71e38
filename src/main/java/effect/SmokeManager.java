package effect;

/**
 * Smoke puffs. Without the battle, nothing makes or paints them.
 */
public class SmokeManager {

	public void addSmoke(int x, int y, byte type) {
	}

	public void update() {
	}
}
