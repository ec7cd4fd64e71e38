/*
 * Runs the game's main menu: a top list, a submenu per top entry, and a third level for battle
 * room sizes or for the graphics and sound settings. The chosen level's labels are pushed into a
 * MenuPopUp, and its item count is kept as the length of menuX. input() moves the selection. A
 * select command (id 1002) reaches getMenuLevel(), which opens a deeper level or sends a
 * GameService request according to curMenuLevel and curMenuSelect. The menu state and label arrays
 * are static and shared, so getIdMenu must fill menuString before the first gI(), because the
 * constructor's activeCroll reads its length. perform() also drives a three-step password-change
 * dialog chain.
 */
package screen;

import selnoVo.CCanvas;
import selnoVo.MyMidlet;

import effect.Camera;

import javax.microedition.lcdui.Image;

import lib.Rms;
import lib.Session_ME;
import lib.mGraphics;
import lib.mSystem;

import lib2.LoginScr;
import lib2.Music;
import lib2.MyVT;
import lib2.mFont;

import map.BackgroundNew;
import map.MM;

import model.CRes;
import model.IAction;
import model.IActionListener;
import model.InfoDlg;
import model.InputDlg;
import model.L;
import model.MenuPopUp;
import model.Position;
import model.SmallImage;

import network.Command;
import network.GameService;

import player.CPlayer;
import player.PM;

/**
 * Singleton reached through gI(); as the IActionListener for every Command it builds, each command
 * id comes back to perform().
 */
public class MenuScr extends CScreen implements IActionListener {

	/**
	 * Ranking category codes; doShowLeaderBoard sends TOPCAOTHU.
	 */
	public static final byte TOPCAOTHU = 0;		//Top cao thủ
	public static final byte TOP_DAIGIAXU = 1;	//Top đại gia xu
	public static final byte TOP_DAIGIALUONG = 2;	//Top đại gia lượng
	public static final byte TOP_CAOTHUTUAN = 3;	//Top cao thủ tuần
	public static final byte TOP_XUTUAN = 4;		//Top xu tuần

	/**
	 * Positions inside the battle submenu, compared with select in getMenuLevel. Constants in
	 * different groups share values (MENU_DIENDAN and MENU_TINNHAN are both 1) because each group
	 * indexes a different submenu, so a constant only means something together with the
	 * curMenuSelect it belongs to.
	 */
	public static final byte MENU_CHIENDAU = 0;
	public static final byte MENU_GAMEKHAC = 1;
	public static final byte MENU_NAPTIEN = 2;
	public static final byte MENU_KHAMNAM = 3;
	public static final byte MENU_LUYENTAP = 4;
	
	/**
	 * Indexes in the settings submenu; at level 2, MENU_CAUHINH is the graphics toggle and
	 * MENU_SOUND the sound toggle of subMenuString[8].
	 */
	public static final byte MENU_CAUHINH = 0;
	public static final byte MENU_SOUND = 1;
	
	public static final byte MENU_CUAHANG_ITEM = 0;
	public static final byte MENU_CUAHANG_BIETDOI = 2;
	
	public static final byte MENU_DENKHUVUC = 0;
	public static final byte MENU_XEPHANG = 2;
	
	public static final byte MENU_NHIEMVU = 4;
	
	public static final byte MENU_BANBE = 0;
	public static final byte MENU_DIENDAN = 1;
	public static final byte MENU_TINNHAN = 1;
	
	public static final byte MENU_HINHANH = 0;
	public static final byte MENU_TRANGBI = 2;
	public static final byte MENU_QUAYSO = 4;
	public static final byte MENU_DAUTRUM = 5;
	public static final byte MENU_CHOINHANH = 6;
	
	
	public static final byte MENU_RUONG_DO = 1;
	public static final byte MENU_BANGHOI = 3;
	public static final byte MENU_BANXEPHANG = 2;
	
	public static final byte MENU_ABOUT = 2;
	
	public static String suKienStr = "SỰ KIỆN";
	
	public static byte MENU_SUKIEN;
	
	public static byte MENU_QUANGCAO;
	
	/**
	 * Top-level indexes set at runtime by getIdMenu. They index both menuString and subMenuString,
	 * which is why they are not final.
	 */
	public static byte MENU_BATDAU;		//"CHIẾN ĐẤU" 0
	
	public static byte MENU_CUAHANG;	//"CỬA HÀNG" 1
	
	public static byte MENU_THONGTIN;	//"THÔNG TIN" 2
	
	public static byte MENU_CHUCNANG;	//"CHỨC NĂNG" 3
	
	public static byte MENU_TAIKHOAN; //"TÀI KHOẢN" 4
	
	public static byte MENU_DANGKI;		//"ĐĂNG KÝ" 5
	
	/**
	 * Labels 1 to 4 of subMenuString[6]; at level 2 the selected index is passed straight to
	 * doPlayNow as the board size, and index 0 is the empty-room request.
	 */
	public static final byte MENU_1VS1 = 1;
	public static final byte MENU_2VS2 = 2;
	public static final byte MENU_3VS3 = 3;
	public static final byte MENU_4VS4 = 4;
	
	public static MenuScr instance;
	int screenWidth2, screenHeight2;
	int screenY,screenX;
	/**
	 * Scroll state: activeCMTOY sets the target cmtoY, moveCamera eases cmy toward it each frame,
	 * and cmdy keeps the sub-step remainder in sixteenths.
	 */
	public int cmdy, cmtoY, cmvy, cmy, cmyLim;
	Command cmdExit,cmdExitGame;
	public static boolean viewInfo;

	/**
	 * curMenuLevel is 0 for the top list, 1 for a submenu and 2 for the third level; curMenuSelect
	 * is the top index whose submenu is open.
	 */
	public static int curMenuLevel,curMenuSelect,curSubMenuSelect;
	public static String linkWapStr = "wap.example";
	public static String gameLink, linkTeam, gameContent;
	public static String[] menuString;
	/**
	 * Slots 0 to 3 follow the top-level ids, slot 6 holds room sizes and slot 8 holds settings;
	 * the remaining slots stay null.
	 */
	public static String[][] subMenuString = new String[9][];
	public static MyVT menuCroll = new MyVT("menuScroll");
	/**
	 * One entry per item of the current level, each set to the screen's horizontal centre; its
	 * length is the item count used for wrap-around, row fitting and scroll limits.
	 */
	public static int[] menuX; 
	public static Image imgStone = CCanvas.loadImage("/gui2/stone.png");
	public static int dem2 = 0;
	private int counter;
	int scrollUpDelta, boxHeight, boxHeightMax, menuHeight;

	public Image kd;
	public Image kda;
	public static boolean isTraining = false;
	boolean levelUp;
	public static boolean IS_TEST_POS = false;
	public Image logoGameSmall;
	int nItemShow,time;
	public int xL;
	int boxY, menuY;
	public int select = 0;
	int selectCount = 12;
	/**
	 * Holds the item list and the selected row for each level; info[2] holds the level-2 labels
	 * that the settings toggles rewrite.
	 */
	public MenuPopUp menuPopUp = new MenuPopUp();
	Position transText1 = new Position(0, 1);
	int scrollDownDelta = 20,anchorOffset=0;
	boolean trans = false;

	/**
	 * Both known types assign the same indexes and labels; any other type leaves menuString as it
	 * was and only rebuilds the submenus.
	 */
	public static void getIdMenu(int type){
		if(type==0){
			MENU_BATDAU = 0;// "CHIẾN ĐẤU" 
			MENU_CUAHANG = 1;// "CỬA HÀNG" 
			MENU_THONGTIN = 2;// "THÔNG TIN" 		
			MENU_CHUCNANG = 3;//"CHỨC NĂNG" 
			MENU_TAIKHOAN = 4;//"TÀI KHOẢN" 
			MENU_DANGKI = 5;// "ĐĂNG KÝ" 

			menuString = new String[]{
					L.startGame(),
					L.CUAHANG(),
					L.information(),
					L.function(),
					L.account(),
			};
			CRes.out("menuString !=null") ;
		}else if(type== 1){
			MENU_BATDAU = 0;// "CHIẾN ĐẤU" 
			MENU_CUAHANG = 1;// "CỬA HÀNG" 
			MENU_THONGTIN = 2;// "THÔNG TIN" 		
			MENU_CHUCNANG = 3;//"CHỨC NĂNG" 
			MENU_TAIKHOAN = 4;//"TÀI KHOẢN" 
			MENU_DANGKI = 5;// "ĐĂNG KÝ" 

			menuString = new String[]{
					L.startGame(),
					L.CUAHANG(),
					L.information(),
					L.function(),
					L.account()
			};
		}
		subMenuString[MENU_BATDAU] = new String[]{
				"Chiến đấu",
				L.NANGCAP(),
				L.INVENTORY(),
				"Ghép ngọc",
				L.training(),
		};

		subMenuString[MENU_THONGTIN] = new String[]{
				L.FRIEND(),
				L.MESS(),
				"Xếp hạng",
				"Biệt đội"
		};
		
		subMenuString[MENU_CHUCNANG] = new String[]{
				L.option(),
				"Diễn đàn",
		};

		subMenuString[MENU_CUAHANG] = new String[]{
				L.shop(),
				L.trangbi(),
		};
		subMenuString[6] = new String[]{
				L.emptyRoom(),
				"1 VS 1",
				"2 VS 2",
				"3 VS 3",
				"4 VS 4",
		};
		// The stored value is divided as an integer, so a saved 75 gives a volume of 7.
		soundVolume = Rms.loadRMSInt("sound")/10;
		mSystem.disableSound = Rms.loadRMSInt("dissound") == 1;
		// The graphics label picks L.quality()[1] when lowGraphic is set and [0] otherwise; the
		// sound label names the action the toggle will take, "Bật" when sound is disabled and
		// "Tắt" otherwise.
		subMenuString[8] = new String[]{
				"Đồ họa: "+L.quality()[BackgroundNew.lowGraphic?1:0],
				(mSystem.disableSound ? "Bật" : "Tắt") + " âm thanh"
		};
	}

	/**
	 * Opens a fixed URL through the MIDlet; any exception is swallowed, so a failed request gives
	 * no feedback.
	 */
	public void goToGame() {
		try {
			MyMidlet.instance.platformRequest("http://dd.example/");
		} catch (Exception e) {
		}
	}

	/**
	 * Moves p.x by p.y and bounces it. Rising, it turns back once x passes 5; falling, it turns
	 * back once |x| passes limit. With limit 10 starting at x 0, x climbs to 6, falls to -11 and
	 * climbs again. The same Position is changed in place and returned.
	 */
	public Position transTextLimit(Position p, int limit) {
		p.x += p.y;
		if (p.y == -1 && Math.abs(p.x) > limit)
			p.y *= -1;
		if (p.y == 1 && p.x > 5)
			p.y *= -1;
		return p;
	}
	int itemSpacing;
	/**
	 * activeCroll runs here before createIAction and before itemSpacing is set, so its scroll
	 * values use a spacing of 0; show() repeats activeCroll later, and createIAction then assigns
	 * the right command.
	 */
	public MenuScr() {
		w = CCanvas.w;
		h = CCanvas.h;
		curMenuLevel = 0;
		curMenuSelect = 0;
		curSubMenuSelect = 0;
		activeCroll(curMenuLevel, curMenuSelect);
		createIAction();
		menuScroll = true;
		// Row height in pixels; every scroll and fit calculation scales by it.
		if(CCanvas.isTouch)
			itemSpacing = 32;
		else itemSpacing = 20;
	}

	/**
	 * Images drawn by paintInfo; show() loads them and unload() drops the references.
	 */
	private void load() {
		kd = CCanvas.loadImage("/kd.png");
		kda = CCanvas.loadImage("/kda.png");
		logoGameSmall = CCanvas.loadImage("/gui/logoGameSmall.png");
	}
	
	public void unload() {
		kd = null;
		kda = null;
		logoGameSmall = null;
	}

	/**
	 * Counts how many rows fit and caps the count at the current item count. On non-touch screens
	 * with CCanvas.hh 160, (160-20)/20 gives 7 rows and a box of 7*20+35 = 175, which is then
	 * capped at 154. menuX must already be sized by activeCroll.
	 */
	public void getRectHeight() {
		menuY =  0;
		boxY = menuY - 25;
		nItemShow = (CCanvas.hh - 20) / itemSpacing;
		if(CCanvas.isTouch) {
			nItemShow = (CCanvas.h - menuY - cmdH - 10) / itemSpacing;
		}
		if (nItemShow >= menuX.length)
			nItemShow = menuX.length;
		boxHeightMax = nItemShow * itemSpacing  + 35;
		if (boxHeightMax > (!CCanvas.isTouch ? 154:CCanvas.h - cmdH + 15 - menuY))
			boxHeightMax = CCanvas.isTouch ? CCanvas.h - cmdH + 15 - menuY : 154;

	}

	public static MenuScr gI() {
		if (instance == null)
			instance = new MenuScr();
		return instance;
	}
	/**
	 * Resets the menu to the top level each time it is shown. The new MenuPopUp is created before
	 * activeCroll so that activeCroll fills the fresh popup and not the old one.
	 */
	public void show() {
		Music.playContinue(0);
		Camera.y = 0;
		Camera.x=0;
		curMenuLevel = 0;
		curMenuSelect = 0;
		curSubMenuSelect = 0;
		Panel.unload();
		load();
		// Clearing the cached login screen makes gI() build a new one, and the edit sessions on
		// its user and password fields are ended.
		LoginScr.instance = null;
		if(LoginScr.gI() != null) {
			if(LoginScr.gI().tU.editText != null) LoginScr.gI().tU.editText.end();
			if(LoginScr.gI().tP.editText != null) LoginScr.gI().tP.editText.end();
		}
		GameScr.chatList.removeAllElements();
		CPlayer.myPlayer.look = 2;
		LoginScr.isLoadData = true;
		isTraining = false;
		menuPopUp = new MenuPopUp();
		menuPopUp.addPopUp(0, menuString);
		activeCroll(curMenuLevel, curMenuSelect);
		menuScroll = true;
		super.show();
	}

	/**
	 * Rebuilds everything for a level change. It sizes menuX from the list of that level, then
	 * sets the selection and scroll target, swaps the right soft key on non-touch devices, and
	 * loads the list into the popup. At level 1, select is the top entry being opened; at level 0,
	 * it is the entry to highlight.
	 */
	public void activeCroll(int level, int select) {
		CRes.out("1 leve= "+level+ " select= "+select);
		if (level == 0)
			menuX = new int[menuString.length];
		else if (level == 1)
			menuX = new int[subMenuString[select].length];
		else if (level == 2) {
			// At level 2, the battle menu shows room sizes from slot 6 and the function menu shows
			// settings from slot 8; any other menu uses subMenuString[select].
			if(curMenuSelect == MENU_BATDAU)
				menuX = new int[subMenuString[6].length];
			else if(curMenuSelect == MENU_CHUCNANG) {
				menuX = new int[subMenuString[8].length];
			}else menuX = new int[subMenuString[select].length];
		}
		curMenuLevel = level;
		CRes.out("2");

		for (int i = 0; i < menuX.length; i++)
			menuX[i] = CCanvas.w >> 1;
		if (level == 0) {
			this.select = select;
			activeCMTOY(select, menuX.length);
			if(!CCanvas.isTouch)
				right =  cmdExitGame;
		} else if (level == 1) {
			curMenuSelect = select;
			this.select = 0;
			menuPopUp.select[curMenuLevel]=0;
			// Two extra rows are added to the item count, which lets a submenu scroll two rows
			// beyond its last item.
			activeCMTOY(0, menuX.length + 2);
			if(!CCanvas.isTouch)
				right =  cmdExit;
		}
		CRes.out("3");
		// This is how far the content runs past the usable height. With 6 rows of 20, h 240 and
		// cmdH 20 on non-touch, 120 - 190 = -70, so everything fits.
		cmyLim = menuY + menuX.length * itemSpacing - (CCanvas.h - cmdH -30 -(CCanvas.isTouch ? 5:0));
		if (curMenuLevel == 1){
			menuPopUp.addPopUp(curMenuLevel, subMenuString[curMenuSelect]);
		}
		if (curMenuLevel == 0){
			menuPopUp.addPopUp(curMenuLevel, menuString);
		}
		if(curMenuLevel == 2) {
			if(curMenuSelect == MENU_BATDAU)
				menuPopUp.addPopUp(curMenuLevel, subMenuString[6]);
			else if(curMenuSelect == MENU_CHUCNANG) {
				menuPopUp.addPopUp(curMenuLevel, subMenuString[8]);
				// The graphics label comes from the saved "graphic" flag, not from
				// BackgroundNew.lowGraphic, so after a toggle it shows the saved choice even
				// though the change only takes effect after a restart.
				boolean lastGrap = Rms.loadRMSInt("graphic") == 1;
				CRes.out("last  grap= "+lastGrap+"+++++++++++++++++++++++++++++++++++++++++++++++++++++");
				getRectHeight();
				menuPopUp.info[2][0] = "Đồ họa: "+(lastGrap ? "Thấp": "Cao");
				mSystem.disableSound = Rms.loadRMSInt("dissound") == 1;
				menuPopUp.info[2][1] = (mSystem.disableSound ? "Bật" : "Tắt") + " âm thanh";
			}
		}
	}

	/**
	 * Back (1000) and exit (1001) are built for every device; on non-touch devices, both the left
	 * and center keys send 1002, so either one selects.
	 */
	public void createIAction() {
		new IAction() {
			public void perform() {
			}
		};
		cmdExit = new Command(L.back(), this, 1000, null);
		cmdExitGame = new Command(L.exit(), this, 1001, null);
		if(!CCanvas.isTouch){
			left = new Command(L.select(), this, 1002, null);
			center = new Command("", this, 1002, null);
			right =  cmdExitGame;
		}
	}

	/**
	 * Yes (1003) and the center key return to the login screen; no (1004) only closes the dialog.
	 */
	protected void doExit() {
		CCanvas.msgdlg.setInfo(L.wantExit(), new Command(L.yes(), this, 1003, null), new Command("", this, 1003, null), new Command(L.no(), this, 1004, null));
		CCanvas.msgdlg.show();
	}

	/**
	 * Per-frame step: Camera.x drifts by one, the scroll eases, and the background, player
	 * animation and popup advance.
	 */
	public void update() {
		Camera.x++;
		moveCamera();
		updateMenuBG();
		CPlayer.myPlayer.action();
		menuPopUp.update();
		super.update();
	}

	/**
	 * When the screen is wider than two panels, the inventory and a new equipment panel are shown
	 * side by side; otherwise a single combined panel is used. doKhamnam follows the same width
	 * rule.
	 */
	public void doEquip() {
		if (CCanvas.w > Panel.WIDTH_PANEL*2){
			CCanvas.panel.setTypeInventory();
			CCanvas.panel.show();
			CCanvas.panel2 = new Panel();
			CCanvas.panel2.setTypeMyEquip();
			CCanvas.panel2.show();
		} else {
			CCanvas.panel.setTypeInventoryWithMyEquip();
			CCanvas.panel.show();
		}
	}

	public void doKhamnam() {
		if (CCanvas.w > Panel.WIDTH_PANEL*2){
			CCanvas.panel.setTypeKhamNam();
			CCanvas.panel.show();
			CCanvas.panel2 = new Panel();
			CCanvas.panel2.setTypeMyEquip();
			CCanvas.panel2.show();
		} else {
			CCanvas.panel.setTypeKhamNamWithMyEquip();
			CCanvas.panel.show();
		}
	}
	
	public void doTopClan() {
		CCanvas.startOKDlg(L.pleaseWait());
		GameService.gI().topClan((byte)0);
	}

	/**
	 * Opens the link and then ends the MIDlet; if platformRequest throws, the exception is
	 * swallowed and the app keeps running.
	 */
	private void doGoToTeam(String link) {
		try {
			MyMidlet.instance.platformRequest(link);
			MyMidlet.instance.notifyDestroyed();
		} catch (Exception e) {
		}
	}
	
	/**
	 * Acts on the current selection, using curMenuLevel first and curMenuSelect second. Each
	 * branch either calls activeCroll for a deeper level, opens a panel, or sends a request with a
	 * wait dialog. getRectHeight runs at the end so that row fitting matches the new menuX.
	 */
	public void getMenuLevel(){
		CRes.out("currMenu= "+curMenuLevel+"select= "+select);
		if (curMenuLevel == 0) {
			if (select == MENU_BATDAU) {
				activeCroll(1, select);
			} else if (select == MENU_CUAHANG) {
				activeCroll(1, select);
			} else if (select == MENU_THONGTIN) {
				activeCroll(1, select);
			} else if (select == MENU_CHUCNANG) {
				activeCroll(1, select);
			}else if(select == MENU_TAIKHOAN){
				LoginScr.gI().backToRegister();
			}else if (select == MENU_DANGKI) {
				CRes.out("b");
				Session_ME.gI().close();
				LoginScr.gI().actRegister();
				LoginScr.gI().show();
			}
		} else if (curMenuLevel == 1) {
			if (curMenuSelect == MENU_BATDAU) {
				switch (select) {
				case MENU_CHIENDAU:
					// Players below level 2 skip the room-size menu: the map caches are cleared
					// and they join a board of size 1 at once.
					if(MyMidlet.myInfo.currLv < 2){
						MM.maps.removeAllElements();
						MM.mapImages.removeAllElements();
						doPlayNow((byte)1);
					}else activeCroll(2, select);
					PrepareScr.exitFromPrepareScr = false;
					break;
				// Entry 1 of the battle submenu sets viewInfo and shows a wait dialog while the
				// upgrade request is sent.
				case 1:
					viewInfo = true;
					InfoDlg.showWait();
					GameService.gI().charactorUpgrade();
					break;
				case MENU_TRANGBI:
					doEquip();
					break;
				case MENU_KHAMNAM:
					doKhamnam();
					break;
				// The training flags are set before the request goes out; show() clears isTraining
				// when the menu comes back.
				case MENU_LUYENTAP:
					PrepareScr.exitFromPrepareScr = false;
					isTraining = true;
					GameScr.trainingMode = true;
					GameService.gI().training();
					GameScr.chatList.removeAllElements();
					CCanvas.startWaitDlg(L.pleaseWait());
					break;
				default:
					break;
				}
			} else if (curMenuSelect == MENU_CUAHANG) {
				switch (select) {
				case MENU_CUAHANG_ITEM:
					InfoDlg.showWait();
					GameService.gI().getShopItem();
					break;
				case 1:
					InfoDlg.showWait();
					GameService.gI().getShopEquip();
					break;
				case MENU_NAPTIEN:
					// Charging runs only when the shop submenu has a third entry.
					if (subMenuString[MENU_CUAHANG].length == 3) {
						doChargeMoney();
					}
					break;
				}
			} else if (curMenuSelect == MENU_THONGTIN) {
				// Entries of the information submenu are friends (0), mail (1), ranking (2) and
				// team (3).
				switch (select) {	
				case MENU_BANBE:
					doShowFriend();
					break;
				case MENU_TINNHAN:
					CCanvas.panel.setTypeMail();
					CCanvas.panel.show();
					break;
				case MENU_XEPHANG:
					GameService.gI().top((byte)-1);
					InfoDlg.showWait();
					break;
				case MENU_BANGHOI:
					CCanvas.panel.setTypeClan();
					CCanvas.panel.show();
					break;
				case MENU_NHIEMVU:
					GameService.gI().mission((byte) 0,(byte) -1);
					CCanvas.startOKDlg(L.pleaseWait());
				}
			} else if (curMenuSelect == MENU_CHUCNANG) {
				switch (select) {
				case MENU_CAUHINH:
					activeCroll(2, select);
					break;
				case MENU_DIENDAN:
					goToGame();
					break;
				}
			}
		} else if (curMenuLevel == 2) {
			// PM.clearPlayer runs first. Index 0 asks for an empty room; indexes 1 to 4 join a
			// board of that size. Both paths clear the map images and leave training mode.
			if(curMenuSelect == MENU_BATDAU){
				PM.clearPlayer();
				if (select == 0) {
					MM.mapImages.removeAllElements();
					GameService.gI().requestEmptyRoom((byte) 0,(byte) -1, null);
					InfoDlg.showWait();
				}else {
					MM.mapImages.removeAllElements();
					doPlayNow((byte) select);
				}
				GameScr.trainingMode = false;
			} else if (curMenuSelect == MENU_CHUCNANG) {
				switch (select) {
				case MENU_CAUHINH:
					// Inverts the saved flag, where 1 means low. A saved 0 becomes low, the label
					// reads "Thấp" and 1 is stored. Switching to low also stores effect=1. The OK
					// command (9999) exits so the setting applies on the next start.
					boolean lastGrap = Rms.loadRMSInt("graphic") == 1;
					if(lastGrap) lastGrap = false;
					else lastGrap = true;
					menuPopUp.info[2][0] = "Đồ họa: "+(lastGrap ? "Thấp": "Cao");
					if(lastGrap) CRes.saveRMSInt("effect", 1);
					CRes.saveRMSInt("graphic", lastGrap ? 1 : 0);
					CCanvas.startOKDlg("Vui lòng khởi động lại game để thay đổi cấu hình", new Command(L.ok(), this, 9999, null));
					break;
				case MENU_SOUND:
					// The toggle stops all music when sound is disabled and stores "dissound",
					// which getIdMenu and activeCroll read back.
					mSystem.disableSound = !mSystem.disableSound;
					if (mSystem.disableSound){
						Music.stopAll();
					}
					menuPopUp.info[2][1] = (mSystem.disableSound ? "Bật" : "Tắt") + " âm thanh";
					CRes.saveRMSInt("dissound", mSystem.disableSound ? 1 : 0);
					break;
				}
			}
		}else if(curMenuLevel == 3){
			CRes.out("toi day");
			if(curMenuSelect == 0){
				// With curMenuSelect 0, select is shifted down by one before it is used as the
				// board size.
				doPlayNow((byte)(select - 1));
			}
			GameScr.trainingMode = false;
		}
		getRectHeight();
	}

	private void changeCauhinh(){
		menuPopUp.changePopup(2, new String[] {"Ảnh: "+L.quality()[!BackgroundNew.lowGraphic?0:1]});
	}

	protected void doFire() {
		CRes.out("do fire");
		getMenuLevel();
	}

	private void doShowLeaderBoard(byte type) {
		CCanvas.startWaitDlg(L.pleaseWait());
		GameService.gI().requestStrongest(TOPCAOTHU);
	}

	private void doGoToWap(String link) {
		try {
			MyMidlet.instance.platformRequest(link);
			MyMidlet.instance.notifyDestroyed();
		} catch (Exception e) {
		}
	}

	private void doShowInfo() {
		GameService.gI().requestInfoOf(MyMidlet.myInfo.IDDB);
		CCanvas.startWaitDlg(L.pleaseWait());
	}

	public void doChargeMoney() {
		CCanvas.doNapThe();
	}

	public void doRequestRoomList() {
		CCanvas.startWaitDlg(L.pleaseWait());
		GameService.gI().requestRoomList();
	}

	/**
	 * Size 5 marks the room as a boss room; any other size clears that flag before the join
	 * request.
	 */
	private void doPlayNow(byte select ) {
		if(select == 5)
			PrepareScr.isBossRoom = true;
		else PrepareScr.isBossRoom = false;
		CCanvas.startWaitDlg(L.pleaseWait());
		GameService.gI().joinAnyBoard(select);
	}

	private void doShowFriend() {
		GameService.gI().friend((byte)0,-1);
		InfoDlg.showWait();
	}

	private void doViewMessage() {
	}

	/**
	 * The password chain works like this. 1007 checks the old password and opens the new-password
	 * input (1008/1009); 1008 stores it and opens the retype input (1011/1012); 1011 sends the
	 * request only if both new entries match. An empty field shows a prompt whose command, 1010,
	 * clears the dialog.
	 */
	final String[] text = new String[3];
	final String name[] = { L.oldPass(),
			L.newPass(), L.retypeNewPass() };
	public void doChangePass() {
		CCanvas.inputDlg = new InputDlg();
		CCanvas.inputDlg.setInfo(name[0], new Command("", this, 1007, null),
				new Command(L.close(), this, 1012, null), 2);
		CCanvas.inputDlg.show();
		// On touch screens zoomed above 1, the input switches to a text box; the old and new
		// password steps pass true, the retype step passes false.
		if (CCanvas.isTouch && mGraphics.zoomLevel > 1)
			CCanvas.inputDlg.tfInput.doChangeToTextBox(true);
	}

	static int soundVolume;
	/**
	 * Fixed-point easing in which each step covers about a quarter of the remaining gap. From cmy
	 * 0 to cmtoY 40: cmdy becomes 160, cmy becomes 10 and cmdy 0; next cmdy becomes 120, cmy 17
	 * and cmdy 8. The low four bits of cmdy carry the fraction.
	 */
	public void moveCamera() {
		if (cmy != cmtoY) {
			cmvy = (cmtoY - cmy) << 2;
			cmdy += cmvy;
			cmy += cmdy >> 4;
			cmdy &= 0x0f;
		} 
	}

	/**
	 * Draws a 50-pixel empty bar, then clips the filled bar to perCent>>1 pixels, so 60 percent
	 * fills 30 pixels; resetTrans undoes the clip.
	 */
	public static void paintLevelPercen(mGraphics g, int xSB, int ySB) {
		GameScr.paintOngMau(GameScr.frBack0, GameScr.frBack1, GameScr.frBack2, xSB, ySB, 50, g);
		g.setClip(xSB, ySB, (MyMidlet.myInfo.perCent >> 1), 7);
		GameScr.paintOngMau(GameScr.frBarPow20, GameScr.frBarPow21, GameScr.frBarPow22, xSB, ySB, g);
		CCanvas.resetTrans(g);
	}

	public static void updateMenuBG(){
		GameScr.sm.update();
	}
	
	/**
	 * The translation is cleared after the background. The info popup is drawn here only on
	 * screens taller than 220; paint() draws it after the menu on shorter ones.
	 */
	public static void paintMenuBG(mGraphics g){
		BackgroundNew.paintBGGameScr(g);
		g.translate(-g.getTranslateX(), -g.getTranslateY());
		if(!CCanvas.panel.isShow && CCanvas.h > 220)
			CCanvas.paintInfoPopup(g);
		
	}
	
	/**
	 * A side card placed relative to the level-0 popup row, with stat rows 17 pixels apart. It
	 * also repositions the player on every paint: centred on short wide screens, and otherwise
	 * under the card.
	 */
	public void paintInfo(mGraphics g){
		int xInfo = CCanvas.w -90;
		if(CCanvas.w < 200)
			xInfo = CCanvas.w - 82;
		CPlayer myInfo = MyMidlet.myInfo;
		int yInfo = menuPopUp.y[0]-50;
		CScreen.paintBorderRect(g, xInfo, yInfo+20, 80, 136);
		mFont.tahoma_7b_white.drawString(g, MyMidlet.myInfo.name, xInfo+40, yInfo+26, 2);
		mFont.tahoma_7_white.drawString(g, myInfo.stringLevel, xInfo+50, yInfo+40, 2);
		SmallImage.drawSmallImage(g, myInfo.imgLevel, xInfo+5, yInfo+45, 0, 0, false);
		MenuScr.paintLevelPercen(g,xInfo+25, yInfo+55);
		mFont mfT = mFont.tahoma_7_yellow;
		mFont mfT2 = mFont.tahoma_7_grey;
		
		g.drawImage(kd, xInfo+6, yInfo+68, 0, false);
		mfT.drawString(g, myInfo.KD+"", xInfo+27, yInfo+70,0, mfT2);
		g.drawImage(kda, xInfo+6, yInfo+85, 0, false);
		mfT.drawString(g, myInfo.KDA+"", xInfo+27, yInfo+87,0, mfT2);
		g.drawImage(Panel.coin, xInfo+6, yInfo+102, 0, false);
		mfT.drawString(g, MyMidlet.myInfo.strXu, xInfo+27, yInfo+104,0, mfT2);
		g.drawImage(Panel.gold, xInfo+6, yInfo+119, 0, false);
		mfT.drawString(g, MyMidlet.myInfo.strLuong, xInfo+27, yInfo+121,0, mfT2);
		g.drawImage(Panel.bua0, xInfo+6, yInfo+136, 0, false);
		mfT.drawString(g, CPlayer.busyHammer+"/"+CPlayer.nHammer, xInfo+27, yInfo+138,0, mfT2);
		
		if(CCanvas.h <= 220 && CCanvas.w > 220){
			CPlayer.myPlayer.x = CCanvas.hw + 8;
			CPlayer.myPlayer.y = CCanvas.hh+10;
		} else {
			
			CPlayer.myPlayer.x = xInfo+40;
			CPlayer.myPlayer.y = yInfo+180;
		}
		g.drawImage(imgStone, CPlayer.myPlayer.x, CPlayer.myPlayer.y+16, 17, false);
		CPlayer.myPlayer.paintPlayer3(g, CPlayer.myPlayer.x, CPlayer.myPlayer.y+16);
		CPlayer.myPlayer.paintClanIcon(g, CPlayer.myPlayer.x+24, CPlayer.myPlayer.y-10);
	}
	
	/**
	 * While any dialog is open, only the background is drawn. The mail badge appears only when
	 * mail is waiting and no panel is shown.
	 */
	public void paint(mGraphics g) {
		paintMenuBG(g);
		if (CCanvas.currentDialog == null) {
			paintInfo(g);
			super.paint(g);
			if (CCanvas.panel.nMail > 0 && !CCanvas.panel.isShow){
				g.drawImage(PrepareScr.iconChat, CCanvas.w - 5, 5, 24, false);
				mFont.tahoma_7b_white.drawString(g, CCanvas.panel.nMail+"", CCanvas.w - 28, 7, 1, mFont.tahoma_7b_dark);
				
			}
			if (!CCanvas.panel.isShow) {
				menuPopUp.paint(g);
			}
			if(CCanvas.h <= 220)
				CCanvas.paintInfoPopup(g);
		}
	}

	/**
	 * Keys are swallowed while a panel is open. Keys 2 and 8 move the selection with wrap-around,
	 * so up from 0 goes to the last item; the value is mirrored into the popup for the current
	 * level.
	 */
	public void input() {
		if (CCanvas.panel.isShow) {
			clearKey();
			return;
		}
		super.input();
		boolean isMove = false;
		if (CCanvas.keyPressed[2]) {
			CCanvas.keyPressed[2] = false;
			isMove = true;
			select = select - 1 < 0 ? menuX.length - 1 : select - 1;
			menuPopUp.select[curMenuLevel] = select;
		} else if (CCanvas.keyPressed[8]) {
			isMove = true;
			CCanvas.keyPressed[8] = false;
			select = select + 1 > menuX.length - 1 ? 0 : select + 1;
			menuPopUp.select[curMenuLevel] = select;
		}
		if (isMove)
			activeCMTOY(select, menuX.length);
		
		if(CCanvas.isTouch){
			menuPopUp.updateMenuKey();
			// On touch screens, a 30x30 area in the top-right corner, over the mail icon, opens
			// the mail panel.
			if(CCanvas.panel.listMail.size() >= 0 && !CCanvas.panel.isShow && CCanvas.isPointer(CCanvas.w - 30, 0, 30, 30) && CCanvas.isPointerClick){
				CCanvas.isPointerClick = false;
				CCanvas.panel.setTypeMail();
				CCanvas.panel.show();
			}
		}
		
		clearKey();
	}

	/**
	 * The target is select*itemSpacing minus half of menuHeight, clamped first to
	 * itemSpacing*itemCount - nItemShow*itemSpacing and then to 0. With spacing 20, menuHeight 0,
	 * 10 items and 7 rows, select 8 gives 160, which is capped at 60; when everything fits, the
	 * result is 0.
	 */
	private void activeCMTOY(int select, int itemCount) {
		cmtoY = (select * itemSpacing) - (menuHeight / 2);
		if(CCanvas.isTouch && select != 0)
			cmtoY += 10;
		int hMenuMax = (nItemShow * itemSpacing);
		if (cmtoY > (itemSpacing * (itemCount)) - hMenuMax)
			cmtoY = ((itemSpacing * (itemCount))) - hMenuMax;
		if (cmtoY < 0)
			cmtoY = 0;
	}

	/**
	 * Command ids are handled by separate ifs. Back (1000) goes up one level, never below 0, and
	 * reopens the submenu that was open. 1003 marks the exit as manual and shows the login screen.
	 * 1005 and 1006 open links. 9999 exits.
	 */
	public void perform(int idAction, Object p) {
		if (idAction == 1000) {
			menuPopUp.select[curMenuLevel]=0;
			int level =  curMenuLevel -1;
			if(level < 0)
				level = 0;
			activeCroll(level, curMenuSelect);
		}
		if (idAction == 1001) {
			doExit();
		}
		if (idAction == 1002) {
			doFire();
		}
		if (idAction == 1003) {
			CCanvas.currentDialog = null;
			CCanvas.exitByHand = true;
			LoginScr.gI().show();
		}
		if (idAction == 1004) {
			CCanvas.endDlg();
		}
		if (idAction == 1005) {
			doGoToTeam(linkTeam);
		}
		if (idAction == 1006) {
			doGoToWap(linkWapStr);
		}
		if(idAction == 1008){
			if (CCanvas.inputDlg.tfInput.getText().equals("")) {
				CCanvas.startOKDlg(L.plNewPass(), new Command("", this,
								1010, null));
				return;
			}
			text[1] = CCanvas.inputDlg.tfInput.getText();
			CCanvas.inputDlg = new InputDlg();
			CCanvas.inputDlg.setInfo(name[2], new Command("", this, 1011, null),
					new Command(L.close(), this, 1012, null), 2);
			CCanvas.inputDlg.show();
			if (CCanvas.isTouch && mGraphics.zoomLevel > 1)
				CCanvas.inputDlg.tfInput.doChangeToTextBox(false);
		}
		if(idAction == 1009){
			CCanvas.endDlg();
		}
		if(idAction == 1010)
			CCanvas.currentDialog = null;
		if(idAction == 1007){
			if (CCanvas.inputDlg.tfInput.getText().equals("")) {
				CCanvas.startOKDlg(L.plOldPass(), new Command("", this,
								1010, null));
				return;
			}
			name[0] = L.oldPass();
			name[1] = L.newPass();
			name[2] = L.retypeNewPass();
			
			text[0] = CCanvas.inputDlg.tfInput.getText();
			CCanvas.inputDlg = new InputDlg();
			CCanvas.inputDlg.setInfo(name[1], new Command("", this, 1008, null),
					new Command(L.close(), this, 1009, null), 2);
			CCanvas.inputDlg.show();
			if (CCanvas.isTouch && mGraphics.zoomLevel > 1)
				CCanvas.inputDlg.tfInput.doChangeToTextBox(true);
		}
		if(idAction == 1011){
			if (CCanvas.inputDlg.tfInput.getText().equals("")){
				CCanvas.startOKDlg(L.plRetypeNewPass(), new Command("", this,1010, null));
				return;
			}
			text[2] = CCanvas.inputDlg.tfInput.getText();
			if(text[2].equals(text[1])){
				GameService.gI().requestChangePass(text[0], text[1]);
				CCanvas.endDlg();
				CCanvas.startOKDlg(L.pleaseWait());
			}else{
				CCanvas.startOKDlg(L.newPassNotMath());
			}
		}
		if(idAction == 1012){
			CCanvas.endDlg();
		}
		if(idAction == 9999)
			MyMidlet.exit();
	}
}
