package effect;

/**
 * Smoke puffs. The battle that would make and paint them is not in the first commit.
 */
public class SmokeManager {

	public void addSmoke(int x, int y, byte type) {
	}

	public void update() {
	}
}
