package model;

/**
 * A point with the per-particle values AnimateEffect keeps beside it.
 */
public class Position {
	public int x, y;
	public int h;
	public int v;
	public int g;
	public int color;
	public int limitY;
	public Layer layer;

	public Position(int x, int y) {
		this.x = x;
		this.y = y;
	}
}
