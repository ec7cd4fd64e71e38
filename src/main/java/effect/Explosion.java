package effect;

import screen.GameScr;

/**
 * An explosion at (x, y); it adds itself to GameScr.exs. The battle that would play it is not in
 * the first commit.
 */
public class Explosion {
	public Explosion(int x, int y, byte type) {
		GameScr.exs.addElement(this);
	}
}
