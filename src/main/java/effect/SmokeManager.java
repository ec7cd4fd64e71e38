package effect;

import lib2.MyVT;

/**
 * Smoke puffs {x, y, type, age}. The battle that would paint them is not in the first commit, so
 * they are only kept and aged out.
 */
public class SmokeManager {
	private static final int LIFE = 20;
	private MyVT smokes = new MyVT("smokes");

	public void addSmoke(int x, int y, byte type) {
		smokes.addElement(new int[] { x, y, type, 0 });
	}

	public void update() {
		for (int i = smokes.size() - 1; i >= 0; i--) {
			int[] s = (int[]) smokes.elementAt(i);
			if (++s[3] > LIFE)
				smokes.removeElementAt(i);
		}
	}
}
