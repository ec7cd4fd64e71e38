package selnoVo;

import android.content.Context;

import com.quabelio.army.MainActivity;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import lib.Rms;
import lib.Session_ME;
import lib.TCanvas;
import lib.mGraphics;

import lib2.Music;
import lib2.MyVT;

import map.BackgroundNew;

import model.CRes;
import model.Dialog;
import model.IActionListener;
import model.InfoDlg;
import model.InfoPopup;
import model.InputDlg;
import model.L;
import model.Menu;
import model.MsgDlg;
import model.Paint;
import model.Part;
import model.Popup;
import model.SmallImage;

import network.Command;

import screen.CScreen;
import screen.GameScr;
import screen.MenuScr;
import screen.Panel;
import screen.PrepareScr;
import screen.ServerListScreen;
import screen.SplashScr;

/**
 * The game's canvas: each frame runs the current screen, then the panels, the tile menu, the
 * popups and the dialog on top of it, and keeps the pointer and key state they read.
 */
public class CCanvas extends TCanvas implements IActionListener {

	public static CCanvas instance;

	// Screen size in logical pixels, and its halves.
	public static int w, h, hw, hh;
	public static int gameTick;
	// gameTick when the wait dialog opened (MsgDlg hides it for its first 20 ticks).
	public static int startTick;

	public static boolean isTouch;
	public static boolean isBB;
	public static boolean isResume;
	public static boolean exitByHand;

	public static boolean[] keyPressed = new boolean[16];
	public static boolean[] keyHold = new boolean[16];

	// Pointer state. isPointerClick holds from the press until the pointer moves 20 px away or the
	// release frame ends; isPointerJustRelease holds for the frame of the release; (pxLast, pyLast)
	// is where the press started.
	public static boolean isPointerDown, isPointerClick, isPointerJustRelease;
	public static int px, py, pxLast, pyLast;

	public static CScreen curScr;
	public static SplashScr splashScr;
	public static ServerListScreen serverScreen;
	public static GameScr gameScr;
	public static PrepareScr prepareScr;

	public static Dialog currentDialog;
	public static MsgDlg msgdlg;
	public static InputDlg inputDlg;
	public static Menu menu;
	public static Paint paintz;
	public static MyVT currentPopup = new MyVT("currentPopup");
	public static InfoPopup infoPopup;
	public static Panel panel, panel2;
	public static Part[] parts;

	// Touches arrive on the UI thread as {type, x, y} (0 press, 1 drag, 2 release); each frame
	// applies them up to the next press or release, so that even a quick tap is down for one
	// frame and released in the next.
	private static final MyVT touches = new MyVT("touches");

	// Command id that closes the dialog.
	private static final int CLOSE_DIALOG = 8882;

	public CCanvas(Context context) {
		super(context);
		instance = this;
		w = getWidthz();
		h = getHeightz();
		hw = w / 2;
		hh = h / 2;
		isTouch = hasPointerEvents();
		// Height of a text field row, which no screen sets.
		CScreen.ITEM_HEIGHT = 24;
		Music.init(context);
		// The graphics setting saved by a previous run ("graphic" 1 is low).
		BackgroundNew.lowGraphic = Rms.loadRMSInt("graphic") == 1;
		// The placeholder drawn while a requested icon is on its way.
		SmallImage.loadBigImage();
		msgdlg = new MsgDlg();
		inputDlg = new InputDlg();
		menu = new Menu();
		paintz = new Paint();
		panel = new Panel();
		infoPopup = InfoPopup.gI();
		gameScr = new GameScr();
		prepareScr = new PrepareScr();
		splashScr = new SplashScr();
		splashScr.show();
	}

	public CCanvas() {
		this(MainActivity.instance);
	}

	protected void update() {
		gameTick++;
		applyTouches();
		try {
			if (currentDialog != null) {
				currentDialog.update();
				// The dialog is modal: the screen below does not get the release.
				isPointerJustRelease = false;
			} else if (menu.showMenu) {
				menu.updateMenuKey();
			} else if (panel.isShow) {
				panel.updateKey();
				if (panel2 != null && panel2.isShow)
					panel2.updateKey();
			} else if (curScr != null) {
				curScr.input();
			}
			if (menu.showMenu)
				menu.updateMenu();
			if (panel.isShow)
				panel.update();
			if (panel2 != null && panel2.isShow)
				panel2.update();
			if (curScr != null)
				curScr.update();
			for (int i = currentPopup.size() - 1; i >= 0; i--)
				((Popup) currentPopup.elementAt(i)).update();
			InfoDlg.update();
			// The splash has loaded the server list and started connecting: the server screen
			// follows, or the download screen when the game data is not there yet.
			if (curScr == splashScr && ServerListScreen.nameServer != null) {
				serverScreen.show();
				if (!ServerListScreen.loadScreen)
					serverScreen.show2();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void paint(Graphics graphics) {
		mGraphics g = new mGraphics(graphics);
		try {
			resetTrans(g);
			g.setColor(0);
			g.fillRect(0, 0, w, h, false);
			if (curScr != null)
				curScr.paint(g);
			resetTrans(g);
			if (panel.isShow)
				panel.paint(g);
			resetTrans(g);
			if (panel2 != null && panel2.isShow)
				panel2.paint(g);
			resetTrans(g);
			// MenuScr paints the popups itself, under its own layers, but not over an open panel.
			if (!(curScr instanceof MenuScr) || panel.isShow)
				paintInfoPopup(g);
			resetTrans(g);
			if (menu.showMenu)
				menu.paintMenu(g);
			resetTrans(g);
			if (currentDialog != null)
				currentDialog.paint(g);
			resetTrans(g);
			InfoDlg.paint(g);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void onPointerPressed(int x, int y) {
		addTouch(0, x, y);
	}

	protected void onPointerDragged(int x, int y) {
		addTouch(1, x, y);
	}

	protected void onPointerReleased(int x, int y) {
		addTouch(2, x, y);
	}

	private static void addTouch(int type, int x, int y) {
		synchronized (touches) {
			touches.addElement(new int[] { type, x, y });
		}
	}

	private static void applyTouches() {
		isPointerJustRelease = false;
		if (!isPointerDown)
			isPointerClick = false;
		synchronized (touches) {
			while (touches.size() > 0) {
				int[] t = (int[]) touches.elementAt(0);
				touches.removeElementAt(0);
				px = t[1];
				py = t[2];
				if (t[0] == 0) {
					isPointerDown = true;
					isPointerClick = true;
					pxLast = px;
					pyLast = py;
					return;
				} else if (t[0] == 1) {
					if (CRes.abs(px - pxLast) >= 20 || CRes.abs(py - pyLast) >= 20)
						isPointerClick = false;
				} else {
					isPointerDown = false;
					isPointerJustRelease = true;
					return;
				}
			}
		}
	}

	public static boolean isPointer(int x, int y, int w, int h) {
		return px >= x && px <= x + w && py >= y && py <= y + h;
	}

	/**
	 * The pointer is down or just released inside the box.
	 */
	public static boolean isPointerHoldIn(int x, int y, int w, int h) {
		return (isPointerDown || isPointerJustRelease) && isPointer(x, y, w, h);
	}

	/**
	 * The press started inside the box.
	 */
	public static boolean isPointerLast(int x, int y, int w, int h) {
		return pxLast >= x && pxLast <= x + w && pyLast >= y && pyLast <= y + h;
	}

	public static void clearAllPointerEvent() {
		isPointerDown = false;
		isPointerClick = false;
		isPointerJustRelease = false;
	}

	public static void clearKeyPressed() {
		for (int i = 0; i < keyPressed.length; i++)
			keyPressed[i] = false;
	}

	public static void clearKeyHold() {
		for (int i = 0; i < keyHold.length; i++)
			keyHold[i] = false;
	}

	/**
	 * Android Back: the dialog's right (else left, else centre) command, else closes the menu or
	 * the panel's detail or the panel, else the screen's right command; on the main menu, which
	 * has none on touch screens, the exit question.
	 */
	public static void checkBackButton() {
		if (currentDialog != null) {
			if (currentDialog.right != null)
				currentDialog.right.performAction();
			else if (currentDialog.left != null)
				currentDialog.left.performAction();
			else if (currentDialog.center != null)
				currentDialog.center.performAction();
			return;
		}
		if (menu.showMenu) {
			menu.showMenu = false;
			return;
		}
		if (panel.isShow) {
			Panel p = panel2 != null && panel2.isShow && panel2.isDetail ? panel2 : panel;
			if (p.isDetail)
				p.closeDetail();
			else
				p.hide();
			return;
		}
		if (curScr == null)
			return;
		if (curScr.right != null)
			curScr.right.performAction();
		else if (curScr instanceof MenuScr)
			((MenuScr) curScr).perform(1001, null);
	}

	public static void startOKDlg(String info) {
		startOKDlg(info, new Command(L.ok(), instance, CLOSE_DIALOG, null));
	}

	/**
	 * An OK dialog whose button runs cmd; an empty caption becomes "OK" so the button shows.
	 */
	public static void startOKDlg(String info, Command cmd) {
		if (cmd.caption == null || cmd.caption.equals(""))
			cmd.caption = L.ok();
		msgdlg.setInfo(info, null, cmd, null);
		msgdlg.show();
	}

	/**
	 * The full-screen wait dialog; Back cancels it.
	 */
	public static void startWaitDlg(String info) {
		msgdlg.setInfo(info, null, null, new Command(L.cancel(), instance, CLOSE_DIALOG, null));
		startWait();
	}

	public static void startWaitDlgWithoutCancel(String info) {
		msgdlg.setInfo(info, null, null, null);
		startWait();
	}

	private static void startWait() {
		msgdlg.isWait = true;
		startTick = gameTick;
		msgdlg.show();
	}

	public static void startYesNoDlg(String info, Command yes, Command no) {
		msgdlg.setInfo(info, yes, null, no);
		msgdlg.show();
	}

	public static void endDlg() {
		currentDialog = null;
	}

	public void perform(int idAction, Object p) {
		if (idAction == CLOSE_DIALOG)
			endDlg();
	}

	/**
	 * A bundled image; null (and a log line) when it is missing.
	 */
	public static Image loadImage(String path) {
		Image img = null;
		try {
			img = Image.createImage(path);
		} catch (Exception e) {
		}
		if (img == null)
			CRes.out("Khong co anh " + path);
		return img;
	}

	/**
	 * An image the game data brought (kept in RMS under its file name, e.g. "b60.png"), else the
	 * bundled one.
	 */
	public static Image loadImageRMS(String path) {
		byte[] data = Rms.loadRMS(path.substring(path.lastIndexOf('/') + 1));
		if (data != null) {
			Image img = Image.createImage(data, 0, data.length);
			if (img != null)
				return img;
		}
		return loadImage(path);
	}

	public static Image loadImage2(String path) {
		return loadImage(path);
	}

	/**
	 * The images every screen shares, loaded by the splash; the server screen is built here so
	 * that it exists when the connection opens.
	 */
	public static void loadScreen() {
		CScreen.loadImage();
		serverScreen = ServerListScreen.gI();
		loadBig();
	}

	/**
	 * The icon atlas and its table, once the game data download has kept them (RMS "vcBig").
	 */
	public static void loadBig() {
		if (Rms.loadRMSInt("vcBig") > 0) {
			SmallImage.loadBigRMS();
			SmallImage.readImage(null);
		}
	}

	public static void resetTrans(mGraphics g) {
		g.translate(-g.getTranslateX(), -g.getTranslateY());
		g.setClip(0, 0, w, h);
	}

	/**
	 * A waiting indicator centred on (x, y): eight dots with a bright one going round.
	 */
	public static void paintShukiren(int x, int y, mGraphics g) {
		int lit = (gameTick >> 1) % 8;
		for (int i = 0; i < 8; i++) {
			g.setColor(i == lit ? 0xFFFFFF : 0x6A95BD);
			g.fillRect(x + SPIN_X[i] - 1, y + SPIN_Y[i] - 1, 3, 3, false);
		}
	}

	private static final int[] SPIN_X = { 0, 4, 6, 4, 0, -4, -6, -4 };
	private static final int[] SPIN_Y = { -6, -4, 0, 4, 6, 4, 0, -4 };

	public static void paintInfoPopup(mGraphics g) {
		for (int i = 0; i < currentPopup.size(); i++)
			((Popup) currentPopup.elementAt(i)).paint(g);
	}

	/**
	 * Top-up is unreachable: the shop submenu never gets the third entry that leads here.
	 */
	public static void doNapThe() {
	}

	public void stopGame() {
		thread.setRunning(false);
		Session_ME.gI().close();
	}
}
