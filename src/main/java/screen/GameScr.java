package screen;

import selnoVo.CCanvas;

import effect.Camera;
import effect.SmokeManager;

import javax.microedition.lcdui.Image;

import lib.mGraphics;

import lib2.MyVT;

import map.MM;

import model.AnimateEffect;
import model.IActionListener;

import network.Command;

import player.PM;

/**
 * The battle screen. The battle itself (turns, moving, firing, terrain) is not written: this holds
 * the images, flags and data that the other screens share with it.
 */
public class GameScr extends CScreen implements IActionListener {

	public static Image logoGame = CCanvas.loadImage("/gui/logoGame.png");
	public static Image focus = CCanvas.loadImage("/gui/focus.png");
	public static Image daythung = CCanvas.loadImage("/gui/daythung.png");
	public static Image imgLbtn2 = CCanvas.loadImage("/gui2/lbtn2.png");
	public static Image imgLbtnFocus2 = CCanvas.loadImage("/gui2/lbtnFocus2.png");
	// Bars of three pieces (left, middle, right) for paintOngMau: the level bar's frame and fill,
	// and the download bar.
	public static Image frBack0 = CCanvas.loadImage("/gui2/frBack0.png");
	public static Image frBack1 = CCanvas.loadImage("/gui2/frBack1.png");
	public static Image frBack2 = CCanvas.loadImage("/gui2/frBack2.png");
	public static Image frBarPow0 = CCanvas.loadImage("/gui2/frBarPow0.png");
	public static Image frBarPow1 = CCanvas.loadImage("/gui2/frBarPow1.png");
	public static Image frBarPow2 = CCanvas.loadImage("/gui2/frBarPow2.png");
	public static Image frBarPow20 = CCanvas.loadImage("/gui2/frBarPow20.png");
	public static Image frBarPow21 = CCanvas.loadImage("/gui2/frBarPow21.png");
	public static Image frBarPow22 = CCanvas.loadImage("/gui2/frBarPow22.png");

	public static AnimateEffect aniBack, aniFront;
	public static Camera cam;
	public static PM pm;
	public static MM mm;
	public static SmokeManager sm;
	public static MyVT exs;
	public static MyVT chatList = new MyVT("chatList");

	public static boolean trainingMode;
	public static boolean iconOn = true;
	public static boolean isNewClanMessage;
	// Set as each part of the game data arrives; LoginScr acknowledges once all three are in.
	public static boolean isLoadData, isLoadItem, isLoadMapData;
	public static int vBig;
	public static int windAngle, windPower;

	public boolean isSplash;

	public static boolean isLoadingDone() {
		return isLoadData && isLoadItem && isLoadMapData;
	}

	public static void paintOngMau(Image left, Image mid, Image right, int x, int y, int w, mGraphics g) {
		Command.paintOngMau(left, mid, right, x, y, w, g);
	}

	/**
	 * The level bar, 50 px wide as its frame (MenuScr.paintLevelPercen).
	 */
	public static void paintOngMau(Image left, Image mid, Image right, int x, int y, mGraphics g) {
		paintOngMau(left, mid, right, x, y, 50, g);
	}

	/**
	 * The first percent of a w px bar, clipped; the clip is then reset to the screen.
	 */
	public static void paintOngMauPercent(Image left, Image mid, Image right, int x, int y, int w, int percent,
			mGraphics g) {
		int fill = w * percent / 100;
		if (fill > 0) {
			g.setClip(x, y, fill, mGraphics.getImageHeight(mid));
			paintOngMau(left, mid, right, x, y, w, g);
		}
		g.setClip(0, 0, CCanvas.w, CCanvas.h);
	}

	public void showChat(int fromPlayerID, String text) {
		chatList.addElement(text);
	}

	public void doExitWhenKicked() {
		MenuScr.gI().show();
	}

	/**
	 * Commands of the tile menu whose listener is this screen.
	 */
	public void actionPerform(int idAction, Object p) {
		perform(idAction, p);
	}

	/**
	 * The battle's own actions (1003, 1005 from the panel's function list) belong to the battle,
	 * which is not written.
	 */
	public void perform(int idAction, Object p) {
	}
}
