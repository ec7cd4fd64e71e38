/*
 * Holds background effects in the shared vector vBgEffect. The game calls updateEff each tick and
 * the paint*All methods while drawing, and each call dispatches on typeEff. Only TYPE_SAO has
 * behavior: a random number of twinkling sprites near the top of the screen, each stepping through
 * frames of a 16x16 strip on its own timer.
 */
package effect;

import selnoVo.CCanvas;

import javax.microedition.lcdui.Image;

import lib.mGraphics;

import lib2.MyVT;

import map.BackgroundNew;
import map.MM;

import model.CRes;

public class BackgroudEffect {

	private int frameFire;
	private int way;
	private int xShip;
	private int yShip;
	public int xx;
	public int waterY = 0;
	private int trans; // 0 nguc sang phai, 2 nguoc lai
	private int tStart;
	private int speed;

	private int tFire;
	boolean isFly;
	public int typeEff;
	public static Image imgSao;
	public Image imgChamTron1;
	public Image imgChamTron2;
	private int sum;
	int[] x;
	int[] y;
	int[] type;
	public static int[] wP;

	int[] vx;
	int[] vy;
	int[] t;
	int[] frame;
	int[] tick;
	/**
	 * Frame sequence indexed by tick, so each sprite pulses through frames 0,1,2,1,0,0.
	 */
	int[] dem = { 0, 1, 2, 1, 0, 0 };

	boolean[] activeEff;
	boolean[] isRainEffect;

	int num;
	int yWater;
	int colorWater;

	public static final int TYPE_SAO = 4;

	public BackgroudEffect(int typeS) {
		typeEff = typeS;
		switch (typeEff) {
		case TYPE_SAO:
			// The sprite count is drawn at random, and every per-sprite array is sized to it.
			sum = CRes.random(5, 10);
			if (imgSao == null)
				imgSao = CCanvas.loadImageRMS("/eff/sao.png");
			x = new int[sum];
			y = new int[sum];
			frame = new int[sum];
			t = new int[sum];
			tick = new int[sum];

			for (int i = 0; i < sum; i++) {
				x[i] = CRes.random(0, CCanvas.w);
				y[i] = CRes.random(0, 50);
				// Starting phase comes from the index. For example, i=0, 2 and 4 get tick 0, i=3
				// and 9 get 1, and i=1 and 5 get 3, so neighbors twinkle out of step.
				if (i % 2 == 0)
					tick[i] = 0;
				else if (i % 3 == 0)
					tick[i] = 1;
				else if (i % 4 == 0)
					tick[i] = 2;
				else
					tick[i] = 3;
				// A random timer offset further staggers when each sprite first advances.
				t[i] = CRes.random(0, 10);
			}
			break;

		}
	}

	public static void clearImage() {

	}

	/**
	 * Chooses an entry side from way, sets yShip or xShip within the current camera view, and
	 * starts the ship 50 pixels outside the map or left edge.
	 */
	private void reloadShip() {
		int cmx = Camera.x;
		int cmy = Camera.y;
		way = CRes.random(1, 3);
		isFly = false;

		speed = CRes.random(3, 5);
		if (way == 1) {
			xShip = -50;
			yShip = CRes.random(cmy, CCanvas.h - 100 + cmy);
			trans = 0;
		} else if (way == 2) {
			xShip = MM.mapWidth + 50;
			yShip = CRes.random(cmy, CCanvas.h - 100 + cmy);
			trans = 2;
		} else if (way == 3) {
			xShip = CRes.random(cmx + 50, CCanvas.w - 50 + cmx);
			yShip = -50;
			int r = CRes.random(0, 2);
			trans = (r == 0 ? 0 : 2);
		} else if (way == 4) {
			xShip = CRes.random(cmx + 50, CCanvas.w - 50 + cmx);
			yShip = MM.mapHeight + 50;
			int r = CRes.random(0, 2);
			trans = (r == 0 ? 0 : 2);
		}
	}

	public void paintFar(mGraphics g) {
		// Undoes any camera translation, so the sprites stay fixed on screen while the map
		// scrolls.
		g.translate(-g.getTranslateX(), -g.getTranslateY());
		switch (typeEff) {
		case TYPE_SAO:
			for (int i = 0; i < sum; i++)
				g.drawRegion(imgSao, 0, 16 * frame[i], 16, 16, 0, x[i], y[i], 0, false);
			break;
		}
	}

	public static void keyValueAction(String valueAction, String valueName) {
		
	}

	public void update() {
		switch (typeEff) {

		case TYPE_SAO:
			for (int i = 0; i < sum; i++) {
				t[i]++;
				// A sprite advances one tick after 11 updates. For example, t starting at 10
				// reaches 11 on the next update, moves tick forward and resets to 0.
				if (t[i] > 10) {
					tick[i]++;
					t[i] = 0;
					if (tick[i] > 5)
						tick[i] = 0;
					frame[i] = dem[tick[i]];
				}
			}
			break;
		}
	}

	public void paintFront(mGraphics g) {
		switch (typeEff) {
		}
	}

	public void paintBack(mGraphics g) {
		switch (typeEff) {
		}
	}

	/**
	 * Effects are only ever added to this list, and each one is updated and painted in insertion
	 * order.
	 */
	public static MyVT vBgEffect = new MyVT("bgEff");

	public static void addEffect(int id) {
		// Under low graphics no effect is created, so the update and paint loops have nothing to
		// do.
		if (BackgroundNew.lowGraphic)
			return;
		BackgroudEffect bgE = new BackgroudEffect(id);
		vBgEffect.addElement(bgE);
	}

	public static void paintFrontAll(mGraphics g) {
		for (int i = 0; i < vBgEffect.size(); i++) {
			BackgroudEffect bg = (BackgroudEffect) vBgEffect.elementAt(i);
			bg.paintFront(g);
		}
	}

	public static void paintFarAll(mGraphics g) {
		for (int i = 0; i < vBgEffect.size(); i++) {
			BackgroudEffect bg = (BackgroudEffect) vBgEffect.elementAt(i);
			bg.paintFar(g);
		}
	}

	public static void paintBackAll(mGraphics g) {
		for (int i = 0; i < vBgEffect.size(); i++) {
			BackgroudEffect bg = (BackgroudEffect) vBgEffect.elementAt(i);
			bg.paintBack(g);
		}
	}

	public static void updateEff() {
		for (int i = 0; i < vBgEffect.size(); i++) {
			BackgroudEffect bg = (BackgroudEffect) vBgEffect.elementAt(i);
			bg.update();
		}
	}

}
