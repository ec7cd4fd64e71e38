/*
 * Runs the login screen: two text fields (tU, tP) and a set of Commands whose presses all arrive
 * in perform as numeric action ids. The constructor restores the field texts and the sound volume
 * from the record store, places the commands, and sets isLogin2 when a non-empty "userAo" value is
 * stored. Each frame, update chooses the center and left commands from isRes, and paint
 * re-positions the fields around xLog and yLog. doLogin connects through Session_ME and sends the
 * login through GameService. focus (0 user, 1 password, 2 neither) is shared by input, keyPressed
 * and perform, and focusUpdate maps it onto the fields' isFocus flags.
 */
package lib2;

import selnoVo.CCanvas;
import selnoVo.MyMidlet;

import effect.Camera;
import effect.Explosion;
import effect.SmokeManager;

import item.Bullet;

import javax.microedition.lcdui.Image;

import lib.Rms;
import lib.Session_ME;
import lib.mGraphics;
import lib.mSystem;

import map.BackgroundNew;
import map.MM;

import model.CRes;
import model.IActionListener;
import model.L;

import network.Command;
import network.GameService;

import screen.CScreen;
import screen.GameScr;
import screen.MenuScr;
import screen.ServerListScreen;

/**
 * Every Command built here passes this as its listener, so its id must have a matching branch in
 * perform or the press does nothing.
 */
public class LoginScr extends CScreen implements IActionListener {
	public static int currTime = 0;
	public static int maxTime = 15;
	public static boolean isLoadData = false;
	public static boolean isWait;
	public static Image imgCheck = CCanvas.loadImage("/gui/remember.png");
	public static Image missile = Bullet.rocket2;
	public static LoginScr instance;
	public static int startTimeOut;
	public static int remember = 0;
	public static int volume = 50;
	public static Image stone;
	public static Image imgVMB;
	public static Image lgGame;
	public static String serverName = "";
	String numSupport = "";
	Command cmdSignIn, cmdMenu, cmdForward, cmdOK, cmdRemember, cmdYes, cmdNo,
			cmdForgetPass, cmdSelect;
	public boolean isMenu;
	public int logoDes;
	int yLog;
	public int plX, plY, lX, lY;
	int finishDemo;
	public int demoStat;
	int defYL;
	public boolean isDemo;
	public boolean isForward;
	public TField tU, tP;
	int focus;
	int xLog;
	boolean logoII;
	int dyLogo;
	public int keyTouch = -1;
	boolean isRes;
	int tX, tII;
	public Command cmdRes;
	public Command cmdBackFromRegister;
	boolean explore, activeFall;
	public boolean isCloud;
	public boolean isPlane;
	public int[] xB = { CCanvas.w + 15, CCanvas.w + 15 }, yB = new int[2];
	/**
	 * cmy starts far above zero but is set to 0 in the constructor, and update clamps any positive
	 * value back to 0; paint translates by -cmy.
	 */
	public int cmy = -1500;
	public boolean isLogin2 = false;
	int deltaX;
	int yL;
	int dyT = 0, ty = 17;
	int wC, xC;
	int speed;
	public int lineX, lineY;

	public LoginScr() {
		initDemoData();
		isDemo = false;

		if (GameScr.sm == null) {
			GameScr.sm = new SmokeManager();
		}
		// The smoke manager is created only if absent; the first smoke and explosion are placed at
		// (-100,-100), outside the visible area.
		GameScr.sm.addSmoke(-100, -100, (byte) 19);
		GameScr.exs = new MyVT("GameScr.exs");
		new Explosion(-100, -100, (byte) 0);

		yLog = CCanvas.hh - 30;
		plX = -100;
		plY = cmy + 60;

		lX = -100;
		lY = plY + 120;

		yB[0] = lY - 39;
		yB[1] = -1450;

		defYL = CCanvas.hh - 80;

		MM.mapHeight = CCanvas.h;

		// Field width is 160 on screens at least 200 wide, else 140; for w=240, xC =
		// ((240-160)>>1)+29 = 69.
		wC = (CCanvas.w >= 200 ? 160 : 140);
		xC = ((CCanvas.w - wC) >> 1) + 29;
		cmdBackFromRegister = new Command(L.cancel(), this, 10021, null);
		cmdRes = new Command(L.reg(), this, 1002, null);
		tU = new TField();
		tU.y = CCanvas.hh - ITEM_HEIGHT - 9;
		tU.width = wC;
		tU.height = ITEM_HEIGHT + 2;
		tU.isFocus = true;
		tU.setIputType(3);
		if (mSystem.isIphone && mSystem.isAppStore) {
			tU.name = L.id();
		} else {
			tU.name = L.email() + "/" + L.phone();
		}
		tP = new TField();
		tP.y = CCanvas.hh - 4;
		tP.width = wC;
		tP.height = ITEM_HEIGHT + 2;
		tP.isFocus = false;
		tP.setIputType(2);
		tP.name = L.pass();
		// These keys are the same ones action 2008 writes, so the last confirmed entries come back
		// on the next launch.
		tU.setText(CRes.loadRMS_String("armyUser"));
		tP.setText(CRes.loadRMS_String("armyPass"));
		remember = 1;
		// resetTF reads tU and tP, so it must run after both fields exist.
		resetTF();
		logoDes = (CCanvas.w < 200) ? tU.y - 20 : yLog - 30;
		focus = 0;

		cmdSignIn = new Command(L.signIn(), this, 1000, null);
		cmdMenu = new Command("Menu", this, 1001, null);
		if (CCanvas.isTouch) {
			cmdSignIn.x = CCanvas.w / 2 + 8;
			cmdMenu.x = CCanvas.w / 2 - cmdW - 8;
			// On short touch screens the two commands keep their default y.
			if (h >= 200) {
				cmdSignIn.y = yLog + 110;
				cmdMenu.y = yLog + 110;
			}
			cmdBackFromRegister.x = CCanvas.w / 2 + 3;
			cmdBackFromRegister.y = yLog + 110;
			cmdRes.x = CCanvas.w / 2 - 84;
			cmdRes.y = cmdMenu.y;
		}

		cmdForward = new Command(L.forward(), this, 1009, null);
		if (!CCanvas.isTouch)
			if (mGraphics.zoomLevel == 1)
				center = new Command(L.select(), this, 1010, null);
		cmdRemember = new Command(L.remember(), this, 1011, null);
		cmdYes = new Command(L.soundOn(), this, 1012, null);
		cmdNo = new Command(L.soundOff(), this, 1013, null);
		isDemo = false;
		isMenu = true;

		lY = logoDes + 2;
		logoII = true;
		cmy = 0;
		if (!CCanvas.isTouch)
			right = tU.cmdClear;
		else
			right = null;

		cmdOK = new Command(L.ok(), this, 2008, null);
		cmdOK.x = CCanvas.w / 2 - 84;
		cmdOK.y = cmdSignIn.y;

		cmdForgetPass = new Command(L.forgotPass(), this, 1003, null);
		cmdForgetPass.x = CCanvas.w / 2 + 3;
		cmdForgetPass.y = cmdSignIn.y;

		center = cmdOK;
		left = cmdForgetPass;
		lY = (CCanvas.w < 200) ? tU.y - 30 : yLog - 30;

		// doLogin recomputes this flag, because actions 2002 and 2008 change "userAo" after
		// construction.
		if (Rms.loadRMSString("userAo") != null
				&& !Rms.loadRMSString("userAo").equals("")) {
			isLogin2 = true;
		} else
			isLogin2 = false;
	}

	/**
	 * Lazily creates the single shared instance; perform compares CCanvas.curScr against it.
	 */
	public static LoginScr gI() {
		if (instance == null)
			instance = new LoginScr();
		return instance;
	}

	/**
	 * Moves the fields off-screen before the parent show; paint puts them back in place on the
	 * next frame.
	 */
	public void show() {
		CCanvas.splashScr = null;
		resetTF();
		super.show();
	}

	public String getUrlUpdateGame() {
		return "http://wap.game.example?info=checkupdate&game=3&version=" + MyMidlet.version + "&provider=" + MyMidlet.PROVIDER;
	}

	/**
	 * Opens the socket only when not connected, so repeated calls from several actions are
	 * harmless.
	 */
	public static void connect() {
		if (!Session_ME.gI().isConnected()) {
			Session_ME.gI().connect(MyMidlet.IP, MyMidlet.PORT);
		}
	}

	/**
	 * Goes through action 1014 so both forgot-password paths share one request path.
	 */
	protected void doForgetPass(String user) {
		perform(1014, user);
	}

	private void initDemoData() {
		demoStat = 0;
		// Only a positive stored volume is applied; 0 or less leaves the current sound volume as
		// it is.
		volume = Rms.loadRMSInt("sound");

		if (volume > 0)
			Sound.setVolume(volume);

	}

	/**
	 * Checks user, then password, and only then shows a confirmation whose accept (4000) calls
	 * doRegister(String) and whose NO (8882) goes to CCanvas.instance.
	 */
	protected void doRegister() {
		if (tU.getText().equals(""))
			CCanvas.startOKDlg(L.userBlank());
		else {
			char[] user = tU.getText().toCharArray();
			if (tP.getText().equals(""))
				CCanvas.startOKDlg(L.passwordBlank());
			else {
				CCanvas.msgdlg.setInfo(
						L.plsCheckAcc() + L.id() + ": "
								+ tU.getText() + '\n' + L.password()
								+ ": " + tP.getText(),
						new Command(L.ACCEPT(), this, 4000, null), null,
						new Command(L.NO(), CCanvas.instance, 8882, null));
				CCanvas.currentDialog = CCanvas.msgdlg;
			}
		}
	}

	/**
	 * Connects before sending, then stores the submitted user and password under "user" and
	 * "pass".
	 */
	protected void doRegister(String user) {
		CCanvas.startWaitDlg(L.connecting());
		connect();
		CCanvas.startWaitDlg(L.pleaseWait());
		GameService.gI().requestRegister(user, tP.getText(),
				Rms.loadRMSString("userAo"));
		Rms.saveRMSString("user", user);
		Rms.saveRMSString("pass", tP.getText());
	}

	public void doLogin() {
		CRes.out("user ao= " + Rms.loadRMSString("userAo"));
		if (Rms.loadRMSString("userAo") != null
				&& !Rms.loadRMSString("userAo").equals("")) {
			isLogin2 = true;
		} else
			isLogin2 = false;
		// Both values are lowercased and trimmed, so " Bob " becomes "bob"; when isLogin2 is set,
		// the stored "userAo" value and the fixed password "a" replace them.
		String user = tU.getText().toLowerCase().trim();
		String pass = tP.getText().toLowerCase().trim();
		if (isLogin2) {
			user = Rms.loadRMSString("userAo");
			pass = "a";
		}
		CRes.out("user = " + user);
		if (user != null && pass != null && MyMidlet.version != null
				&& !user.equals("")) {
			// An empty password sends nothing and moves focus to the password field instead.
			if (pass.equals("")) {
				focus = 1;
				tU.isFocus = false;
				tP.isFocus = true;
			} else {
				connect();
				CCanvas.startWaitDlgWithoutCancel(L.pleaseWait());
				GameService.gI().login(user, pass, MyMidlet.version,
						(byte) (!isLogin2 ? 0 : 1));
				focus = 0;
				// actRegisterLeft calls doLogin only when isLogin2 is set, so calling it only on
				// the !isLogin2 path cannot loop back into doLogin.
				if (!isLogin2) {
					actRegisterLeft();
				}
			}
		}
	}

	public void actRegisterLeft() {
		if (isLogin2) {
			doLogin();
		} else {
			isRes = false;
			tP.isFocus = false;
			tU.isFocus = true;
		}
	}

	/**
	 * Each call adds 3 to the fall speed; on passing logoDes, lY is clamped and the speed reversed
	 * to -ty with ty shrinking by 4, so the bounces go 17, 13, 9, 5, 1, and once ty is 0 or less
	 * the logo no longer rises.
	 */
	public void Effect() {
		dyT += 3;
		lY += dyT;
		if (lY > logoDes) {
			lY = logoDes;
			dyT = -ty;
			ty -= 4;
		}
	}

	public void update() {
		// When loading finishes, the server is told and the three load flags are cleared; the
		// early return skips the field updates and super.update for that frame.
		if (GameScr.isLoadingDone()) {
			GameService.gI().loadDataOk();
			GameScr.isLoadData = false;
			GameScr.isLoadItem = false;
			GameScr.isLoadMapData = false;
			return;
		}
		if (cmy > 0) {
			cmy = 0;
		}

		if (isForward) {
			speed = 15;
		} else
			speed = 0;
		if (isLogin2) {
		}

		tU.update();
		tP.update();
		// In register mode (isRes) the soft keys are cmdRes and cmdBackFromRegister, otherwise
		// cmdOK and cmdForgetPass.
		if (CCanvas.isTouch) {
			if (isRes) {
				center = cmdRes;
				left = cmdBackFromRegister;
			} else {
				center = cmdOK;
				left = cmdForgetPass;
			}
		} else {
			if (isRes) {
				center = cmdRes;
				left = cmdBackFromRegister;
			} else {
				center = cmdOK;
				left = cmdForgetPass;
			}
		}
		super.update();
	}

	public void keyPressed(int keyCode) {
		// Keys reach the focused field only while no dialog is open; the parent always receives
		// them.
		if (CCanvas.currentDialog == null) {
			if (focus == 0)
				tU.keyPressed(keyCode);

			else
				tP.keyPressed(keyCode);
		}

		super.keyPressed(keyCode);
	}

	public void paintBackG(mGraphics g) {
		// With the server-list load flag set, the game background is drawn; otherwise the screen
		// is filled black.
		if (ServerListScreen.loadScreen) {
			BackgroundNew.paintBGGameScr(g);
			return;
		}
		g.setColor(0x000000);
		g.fillRect(0, 0, w, h, false);
	}

	public void paintMenuLogin(mGraphics g) {
		paintBackG(g);
		// The frame is 180 or 160 wide and 105 high; the fields are hidden while a dialog is
		// shown, but the server name (right-aligned) and version (left) are always drawn.
		int dis = 105;
		int i = CCanvas.w >= 200 ? 180 : 160;

		if (CCanvas.currentDialog == null) {
			paintBorderRect(g, xLog, yLog - 10, i, dis);
			g.drawImage(GameScr.logoGame, CCanvas.w / 2, lY, 3, false);

			tU.paint(g);
			tP.paint(g);
		}
		mFont.tahoma_7b_white.drawString(g, serverName, CCanvas.w - 5, 5, 1);
		mFont.tahoma_7b_white.drawString(g, MyMidlet.version, 5, 5, 0);
	}

	public void paint(mGraphics g) {
		int wTab = 4;
		// W is 184, or 152 when the screen is no wider than 184; for w=240, xLog = 120-92 = 28, so
		// both fields sit at x=38.
		int W = 151 + 33;
		if (W >= CCanvas.w)
			W = 119 + 33;
		xLog = CCanvas.w / 2 - W / 2;
		int yy = yLog;
		tU.x = xLog + 10;
		tU.y = yy + 20;
		tP.x = xLog + 10;
		tP.y = yy + 55;

		Camera.x++;
		// The shift by -cmy is undone by resetTrans before super.paint, so the commands are drawn
		// unshifted.
		g.translate(0, -cmy);
		paintMenuLogin(g);
		// While isWait is set, the dialog text is rebuilt each frame with the current currTime
		// percentage.
		if (isWait) {
			CCanvas.msgdlg.setInfo(L.download() + " " + currTime + "%",
					null, null, null);
		}

		CCanvas.resetTrans(g);
		super.paint(g);
	}

	public void focusUpdate() {
		if (focus == 0) {
			tU.isFocus = true;
			tP.isFocus = false;
		}
		if (focus == 1) {
			tU.isFocus = false;
			tP.isFocus = true;
		}
		if (focus == 2) {
			tU.isFocus = false;
			tP.isFocus = false;

		}
	}

	public void input() {
		if (isMenu) {
			// Keys 2 and 8 cycle focus between 0 and 1 with wrap-around: pressing up at 0 gives
			// -1, which becomes 1.
			if (CCanvas.keyPressed[2]) {
				focus--;
				if (focus < 0)
					focus = 1;
				focusUpdate();
				CScreen.clearKey();
			}
			if (CCanvas.keyPressed[8]) {
				focus++;
				if (focus > 1)
					focus = 0;

				CScreen.clearKey();
				focusUpdate();
			}
		}
		if (isDemo) {
			if (CCanvas.keyPressed[13]) {
				isForward = true;
				clearKey();
			}
		} else if (isForward) {
			return;
		}
		super.input();
	}

	/**
	 * Sends tU past the left edge and tP past the right edge.
	 */
	public void resetTF() {
		tU.x = -xC;
		tP.x = CCanvas.w + xC;
	}

	/**
	 * Enters register mode, which update turns into the register soft keys, and closes any dialog.
	 */
	public void actRegister() {
		CCanvas.endDlg();
		isRes = true;
		tP.isFocus = false;
		tU.isFocus = true;
	}

	public void backToRegister() {
		// The account menu differs by mode: change account (3000) and register (3001) when
		// isLogin2 is set, otherwise change account (3003) and change password (3002).
		if (isLogin2) {
			MyVT menu = new MyVT("do show menu account");
			menu.addElement(new Command(L.changeAcc(), this, 3000, null));
			menu.addElement(new Command(L.reg(), this, 3001, null));
			CCanvas.menu.startAt(menu, 0);
		} else {
			MyVT menu = new MyVT("do show menu account 2");
			menu.addElement(new Command(L.changeAcc(), this, 3003, null));
			menu.addElement(new Command(L.changePass(), this, 3002, null));
			CCanvas.menu.startAt(menu, 0);
		}
	}

	/**
	 * Each branch is a separate if; because the ids are distinct, only the matching block runs,
	 * and later blocks still run after a block that does not return.
	 */
	public void perform(int idAction, Object p) {
		if (idAction == 10020) {
			CCanvas.endDlg();
		}
		if (idAction == 10019) {
			CCanvas.endDlg();
			Session_ME.gI().close();
			isRes = false;
			tP.isFocus = false;
			tU.isFocus = true;
			show();
		}
		if (idAction == 2002) {
			connect();
			CCanvas.startWaitDlgWithoutCancel(L.pleaseWait());
			// With no IMEI, the id becomes millis + "a" + CRes.random(0, 100), for example
			// "123456a7"; storing it under "userAo" makes the next doLogin take the isLogin2 path.
			String user = mSystem.getIMEI();
			if (user == null || (user.equals(""))) {
				user = System.currentTimeMillis() + "a"
						+ CRes.random(0, 100);
			}
			Rms.saveRMSString("userAo", user);
			GameService.gI().login2(user);
		}
		if (idAction == 2001) {
			CCanvas.endDlg();
		}

		if (idAction == 1000) {
			doLogin();
		}
		if (idAction == 1002) {
			doRegister();
		}
		if (idAction == 1003) {
			// On this screen an input dialog asks for the phone or email, and its unlabeled OK is
			// 1004; on any other screen the current player's name is used directly.
			if (CCanvas.curScr == instance) {
				CCanvas.inputDlg
						.setInfo(
								L.phone() + "/" + L.email(),
								new Command("", this, 1004, null),
								new Command(L.close(), this, 1005, null),
								3);
				CCanvas.inputDlg.show();
			} else
				doForgetPass(MyMidlet.myInfo.name);
		}
		if (idAction == 1004) {
			String name = CCanvas.inputDlg.tfInput.getText();
			// Empty input is ignored and the dialog stays open.
			if (name.equals(""))
				return;
			doForgetPass(name);
		}
		if (idAction == 1005) {
			CCanvas.endDlg();
		}
		if (idAction == 1006) {
			// With a support number, a phone call is requested; otherwise the service request (5)
			// is sent, connecting first if needed.
			if (!numSupport.equals(""))
				try {
					MyMidlet.instance.platformRequest("tel:" + numSupport);
				} catch (Exception e) {
					e.printStackTrace();
				}
			else {
				if (!Session_ME.gI().connected) {
					CCanvas.startWaitDlg(L.connecting());
					connect();
				} else
					CCanvas.startWaitDlg(L.pleaseWait());
				GameService.gI().requestService((byte) 5, null);
			}
		}
		// xo dl
		if (idAction == 1007) {
			Rms.delRMS();

		}

		if (idAction == 1008) {
			if (ServerListScreen.loadScreen)
				CCanvas.serverScreen.show();
			else
				CCanvas.serverScreen.show2();
		}
		if (idAction == 2008) {
			// Clearing "userAo" turns off isLogin2 on the next doLogin; the fields are saved
			// trimmed but not lowercased, and doLogin lowercases them later.
			Rms.saveRMSString("userAo", "");
			Rms.saveRMSString("armyUser", tU.getText().trim());
			Rms.saveRMSString("armyPass", tP.getText().trim());
			if (ServerListScreen.loadScreen)
				CCanvas.serverScreen.show();
			else
				CCanvas.serverScreen.show2();
		}
		if (idAction == 1001) {
			MyVT menu = new MyVT("menu");
			menu.addElement(new Command(L.reg(), this, 1002, null));
			menu.addElement(new Command(L.xoadulieu(), this, 1007, null));
			// Server choice is offered only when more than one server name exists.
			if (ServerListScreen.nameServer.length > 1) {
				menu.addElement(new Command(L.chonmaychu(), this, 1008, null));
			}

			CCanvas.menu.startAt(menu, 0);
		}

		if (idAction == 1009) {
			isForward = true;
		}
		if (idAction == 1014) {
			String user = (String) p;
			if (!Session_ME.gI().connected)
				connect();
			CCanvas.startWaitDlg(L.pleaseWait());
			GameService.gI().forgetPass(user);
		}

		if (idAction == 1015) {
			CCanvas.startOKDlg(L.usingPhone2());
		}

		if (idAction == 1016) {
			// Actions 1016, 1018 and 1019 all move focus to the password field; on non-touch
			// devices the right soft key becomes that field's clear command, and 1018 also empties
			// the password.
			focus = 1;
			tU.isFocus = false;
			tP.isFocus = true;
			if (!CCanvas.isTouch)
				right = tP.cmdClear;
			else
				right = null;
			CCanvas.endDlg();
		}

		if (idAction == 1018) {
			CCanvas.endDlg();
			focus = 1;
			tP.setText("");
			tU.isFocus = false;
			tP.isFocus = true;

			if (!CCanvas.isTouch)
				right = tP.cmdClear;
			else
				right = null;
		}

		if (idAction == 1019) {
			CCanvas.endDlg();
			focus = 1;
			tU.isFocus = false;
			tP.isFocus = true;
			if (!CCanvas.isTouch)
				right = tP.cmdClear;
			else
				right = null;
		}
		if (idAction == 8882) {
			CCanvas.endDlg();
		}
		if (idAction == 4000) {
			doRegister(tU.getText());
		}
		if (idAction == 10021) {
			actRegisterLeft();
		}
		if (idAction == 3000) {
			// Yes (10019) closes the session, leaves register mode and shows the screen again; no
			// (10020) only closes the dialog.
			CCanvas.startYesNoDlg(L.note(),
					new Command(L.yes(), this, 10019, null), new Command(
							L.no(), this, 10020, null));
		}
		if (idAction == 3001) {
			// The session is closed before entering register mode, so a later register request
			// reconnects through connect.
			Session_ME.gI().close();
			actRegister();
			show();
		}
		if (idAction == 3002) {
			MenuScr.gI().doChangePass();
		}
		if (idAction == 3003) {
			show();
			Session_ME.gI().close();
		}

	}

}
