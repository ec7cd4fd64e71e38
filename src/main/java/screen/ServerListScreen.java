/*
 * Shows the startup menu where the player picks a server, an account and a graphics level, or, in
 * its other mode, a screen that downloads game data with a progress bar. The server list comes
 * from storage through loadIP or, when nothing is stored, from two HTTP fetches that getServerList
 * parses and saveIP persists. The static arrays nameServer, address, port and language run in
 * parallel and are indexed by ipSelect. The static loadScreen flag picks the mode: show can turn
 * it on, while show2 turns it off and then init builds the download button. Commands route through
 * perform by action id, and connectOk sends the platform request once for each chosen server.
 */
package screen;

import selnoVo.CCanvas;
import selnoVo.MyMidlet;

import effect.Camera;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import lib.Rms;
import lib.Session_ME;
import lib.mGraphics;
import lib.mSystem;

import lib2.LoginScr;
import lib2.MyVT;
import lib2.mFont;

import map.BackgroundNew;

import model.CRes;
import model.IActionListener;
import model.L;

import network.Command;
import network.GameService;

public class ServerListScreen extends CScreen implements IActionListener {
	public static ServerListScreen instance;

	Command cmdDownload;

	public String dataSize;

	public static boolean isGetData = false;

	public static int selected;

	public static boolean loadScreen;

	private static byte[] language;

	public static short[] port;

	public static String[] address;

	public static String[] nameServer;

	public static String strWait;

	public static boolean isWait;

	public static int ipSelect;

	public static boolean bigOk;

	public static boolean isSony;

	public static int percent;
	public static int demPercent; 
	public static int nBg;
	public static int maxBg;
	public static int nBig;
	public static int p;

	public static ServerListScreen gI() {
		if (instance == null) {
			instance = new ServerListScreen();
		}
		return instance;
	}

	public ServerListScreen() {
		// This system property is present on Sony Ericsson phones; when it is, doUpdateServer
		// skips its length checks.
		isSony = (System.getProperty("com.sonyericsson.imei") != null);
		int nTab = 4;
		int w = 151 + 33;
		int nLines = 1;
		if (w < CCanvas.w)
			nLines = 1;
		else
			nLines = nTab - 1;
		int h = 119 + 33;
		// Four buttons are stacked 30 pixels apart, starting 16 above the vertical centre and
		// centred horizontally; action ids 3, 7, 5 and 8 lead to play, account choice, the server
		// menu and graphics settings in perform.
		cmd = new Command[nTab];
		int y = CCanvas.hh - 16;
		for (int i = 0; i < nTab; i++) {
			switch (i) {
			case 0:
				cmd[0] = new Command("", this, 3, null);
				String user = CRes.loadRMS_String("armyUser");
				if (user == null)
					cmd[0].caption = "Chơi mới";
				else {
					cmd[0].caption = "Chơi TK: " + user;
					// Long account captions are cut to 23 characters and then get an ellipsis, so
					// a 20-character name, which gives a 29-character caption, shows as 26
					// characters.
					if (cmd[0].caption.length() > 23) {
						cmd[0].caption = cmd[0].caption.substring(0, 23);
						cmd[0].caption += "...";
					}
				}
				break;
			case 1:
				cmd[1] = new Command("Chọn tài khoản", this, 7, null);
				break;

			case 2:
				cmd[2] = new Command("", this, 5, null);
				break;
			case 3:
				cmd[3] = new Command("Cấu hình", this, 8, null);
				break;

			}
			cmd[i].y = y;
			cmd[i].setType();
			cmd[i].x = (CCanvas.w - cmd[i].w) / 2;
			y += 30;
		}

		if (!CCanvas.isTouch) {
			selected = 0;
			processInput();
		}
	}
	
	public static void doUpdateServer() {
		// Both endpoints are queried for the same link, and either result may be null.
		String fetch1 = mSystem.connectHTTP(linkGetHost);
		String fetch2 = mSystem.connectHTTP2(linkGetHost);

		CRes.out("fetch1= " + fetch1);

		if (fetch1 == null && fetch2 == null) {
			CCanvas.startOKDlg(L.connectFail());
		} else {

			if (isSony) {

				getServerList(fetch1 != null ? fetch1 : fetch2);
			} else {
				// A reply that is empty or under 20 characters is replaced by a one-entry default
				// list in the same name:address:port:language form.
				if (fetch1 == null && fetch2 != null) {
					if (fetch2.equals("") || fetch2.length() < 20) {
						
						fetch2 = "Open Beta:203.0.113.69:19150:0";
					}
					
					getServerList(fetch2);
				}

				if (fetch1 != null && fetch2 == null) {
					if (fetch1.equals("") || fetch1.length() < 20) {
						fetch1 = "Open Beta:203.0.113.69:19150:0";
					}
					
					getServerList(fetch1);
				}

				// When both replies are present the longer one wins and a tie goes to fetch2;
				// fetch1 becomes the default only if both are short, so for lengths 5 and 3 the
				// default is chosen.
				if (fetch1 != null && fetch2 != null) {
					if (fetch1.length() < 20 && fetch2.length() < 20) {
						fetch1 = "Open Beta:203.0.113.69:19150:0";
					}
					if (fetch1.length() > fetch2.length()) {
						getServerList(fetch1);
					} else {
						getServerList(fetch2);
					}
				}
			}
		}
	}

	/**
	 * Parses comma-separated entries of the form name:address:port:language into the four parallel
	 * arrays, replacing any earlier list. An entry with fewer than four colon fields, or a port
	 * outside the short range, throws, which leaves the arrays partly filled and nothing saved.
	 */
	public static void getServerList(String str) {
		CRes.out(" " + str);

		str = str.trim();
		String[] temp = CRes.split(str, ",", 0);
		isVNServer = temp[temp.length - 1].equals("0");
		nameServer = new String[temp.length];
		address = new String[temp.length];
		port = new short[temp.length];
		language = new byte[temp.length];
		for (int i = 0; i < temp.length; i++) {
			String[] sub = CRes.split(temp[i].trim(), ":", 0);
			nameServer[i] = sub[0];
			address[i] = sub[1];
			port[i] = Short.parseShort(sub[2]);
			language[i] = Byte.parseByte(sub[3].trim());
		}
		// The list is saved before the wait dialog closes, so later launches read it through
		// loadIP instead of the network.
		saveIP();
		CCanvas.endDlg();
		
	}

	public void paint(mGraphics g) {
		// Download mode resets the translation and clears the screen to black; menu mode draws the
		// game background instead.
		if (!loadScreen) {
			g.translate(-g.getTranslateX(), -g.getTranslateY());
			g.setClip(0, 0, w, h);
			g.setColor(0);
			g.fillRect(0, 0, w, h, false);
			if (bigOk) {

				
			} else {
				if (!isGetData) {
				
				}
			}
		} else {
			BackgroundNew.paintBGGameScr(g);
		}

		if (CCanvas.w >= 200) {
			
		}

		if (CCanvas.currentDialog == null) {
			if (loadScreen) {
				// The logo sits 70 pixels above the centre but never higher than y 45.
				int y2 = CCanvas.hh - 70;
				if (y2 < 45)
					y2 = 45;
				g.drawImage(GameScr.logoGame, CCanvas.hw, y2, 3, false);
				for (int i = 0; i < 4; i++)
					cmd[i].paint(g);
				g.setClip(0, 0, w, h);

				// A testConnect of -1 means there is no connection result yet and shows a spinner.
				// Any other value selects a 7-pixel row of the status strip, so 2 reads from y 14,
				// drawn just left of the centred server caption.
				if (testConnect == -1) {
					CCanvas.paintShukiren(5, cmd[2].y + 11, g);
				} else {
					g.drawRegion(Panel.imgRoomStat, 0, testConnect * 7, 7, 7, 0,
							(CCanvas.w - mFont.tahoma_7b_dark.getWidth(cmd[2].caption) >> 1) - 10, cmd[2].y + 9,
							0, false);
				}

				return;
			}
			// Download mode: before the request it shows the data-size prompt; after it, it draws
			// an empty full bar overlaid by a bar filled to percent out of 100.
			if (!bigOk) {
				g.drawImage(GameScr.logoGame, CCanvas.hw, CCanvas.hh - 32, 3, false);
				if (!isGetData) {
					mFont.tahoma_7b_white.drawString(g, "Tải " + dataSize + " dữ liệu để chơi", CCanvas.hw,
							CCanvas.hh + 24, 2);
					if (cmdDownload != null) {
						cmdDownload.paint(g);
					}
				} else {
					if (cmdDownload != null) {
						cmdDownload.paint(g);
					}
					mFont.tahoma_7b_white.drawString(g, "Đang tải dữ liệu", CCanvas.w / 2, CCanvas.hh + 24, 2);
					GameScr.paintOngMauPercent(GameScr.frBarPow20, GameScr.frBarPow21, GameScr.frBarPow22,
							CCanvas.w / 2 - 50, CCanvas.hh + 45, 100, 100, g);
					GameScr.paintOngMauPercent(GameScr.frBarPow0, GameScr.frBarPow1, GameScr.frBarPow2, CCanvas.w / 2 - 50,
							CCanvas.hh + 45, 100, percent, g);
				}
			}

		}
	}

	public void update() {
		if (!CCanvas.isTouch) {
			for (int i = 0; i < 4; i++) {
				if (i == selected)
					cmd[i].isFocus = true;
				else
					cmd[i].isFocus = false;
			}
		}
		if (!loadScreen) {
			Camera.x++;

			// The download button is dropped once the data is ready or progress reaches 100.
			if (bigOk || percent == 100) {
				cmdDownload = null;
			}
		}
		super.update();
	}

	private void processInput() {
		// Keyboard focus applies only in menu mode or at zoom level 1, and center becomes the
		// selected command.
		if (loadScreen || mGraphics.zoomLevel == 1) {
			for (int i = 0; i < cmd.length; i++) {
				if (i == selected)
					cmd[i].isFocus = true;
				else
					cmd[i].isFocus = false;
			}
			center = cmd[selected];
		}
	}

	public void input() {
		if (CCanvas.isTouch) {
			if (loadScreen) {
				for (int i = 0; i < cmd.length; i++) {
					if (cmd[i] != null && cmd[i].isPointerPressInside())
						cmd[i].performAction();
				}
			} else {
				if (cmdDownload != null && cmdDownload.isPointerPressInside())
					cmdDownload.performAction();
				// Returning here skips the isWait check at the end.
				super.input();
				return;
			}

		} else {
			if (loadScreen || mGraphics.zoomLevel == 1) {
				int lastIndex = 3;
				// Key index 8 moves to the next of the four buttons, wrapping from 3 to 0; key
				// index 2 moves back, wrapping from 0 to 3.
				if (CCanvas.keyPressed[8]) {
					CCanvas.keyPressed[8] = false;
					selected++;
					if (selected > lastIndex)
						selected = 0;
					processInput();

				}
				if (CCanvas.keyPressed[2]) {
					CCanvas.keyPressed[2] = false;
					selected--;
					if (selected < 0)
						selected = lastIndex;
					processInput();

				}
			}

		}

		if (!isWait)
			super.input();
	}

	/**
	 * Writes the "MAlink" record: the isVNServer flag, the server count as one byte, then for each
	 * server its name, address, port and language. loadIP reads this same layout, so the two must
	 * change together.
	 */
	public static void saveIP() {
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bo);
		try {
			dos.writeBoolean(isVNServer);
			dos.writeByte(nameServer.length);
			for (int i = 0; i < nameServer.length; i++) {
				dos.writeUTF(nameServer[i]);
				dos.writeUTF(address[i]);
				dos.writeShort(port[i]);
				dos.writeByte(language[i]);
			}
			Rms.saveRMS("MAlink", bo.toByteArray());
			dos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * With no stored record the list is fetched over HTTP, which also saves it; otherwise the
	 * arrays are rebuilt in the order saveIP wrote them.
	 */
	public static void loadIP() {
		byte[] bData = Rms.loadRMS("MAlink");
		if (bData == null) {
			doUpdateServer();
		} else {
			ByteArrayInputStream bi = new ByteArrayInputStream(bData);
			DataInputStream dis = new DataInputStream(bi);
			if (dis != null) {
				try {
					isVNServer = dis.readBoolean();
					byte len = dis.readByte();
					nameServer = new String[len];
					address = new String[len];
					port = new short[len];

					language = new byte[len];
					for (int i = 0; i < len; i++) {
						nameServer[i] = dis.readUTF();
						address[i] = dis.readUTF();
						port[i] = dis.readShort();
						language[i] = dis.readByte();
					}
					dis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				CRes.out("null");
			}
		}
	}

	public void show() {
		Camera.y = 0;
		Camera.x = 0;
		String user = CRes.loadRMS_String("armyUser");
		if (user == null)
			cmd[0].caption = "Chơi mới";
		else if (user.equals("")) {
			cmd[0].caption = "Chơi mới";
		} else {
			cmd[0].caption = "Chơi TK: " + user;
			if (cmd[0].caption.length() > 23) {
				cmd[0].caption = cmd[0].caption.substring(0, 23);
				cmd[0].caption += "...";
			}
		}

		isWait = false;
		LoginScr.instance = null;
		// Menu mode is chosen when a stored "vcBig" value is positive or the zoom level is 1;
		// otherwise loadScreen keeps its earlier value.
		if (Rms.loadRMSInt("vcBig") > 0 || mGraphics.zoomLevel == 1) {
			loadScreen = true;
			BackgroundNew.loadBG(6);
		}
		bigOk = true;
		// nameServer must already be loaded and ipSelect must be in range before this caption is
		// built.
		cmd[2].caption = "Máy chủ: " + nameServer[ipSelect];
		super.show();
	}

	boolean isClientRequest = false;
	public static int testConnect = -1;

	/**
	 * Runs when a connection succeeds. isClientRequest makes the selection save and the platform
	 * request happen once for each chosen server, and action 6 clears it before it reconnects.
	 */
	public void connectOk() {
		if (!isClientRequest) {
			testConnect = 2;
			Rms.saveRMSInt("svselect", ipSelect);

			MyMidlet.IP = address[ipSelect];
			MyMidlet.PORT = port[ipSelect];

			CRes.saveIP(MyMidlet.IP + ":" + MyMidlet.PORT + ":" + "link");

			GameService.gI().setProvider(MyMidlet.PROVIDER);
			GameService.gI().platform_request();
			isClientRequest = true;
		}
	}

	int lY;
	public int keyTouch = -1;
	int tam = 0;

	Command[] cmd;

	public static String linkGetHost = "http://serverlist.example/srvip/";

	private static boolean isVNServer;

	public void perform(int idAction, Object p) {
		CRes.out("perform " + idAction);
		if (idAction == 1000) {
			LoginScr.connect();
		}
		// Ids 1 and 4 return to the download prompt; show2 runs first because its init creates the
		// cmdDownload that is focused next.
		if (idAction == 1 || idAction == 4) {
			if (CCanvas.serverScreen == null)
				CCanvas.serverScreen = new ServerListScreen();
			if (!loadScreen)
				GameScr.vBig = -100;
			demPercent = 0;
			percent = 0;
			CCanvas.serverScreen.show2();
			isGetData = false;
			cmdDownload.isFocus=true;
			center=new Command("", this, 2,
					null);
		}
		// Starts the download: the button becomes a cancel command with id 4, placed 65 below the
		// centre, and isGetData stops the data request from being sent twice.
		if (idAction == 2) {
			LoginScr.connect();

			cmdDownload = new Command("Hủy", this, 4, null);
			cmdDownload.x = CCanvas.w / 2 - CScreen.cmdW / 2;
			cmdDownload.y = CCanvas.hh + 65;
			center=new Command("", this, 4,
					null);
			if (!isGetData) {
				GameService.gI().requestBig();
				if (!CCanvas.isTouch) {
					cmdDownload.isFocus=true;
					center = new Command("", this, 4,
							null);
				}
				isGetData = true;
			}
		}

		// Play: if neither "armyUser" nor "userAo" holds a non-empty value, a connection is opened
		// and login2 is called with an empty name; otherwise LoginScr handles the login.
		if (idAction == 3) {
			CRes.out("toi day");

			LoginScr.gI().show();

			boolean haveUser = true, haveUserAo = true;
			if (Rms.loadRMSString("armyUser") == null) {
				haveUser = false;
			} else {
				if (Rms.loadRMSString("armyUser").equals("")) {
					haveUser = false;
				}
			}
			if (Rms.loadRMSString("userAo") == null) {
				haveUserAo = false;
			} else {
				if (Rms.loadRMSString("userAo").equals("")) {
					haveUserAo = false;
				}
			}
			if (!haveUser && !haveUserAo) {
				LoginScr.connect();
				CCanvas.startWaitDlgWithoutCancel(L.pleaseWait());
				String user = Rms.loadRMSString("userAo");
				if (user != null && !user.equals("")) {
					LoginScr.gI().isLogin2 = true;
					GameService.gI().login(user, "", MyMidlet.version, (byte) 1);
					CCanvas.startWaitDlgWithoutCancel(L.pleaseWait());
				} else {
					GameService.gI().login2("");
				}
				CRes.out("tao user ao");
			} else {
				LoginScr.gI().doLogin();
			}

		}
		if (idAction == 5) {// chọn server
			if (nameServer.length == 1)
				return;
			MyVT menu = new MyVT("");
			for (int i = 0; i < nameServer.length; i++) {
				menu.addElement(new Command(nameServer[i], this, 6, null));
			}
			CCanvas.menu.startAt(menu, 0); 
		}
		// Switching server closes any live session, resets the status spinner and clears
		// isClientRequest, so connectOk repeats its request for the new address.
		if (idAction == 6) {
			ipSelect = CCanvas.menu.menuSelectedItem;
			if (Session_ME.gI().isConnected()) {
				Session_ME.gI().close();
				testConnect=-1;
			}
			MyMidlet.IP = address[ipSelect];
			MyMidlet.PORT = port[ipSelect];
			isClientRequest = false;
			LoginScr.connect();
			cmd[2].caption = "Máy chủ: " + nameServer[ipSelect];
		}
		if (idAction == 7) {
			LoginScr.gI().show();
		}
		if (idAction == 8) {
			// The menu opens on the current setting: a stored 1 preselects the low item, and
			// anything else preselects the high one.
			boolean lastGrap = Rms.loadRMSInt("graphic") == 1;// 1:ngheo,0:dep
			MyVT menu = new MyVT("cau hinh");
			menu.addElement(new Command("Hình ảnh thấp", this, 9, null));
			menu.addElement(new Command("Hình ảnh cao", this, 10, null));
			CCanvas.menu.startAt(menu, 0);
			if (lastGrap) {// ngheo
				CCanvas.menu.menuSelectedItem = 0;
			} else
				CCanvas.menu.menuSelectedItem = 1;

		}
		// Ids 9 and 10 store graphic and effect as 1 or 0 and ask for a restart; the OK command
		// carries id 12, which exits.
		if (idAction == 9) {
			CRes.saveRMSInt("graphic", 1);
			CRes.saveRMSInt("effect", 1);
			CCanvas.startOKDlg("Vui lòng khởi động lại game để thay đổi cấu hình",
					new Command(L.ok(), this, 12, null));
		}
		if (idAction == 10) {
			CRes.saveRMSInt("graphic", 0);
			CRes.saveRMSInt("effect", 0);
			CCanvas.startOKDlg("Vui lòng khởi động lại game để thay đổi cấu hình",
					new Command(L.ok(), this, 12, null));
		}
		// Guest account: the IMEI, or when it is empty the current time followed by "a" and a
		// random number, is stored as "userAo" and passed to login2.
		if (idAction == 11) {
			LoginScr.gI().show();
			LoginScr.connect();
			CCanvas.startWaitDlgWithoutCancel(L.pleaseWait());
			String user = mSystem.getIMEI();
			if (user == null || user.equals(""))
				user = System.currentTimeMillis() + "a" + CRes.random(0, 100);
			Rms.saveRMSString("userAo", user);
			GameService.gI().login2(user);
			CRes.out("tao user ao");

		}
		if (idAction == 12)
			MyMidlet.exit();

	}

	/**
	 * Switches to download mode, clearing all progress and request state before init builds the
	 * download button.
	 */
	public void show2() {
		Camera.y = 0;
		Camera.x = 0;
		String user = CRes.loadRMS_String("armyUser");
		if (user == null)
			cmd[0].caption = "Chơi mới";
		else if (user.equals("")) {
			cmd[0].caption = "Chơi mới";
		} else {
			cmd[0].caption = "Chơi TK: " + user;
			if (cmd[0].caption.length() > 23) {
				cmd[0].caption = cmd[0].caption.substring(0, 23);
				cmd[0].caption += "...";
			}
		}
		loadScreen = false;
		percent = 0;
		bigOk = false;
		isGetData = false;
		p = 0;
		demPercent = 0;

		strWait = L.pleaseWait();
		init();

		super.show();
	}
	


	/**
	 * Builds the download button only in download mode, 45 below the centre but no lower than 26
	 * above the bottom; with h 100 and hh 50 it moves from 95 up to 74.
	 */
	public void init() {
		cmd[2].caption = "Máy chủ: " + nameServer[ipSelect];
		if (!loadScreen) {
			cmdDownload = new Command("Tải dữ liệu", this, 2, null);
			cmdDownload.isFocus=true;
			cmdDownload.x = CCanvas.w / 2 - CScreen.cmdW / 2;
			cmdDownload.y = CCanvas.hh + 45;
			if (cmdDownload.y > CCanvas.h - 26) {
				cmdDownload.y = CCanvas.h - 26;
			}
		}
		if (!CCanvas.isTouch) {
			selected = 0;
			processInput();
		}
	}

}
