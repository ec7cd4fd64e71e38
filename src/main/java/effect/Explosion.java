package effect;

import screen.GameScr;

/**
 * An explosion at (x, y); it adds itself to GameScr.exs. The battle that would play it is not in
 * the first commit.
 */
public class Explosion {
	int x, y;
	byte type;

	public Explosion(int x, int y, byte type) {
		this.x = x;
		this.y = y;
		this.type = type;
		GameScr.exs.addElement(this);
	}
}
