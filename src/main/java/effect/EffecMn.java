/*
 * Keeps one shared list of running Effect instances and drives them from the game loop: update
 * advances each one, and the paint methods draw only those whose layer matches the pass. Negative
 * layers are drawn under the background with a layer offset, layer 0 through paint2, and layers
 * 1–3 through paint. While low-graphic mode is on, addEff drops new effects.
 */
package effect;

import lib.mGraphics;

import lib2.MyVT;

import map.BackgroundNew;

public class EffecMn {
	public static MyVT vEff = new MyVT("vEff");

	public static void addEff(Effect me) {
		if (!BackgroundNew.lowGraphic) {
			vEff.addElement(me);
		}
	}

	public static void removeEff(int id) {
		// Looks the effect up by effId and removes only the first match.
		if (getEffById(id) != null) {
			vEff.removeElement(getEffById(id));
		}
	}

	public static Effect getEffById(int id) {
		for (int i = 0; i < vEff.size(); i++) {
			Effect e = (Effect) vEff.elementAt(i);
			if (e.effId == id) {
				return e;
			}
		}
		return null;
	}

	public static void paintBackGroundUnderLayer(mGraphics g, int x, int y, int layer) {
			for (int i = 0; i < vEff.size(); i++) {
				// Matches the negated layer, so paintBackGroundUnderLayer(g, x, y, 2) draws
				// effects whose layer is -2.
				if (((Effect) vEff.elementAt(i)).layer == -layer) {
					((Effect) vEff.elementAt(i)).paintUnderBackground(g, x, y);
				}
			}
	}

	public static void paintLayer0(mGraphics g) {
		for (int i = 0; i < vEff.size(); i++) {
			if (((Effect) vEff.elementAt(i)).layer == 0) {
				((Effect) vEff.elementAt(i)).paint2(g);
			}
		}
	}

	public static void paintLayer1(mGraphics g) {
		for (int i = 0; i < vEff.size(); i++) {
			if (((Effect) vEff.elementAt(i)).layer == 1) {
				((Effect) vEff.elementAt(i)).paint(g);
			}
		}
	}

	public static void paintLayer2(mGraphics g) {
		for (int i = 0; i < vEff.size(); i++) {
			if (((Effect) vEff.elementAt(i)).layer == 2) {
				((Effect) vEff.elementAt(i)).paint(g);
			}
		}
	}

	public static void paintLayer3(mGraphics g) {
		for (int i = 0; i < vEff.size(); i++) {
			if (((Effect) vEff.elementAt(i)).layer == 3) {
				((Effect) vEff.elementAt(i)).paint(g);
			}
		}
	}

	public static void update() {
		for (int i = 0; i < vEff.size(); i++) {
			((Effect) vEff.elementAt(i)).update();
		}
	}

	public static Effect getEffData(int id) {
		for (int i = 0; i < vEff.size(); i++) {
			// Matches the ID field, not effId as getEffById does.
			if (((Effect) vEff.elementAt(i)).ID == id) {
				return ((Effect) vEff.elementAt(i));
			}
		}
		return null;
	}
}
