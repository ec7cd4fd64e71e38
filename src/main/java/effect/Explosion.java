package effect;

import screen.GameScr;

/**
 * An explosion at (x, y); it adds itself to GameScr.exs. Without the battle, nothing plays it.
 */
public class Explosion {
	public Explosion(int x, int y, byte type) {
		GameScr.exs.addElement(this);
	}
}
