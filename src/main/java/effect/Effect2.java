package effect;

import lib.mGraphics;

import lib2.MyVT;

/**
 * Base for popup and screen effects: each subclass supplies a per-frame update and paint, kept in
 * shared static lists.
 */
public abstract class Effect2 {
	public static MyVT vEffect2 = new MyVT("vEffeft2");
	public static MyVT vRemoveEffect2 = new MyVT("vRemoveEff2");
	public static MyVT vEffect2Outside = new MyVT("vEff2Out");
	public static MyVT vAnimateEffect = new MyVT("vAnitmeeff");

	public abstract void paint(mGraphics g);

	public abstract void update();
}
