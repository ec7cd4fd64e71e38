/*
 * Drives a sliding side panel that lists rows of one kind (shop stock, box, bag, balo, worn
 * equipment, mail, rooms, friends, rankings, maps, clan data, ability points or the KhamNam and
 * GhepNgoc slots) and lets the player act on a single row. A caller stores a TYPE_* value in
 * `type` through one of the setTypeXxx methods. That method calls setType for geometry and then a
 * setTab method for the row count and scroll limits; show is called after that. Each frame,
 * updateKey reads keys and pointer, update eases the row expansion and, one frame after a
 * selection, calls a doFire method that builds `command` and the detail text through
 * initPopupDetail, and paint draws the frame, the tabs and the list. Every Command created here
 * calls back into perform, which sends GameService requests or edits the static item arrays held
 * on CPlayer, so several panels and screens share that state.
 */
package screen;

import selnoVo.CCanvas;
import selnoVo.MyMidlet;

import effect.ChatPopupNR;

import item.Item;
import item.ItemOption;

import javax.microedition.lcdui.Image;

import lib.mGraphics;
import lib.mSystem;
import lib2.Music;
import lib2.MyVT;
import lib2.mFont;
import map.MM;
import map.MapFile;
import model.CRes;
import model.ClanItem;
import model.IActionListener;
import model.InfoDlg;
import model.InputDlg;
import model.L;
import model.MsgInfo;
import model.NinjaUtil;
import model.Part;
import model.RoomInfo;
import model.SmallImage;

import network.Command;
import network.GameService;

import player.CPlayer;
import player.Clan;
import player.ClanMessage;
import player.Member;
import player.TabClanIcon;
import player.TextInfo;

public class Panel implements IActionListener {
	/**
	 * Codes passed as the first argument of GameService.moveItem. perform pairs BODY_BAG with the
	 * body row, the BAG_* codes with selected minus MAX_BODY_ITEMS, BOX_BAG with the box row, and
	 * DELETE with either a bag index or a balo row.
	 */
	static final byte BAG_BALO = 6;
	static final byte BAG_BODY = 4;
	static final byte BAG_BOX = 1;
	static final byte BODY_BAG = 5;
	static final byte BODY_BOX = 3;
	static final byte BOX_BAG = 0;
	static final byte BOX_BODY = 2;
	static final byte DELETE = 7;
	/**
	 * Equipment lists always start with this many body rows, so list row r past them shows
	 * arrItemBag[r - 7]; for example row 9 is bag slot 2.
	 */
	static final byte MAX_BODY_ITEMS = 7;
	/**
	 * The TYPE_* values index tabName and lastTabIndex, so they must stay within 0..21. Every
	 * setTypeXxx stores one in `type` before it calls setType, which reads it.
	 */
	public static final int TYPE_BALO = 16;
	public static final int TYPE_BIETDOI = 15;
	public static final int TYPE_CLANS = 21;
	public static final int TYPE_CLAN_MEMBER = 13;
	public static final int TYPE_FRIEND = 9;
	public static final int TYPE_KHAMNAM = 19;
	public static final int TYPE_KHAMNAM_WITH_EQUIP = 20;
	public static final int TYPE_LEVEL = 7;
	public static final int TYPE_MAIL = 6;
	public static final int TYPE_MAP = 17;
	public static final int TYPE_MISSION = 11;
	public static final int TYPE_MONEY = 14;
	public static final int TYPE_MY_EQUIP = 4;
	public static final int TYPE_MY_INVENTORY = 2;
	public static final int TYPE_MY_INVENTORY_WITH_EQUIP = 5;
	public static final int TYPE_ROOMLIST = 8;
	public static final int TYPE_SHOP = 0;
	public static final int TYPE_SHOP_WITH_EQUIP = 1;
	public static final int TYPE_TOP = 18;
	public static final int TYPE_TOP_CLAN = 12;
	public static final int TYPE_TOP_PLAYER = 10;
	public static String boardName;
	public static Image bua0;
	public static Image bua1;
	public static int cmdySK;
	public static int cmtoYSK;
	public static int cmvySK;
	public static int cmyLimSK;
	public static int cmySK;
	public static Image coin;
	public static Image goc;
	public static Image gold;
	public static int hasUse;
	public static int hasUseBag;
	public static Image imgBantay;
	public static Image imgChamdo;
	public static Image imgMap;
	public static Image[] imgUpgrade;
	public static Image imgX;
	public static int indexRowMax;
	public static int inforH;
	public static int inforW;
	public static int inforX;
	public static int inforY;
	public static int isborderIndex;
	public static int isselectedRow;
	public static Image item;
	public static Image itemEquip;
	public static Image itemFocus;
	public static Image loa;
	public static int popupX;
	public static int popupY;
	public static int rows;
	public static Image socket;
	public static Image tabshop0;
	public static Image tabshop1;
	public static Image tabshopSmall0;
	public static Image tabshopSmall1;
	public static int xstart;
	public static int ystart;
	/**
	 * Room level icons are stacked vertically in 14-pixel frames; paintRoomList chooses a frame
	 * from the image height and the room level.
	 */
	public static Image imgIcon =  CCanvas.loadImage("/gui/icon.png") ;
	/**
	 * Holds three 7x7 status frames at y 0, 7 and 14, which paintTop and paintFriend pick by
	 * player status.
	 */
	public static Image imgRoomStat =  CCanvas.loadImage("/gui/stat.png");
	static int mainTabPos = 4, shopTabPos = 50, boxTabPos = 50;
	public static int graphics = 0;
	/**
	 * Each tab label has two lines. An empty second string makes paintTab draw the first line
	 * alone, vertically centred.
	 */
	static String[][] tabInventory = { { "R\u01b0\u01a1ng", "\u0110\u1ed3" }, { "Ba l\u00f4", "" }, { "H\u00e0nh", "Trang" } };
	static String[][] tabInventory2 = { { "R\u01b0\u01a1ng", "\u0110\u1ed3" }, { "Ba l\u00f4", "" } };
	static String[][] tabBalo = { { "Ba l\u00f4", "" }, { "Ch\u1ee9c", "N\u0103ng" } };
	static String[][] boxZone = { { "Khu", "V\u1ef1c" } };
	static String[][] boxMap = { { "B\u1ea3n", "\u0111\u1ed3" } };
	/**
	 * Holds 15x15 frames stacked vertically; paintMyEquip picks one from the item's HP.
	 */
	public static Image imgBroken =  CCanvas.loadImage("/gui2/22.png");
	public static int[] mapId = new int[]{21,  0,  1,  2, 24,  3,  4,  5,  6, 27, 28, 29, 30};
	public static int[] mapX = new int[]{24, 28, 92, 81, 49, 80, 131, 154, 199, 85, 154, 208, 218};
	public static int[] mapY = new int[]{27, 63, 48, 96, 98, 131, 137, 95, 36, 203, 188, 167, 123};

	public static int[] mapIdNamek = new int[]{22,  7,  8,  9, 25, 11, 12, 13, 10, 31, 32, 33, 34};
	public static int[] mapXNamek = new int[]{42, 26, 55, 29, 46, 115, 139, 188, 168, 145, 198, 219, 203};
	public static int[] mapYNamek = new int[]{62, 11, 110, 167, 208, 67, 37, 67, 9, 192, 202, 99, 156};

	public static int[] mapIdSayai = new int[]{};
	public static int[] mapXSayai = new int[]{};
	public static int[] mapYSayai = new int[]{};
	/**
	 * Used as the panel width W, as the fill width of every row and, minus 2, as the detail wrap
	 * width in sayWidth.
	 */
	public static int WIDTH_PANEL = 176;
	/**
	 * Tile strips for paintPopUp's highlighted mode: 10x10 pieces at fixed y offsets. imgPopUp2
	 * replaces it when the colour argument is 1.
	 */
	public static Image imgPopUp = CCanvas.loadImage("/gui2/imgPopup2.png");
	public static Image imgPopUp2 = CCanvas.loadImage("/gui2/imgPopup1.png");
	public static int popupW = 140, popupH = 160;
	public static int indexSize = 28;
	public static int indexTitle = 0, indexSelect = 0;
	/**
	 * Centre of the line window that paintMultiLine draws; lines far from it only advance y.
	 */
	public static int indexRow = -1;
	public static int indexMenu = 0;
	public static int columns = 6;
	/**
	 * Row captions of the BALO panel's second tab. setTypeBalo rewrites entry 0 each time the
	 * panel opens, and the array length is that tab's row count.
	 */
	static final String[] strFunction = { "", "Tho\u00e1t" };
	public static String boardName2 = "";
	static final int[][] colorBorder = { { 18687, 16869, 15052, 13235, 11161, 9344 }, { 45824, 39168, 32768, 26112, 19712, 13056 },
		{ 16744192, 15037184, 13395456, 11753728, 10046464, 8404992 }, { 13500671, 12058853, 10682572, 9371827, 7995545, 6684800 },
		{ 16711705, 15007767, 13369364, 11730962, 10027023, 8388621 } };
	static final int[] size = {2, 1, 1, 1, 1, 1 };

	/**
	 * Panel rectangle. setType sets W to WIDTH_PANEL, H to the canvas height and Y to 0, while
	 * setPos sets X according to the slide side.
	 */
	public int H;
	/**
	 * Row height in pixels. Before scrolling, row i's top edge is yScroll + i * ITEM_HEIGHT, and
	 * touch selection divides by it to get a row back.
	 */
	public int ITEM_HEIGHT;
	/**
	 * Tab button width: 35 when the current type has more than four tabs, otherwise 42.
	 */
	public int TAB_W;
	public int W;
	public int X;
	public int Y;
	/**
	 * Purchase quantity used by the buy actions. It starts at 1 in show, the plus and minus
	 * buttons change it, and it never drops below 1.
	 */
	int amount;
	/**
	 * Index of the highlighted button inside the selected clan row (the option row or a message's
	 * options); -1 means none.
	 */
	int cSelected;
	/**
	 * Full height of the selected row when expanded. initPopupDetail or doFireMap sets it, and
	 * painters use it as the row's fill height.
	 */
	int ch;
	private CPlayer charInfo;
	public Clan[] clans;
	public String[][] clansOption;
	/**
	 * Fling speed times 100. moveCamera adds cmRun / 100 to cmtoY each frame and decays it by a
	 * tenth.
	 */
	private int cmRun;
	/**
	 * Keeps the low bits of the horizontal easing between frames so small steps are not lost to
	 * the shift.
	 */
	int cmdx;
	int cmdxDelta;
	public int cmdy;
	public int cmtoX;
	public int cmtoY;
	int cmvx;
	int cmvxDelta;
	public int cmvy;
	/**
	 * Horizontal slide offset; paint translates by -cmx. moveCamera eases it toward cmtoX, and a
	 * panel at rest has cmx equal to cmtoX.
	 */
	public int cmx;
	public int cmxLim;
	public int cmxMap;
	public int cmxMapLim;
	/**
	 * Vertical scroll. It may leave 0..cmyLim during a drag or fling (rubber band), while cmtoY is
	 * the clamped target that moveCamera eases it back to.
	 */
	public int cmy;
	/**
	 * Per-tab scroll positions. moveCamera saves cmy here every frame and setCmy restores it when
	 * the tab is shown again.
	 */
	public int[] cmyLast;
	public int cmyLim;
	public int cmyMap;
	public int cmyMapLim;
	public int cmyQuest;
	/**
	 * Actions shown under the expanded row. A doFire method replaces it before it calls
	 * initPopupDetail, which reads its size.
	 */
	MyVT command;
	public ChatPopupNR cp;
	int curFocus;
	int[] currAbility;
	public Clan currClan;
	int[] currClanOption;
	public int[] currIndexShop;
	private Item currItem;
	public Member currMem;
	public ClanMessage currMess;
	public int[] currPageShop;
	int currentButtonPress;
	/**
	 * Row count of the visible tab. It drives the paint loops, the selection wrap and cmyLim.
	 */
	public int currentListLength;
	public int currentTabIndex;
	String[][] currentTabName;
	int cy;
	/**
	 * Current extra height of the expanded row. update eases it toward deltaHmax, and every
	 * painter shifts the rows below the selection by it.
	 */
	int deltaH;
	int deltaHmax;
	/**
	 * Detail text wrapped to sayWidth - 10. A line may carry a "|colour|" or "|colour|align|"
	 * prefix or be a "--" separator, as parsed in paintDetail2.
	 */
	String[] des1;
	String[] des2;
	String[] detail;
	/**
	 * Gap between the 42-pixel command buttons. Painting computes it, and the next frame's input
	 * code uses it to hit-test the same buttons.
	 */
	int dxCommand;
	/**
	 * Set by initPopupDetail when the item has sockets; paintDetail2 then moves its text 10 pixels
	 * down to leave room for the socket row.
	 */
	boolean flagSocket;
	public int hScroll;
	public int idIcon;
	/**
	 * Highlighted command button. On touch screens it returns to -1 every frame unless a button is
	 * being pressed.
	 */
	int indexCommand;
	/**
	 * True while the selected clan row has option buttons. updateKey then skips tab-bar handling
	 * so left and right move between those buttons.
	 */
	private boolean isClanOption;
	/**
	 * One-shot close request that hide sets; moveCamera consumes it by sliding the panel out.
	 */
	public boolean isClose;
	public boolean isDetail;
	/**
	 * Records that a press started while a fling was running. That press only stops the fling and
	 * does not select a row on release.
	 */
	private boolean isDownWhenRunning;
	public boolean isFindRoom;
	private boolean isInfomation;
	public boolean isMessage;
	/**
	 * Set in the frame the amount buttons are used. It stops the same tap from also selecting a
	 * row in updateKeyScrollView.
	 */
	boolean isMultiItem;
	public boolean isSearchClan;
	public boolean isShow;
	public boolean isViewMember;
	/**
	 * Set on pointer release so that moveCamera can ask for the next or previous shop page once
	 * per release.
	 */
	boolean justRelease;
	/**
	 * Selected row per tab, restored when the user switches back to a tab.
	 */
	private int[] lastSelect;
	/**
	 * Last open tab per panel type (-1 for none), so reopening a type returns to that tab.
	 */
	public int[] lastTabIndex;
	public int[] maxPageShop;
	/**
	 * Repeat delay in frames for a held amount button; it shrinks with each repeat.
	 */
	int maxTick;
	public MyVT member;
	public MyVT myMember;
	public int nMail;
	int pa1;
	public int[] partID;
	int pointLeft;
	private int pointerDownFirstX;
	private int pointerDownTime;
	private boolean pointerIsDowning;
	public MyVT roomList;
	int selected;
	int selectedShop;
	MyVT shopBietDoi;
	int sizeCommand;
	/**
	 * Each command caption wrapped to fit inside a 42-pixel button, one array per command in the
	 * same order as `command`.
	 */
	String[][] splitCommand;
	public int startTabPos;
	int tShop;
	public int tabDistance;
	public TabClanIcon tabIcon;
	/**
	 * Frames counted while an amount button is held.
	 */
	int tick;
	String[] titleMail;
	public String[][] topTabName;
	public int type;
	/**
	 * Chooses the commands doFireShop offers: 1 adds fixed-quantity buys, 0 a single buy.
	 */
	private byte typeShop;
	public boolean updateCmy;
	public MyVT vFriend;
	public int w;
	public int wScroll;
	/**
	 * Frames to wait before the selected row's doFire runs. A selection sets it to 1, so the
	 * action runs in the next update.
	 */
	private int waitToPerform;
	private boolean wantUpdateList;
	private int xMap;
	private int xMapTask;
	private int xMove;
	public int xScroll;
	public int xc;
	int yCommand;
	private int yMap;
	private int yMapTask;
	private int yMove;
	public int yScroll;
	Command left = new Command(L.select(), 0);
	public String[][] shopTabName = { { "V\u1eadt", "ph\u1ea9m" }, { "Trang", "b\u1ecb" }, { "\u0110\u1eb7c", "bi\u1ec7t" },
		{ "Bi\u1ec7t", "\u0111\u1ed9i" } };
	public String[][] shopTabName2 = { { "V\u1eadt", "ph\u1ea9m" }, { "Trang", "b\u1ecb" }, { "\u0110\u1eb7c", "bi\u1ec7t" },
		{ "Bi\u1ec7t", "\u0111\u1ed9i" }, { "H\u00e0nh", "Trang" } };
	public String[][] nothing = { { "", "" } };
	public String[][] kham_nam1 = { { "\u0110\u00ednh", "ng\u1ecdc" }, { "Nh\u1eadp", "ng\u1ecdc" } };
	public String[][] kham_nam2 = { { "\u0110\u00ednh", "ng\u1ecdc" }, { "Nh\u1eadp", "ng\u1ecdc" }, { "H\u00e0nh", "Trang" } };
	public String[][] banghoi = { { "Bi\u1ec7t", "\u0111\u1ed9i" } };
	// tab names per panel type, indexed by the TYPE_* constants
	public String[][][] tabName = { shopTabName, shopTabName, tabInventory2, nothing, nothing, tabInventory,
		nothing, nothing, nothing, nothing, nothing, nothing, nothing, nothing, nothing, nothing, tabBalo,
		nothing, nothing, kham_nam1, kham_nam2, banghoi };
	/**
	 * Slide side: 0 puts the panel on the left edge, 1 on the right. setPos uses it for the start
	 * and target offsets.
	 */
	private int position = 0;
	int pa = 0;
	/**
	 * Despite the name, it holds the last three pointer y samples, newest at index 0. Drag deltas
	 * and fling speed are computed from them.
	 */
	private int[] pointerDownLastX = new int[3];
	int pa2 = 0;
	boolean trans = false;
	public String clanInfo = "";
	public String clanReport = "";
	public MyVT listMail = new MyVT("");
	/**
	 * Six ability rows; they line up with ability, tisoPoint and currAbility, which all have
	 * length 6.
	 */
	String[] strAbility = new String[] { "Sinh lực", "Phòng thủ", "Tấn công", "May mắn", "Đồng đội", "Tốc độ" };
	int yPaint = 0;
	/**
	 * Detail width 174 (WIDTH_PANEL - 2). Text wraps at sayWidth - 10, and centred text sits at x
	 * + sayWidth / 2.
	 */
	int sayWidth = WIDTH_PANEL -2;
	/**
	 * Base ability values. setTypeLevel copies them into currAbility, which then grows locally as
	 * points are spent.
	 */
	public short[] ability = new short[6];
	/**
	 * Per-ability gain for one point. paintLevel shows it as "(+n)", and action 1063 adds it to
	 * currAbility.
	 */
	public byte[] tisoPoint = new byte[6];
	public Command cmdFindRoom;
	public Command cmdClose;

	/**
	 * Images are static and shared by every Panel. Each is loaded only while still null, so
	 * building more panels does not reload them.
	 */
	public Panel() {
		init();
		cmdFindRoom = new Command("T\u00ecm khu v\u1ef1c", this, 1094, null);
		cmdClose = new Command("", this, 1009, null);
		if (tabshop0 == null) {
			tabshop0 = CCanvas.loadImage("/gui2/tabshop0.png");
		}
		if (tabshop1 == null) {
			tabshop1 = CCanvas.loadImage("/gui2/tabshop1.png");
		}
		if (tabshopSmall0 == null) {
			tabshopSmall0 = CCanvas.loadImage("/gui2/tabshops0.png");
		}
		if (tabshopSmall1 == null) {
			tabshopSmall1 = CCanvas.loadImage("/gui2/tabshops1.png");
		}
		if (item == null) {
			item = CCanvas.loadImage("/gui2/it.png");
		}
		if (itemEquip == null) {
			itemEquip = CCanvas.loadImage("/gui2/itequip.png");
		}
		if (itemFocus == null) {
			itemFocus = CCanvas.loadImage("/gui2/itf.png");
		}
		if (goc == null) {
			goc = CCanvas.loadImage("/gui2/bd3.png");
		}
		if (coin == null) {
			coin = CCanvas.loadImage("/imgMoney.png");
		}
		if (gold == null) {
			gold = CCanvas.loadImage("/imgDiamond.png");
		}
		if (loa == null) {
			loa = CCanvas.loadImage("/gui2/loa.png");
		}
		if (bua0 == null) {
			bua0 = CCanvas.loadImage("/gui2/bua0.png");
		}
		if (bua1 == null) {
			bua1 = CCanvas.loadImage("/gui2/bua1.png");
		}
		if (socket == null) {
			socket = CCanvas.loadImage("/gui2/socket.png");
		}
	}

	/**
	 * Marks every type as having no remembered tab. The array is sized from tabName, so each
	 * TYPE_* value has a slot.
	 */
	public void init() {
		lastTabIndex = new int[tabName.length];
		for (int i = 0; i < lastTabIndex.length; i++) {
			lastTabIndex[i] = -1;
		}
	}

	public void getMaterialIcon(int idItem, Image imgReturn) {
	}

	private void setPosNoTab() {
		if (position == 0) {
			this.xScroll = 2;
			this.yScroll = 30;
			this.wScroll = W - 4;
			this.hScroll = H - 52;
			cmx = wScroll;
			cmtoX = 0;
			X = 0;
		} else if (position == 1) {
			this.wScroll = W - 4;
			this.xScroll = CCanvas.w - wScroll;
			this.yScroll = 30;
			this.hScroll = H - 52;
			X = xScroll - 2;
			cmx = -(CCanvas.w + W);
			cmtoX = CCanvas.w - W;
		}
		if (type == TYPE_MY_EQUIP) {
			hScroll = H - 32 ;
		}
	}
	/**
	 * Places the list area 60 pixels down, below the 28-pixel tab bar and the info strip from y 28
	 * to 58. The height leaves room for the 20-pixel money strip at the bottom. On the left side
	 * the panel starts with cmx = wScroll and slides to 0. On the right side it starts at a
	 * negative cmx and slides to canvas width minus W.
	 */
	private void setPos() {
		if (position == 0) {
			this.xScroll = 2;
			this.yScroll = 60;
			this.wScroll = W - 4;
			this.hScroll = H - 81;
			cmx = wScroll;
			cmtoX = 0;
			X = 0;
		} else if (position == 1) {
			this.wScroll = W - 4;
			this.xScroll = CCanvas.w - wScroll;
			this.yScroll = 60;
			this.hScroll = H - 81;
			X = xScroll - 2;
			cmx = -(CCanvas.w + W);
			cmtoX = CCanvas.w - W;
		}
	}

	/**
	 * Callers must set `type` first, because the restored tab and the tab names are read from it.
	 * The layout uses a fixed width of 176 and the full canvas height.
	 */
	public void setType(int position) {
		currentTabIndex = 0;
		if (lastTabIndex[type] != -1)
			currentTabIndex = lastTabIndex[type];
		W = WIDTH_PANEL;
		H = CCanvas.h;
		Y = 0;
		ITEM_HEIGHT = 24 ;
		 
		this.position = position;
		setPos();
		currentTabName = tabName[type];
		// With 5 tabs TAB_W is 35, so tabDistance = (176 - 175) / 6 = 0; with 4 tabs it is 42 and
		// (176 - 168) / 5 = 1 pixel between tabs.
		if (currentTabName.length > 4) {
			TAB_W = 35;
		} else {
			TAB_W = 42;
		}
		// Example on the left side with 4 tabs: 2 + 172 / 2 - 168 / 2 = 4.
		startTabPos = xScroll + (wScroll / 2) - ((currentTabName.length * TAB_W) / 2);
		tabDistance = (W - (currentTabName.length * TAB_W))
				/ (currentTabName.length + 1);
		lastSelect = new int[currentTabName.length];
		lastSelect = new int[currentTabName.length];
		// Each tab starts with saved scroll 0 and, on touch screens, nothing selected (-1). Key
		// devices start on row 0.
		cmyLast = new int[currentTabName.length];
		for (int i = 0; i < currentTabName.length; i++) {
			lastSelect[i] =  CCanvas.isTouch ? -1 : 0;
		}
		if (type != TYPE_KHAMNAM && type != TYPE_KHAMNAM_WITH_EQUIP){
			// release gems left in the socketing slots
			if (CPlayer.arrItemKhamNam[0]!=null){
				// Uses the bag index saved when the item was placed (action 1097), so the bag slot
				// must still hold an item.
				CPlayer.arrItemBag[CPlayer.arrItemKhamNam[0].iInBag].isKhamNam = false;
				CPlayer.arrItemKhamNam[0] = null;
			}
			if (CPlayer.arrItemKhamNam[1]!=null){
				CPlayer.arrItemBag[CPlayer.arrItemKhamNam[1].iInBag].isKhamNam = false;
				CPlayer.arrItemKhamNam[1] = null;
			}
		}
	}

	/**
	 * Resets the per-opening state (expanded height, amount, shop highlight and hold timer) and
	 * places the close button for touch or key layouts.
	 */
	public void show() {
		ch = ITEM_HEIGHT;
		tick = 0 ;
		maxTick = 4;
		tShop = -1;
		selectedShop = -1;
		amount = 1;
		curFocus = -1;
		if (CCanvas.isTouch) {
			cmdClose.x = 156;
			cmdClose.y = 3;
		} else {
			cmdClose.x = CCanvas.w - 19;
			cmdClose.y = CCanvas.h - 19;
		}
		isShow = true;
		isClose = false;
		// Only the main panel plays the popup sound; secondary panels open silently.
		if (this == CCanvas.panel){
			Music.play(Music.POPUP, 10);
		}
	}

	/**
	 * Acts on the first tab only. A positive price buys through action 1003; otherwise a positive
	 * price2 buys through 1004, and both buy the current shop item in the chosen amount.
	 */
	private void buy() {
		if (selected != -1) {
			CCanvas.clearKeyPressed();
			CCanvas.clearKeyHold();
			switch (currentTabIndex) {
			case 0:
				if (CPlayer.arrItemShop[currentTabIndex][selected].price > 0) {
					perform(1003, null);
				} else {
					if (CPlayer.arrItemShop[currentTabIndex][selected].price2 > 0) {
						perform(1004, null);
					}
				}
				break;
			}
		}
	}

	/**
	 * Handles the touch plus and minus buttons for the purchase amount on shop tabs 0 and 2. A tap
	 * changes the amount by one, and holding repeats the change with a growing rate.
	 */
	public void updateBuyMultiItems() {
		isMultiItem = false;
		if (CCanvas.isTouch) {
			// tShop keeps the pressed button highlighted for 5 frames; selectedShop 0 is plus, 1
			// is minus, and -1 is no highlight.
			if (tShop > 0) {
				tShop--;
			} else {
				selectedShop = -1;
			}
		}
		if (type == TYPE_SHOP || type == TYPE_SHOP_WITH_EQUIP) {
			if (currentTabIndex == 0 || currentTabIndex == 2) {
				if (CCanvas.isPointerJustRelease) {
					tick = 0;
					maxTick = 4;
					// Plus button region in screen coordinates: 24x21 pixels at (36, 32). The
					// minus button is the same size at (116, 32).
					if (CCanvas.isPointer(36, 32, 24, 21)) {
						// Clears pointer events so this release is not seen again as a row tap.
						CCanvas.clearAllPointerEvent();
						if (selected != -1) {
							amount++;
							selectedShop = 0;
							tShop = 5;
							isMultiItem = true;
						}
					} else if (CCanvas.isPointer(116, 32,
							24, 21)) {
						CCanvas.clearAllPointerEvent();
						if (selected != -1) {
							amount--;
							if (amount < 1) {
								amount = 1;
							}
							selectedShop = 1;
							tShop = 5;
							isMultiItem = true;
						}
					}
				} else if (CCanvas.isPointerDown) {
					// holding a button repeats the change, faster the longer it is held
					tick++;
					if (CCanvas.isPointer(36, 32, 24, 21)) {
						// First repeat after 5 held frames (tick > 4). maxTick then drops to 3, 2,
						// 1 and 0, so later repeats come after 4, 3 and 2 frames and finally every
						// frame.
						if (selected != -1 && tick > maxTick) {
							if (maxTick > 0) {
								maxTick--;
							}
							tick = 0;
							amount++;
							selectedShop = 0;
							tShop = 5;
							isMultiItem = true;
						}
					} else if (CCanvas.isPointer(116, 32,
							24, 21)) {
						if (selected != -1 && tick > maxTick) {
							if (maxTick > 0) {
								maxTick--;
							}
							tick = 0;
							amount--;
							if (amount < 1) {
								amount = 1;
							}
							selectedShop = 1;
							tShop = 5;
							isMultiItem = true;
						}
					}
				}
			}
		}
	}

	/**
	 * Routes input while the panel is shown and not closing: the clan icon picker first, then
	 * close, open detail, tab bar and list scrolling in that order.
	 */
	public void updateKey() {
		if (isClose || !isShow)
			return;
		// While the icon picker is showing it takes all key input, and the panel's key state is
		// cleared so nothing leaks through.
		if (tabIcon != null && tabIcon.isShow){
			tabIcon.updateKey();
			CCanvas.clearKeyPressed();
			CCanvas.clearKeyHold();
			return;
		}
		// Key 13 first collapses an open detail, and only closes the panel when no detail is open.
		if (CCanvas.keyPressed[13]) {
			if (isDetail){
				closeDetail();
			}
			else 
				hide();
			CCanvas.clearKeyPressed();
			return;
		} else {
			// Key 12 or 5 expands the selected row. waitToPerform = 1 makes the next update call
			// the doFire method that builds its commands.
			if ((CCanvas.keyPressed[12] || CCanvas.keyPressed[5]) && !isDetail && selected != -1) {
				isDetail = true;
				updateCmy = true;
				waitToPerform = 1;
				deltaHmax = 0;
				deltaH = 0;
				indexCommand = 0;
				CCanvas.clearKeyPressed();
			}
			// Skipped while clan option buttons are active, so left and right reach
			// updateKeyClansOption instead of changing tabs.
			if (!isClanOption)
				updateKeyInTabBar();
			switch (type) {
			case TYPE_CLANS:
				updateKeyScrollView();
				updateKeyClansOption();
				break;
			default:
				updateKeyScrollView();
				break;
			}

		}
	}

	private void updateKeyTool() {
		updateKeyScrollView();
	}

	private void updateKeySkill() {
		updateKeyScrollView();
	}

	// move map
	private void updateKeyMap() {
		if (CCanvas.keyHold[2]) {
			yMove -= 2;
			cmyMap = yMove - (yScroll + hScroll / 2);
		}
		if (CCanvas.keyHold[8]) {
			yMove += 2;
			cmyMap = yMove - (yScroll + hScroll / 2);
		}

		if (CCanvas.keyHold[4]) {
			xMove -= 2;
			cmxMap = xMove - wScroll / 2;
		}

		if (CCanvas.keyHold[6]) {
			xMove += 2;
			cmxMap = xMove - wScroll / 2;
		}
		
		// mousedown
		if (CCanvas.isPointerDown) {
			pointerIsDowning=true;

			if (!trans) {
				pa1 = cmxMap;
				pa2=cmyMap;
				trans = true;
			}
			cmxMap = pa1 + (CCanvas.pxLast - CCanvas.px);
			cmyMap = pa2 + (CCanvas.pyLast - CCanvas.py);
			
			
		}

		
		// mouseUp
		if (CCanvas.isPointerJustRelease) {	
			trans = false;
			CCanvas.pxLast = CCanvas.px;
			CCanvas.pyLast = CCanvas.py;
		}
		if(CCanvas.isPointerClick)
		{
			pointerIsDowning=false;
		}


		if (cmxMap < 0) {
			cmxMap = 0;
		}
		if (cmxMap > cmxMapLim) {
			cmxMap = cmxMapLim;

		}

		if (cmyMap < 0) {
			cmyMap = 0;
		}
		if (cmyMap > cmyMapLim) {
			cmyMap = cmyMapLim;

		}
	}

	/**
	 * Handles the command buttons under an expanded row. Keys move the highlight, and the pointer
	 * can press a button or tap elsewhere to collapse. It does nothing without a selection or a
	 * non-empty command list.
	 */
	private void updateKeyInDetail() {
		if (!isDetail || selected == -1 || command == null || command.size() == 0)
			return;
		
		// Left and right wrap around; with 3 commands, right from index 2 goes to 0 and left from
		// 0 goes to 2.
		if (CCanvas.keyPressed[6]) { 
			indexCommand++;
			if (indexCommand >= command.size()) {
				indexCommand = 0;
			}
			CCanvas.keyPressed[6] = false;
		}
		if (CCanvas.keyPressed[4]) {
			indexCommand--;
			if (indexCommand < 0) {
				indexCommand = command.size() - 1;
			}
			CCanvas.keyPressed[4] = false;			
		}
		if (CCanvas.keyPressed[12] || CCanvas.keyPressed[5]){
			CCanvas.keyPressed[12] = CCanvas.keyPressed[5] = false;
			// indexCommand is -1 on touch screens when nothing is pressed, so a fire key then does
			// nothing.
			if (indexCommand >= 0)
				((Command)(command.elementAt(indexCommand))).performAction();
		}

		// Button x positions repeat the layout from paintDetail2. yCommand is in scrolled list
		// coordinates, so cmtoY is subtracted to compare with the pointer.
		if (CCanvas.isPointerJustRelease) {
			int size = command.size();
			int xx = X + dxCommand;
			for (int i = 0; i < size; i++) {
				if (CCanvas.isPointer(xx, yCommand - cmtoY, 42, 24)) {
					((Command) command.elementAt(i)).performAction();
					CCanvas.isPointerJustRelease = false;
					CCanvas.clearKeyHold();
					CCanvas.clearKeyPressed();
					CCanvas.clearAllPointerEvent();					
					return;
				}
				xx += dxCommand + 42;
			}
			// A release inside the panel that hit no button collapses the detail and drops the
			// selection.
			if (CCanvas.isPointer(X, Y, W, H)) {
				if (isDetail) {
					isDetail = false;
					if (cmtoY > cmyLim) {
						cmtoY = cmyLim;
					}
					selected = -1;
					deltaHmax=deltaH=0;
				pointerIsDowning = false;
				CCanvas.isPointerJustRelease=false;
					
				CCanvas.clearKeyHold();
				CCanvas.clearKeyPressed();
				CCanvas.clearAllPointerEvent();
				}			
			}
		}
		// While the pointer is down over a button, that button is highlighted and the method
		// returns before the touch reset below.
		if (CCanvas.isPointerDown) {
			int size = command.size();
			int xx = X + dxCommand;
			for (int i = 0; i < size; i++) {
				if (CCanvas.isPointer(xx, yCommand - cmtoY, 42, 24)) {
					indexCommand = i ;
					return;
				}
				xx += dxCommand + 42;
			}
		}
		// On touch screens the highlight lasts only while a button is pressed.
		if(CCanvas.isTouch){
			indexCommand=-1;
		}
	}
	
	/**
	 * Rows 0 and 1 of the clan list are headers, so message k is row k + 2. Rows outside 2..size +
	 * 1 give null.
	 */
	public ClanMessage getCurrMessage(){
			if( selected>=2&&selected<=ClanMessage.vMessage.size()+1){
				return(ClanMessage)ClanMessage.vMessage.elementAt(selected-2);
			}
		return null;
	}
	/**
	 * Moves cSelected across the option buttons of row 0 or of the selected message, wrapping at
	 * both ends, and consumes the key.
	 */
	private void updateKeyClansOption() {
		if (selected == -1) {
			cSelected = -1;
			return;
		}
		if(currClanOption==null){
			CRes.out("null");
			return;
		}
		if (CCanvas.keyPressed[4]) {
			currMess=getCurrMessage();
			cSelected--;
			// Row 0 wraps left into the last clansOption button; for example, with 2 options,
			// cSelected -1 becomes 1.
			if (selected == 0 && cSelected < 0) {
				cSelected = currClanOption.length - 1;
			}
			if(selected>1&&isMessage){
				if(currMess.option!=null && cSelected < 0)cSelected =currMess.option.length- 1;
			}
			CCanvas.keyPressed[4] = false;
			return;

		}
		if (CCanvas.keyPressed[6]) {
			currMess=getCurrMessage();
			cSelected++;
			if (selected == 0 && cSelected > currClanOption.length - 1) {
				cSelected = 0;
			}
			if(selected >1&&isMessage){
				if(currMess.option!= null&&  cSelected > currMess.option.length - 1)cSelected =0;
			}
			CCanvas.keyPressed[6] = false;
			return;
		}
		
	}

	/**
	 * Converts a touch x into a clan option index. Row 0 buttons are TAB_W wide and centred, as
	 * paintClans draws them; message buttons are 40 wide and right-aligned.
	 */
	private void checkOptionSelect() {
		if (type == TYPE_CLANS&&selected!=-1) {
			int xStart = 0;
			if (selected == 0) {
				xStart = xScroll +   wScroll / 2 - clansOption.length * TAB_W/ 2;
				// Example: 2 options, TAB_W 42 and xScroll 2 give xStart = 2 + 86 - 42 = 46, so px
				// 100 maps to (100 - 46) / 42 = 1.
				cSelected = (CCanvas.px-xStart)/TAB_W;
			} else {
				currMess=getCurrMessage();
				if(currMess!=null && currMess.option!=null)
				{
					 xStart = xScroll +  wScroll - 2 - currMess.option.length*40;
					 cSelected = (CCanvas.px-xStart)/40;
				}
			}
			// A touch left of the first button clears cSelected to -1.
			if(CCanvas.px<xStart){
				cSelected=-1;
				return;
			}
		}
	}
	private void updateKeyClans()
	{
		updateKeyScrollView();
		updateKeyClansOption();
	}

	/**
	 * update may have moved cmtoY past cmyLim to reveal the detail, so collapsing clamps it back.
	 * The same clamp follows every isDetail = false in this class.
	 */
	public void closeDetail() {
		CCanvas.isPointerJustRelease = false;
		isDetail = false;
		if (cmtoY > cmyLim) {
			cmtoY = cmyLim;
		}
		deltaHmax=deltaH=0;
	}
	/**
	 * Works out the clan option buttons for the new selection. Row 0 gets every clansOption index,
	 * row 1 gets none, and message or member rows get one, except while searching clans.
	 * isClanOption follows the result.
	 */
	private void getCurrClanOtion()
	{
		if(type!=TYPE_CLANS)return;
		isClanOption=false;
		CRes.out("select= " + selected);
		if( selected==0)
		{
			currClanOption=new int[clansOption.length];
			for(int i=0;i<currClanOption.length;i++)
			currClanOption[i]=i;
			isClanOption=true;
			return;
		}
		else if(selected==1)
		{
			isClanOption=false;
			
		}
		else 
		if(!isSearchClan ){	
		if (selected > 0) {
			currClanOption = new int[1];
			for (int i = 0; i < currClanOption.length; i++)
				currClanOption[i] = i;
			isClanOption = true;
			return;
		}
		}
		
	}
	/**
	 * Handles list navigation for every type: keys move the selection, and the pointer drags,
	 * long-presses, taps and flings. When a detail is open, its buttons are handled first.
	 */
	private void updateKeyScrollView() {
		boolean changeFocus = false;
		if (isDetail)
			updateKeyInDetail();
		// update cmy, cmx
		if (CCanvas.keyPressed[2]) { // up
			changeFocus = true;
			// On shop lists with the detail open, row 0 stays put instead of moving up.
			if (type == TYPE_SHOP) {
				if (!isDetail || selected != 0) {
					selected--;
				}
				if (selected < 0) {
					// Stepping above row 0 of a multi-page shop on the main panel asks for the
					// previous page, wrapping to the last one. For example, page 0 of 3 requests
					// page 2. The method then returns without changing the selection.
					if (currentTabIndex < CPlayer.arrItemShop.length
							&& equals(CCanvas.panel)
							&& maxPageShop[currentTabIndex] > 1) {
						if (currPageShop[currentTabIndex] <= 0) {
							GameService.gI().requestTab(
									(byte) currIndexShop[currentTabIndex],
									(byte) (maxPageShop[currentTabIndex] - 1));
						} else {
							GameService.gI().requestTab(
									(byte) currIndexShop[currentTabIndex],
									(byte) (currPageShop[currentTabIndex] - 1));
						}
						CCanvas.keyPressed[2] = false;
						return;
					}
					// Otherwise the selection wraps to the last row. With clan options active, it
					// goes to no selection instead.
					selected = currentListLength - 1;
					if (isClanOption)
						selected = -1;
				}
			} else {
				selected--;
				// Room rows with id -1 are headings; the move skips one of them.
				if (selected > 0 && type == TYPE_ROOMLIST) {
					RoomInfo rInfo = (RoomInfo) roomList.elementAt(selected);

					if (rInfo.id == -1)
						selected--;
				}
				if (selected < 0) {
					selected = currentListLength - 1;
					if (isClanOption)
						selected = -1;
				}

			}

			// Any key move saves the selection for this tab, resets the option button and
			// collapses the detail.
			lastSelect[currentTabIndex] = selected;
			cSelected = 0;
			isDetail = false;
			if (cmtoY > cmyLim) {
				cmtoY = cmyLim;
			}
			deltaHmax=deltaH=0;
			getCurrClanOtion();
			CCanvas.keyPressed[2] = false;
		} else if (CCanvas.keyPressed[8]) { // down
			changeFocus = true;
			if (type == TYPE_SHOP) {
				if (!isDetail || selected != currentListLength - 1) {
					selected++;
				}
				if (selected > currentListLength - 1) {
					if (currentTabIndex < CPlayer.arrItemShop.length
							&& equals(CCanvas.panel)
							&& maxPageShop[currentTabIndex] > 1) {
						// Past the last row on a multi-page shop: the last page wraps to page 0,
						// otherwise the next page is requested.
						if (currPageShop[currentTabIndex] >= maxPageShop[currentTabIndex] - 1) {
							GameService.gI().requestTab(
									(byte) currIndexShop[currentTabIndex],
									(byte) 0);
						} else {
							GameService.gI().requestTab(
									(byte) currIndexShop[currentTabIndex],
									(byte) (currPageShop[currentTabIndex] + 1));
						}
						CCanvas.keyPressed[8] = false;
						return;
					}
					selected = 0;
				}
			} else {
				selected++;
				// Moving down skips a heading row only while another row follows it.
				if (type == TYPE_ROOMLIST && selected < roomList.size() - 1) {
					RoomInfo rInfo = (RoomInfo) roomList.elementAt(selected);

					if (rInfo.id == -1)
						selected++;
				}
				if (selected > currentListLength - 1) {
					selected = 0;
				}
			}
			lastSelect[currentTabIndex] = selected;
			cSelected = 0;
			isDetail = false;
			if (cmtoY > cmyLim) {
				cmtoY = cmyLim;
			}
			deltaHmax=deltaH=0;
			getCurrClanOtion();
			CCanvas.keyPressed[8] = false;
		}
		// Centres the selection: row 10 with 24-pixel rows and hScroll 239 gives cmtoY = 240 - 119
		// = 121, then clamps it to 0..cmyLim.
		if (changeFocus) {
			cmtoY = selected * ITEM_HEIGHT - hScroll / 2;

			if (cmtoY > cmyLim)
				cmtoY = cmyLim;
			if (cmtoY < 0)
				cmtoY = 0;
			// Jumps straight to the first or last row instead of easing, so a wrap does not
			// animate across the whole list.
			if (selected == currentListLength - 1 || selected == 0) {
				cmy = cmtoY;
			}
		}
		if (CCanvas.isPointerDown) {
			justRelease = false;
			// A drag starts only inside the list area. Every y sample is seeded with the press
			// point so the first delta is zero.
			if ((!pointerIsDowning) && CCanvas.isPointer(xScroll, yScroll, wScroll, hScroll)) {
				for(int i=0;i<pointerDownLastX.length;i++)
				pointerDownLastX[i] = CCanvas.py;
				pointerDownFirstX = CCanvas.py;
				pointerIsDowning = true;
				// A press during a fling stops it and is remembered, so the release does not
				// select a row.
				isDownWhenRunning = cmRun != 0;

				cmRun = 0;
			} else if (pointerIsDowning && !isDetail) {
				pointerDownTime++;
				// Holding still for more than 5 frames selects the row under the pointer. The
				// first sample is then set to -1000 so the selection happens only once.
				if (pointerDownTime > 5 && pointerDownFirstX == CCanvas.py && !isDownWhenRunning){
					pointerDownFirstX = -1000;
					selected = (cmtoY + CCanvas.py -yScroll)/ ITEM_HEIGHT;
						if(selected>=currentListLength)selected=-1;
						checkOptionSelect();
					}
				// Any vertical movement since the last frame cancels a pending selection.
				int dx = CCanvas.py - pointerDownLastX[0];
				if(dx!=0&&selected!=-1) 
					{
					selected=-1;
					cSelected=-1;
				}
				for (int i = pointerDownLastX.length-1; i >0; i--) {
					pointerDownLastX[i] =pointerDownLastX[i - 1];
				}
				pointerDownLastX[0] = CCanvas.py;
				// The target is clamped, but cmy follows the finger beyond the ends at half speed,
				// which gives a rubber-band pull.
				cmtoY -= dx;
				if (cmtoY < 0)
					cmtoY = 0;
				if (cmtoY > cmyLim)
					cmtoY = cmyLim;
				if(cmy <0|| cmy > cmyLim)
					dx/=2;
				cmy -= dx;
				if (cmy < -(CCanvas.h/3))
					wantUpdateList = true;
				else
					wantUpdateList = false;
			}
		}
		
		// On release, a short press becomes a tap, a long press fires its row, and a quick drag
		// becomes a fling.
		if (CCanvas.isPointerJustRelease&&pointerIsDowning) {
			int dx = CCanvas.py - pointerDownLastX[0];
			CCanvas.isPointerJustRelease = false;
			// A tap moves less than 20 pixels both in the last frame and since the press, and does
			// not come from the amount buttons.
			if (CRes.abs(dx) < 20 && CRes.abs(CCanvas.py - pointerDownFirstX) < 20 && !isMultiItem) {
				cmRun = 0;
				cmtoY = cmy;
				pointerDownFirstX = -1000;
				if (!isDetail){
					// The tapped row is (scroll + pointer y - list top) / row height; for example,
					// (48 + 100 - 60) / 24 = 3. A row past the list end clears the selection.
					selected = (cmtoY + CCanvas.py -yScroll)/ ITEM_HEIGHT;
					isDetail = true;
					updateCmy=true;
					if(selected>=currentListLength){
						selected=-1;
						isDetail=false;
						deltaHmax=deltaH=0;
						updateCmy=false;
					}
					checkOptionSelect();
					pointerDownTime = 0;
					waitToPerform = 1;
					deltaHmax=0;deltaH=0;
				} else {
					// With the detail already open, the tap first checks the command buttons laid
					// out by paintDetail2.
					if(command!=null){
														int size = command.size();
							int xx = X + dxCommand;
							for (int i = 0; i < size; i++) {
								if (CCanvas.isPointer(xx, yCommand - cmtoY, 42, 24)) {
									((Command) command.elementAt(i)).performAction();
									CCanvas.isPointerJustRelease = false;
									CCanvas.clearKeyHold();
									CCanvas.clearKeyPressed();
									CCanvas.clearAllPointerEvent();
									pointerIsDowning = false;
									pointerDownTime = 0;
									CCanvas.isPointerJustRelease = false;
									return;
								}
								xx += dxCommand + 42;
							}
							}
					// A tap on an open detail that hit no button collapses it.
					selected = -1;
					isDetail = false;
					deltaHmax=deltaH=0;
					updateCmy = false;
				}
			} else {
				// Releasing after a long-press fires the row through waitToPerform.
				if (selected != -1&& pointerDownTime > 5) {
					justRelease = true;
					pointerDownTime = 0;
					waitToPerform = 1;
					deltaHmax=deltaH=0;
				} else {
					if (selected == -1 && !isDownWhenRunning) {
						justRelease = true;
						if(cmy<0)
							cmtoY=0; 
						else if( cmy>cmyLim)
							cmtoY=cmyLim; 
						else{
							// fling speed from the last three pointer moves
							int s = CCanvas.py - pointerDownLastX[0]
									+ (pointerDownLastX[0] - pointerDownLastX[1])
									+(pointerDownLastX[1] - pointerDownLastX[2]);
							if (s > 10)
								s = 10;
							else if (s < -10)
								s = -10;
							else
								s = 0;
							// The last three moves are summed; only a total above 10 pixels counts
							// and is capped at 10. So a flick gives cmRun = -1000, which moves 10
							// pixels in the first frame and decays by a tenth each frame.
							cmRun = -s * 100;
						}
						
					}
				}
			}
			pointerIsDowning = false;
			pointerDownTime = 0;
			CCanvas.isPointerJustRelease = false;
		}
	}

	/**
	 * Changes tabs with left and right keys (only while no detail is open) or a tap on a tab. It
	 * then recomputes the new tab's list and clears input.
	 */
	private void updateKeyInTabBar() {
		int oldTabIndex = currentTabIndex;
		// update cmy, cmx
		if (!isDetail) {
			// Right steps past the last tab back to tab 0; left steps from tab 0 to the last one.
			if (CCanvas.keyPressed[6]) { // right
				currentTabIndex++;
				if (currentTabIndex >= currentTabName.length)
					currentTabIndex = 0;
				selected = lastSelect[currentTabIndex];
				lastTabIndex[type] = currentTabIndex;
			} 
			if (CCanvas.keyPressed[4]) { // left
				currentTabIndex--;
				if (currentTabIndex < 0)
					currentTabIndex = currentTabName.length - 1;
				selected = lastSelect[currentTabIndex];
				lastTabIndex[type] = currentTabIndex;
			}
		}
		if (CCanvas.isPointerJustRelease) {
			int t = 0;
			for (int i = 0; i < currentTabName.length; i++) {
				t += tabDistance;
				// Hit boxes follow the same spacing paintTab uses: tab i starts at i * TAB_W + (i
				// + 1) * tabDistance.
				if (CCanvas.isPointer(TAB_W * i + t, 2, TAB_W, 25)) {
					currentTabIndex = i;
					lastTabIndex[type] = i;
					CCanvas.isPointerJustRelease = false;
					selected = lastSelect[currentTabIndex];
					break;
				}
			}
		}
		if (oldTabIndex == currentTabIndex)
			return;

		switch (type) {
		case TYPE_SHOP:
		case TYPE_SHOP_WITH_EQUIP:
			
			// setTabShop resets scroll, and cmtoX is pinned to the current cmx so the tab change
			// also stops any slide in progress.
			int oldcmx = cmx;
			setTabShop();
			cmtoX=cmx = oldcmx;
			break;
		case TYPE_MY_INVENTORY_WITH_EQUIP:
			setTabInventoryWithMyEquip();
			break;
		case TYPE_MY_INVENTORY:
			if (currentTabIndex == 0) {
				setTabInventory();
			} else {
				currentListLength = CPlayer.arrItemBalo.length;
				setCmy();
			}
			break;
		case TYPE_BALO:
			if (currentTabIndex == 0) {
				currentListLength = CPlayer.arrItemBalo.length;
			} else {
				currentListLength = strFunction.length;
			}
			setCmy();
			break;
		case TYPE_KHAMNAM:
			
			if (currentTabIndex == 0) {
				currentListLength = CPlayer.arrItemKhamNam.length;
			} else  {
				currentListLength = CPlayer.arrItemGhepNgoc.length;
			}
			setCmy();
			break;
		case TYPE_KHAMNAM_WITH_EQUIP:
			if (currentTabIndex == 0) {
				currentListLength = CPlayer.arrItemKhamNam.length;
			} else if (currentTabIndex == 1) {
				currentListLength = CPlayer.arrItemGhepNgoc.length;
			} else {
				setTabMyEquip();
			}
			setCmy();
			break;
		case TYPE_TOP:
			setTabTop();
			break;
		}
		// Restores the tab's saved selection, overriding the reset done by setCmy.
		selected = lastSelect[currentTabIndex];
		if (isDetail) {
			isDetail = false;
			deltaHmax=deltaH=0;
			if (cmtoY > cmyLim)
				cmtoY = cmyLim;
		}
		// Clears input so the key or tap that changed the tab is not also handled by
		// updateKeyScrollView in the same frame.
		CCanvas.clearKeyHold();
		CCanvas.clearKeyPressed();
		CCanvas.clearAllPointerEvent();

	}

	/**
	 * Recomputes the scroll limit and restores the tab's saved scroll. For example, 20 rows of 24
	 * pixels in a 239-pixel area give cmyLim = 480 - 239 = 241; a list that fits gives 0. The
	 * selection is reset and the detail collapsed.
	 */
	private void setCmy() {
		cmyLim = currentListLength * ITEM_HEIGHT - hScroll;
		if (cmyLim < 0)
			cmyLim = 0;
		cmy = cmtoY = cmyLast[currentTabIndex];
		if (cmy < 0)
			cmtoY = cmy = 0;
		if (cmy > cmyLim)
			cmy = cmtoY = cmyLim;
		selected =  CCanvas.isTouch?-1:0;
		isDetail = false;
		deltaHmax=deltaH=0; 
		if (cmtoY > cmyLim)
			cmtoY = cmyLim;
	}

	/**
	 * The last tab lists body and bag rows only when no second panel is open. Any other tab index
	 * is clamped to the shop arrays before their length is read.
	 */
	public void setTabShop() {
		ITEM_HEIGHT = 24;
		if (currentTabIndex == currentTabName.length - 1&&CCanvas.panel2==null) {
			/** last tab: own bag */
			currentListLength = CPlayer.arrItemBag.length + MAX_BODY_ITEMS;

		} else {
			if (currentTabIndex > CPlayer.arrItemShop.length - 1) {
				currentTabIndex = CPlayer.arrItemShop.length - 1;
			}
			currentListLength = CPlayer.arrItemShop[currentTabIndex].length;
		}
		setCmy();

	}

	/**
	 * Keeps a reference to the given vector; paintBietdoi and doFireBietDoi read rows from it.
	 */
	private void setTabShopBietDoi(MyVT vShop) {
		shopBietDoi = vShop;
		currentListLength = shopBietDoi.size();
		setCmy();
	}

	/**
	 * Body rows first, then one row per bag slot.
	 */
	private void setTabMyEquip() {
		Item[] arrItemBody = CPlayer.arrItemBody;
		Item[] iBags = CPlayer.arrItemBag;
		currentListLength = iBags.length + MAX_BODY_ITEMS;
		setCmy();

	}

	/**
	 * One row per KhamNam slot.
	 */
	private void setTabKhamnam() {
		currentListLength = 2;

		setCmy();
	}

	private void setTabInventory() {
		if (currentTabIndex == 0) {
			currentListLength = CPlayer.arrItemBox.length;
		} else {
			currentListLength = CPlayer.arrItemBalo.length;

		}
		setCmy();
	}

    /**
     * Resets the count and rebuilds the mail list. It makes sure a world chat entry exists as row
     * 0, then caches each message's first wrapped line as its title.
     */
    public void setTabMail() {
        this.nMail = 0;
        if (this.listMail.size() == 0) {
            MsgInfo info = new MsgInfo();

            // fromID -9999 marks the world chat row. doFireMail offers it only the chat command
            // (1035), which sends to id -1.
            info.fromID = -9999;
            info.fromName = "Chat thế giới";
            info.message = "";

            this.listMail.addElement(info);
        }
        this.currentListLength = this.listMail.size();
        this.setCmy();
        if (this.listMail.size() > 0) {
            this.titleMail = new String[this.listMail.size()];
            for (int i = 0; i < this.listMail.size(); i++) {
                String[] s;
                // Row 0 has an empty title; every other title is the first line of the message
                // wrapped at WIDTH_PANEL - 10.
                if (i == 0) {
                    s = new String[]{""};
                } else {
                    s = mFont.tahoma_7b_white.splitFontArray(((MsgInfo) listMail.elementAt(i)).message, Panel.WIDTH_PANEL - 10);
                }
                this.titleMail[i] = s[0];
            }
        }
    }

    private void setTabKhamNamWithMyEquip() {
        if (this.currentTabIndex == 0) {
            this.currentListLength = 2;
        } else {
            Item[] iWears = CPlayer.arrItemBody;
            Item[] iBags = CPlayer.arrItemBag;
            this.currentListLength = iBags.length + MAX_BODY_ITEMS;
        }
        this.setCmy();
    }

    private void setTabInventoryWithMyEquip() {
        if (this.currentTabIndex == 0) {
            this.currentListLength = CPlayer.arrItemBox.length;
        } else if (this.currentTabIndex == 1) {
            this.currentListLength = CPlayer.arrItemBalo.length;
        } else {
            Item[] iWears = CPlayer.arrItemBody;
            Item[] iBags = CPlayer.arrItemBag;
            this.currentListLength = iBags.length + MAX_BODY_ITEMS;
        }
        this.setCmy();

    }

    private void setTabLevel() {
        this.setCmy();
    }

    /**
     * Runs once per frame from update. It requests shop pages on overscroll, eases the slide and
     * scroll offsets, finishes closing, applies fling, and saves the tab's scroll.
     */
    public void moveCamera() {
        if (this.type == TYPE_SHOP) {
            // Only after a release (justRelease) on the main panel's multi-page shop tab;
            // justRelease is cleared so one release gives one request.
            if (this.justRelease && equals(CCanvas.panel) && this.currentTabIndex < CPlayer.arrItemShop.length && this.maxPageShop[this.currentTabIndex] > 1) {
                if (this.maxPageShop[this.currentTabIndex] > 1) {
                    // Dragging past either end of a shop list switches to the previous/next page
                    if (this.cmy < -50) {
                        this.justRelease = false;
                        if (this.currPageShop[this.currentTabIndex] <= 0) {
                            GameService.gI().requestTab((byte) this.currIndexShop[this.currentTabIndex], (byte) (this.maxPageShop[this.currentTabIndex] - 1));
                        } else {
                            GameService.gI().requestTab((byte) this.currIndexShop[this.currentTabIndex], (byte) (this.currPageShop[this.currentTabIndex] - 1));
                        }
                    } else if (this.cmy > this.cmyLim + 50) {
                        this.justRelease = false;
                        if (this.currPageShop[this.currentTabIndex] >= this.maxPageShop[this.currentTabIndex] - 1) {
                            GameService.gI().requestTab((byte) this.currIndexShop[this.currentTabIndex], (byte) 0);
                        } else {
                            GameService.gI().requestTab((byte) this.currIndexShop[this.currentTabIndex], (byte) (this.currPageShop[this.currentTabIndex] + 1));
                        }
                    }
                }
            }
        }
        if (this.cmx != this.cmtoX) {
            if (!this.pointerIsDowning) {
                // Moves half the remaining gap each frame, since (gap * 4) >> 3 is gap / 2. For
                // example, 172 then 86 then 43; cmdx keeps the low 4 bits as a remainder.
                this.cmvx = this.cmtoX - this.cmx << 2;
                this.cmdx += this.cmvx;
                this.cmx += this.cmdx >> 3;
                this.cmdx &= 15;
            }
        }
        // Snaps once within 10 pixels, so the slide ends in a finite number of frames.
        if (Math.abs(this.cmtoX - this.cmx) < 10) {
            this.cmx = this.cmtoX;
        }
        // Consumes hide's request and sends the panel back to its off-screen offset.
        if (this.isClose) {
            this.isClose = false;
            this.cmtoX = this.wScroll;
        }
        // The panel is hidden once the left-side panel has slid out. The level panel also drops
        // its upgrade images here.
        if (this.cmtoX >= this.wScroll - 10 && this.cmx >= this.wScroll - 10 && this.position == 0) {
            this.isShow = false;
            if (this.type == TYPE_LEVEL) {
                unload();
            }
            this.clearVector();

        }
        if (this.cmRun != 0) {
            if (!this.pointerIsDowning) {
                // Example: cmRun -1000 moves 10 pixels up, then becomes -900 and later -810, and
                // stops once its size is below 100.
                this.cmtoY += this.cmRun / 100;
                if (this.cmtoY < 0) {
                    this.cmtoY = 0;
                } else if (this.cmtoY > this.cmyLim) {
                    this.cmtoY = this.cmyLim;
                } else {
                    // Inside the limits cmy follows the fling directly. At a limit only the target
                    // is clamped and the easing below pulls cmy back.
                    this.cmy = this.cmtoY;
                }
                this.cmRun = this.cmRun * 9 / 10;
                if (this.cmRun < 100 && this.cmRun > -100) {
                    this.cmRun = 0;
                }
            }

        }

        if (this.cmy != this.cmtoY) {
            if (!this.pointerIsDowning) {
                // Vertical easing closes a quarter of the gap each frame ((gap * 4) >> 4), keeping
                // 4 bits of remainder in cmdy.
                this.cmvy = this.cmtoY - this.cmy << 2;
                this.cmdy += this.cmvy;
                this.cmy += this.cmdy >> 4;
                this.cmdy &= 15;
            }

        }
        this.cmyLast[this.currentTabIndex] = this.cmy;
    }

    private void clearVector() {
    }

    /**
     * Paints in a fixed order: frame, top info, money strip, tabs, then the list for `type`. Every
     * list painter assumes the translation set up here.
     */
    public void paint(mGraphics g) {
        // Clears any translation left by other drawing, then applies the slide offset and the
        // panel origin.
        g.translate((-g.getTranslateX()), (-g.getTranslateY()));
        g.translate(-this.cmx, 0);
        g.translate(this.X, this.Y);
        g.setClip(-1000, -1000, 2000, 2000);
        paintFrameSimple(this.X, this.Y, this.W, this.H, g);
        paintTopInfo(g);

        paintBottomMoneyInfo(g);
        paintTab(g);
        switch (this.type) {
            case TYPE_SHOP:
            case TYPE_SHOP_WITH_EQUIP:
                // A tab index one past the shop arrays is the own-equipment tab.
                if (this.currentTabIndex == CPlayer.arrItemShop.length) {
                    paintMyEquip(g);
                } else {
                    paintShopEquip(g);
                }
                break;
            case TYPE_MY_INVENTORY:
                if (this.currentTabIndex == 0) {
                    paintInventory(g);
                } else {
                    paintBalo(g);
                }
                break;
            case TYPE_MY_EQUIP:
                paintMyEquip(g);
                break;
            case TYPE_MY_INVENTORY_WITH_EQUIP:
                if (this.currentTabIndex == 0) {
                    paintInventory(g);
                } else if (this.currentTabIndex == 1) {
                    paintBalo(g);
                } else if (this.currentTabIndex == 2) {
                    paintMyEquip(g);
                }
                break;
            case TYPE_MAIL:
                paintMail(g);
                break;
            case TYPE_LEVEL:
                paintLevel(g);
                break;
            case TYPE_ROOMLIST:
                paintRoomList(g);
                break;
            case TYPE_FRIEND:
            case TYPE_TOP_PLAYER:
                paintFriend(g);
                break;
            case TYPE_MISSION:
                paintMission(g);
                break;
            case TYPE_TOP_CLAN:
                paintClan(g);
                break;
            case TYPE_CLAN_MEMBER:
                paintClanMember(g);
                break;
            case TYPE_MONEY:
                paintMoney(g);
                break;
            case TYPE_BIETDOI:
                paintBietdoi(g);
                break;
            case TYPE_BALO:
                if (this.currentTabIndex == 0) {
                    this.paintBalo(g);
                } else {
                    paintFunction(g);
                }
                break;
            case TYPE_MAP:
                paintMap(g);
                break;
            case TYPE_TOP:
                paintTop(g);
                break;
            case TYPE_KHAMNAM:
                if (this.currentTabIndex == 0) {
                    this.paintKhamNam(g);
                }
                if (this.currentTabIndex == 1) {
                    this.paintGhepNgoc(g);
                }
                break;
            case TYPE_KHAMNAM_WITH_EQUIP:
                if (this.currentTabIndex == 0) {
                    this.paintKhamNam(g);
                }
                if (this.currentTabIndex == 1) {
                    this.paintGhepNgoc(g);
                }
                if (this.currentTabIndex == 2) {
                    paintMyEquip(g);
                }
                break;
            case TYPE_CLANS:
                paintClans(g);
                break;
        }
        CCanvas.resetTrans(g);
        this.paintDetail(g);
        g.translate((-g.getTranslateX()), (-g.getTranslateY()));
        // The close button is drawn only when the slide has finished.
        if (this.cmx == this.cmtoX) {
            this.cmdClose.paint(g);
        }
        if (this.tabIcon != null && this.tabIcon.isShow) {
            this.tabIcon.paint(g);
        }

    }

    /**
     * Row 0 holds the clan option buttons and row 1 the info heading. Rows from 2 show searched
     * clans, members or messages, depending on the mode flags set by initTabClans.
     */
    private void paintClans(mGraphics g) {
        g.setClip(this.xScroll, this.yScroll, this.wScroll, this.hScroll);
        {
            g.translate(0, -this.cmy);
            g.setColor(0);
            // The same centring formula as checkOptionSelect, so the painted buttons match the
            // touch mapping.
            int xStart = this.xScroll + this.wScroll / 2;
            xStart -= clansOption.length * TAB_W / 2;
            // With only the two header rows, clanReport is drawn in the middle. The clanEmpty
            // lines are added when the player's clan has just one member and messages are shown.
            if (this.currentListLength == 2) {
                mFont.tahoma_7_green2.drawString(g, this.clanReport, this.xScroll
                        + this.wScroll / 2, this.yScroll + 24
                        + this.hScroll / 2
                        - mFont.tahoma_7.getHeight() / 2, 2);
                if (this.isMessage && this.myMember.size() == 1) {
                    for (int a = 0; a < L.clanEmpty().length; a++) {
                        mFont.tahoma_7b_dark.drawString(g, L.clanEmpty()[a], this.xScroll
                                + this.wScroll / 2, this.yScroll
                                + 24
                                + this.hScroll
                                / 2
                                - L.clanEmpty().length * 12 / 2
                                + a * 12, 2);
                    }

                }

            }
            for (int i = 0; i < this.currentListLength; i++) {
                int xImg = this.xScroll, yImg = this.yScroll + ITEM_HEIGHT * i, wImg = 24, hImg = ITEM_HEIGHT - 1;
                int xInfo = this.xScroll + wImg, yInfo = this.yScroll + ITEM_HEIGHT * i, wInfo = this.wScroll - wImg, hInfo = ITEM_HEIGHT - 1;

                mFont f = null;
                // Rows that are entirely outside the visible list area are skipped.
                if (yInfo - this.cmy > this.yScroll + this.hScroll || yInfo - this.cmy < this.yScroll - ITEM_HEIGHT) {
                    continue;
                }
                // Row 0: option buttons
                if (i == 0) {
                    for (int j = 0; j < this.clansOption.length; j++) {
                        g.setColor((j == this.cSelected && i == this.selected) ? 24725 : 11657202);
                        g.fillRect(xStart + TAB_W * j, yInfo, TAB_W - 1, 23, false);
                        for (int a = 0; a < this.clansOption[j].length; a++) {
                            f = (j == this.cSelected && i == this.selected) ? mFont.tahoma_7_white : mFont.tahoma_7_grey;
                            f.drawString(g, this.clansOption[j][a], TAB_W * j + xStart + TAB_W / 2, this.yScroll + a * 11, 2);
                        }

                    }
                    continue;
                } else if (i == 1) {
                    g.setColor((i == this.selected) ? 24725 : 11657202);
                    g.fillRect(this.xScroll, yInfo, this.wScroll, hInfo, false);
                    f = (i == this.selected) ? mFont.tahoma_7b_white : mFont.tahoma_7b_dark;
                    if (this.clanInfo != null)
                        f.drawString(g, this.clanInfo, this.xScroll + this.wScroll / 2, yInfo + 6, 2);

                } else {
                    mFont f1 = mFont.tahoma_7_grey;
                    if (i == this.selected) {
                        hInfo = this.ch;
                        f1 = mFont.tahoma_7_yellow;
                        // Limits drawing to the expanded row's height, so the detail does not
                        // overlap the rows below.
                        g.setClip(this.X + 2, yInfo, this.wScroll, this.deltaH + hImg);
                    }
                    // Rows below the selection move down by the current expansion.
                    if (i > this.selected) {
                        yImg += this.deltaH;
                        yInfo += this.deltaH;
                    }
                    g.setColor((i == this.selected) ? 24725 : 11657202);
                    g.fillRect(this.X + 2, yInfo, Panel.WIDTH_PANEL, hInfo, true);
                    if (this.isSearchClan) {
                        if (this.clans != null) {
                            if (this.clans.length == 0) {
                                continue;
                            }
                            // A non-negative imgID is a small image id. A negative one indexes
                            // TabClanIcon.clanColor by its magnitude and draws a 10x10 square.
                            if (this.clans[i - 2].imgID >= 0) {
                                SmallImage.drawSmallImage(g, this.clans[i - 2].imgID, xImg + 12, hImg / 2 + yImg, 0, 3, false);
                            } else {
                                g.setColor(TabClanIcon.clanColor[-this.clans[i - 2].imgID]);
                                g.fillRect(xImg + 12 - 5, hImg / 2 + yImg - 5, 10, 10, false);
                            }
                            f1.drawString(g, this.clans[i - 2].name, xInfo + 5, yInfo, 0);
                            f1.drawString(g, this.clans[i - 2].slogan, xInfo + 5, yInfo + 11, 0);
                            f1.drawString(g, Integer.toString(this.clans[i - 2].currMember) + "/" + this.clans[i - 2].maxMember, xInfo + wInfo - 5, yInfo, 1);
                        }
                    } else if (this.isViewMember) {
                        Member m;
                        if (this.member != null) {
                            // Members of another clan come from `member`; when it is null, the
                            // player's own members from myMember are shown.
                            m = (Member) this.member.elementAt(i - 2);
                        } else {
                            m = (Member) this.myMember.elementAt(i - 2);
                        }
                        // Draws part 59 and then the member's head part, both at the frame read
                        // from CPlayer.CharInfo[0][0][0].
                        Part ph = CCanvas.parts[59];
                        SmallImage.drawSmallImage(g, ph.pi[CPlayer.CharInfo[0][0][0]].id, ph.pi[CPlayer.CharInfo[0][0][0]].dx + xImg, yImg + 3 + ph.pi[CPlayer.CharInfo[0][0][0]].dy, 0, 0, false);

                        //head
                        ph = CCanvas.parts[m.head];
                        SmallImage.drawSmallImage(g, ph.pi[CPlayer.CharInfo[0][0][0]].id, ph.pi[CPlayer.CharInfo[0][0][0]].dx + xImg, yImg + 3 + ph.pi[CPlayer.CharInfo[0][0][0]].dy, 0, 0, false);
                        f = mFont.tahoma_7b_dark;
                        // Unselected names are coloured by role (0 red, 1 green, 2 green2); the
                        // selected row uses white.
                        if (m.role == 0) {
                            if (i != this.selected) {
                                f = mFont.tahoma_7b_red;
                            } else {
                                f = mFont.tahoma_7b_white;
                            }
                        } else if (m.role == 1) {
                            if (i != this.selected) {
                                f = mFont.tahoma_7b_green;
                            } else {
                                f = mFont.tahoma_7b_white;
                            }
                        } else if (m.role == 2) {
                            if (i != this.selected) {
                                f = mFont.tahoma_7b_green2;
                            } else {
                                f = mFont.tahoma_7b_white;
                            }
                        }
                        f.drawString(g, m.name, xInfo + 5, yInfo, 0);
                        f1.drawString(g, L.experience() + ": " + m.powerPoint, xInfo + 5, yInfo + 11, 0);

                    } else if (this.isMessage && ClanMessage.vMessage.size() != 0) {

                        ClanMessage cm = (ClanMessage) ClanMessage.vMessage.elementAt(i - 2);
                        cm.paint(g, xImg, yImg, i == this.selected);

                        if (cm.option != null) {
                            // Message option buttons are 40 pixels wide and right-aligned 2 pixels
                            // from the list edge, the same as checkOptionSelect.
                            int xOptione = this.xScroll + this.wScroll - 2 - cm.option.length * 40;
                            for (int j = 0; j < cm.option.length; j++) {
                                if (i == this.selected) {

                                    if (j == this.cSelected) {

                                        g.drawImage(GameScr.imgLbtnFocus2, j * 40 + xOptione + 20, yInfo + hInfo / 2, 3, false);
                                        mFont.tahoma_7_grey.drawString(g, cm.option[j], j * 40 + xOptione + 20, yInfo + 6, 2);
                                    } else {
                                        g.drawImage(GameScr.imgLbtn2, j * 40 + xOptione + 20, yInfo + hInfo / 2, 3, false);
                                        mFont.tahoma_7_grey.drawString(g, cm.option[j], j * 40 + xOptione + 20, yInfo + 6, 2);
                                    }
                                } else {
                                    g.drawImage(GameScr.imgLbtn2, j * 40 + xOptione + 20, yInfo + hInfo / 2, 3, false);
                                    mFont.tahoma_7_grey.drawString(g, cm.option[j], j * 40 + xOptione + 20, yInfo + 6, 2);
                                }

                            }

                        }
                    }
                    if (i == this.selected) {
                        // paintDetail2 changes the clip, so the list transform and clip are
                        // rebuilt afterwards for the remaining rows.
                        this.paintDetail2(g, this.X + 2, this.ITEM_HEIGHT + yInfo - 1);
                        g.translate((-g.getTranslateX()), (-g.getTranslateY()));
                        g.translate(-this.cmx, 0);
                        g.translate(this.X, this.Y);
                        g.setClip(-1000, -1000, 2000, 2000);
                        g.setClip(this.xScroll, this.yScroll, this.wScroll, this.hScroll);
                        g.translate(0, -this.cmy);
                    }
                }
            }
        }
        this.paintScrollArrow(g);
    }

    private void paintScrollArrow(mGraphics g) {
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        if (this.cmy <= 24 || this.currentListLength <= 0) {
            if (this.equals(CCanvas.panel)) {
                if (this.typeShop == 2) {
                    if (this.maxPageShop[this.currentTabIndex] > 0) {

                    }
                }
            }
        }
        if (this.cmy >= this.cmyLim || this.currentListLength <= 0) {
            if (this.equals(CCanvas.panel)) {
                if (this.typeShop == 2) {
                    if (this.maxPageShop[this.currentTabIndex] > 0) {

                    }
                }
            }
        }
    }

    /**
     * Draws the GhepNgoc slots with name, level suffix and quantity; the selected slot also gets
     * sockets and detail through paintDetail3.
     */
    private void paintGhepNgoc(mGraphics g) {
        {
            g.setClip(this.xScroll, this.yScroll, this.wScroll, this.hScroll);
            g.translate(0, -this.cmy);
            g.setColor(0);


            for (int i = 0; i < CPlayer.arrItemGhepNgoc.length; i++) {
                int xImg = this.xScroll, yImg = this.yScroll + ITEM_HEIGHT * i, wImg = 32, hImg = ITEM_HEIGHT - 1;
                int xInfo = this.xScroll + wImg, yInfo = this.yScroll + ITEM_HEIGHT * i, wInfo = this.wScroll - wImg, hInfo = ITEM_HEIGHT - 1;

                mFont f = mFont.tahoma_7_grey;
                if (i == this.selected) {
                    hInfo = this.ch;
                    f = mFont.tahoma_7b_white;
                    g.setClip(this.X + 2, yInfo, this.wScroll, this.deltaH + hImg);

                }
                if (i > this.selected) {
                    yImg += this.deltaH;
                    yInfo += this.deltaH;
                }
                g.setColor((i == this.selected) ? 24725 : 11657202);
                g.fillRect(this.X + 2, yInfo, Panel.WIDTH_PANEL, hInfo, true);

                if (CPlayer.arrItemGhepNgoc[i] != null) {
                    SmallImage.drawSmallImage(g, CPlayer.arrItemGhepNgoc[i].template.iconID, xImg + 16, hImg / 2 + yImg, 0, 3, true);
                    // Items with template type 5 have their name moved 7 pixels right.
                    int xWp = (CPlayer.arrItemGhepNgoc[i].template.type != 5) ? 0 : 7;
                    f.drawString(g, CPlayer.arrItemGhepNgoc[i].template.name + ((CPlayer.arrItemGhepNgoc[i].level > 0) ? " +" + CPlayer.arrItemGhepNgoc[i].level : ""), xInfo + 5 + xWp, yInfo + 5, 0);
                    if (CPlayer.arrItemGhepNgoc[i].quantity > 1) {
                        mFont.tahoma_7_yellow.drawString(g, CPlayer.arrItemGhepNgoc[i].quantity + "", xImg + 21, yImg + 10, 0, mFont.tahoma_7_grey);
                    }
                }
                if (i == this.selected) {
                    this.paintDetail3(g, yInfo, CPlayer.arrItemGhepNgoc[i]);

                }
            }
        }
    }

    private void paintMap(mGraphics g) {
        g.setClip(this.xScroll, this.yScroll, this.wScroll, this.hScroll);
        g.translate(0, -this.cmy);
        g.setColor(0);
        for (int i = 0; i < this.currentListLength; i++) {
            int xImg = this.xScroll, yImg = this.yScroll + ITEM_HEIGHT * i, wImg = 28, hImg = ITEM_HEIGHT - 1;
            int xInfo = this.xScroll + wImg, yInfo = this.yScroll + ITEM_HEIGHT * i, wInfo = this.wScroll - wImg, hInfo = ITEM_HEIGHT - 1;
            mFont f = mFont.tahoma_7_grey;
            if (i == this.selected) {
                hInfo = this.ch;
                f = mFont.tahoma_7_yellow;
                g.setClip(this.X + 2, yInfo, this.wScroll, this.deltaH + hImg);
            }
            if (i > this.selected) {
                yImg += this.deltaH;
                yInfo += this.deltaH;
            }
            g.setColor((i == this.selected) ? 24725 : 11657202);
            g.fillRect(this.X + 2, yInfo, Panel.WIDTH_PANEL, hInfo, true);
            // Boss maps sit at the end of the list; level 4 shows only those
            int count = 0;
            for (int a = 0; a < MM.mapFiles.size(); a++) {
                MapFile mf = (MapFile) MM.mapFiles.elementAt(a);
                if (mf.mapName.startsWith("Boss")) {
                    count++;
                }

            }
            MapFile map = null;
            // Example: 20 map files with 3 boss maps; at level 4, row 0 shows file 20 - 3 + 0 =
            // 17. This assumes boss maps come last in MM.mapFiles.
            if (PrepareScr.currLevel != 4) {
                map = (MapFile) MM.mapFiles.elementAt(i);
            } else {
                map = (MapFile) MM.mapFiles.elementAt(MM.mapFiles.size() - count + i);
            }
            f.drawString(g, map.mapName, this.xScroll + 5, yInfo + 5, 0);
            f.drawString(g, map.mapW + "m x" + map.mapH + "m", this.xScroll + this.wScroll - 5, yInfo + 5, 1);
            if (i == this.selected) {
                this.paintDetail2(g, this.X + 2, this.ITEM_HEIGHT + yInfo - 1);
                g.translate((-g.getTranslateX()), (-g.getTranslateY()));
                g.translate(-this.cmx, 0);
                g.translate(this.X, this.Y);
                g.setClip(-1000, -1000, 2000, 2000);
                g.setClip(this.xScroll, this.yScroll, this.wScroll, this.hScroll);
                g.translate(0, -this.cmy);
            }
        }

    }

	/**
	 * Lays out the command buttons evenly across W. For example, 2 buttons give dxCommand = (176 -
	 * 84) / 3 = 30, so they sit at x 30 and 102.
	 */
	private void paintCommandInDetails(mGraphics g, int xDetail, int yDetail)
	{		
		if(command == null)
			return;
		int len = command.size();
		if(len == 0)
			return;
		dxCommand = (W - len * 42) / (len + 1);
		int x = dxCommand;
		for(int i = 0; i < len; i++)
		{
			if(i == indexCommand)
			{
				g.drawImage(tabshop1, x, yCommand, 0, false);
			}
			else			
			{
				g.drawImage(tabshop0, x, yCommand, 0, false);											
			}
			int rows = splitCommand[i].length;
			if(rows == 1) 
				mFont.tahoma_7.drawString(g, splitCommand[i][0], x + 21, yCommand + 7, 2);
			else
				for(int o = 0; o < splitCommand[i].length; o++)
					mFont.tahoma_7.drawString(g, splitCommand[i][o], x + 21, yCommand + 1 + o * 10, 2);
			x += 42 + dxCommand;
		}
			
		
	}
	/**
	 * Draws the expanded detail below the selected row: a map preview for map lists, or des1's
	 * text lines and the command buttons otherwise. It also sets yCommand and dxCommand, which the
	 * input code reads.
	 */
	private void paintDetail2(mGraphics g, int x, int y)
	{
		
		// Leaves a 10-pixel band for the socket row that paintDetail3 draws just above.
		if(flagSocket)
			y += 10;
		if(!isDetail)
			return;
		
		switch(type)
		{
		case TYPE_MISSION:
			break;
		case TYPE_MAP:			
		{
			// The same boss-map index mapping as paintMap and action 1092, so the preview matches
			// the row.
			int i1 = 0;
			for(int i = 0; i < MM.mapFiles.size(); i++)
			{
				MapFile m = (MapFile) MM.mapFiles.elementAt(i);
				if(m.mapName.startsWith("Boss"))
					i1++;
			}
			MapFile m = (MapFile) MM.mapFiles.elementAt(PrepareScr.currLevel != 4 ? 
					selected : MM.mapFiles.size() - i1 + selected);
			
			// A 100x50 popup centred on the panel shows the map icon inside a slightly smaller
			// clip.
			paintPopUp(g, x + (W >> 1) -50, y, 100, 50, 0xffffff,false);
			g.setClip( x + (W >> 1) -48, y + 2, 96, 46 );
			SmallImage.drawSmallImage(g, m.iconID, x + (W >> 1), y + 25, 0, 3, false);
			// The clip is set back to the list area; cmy is added because the list is drawn
			// already translated by -cmy.
			g.setClip(xScroll, yScroll + cmy, wScroll, hScroll);
			// Buttons go 12 pixels below the 50-pixel preview.
			yCommand = y + 50 + 12;
			paintCommandInDetails(g, x, yCommand);
		}
		break;
		default:
		{
			if(des1 == null)
				return;
		
			int width = sayWidth + 2;
			int height = ch;
			
			// Nothing is drawn at a non-positive position.
			if(x <= 0 || y <= 0)
				return;
			
			int yDelta = 3;
			int lastFlag = - 1;
			
			for(int i = 0; i < des1.length; i++)
			{
				// "--" lines become a 1-pixel white rule instead of text.
				if(des1[i].startsWith("--"))
				{
					g.setColor(0xffffff);
					g.fillRect(x + 10, y + yDelta + i * 12 + 6, width - 20, 1, true);
					continue;
				}
				
				mFont font = mFont.tahoma_7;
				String sayDetail = des1[i];
				int align = 2;
				
				// "|color|text" or "|color|align|text"; the color carries over to following lines
				if(des1[i].startsWith("|"))
				{
					// For example, "|1|0|text" splits into four parts: colour 1, align 0 and the
					// text. "|3|text" splits into three parts and keeps the default centred
					// alignment.
					String[] arr = CRes.split(des1[i], "|", 0);
					if(arr.length == 3)
					{
						sayDetail = arr[2];
					}
					
					if(arr.length == 4)
					{
						sayDetail = arr[3];
						align = Integer.parseInt(arr[2]);
					}
					
					// lastFlag is not reset per line, so one colour prefix also colours the
					// unprefixed lines after it.
					lastFlag = Integer.parseInt(arr[1]);
				}
				
				// Flags with no case here (6, for example) fall back to the plain font.
				switch(lastFlag)
				{
				case -1:
					font = mFont.tahoma_7;
					break;
				case 0:
					font = mFont.tahoma_7_white;
					break;
				case 1:
					font = mFont.tahoma_7b_green;
					break;
				case 2:
					font = mFont.tahoma_7b_blue;
					break;
				case 3:
					font = mFont.tahoma_7_yellow;
					break;
				case 4:
					font = mFont.tahoma_7_green;
					break;
				case 5:
					font = mFont.tahoma_7_blue;
					break;					
				case 7:
					font = mFont.tahoma_7b_red;
					break;					
				}
				int delta = 0;
				int xx = 0;
				// Align 2 centres on sayWidth / 2, align 1 right-aligns 10 pixels from the right,
				// and any other value left-aligns at x + 10.
				if(align == 2)
				{
					xx = x + sayWidth / 2;
					font.drawString(g, sayDetail, xx, y + yDelta + i * 12 - delta,
							align);
				}
				else if(align == 1)
				{
					xx = x + sayWidth - 10;
					font.drawString(g, sayDetail, xx, y + yDelta + i * 12 - delta,
							align);
				}
				else
				{
					xx = x + 10;
					font.drawString(g, sayDetail, xx, y + yDelta + i * 12 - delta,
							align);
					}
				
			}
			// Buttons start 8 pixels below the last line; for example, 5 lines put them at y + 68.
			yCommand = y + des1.length * 12 + 8;
			int len = command.size();	
			dxCommand = (width - len * 42) / (len + 1);
			int xCommand = 0;
			xCommand = x + dxCommand;
			
			for(int i = 0; i < len; i++)
			{
				if(i == indexCommand)
				{
					g.drawImage(tabshop1, xCommand, yCommand, 0, true);
				}
				else			
				{
					g.drawImage(tabshop0, xCommand, yCommand, 0, true);
				}
				int rows = splitCommand[i].length;
				if(rows == 1) 
					mFont.tahoma_7.drawString(g, splitCommand[i][0], xCommand + 21, yCommand + 7, 2);
				else
					for(int o = 0; o < splitCommand[i].length; o++)
						mFont.tahoma_7.drawString(g, splitCommand[i][o], xCommand + 21, yCommand + 1 + o * 10, 2);
				xCommand += 42 + dxCommand;
			}
			
		}
		}
	}
	/**
	 * Draws the current shop tab's items with icon, quantity and price. The selected row gets its
	 * detail, and touch screens show paging hints when the list is dragged past an end.
	 */
	private void paintShopEquip( mGraphics g )
	{
		g.setClip( this.xScroll, yScroll, wScroll, hScroll);
		
		// Hints appear only on the main panel for shops with more than one page. Past 50 pixels an
		// animation shows; before that a text hint shows. These are the limits where moveCamera
		// requests a page.
		if ( equals(CCanvas.panel ))
			if (maxPageShop[currentTabIndex] > 1 && CCanvas.isTouch )
		{
			if(cmy < -50)
			{
				CCanvas.paintShukiren( this.xScroll + wScroll / 2, yScroll + 30, g );
			}
			else if(cmy < 0)
			{
				mFont.tahoma_7_grey.drawString( g, L.getDown(), this.xScroll + wScroll / 2, yScroll + 15, 2 );
			}
			
			if (cmyLim >= 0 )
			{
				if(cmy > cmyLim + 50)
				{
					CCanvas.paintShukiren( this.xScroll + wScroll / 2, yScroll + hScroll - 30, g );
				}
				else if(cmy > cmyLim)
					mFont.tahoma_7_grey.drawString( g, L.getUp(), this.xScroll + wScroll / 2, yScroll + hScroll - 25, 2 );
			}
		}
		g.translate(0, -cmy);
		g.setColor(0);
		// Returns early when the tab has no items, after translating.
		if(CPlayer.arrItemShop[currentTabIndex] == null || CPlayer.arrItemShop[currentTabIndex].length == 0)
			return;
		for ( int i = 0; i < currentListLength; i++)
		{
			int xItem = this.xScroll;
			int yItem = yScroll + i * ITEM_HEIGHT;
			int wItem = 28;
			int hItem = ITEM_HEIGHT - 1;
			
			int xInfo = this.xScroll + wItem;
			int yInfo = yScroll + i * ITEM_HEIGHT;
			int wInfo = wScroll - wItem;
			int hInfo = ITEM_HEIGHT - 1;
			
			Item item;
			mFont font = mFont.tahoma_7_grey;
			
			if(i == selected)
			{
				hInfo = ch;
				font = mFont.tahoma_7_yellow;
				g.setClip( X + 2, yInfo, wScroll, hItem + deltaH);
			}
			
			if(i > selected)
			{
				yItem += deltaH;
				yInfo += deltaH;
			}
			
			g.setColor( i == selected ? 0x6095 : 0xB1DFF2);
			g.fillRect(X + 2, yInfo, WIDTH_PANEL, hInfo, true);
			
			// Rows past the end of the shop array, or with a null item or template, draw only
			// their background.
			if(i < CPlayer.arrItemShop[currentTabIndex].length)
			{
				item = CPlayer.arrItemShop[currentTabIndex][i];
				if(item == null || item.template == null)
						continue;
				// Items with quantity above 1 have the icon moved left to leave room for the
				// count.
				int dx = item.quantity > 1 ? 8 : 0;
				SmallImage.drawSmallImage(g, item.template.iconID, xItem + 14 - dx , yItem + hItem/2, 0, 
						3, true);
				int wp = item.template.type == 5 ? 7 : 0;
				font.drawString(g, item.template.name, xInfo + 5 + wp, yInfo + 5, 
						0);
				if(item.quantity > 0)
					mFont.tahoma_7_yellow.drawString(g, item.quantity + "", xItem + 21, yItem + 10, 0, 
							mFont.tahoma_7_grey);
				
				// The coin price is shown when there is one. The gold price then appears on the
				// second line of the selected row only; without a coin price, gold takes the first
				// line.
				if(item.buyCoin > 0)
				{
					mFont.tahoma_7_yellow.drawString(g, item.strbuyCoin, xInfo + wInfo - 22, yInfo + 7, 1,
								mFont.tahoma_7_grey);
					g.drawImage( coin, xInfo + wInfo - 19, yInfo + 5, 0, true );
					if(item.buyGold > 0 && selected == i)
					{
						mFont.tahoma_7_yellow.drawString(g, item.strbuyGold, xInfo + wInfo - 22, yInfo + 22, 1,
								mFont.tahoma_7_grey);
						g.drawImage( gold, xInfo + wInfo - 19, yInfo + 21, 0, true );
					}
				}
						
				else if(item.buyGold > 0)
				{
					mFont.tahoma_7_yellow.drawString(g, item.strbuyGold, xInfo + wInfo - 22, yInfo + 7, 1,
							mFont.tahoma_7_grey);
					g.drawImage( gold, xInfo + wInfo - 19, yInfo + 6, 0, true );
				}
				
				if(i == selected)
				{
					paintDetail2(g, X + 2, yInfo + ITEM_HEIGHT - 1);
					g.translate( - g.getTranslateX(), - g.getTranslateY());
					g.translate(-cmx, 0);
					g.translate(X, Y);
					g.setClip(-1000, -1000, 2000, 2000);
					g.setClip( this.xScroll, yScroll, wScroll, hScroll);
					g.translate(0, -cmy);
						
				}
			}
		}
		
	}
	
	/**
	 * Alternates two images every 6 frames: gameTick % 12 values 0–5 show bua1, and 6–11 show bua0
	 * offset by (-10, +8).
	 */
	private void paintSocketing(mGraphics g, int x, int y)
	{
		if(CCanvas.gameTick % 12 < 6)
			g.drawImage( Panel.bua1, x, y, 0, false);
		else g.drawImage( Panel.bua0, x - 10, y + 8, 0, false);
	}
	/**
	 * Paints body rows followed by bag rows. Each row shows the icon, name with level, quantity, a
	 * socketing timer and an HP frame.
	 */
	private void paintMyEquip(mGraphics g)
	{
		g.setClip(xScroll, yScroll, wScroll, hScroll);
		g.translate(0, -cmy);
		g.setColor(0);
		for(int i = 0; i < currentListLength; i++)
		{
			int xItem = xScroll;
			int yItem = yScroll + i * ITEM_HEIGHT;
			int wItem = 32;
			int hItem = ITEM_HEIGHT - 1;
			int xInfo = xScroll + wItem;
			int yInfo = yScroll + i * ITEM_HEIGHT;
			int wInfo = wScroll - wItem;
			int hInfo = ITEM_HEIGHT - 1;
			Item item;
			mFont font = mFont.tahoma_7_grey;
			
			if(i == selected)
			{
				hInfo = ch;
				font = mFont.tahoma_7_yellow;
				g.setClip( X + 2, yInfo, wScroll, hItem + deltaH);
			}
			
			if(i < MAX_BODY_ITEMS)
			{
				// Body rows beyond arrItemBody's length show empty.
				if(i > CPlayer.arrItemBody.length - 1)
					item = null;
				else
					item = CPlayer.arrItemBody[i];
			}
			else
				item = CPlayer.arrItemBag[i - MAX_BODY_ITEMS];	
			
			if(i > selected)
			{
				yItem += deltaH;
				yInfo += deltaH;
			}
			// Row colour order: selected; body row; bag item also in the balo; bag item marked for
			// KhamNam while the main panel is a KhamNam type; otherwise the default.
			int color = 0xB1DFF2;
			if(i == selected)
				color = 0x6095;
			else if(i < MAX_BODY_ITEMS)
			{
				color = 0xD9ECFF;
			}
			else
			{
				if(CPlayer.arrItemBag[i - MAX_BODY_ITEMS] != null && CPlayer.arrItemBag[i - MAX_BODY_ITEMS].isInBalo)
					color = 0xFFAA33;
				else if (CCanvas.panel != null && (CCanvas.panel.type == TYPE_KHAMNAM || CCanvas.panel.type == TYPE_KHAMNAM_WITH_EQUIP) && CPlayer.arrItemBag[i - MAX_BODY_ITEMS] != null && CPlayer.arrItemBag[i - MAX_BODY_ITEMS].isKhamNam == true)
					color = 0x88D5FF;
			}
			g.setColor( color);
			g.fillRect(X + 2, yInfo, WIDTH_PANEL, hInfo, true);
			if(item != null && item.template != null)
			{
				int dx = item.quantity > 1 ? 5 : 0;
				int xS = xItem + 16 - dx;
				int yS = yItem + hItem / 2;
				SmallImage.drawSmallImage(g, item.template.iconID, xS , yS, 0, 
						3, true);
				paintUpgradeEffect(xS, yS, 20, 20, item.level, g);
				// Socketing items show a blinking marker and their remaining time as days with "n"
				// and hours with "g"; zero parts are omitted.
				if(item.isSocketing)
				{
					paintSocketing(g, X + wScroll - 13, yItem + 2);
					if(i == selected)
						mFont.tahoma_7_white.drawString(g, (item.daySocket > 0 ? item.daySocket + "n" : "") + (item.hourSocket > 0 ? item.hourSocket + "g" : ""), 
							X + wScroll - 24, yInfo + 5, 1);
					else mFont.tahoma_7_grey.drawString(g, (item.daySocket > 0 ? item.daySocket + "n" : "") + (item.hourSocket > 0 ? item.hourSocket + "g" : ""), 
							X + wScroll - 24, yInfo + 5, 1);
				}
			}

			if(item != null && item.template != null)
			{
				int wp = item.template.type == 5 ? 7 : 0;
				font.drawString(g, item.template.name + (item.level > 0 ? " +" + item.level : ""), xInfo + 5 + wp, yInfo + 5, 0);	
				if(item.quantity > 1)
					mFont.tahoma_7_yellow.drawString(g, item.quantity + "", xItem + 21, yItem + 10, 0, 
							mFont.tahoma_7_grey);
				
				int index;
				
				// Frame from HP: 100 gives 0, 45 gives 3, and values below 20 give 5, which is
				// lowered to the last frame, 4.
				index = 5 - (item.HP / 20);
				
				if(index == 5 ) 
					index--;
				
				g.drawRegion(imgBroken, 0, index * 15, 15, 15, 0, xScroll + wScroll + 3, yInfo + hInfo + 3 , 
						24 | 16, true);
				
			}

			if(i == selected)
			{
				paintDetail3(g, yInfo, item);	
				
			}
		}
		
	}
	/**
	 * Each row is a ClanItem from shopBietDoi, with its name and either the xu price with the coin
	 * icon or the luong price with the gold icon.
	 */
	private void paintBietdoi(mGraphics g)
	{
		g.setClip( this.xScroll, yScroll, wScroll, hScroll);
		
		g.translate(0, -cmy);
		g.setColor(0);
		for ( int i = 0; i < currentListLength; i++)
		{
			int xItem = this.xScroll;
			int yItem = yScroll + i * ITEM_HEIGHT;
			int wItem = 28;
			int hItem = ITEM_HEIGHT - 1;
			
			int xInfo = this.xScroll + wItem;
			int yInfo = yScroll + i * ITEM_HEIGHT;
			int wInfo = wScroll - wItem;
			int hInfo = ITEM_HEIGHT - 1;
			
			mFont font = mFont.tahoma_7_grey;
			
			if(i == selected)
			{
				hInfo = ch;
				font = mFont.tahoma_7_yellow;
				g.setClip( X + 2, yInfo, wScroll, hItem + deltaH);
			}
			
			if(i > selected)
			{
				yItem += deltaH;
				yInfo += deltaH;
			}
			
			g.setColor( i == selected ? 0x6095 : 0xB1DFF2);
			g.fillRect(X + 2, yInfo, WIDTH_PANEL, hInfo, true);
			
			ClanItem item = (ClanItem) shopBietDoi.elementAt(i);
			font.drawString(g, item.name, this.xScroll + 5, yInfo + 5, 
					0);
			if(item.xu > 0)
			{
				mFont.smallFontYellow.drawString(g, item.xu + "", xInfo  + wInfo - 22, yInfo + 7, 1);
				g.drawImage( coin, xInfo + wInfo - 19, yInfo + 5, 0, true );
			}
					
			else if(item.luong > 0)
			{
				mFont.smallFontYellow.drawString(g, item.luong + "", xInfo + wInfo - 22, yInfo + 7, 1);
				
				g.drawImage( gold, xInfo + wInfo - 19, yInfo + 6, 0, true );
			}
			if(i == selected)
			{
				paintDetail2(g, X + 2, yInfo + ITEM_HEIGHT - 1);
				g.translate( - g.getTranslateX(), - g.getTranslateY());
				g.translate(-cmx, 0);
				g.translate(X, Y);
				g.setClip(-1000, -1000, 2000, 2000);
				g.setClip( this.xScroll, yScroll, wScroll, hScroll);
				g.translate(0, -cmy);
			}
		}
		
	}
	/**
	 * Paints mail rows with the sender and a cached title line; row 0 is the world chat entry.
	 */
	private void paintMail(mGraphics g)
	{
		g.setClip( xScroll, yScroll, wScroll, hScroll);
		g.translate(0, -cmy);
		if(listMail.size() == 0)
			return;
		for(int i = 0; i < listMail.size(); i++)
		{
			int xItem = xScroll;
			int yItem = yScroll + i * ITEM_HEIGHT;
			int wItem = 32;
			int hItem = ITEM_HEIGHT - 1;
			int xInfo = xScroll + wItem;
			int yInfo = yScroll + i * ITEM_HEIGHT;
			int wInfo = wScroll - wItem;
			int hInfo = ITEM_HEIGHT - 1;
			
			mFont font = mFont.tahoma_7_grey;
			
			if(i == selected)
			{
				hInfo = ch;
				font = mFont.tahoma_7_white;
				g.setClip( X + 2, yInfo, wScroll, hItem + deltaH);
			}
			
			if(i > selected)
			{
				yItem += deltaH;
				yInfo += deltaH;
			}
			
			g.setColor( i == selected ? 0x6095 : 0xB1DFF2);
			g.fillRect(X + 2, yInfo, WIDTH_PANEL, hInfo, true);
			
			if(listMail.size() > 0)
			{
				if(i == 0)
				{
					// Row 0 gets the speaker icon and the literal 10 next to the gold icon, and
					// its name moves 30 pixels right.
					g.drawImage(loa, xItem + 2, yItem +2, 0, true);
					
					mFont.tahoma_7_yellow.drawString(g, 10 + "", xScroll + WIDTH_PANEL - 30, yItem + 5, 0,
							mFont.tahoma_7_grey);
					g.drawImage( gold, xScroll + WIDTH_PANEL - 21, yItem + 6, 0, true );
				}
				
				MsgInfo item = (MsgInfo) listMail.elementAt(i);
				font.drawString(g, item.fromName, xItem  + (i== 0 ? 30 : 5), yInfo + (i != 0 ? 1 : 5), 0);
				
				// The title is hidden on an expanded row because the detail shows the whole
				// message.
				if(i != selected || !isDetail)
					font.drawString(g, titleMail[i], xItem + (i == 0 ? 30 : 5), yInfo + 11, 0);
			}
			
			if(i == selected)
			{
				paintDetail2(g, X + 2, yInfo + ITEM_HEIGHT - 1);
				g.translate( - g.getTranslateX(), - g.getTranslateY());
				g.translate(-cmx, 0);
				g.translate(X, Y);
				g.setClip(-1000, -1000, 2000, 2000);
				g.setClip( xScroll, yScroll, wScroll, hScroll);
				g.translate(0, -cmy);
			}
		}
		
	}
	/**
	 * Loads six upgrade images from /item/0.png to /item/5.png; paintLevel draws image i for
	 * ability row i.
	 */
	public static void load()
	{		
		imgUpgrade = new Image[6];
		for(int i = 0; i < imgUpgrade.length; i++)
			imgUpgrade[i] = CCanvas.loadImage("/item/" + i + ".png");
	}
	
	/**
	 * Drops the images; paintLevel checks for null, so painting after this skips them.
	 */
	public static void unload()
	{	
		imgUpgrade = null;
	}


    /**
     * Paints one row per ability with its current value and the per-point gain.
     */
    private void paintLevel(mGraphics g) {
        g.setClip(xScroll, yScroll, wScroll, hScroll);
        g.translate(0, -cmy);
        for (int i = 0; i < strAbility.length; i++) {
            int xImg = xScroll, yImg = yScroll + i * ITEM_HEIGHT,
                    wImg = 32, hImg = ITEM_HEIGHT - 1,
                    xInfo = xScroll + wImg, yInfo = yScroll + i * ITEM_HEIGHT,
                    wInfo = wScroll - wImg, hInfo = ITEM_HEIGHT - 1;
            mFont f1 = mFont.tahoma_7_grey, f2 = mFont.tahoma_7_grey;

            if (i == selected) {
                hInfo = ch;
                f1 = mFont.tahoma_7b_white;
                f2 = f1;
                g.setClip(X + 2, yInfo, wScroll, hImg + deltaH);
            }
            if (i > selected) {
                yImg += deltaH;
                yInfo += deltaH;
            }
            g.setColor(i == selected ? 0x6095 : 0xb1dff2);
            g.fillRect(X + 2, yInfo, WIDTH_PANEL, hInfo, true);
            if (imgUpgrade != null && imgUpgrade[i] != null) {
                g.drawImage(imgUpgrade[i], xImg + 15, yImg + 11, 3, true);
            }
            f1.drawString(g, strAbility[i], xInfo + 5, yInfo + 5, 0);
            // currAbility already includes points spent since the panel opened, because action
            // 1063 adds tisoPoint locally.
            f2.drawString(g, currAbility[i] + (tisoPoint[i] > 0 ? " (+" + tisoPoint[i] + ")" : ""), W - 5, yInfo + 5, 1);

            if (i == selected) {
                paintDetail2(g, X + 2, yInfo + ITEM_HEIGHT - 1);
                g.translate(-g.getTranslateX(), -g.getTranslateY());
                g.translate(-cmx, 0);
                g.translate(X, Y);
                g.setClip(-1000, -1000, 2000, 2000);
                g.setClip(xScroll, yScroll, wScroll, hScroll);
                g.translate(0, -cmy);
            }
        }
    }

    /**
     * Paints the room list. Rows with id -1 after row 0 are blue headings; other rows show a level
     * icon, player count, name and money.
     */
    private void paintRoomList(mGraphics g) {
        g.setClip(xScroll, yScroll, wScroll, hScroll);
        g.translate(0, -cmy);
        for (int i = 0; i < roomList.size(); i++) {
            RoomInfo roomInfo = (RoomInfo) roomList.elementAt(i);
            int xImg = xScroll, yImg = yScroll + i * ITEM_HEIGHT,
                    wImg = 32, hImg = ITEM_HEIGHT - 1,
                    xInfo = xScroll + wImg, yInfo = yScroll + i * ITEM_HEIGHT,
                    wInfo = wScroll - wImg, hInfo = ITEM_HEIGHT - 1;
            mFont f1 = mFont.tahoma_7_grey;
            if (i == selected) {
                hInfo = ch;
                f1 = mFont.tahoma_7_white;
                g.setClip(X + 2, yInfo, wScroll, hImg + deltaH);
            }
            if (i > selected) {
                yImg += deltaH;
                yInfo += deltaH;
            }
            // Heading rows are never painted as selected.
            g.setColor(i == selected && roomInfo.id != -1 ? 0x6095 : 0xb1dff2);
            g.fillRect(X + 2, yInfo, WIDTH_PANEL, hInfo, true);
            if (roomInfo.id == -1 && i != 0) {
                mFont.tahoma_7b_blue.drawString(g, roomInfo.name, xScroll + 5, yInfo + 5, 0);
            } else {
                try {
                    // The frame counts up from the bottom: a 70-pixel image holds 5 frames, so
                    // level 1 gives index 4 and draws from y 42, while level 4 draws from y 0. On
                    // any exception the top frame is drawn.
                    int index = (mGraphics.getImageHeight(imgIcon) / 14 - roomInfo.lv);
                    g.drawRegion(imgIcon, 0, (index - 1) * 14, 12, 14, 0, xImg + 10, yImg + 11, 3, true);
                } catch (Exception e) {
                    g.drawRegion(imgIcon, 0, roomInfo.lv * 0, 12, 14, 0, xImg + 10, yImg + 11, 3, true);
                }
                mFont.tahoma_7_blue.drawString(g, roomInfo.playerMax, xImg + 21, yInfo + 5, 0);
                f1.drawString(g, roomInfo.name, xInfo + 8, yInfo + 5, 0);
                if (roomInfo.id != -1) {
                    mFont.tahoma_7_yellow.drawString(g, roomInfo.money + "", xScroll + wScroll - 5, yInfo + 5, 1, mFont.tahoma_7_grey);
                }
            }
            if (i == selected) {
                paintDetail2(g, X + 2, yInfo + ITEM_HEIGHT - 1);
                g.translate(-g.getTranslateX(), -g.getTranslateY());
                g.translate(-cmx, 0);
                g.translate(X, Y);
                g.setClip(-1000, -1000, 2000, 2000);
                g.setClip(xScroll, yScroll, wScroll, hScroll);
                g.translate(0, -cmy);
            }
        }
    }

    /**
     * Paints the current tab's ranking with head or body, rank and name, level, status, level icon
     * and clan icon.
     */
    private void paintTop(mGraphics g) {
        g.setClip(xScroll, yScroll, wScroll, hScroll);
        g.translate(0, -cmy);
        for (int i = 0; i < CPlayer.arrayTopPlayer[currentTabIndex].length; i++) {
            CPlayer playerInfo = CPlayer.arrayTopPlayer[currentTabIndex][i];
            int xImg = xScroll, yImg = yScroll + i * ITEM_HEIGHT,
                    wImg = 32, hImg = ITEM_HEIGHT - 1,
                    xInfo = xScroll + wImg, yInfo = yScroll + i * ITEM_HEIGHT,
                    wInfo = wScroll - wImg, hInfo = ITEM_HEIGHT - 1;
            mFont f1 = mFont.tahoma_7_grey;
            if (i == selected) {
                hInfo = ch;
                f1 = mFont.tahoma_7_white;
                g.setClip(X + 2, yInfo, wScroll, hImg + deltaH);
            }
            if (i > selected) {
                yImg += deltaH;
                yInfo += deltaH;
            }
            int color;
            // Colour priority: selected, the player's own entry (IDDB match), the top three, then
            // the default.
            if (i == selected) {
                color = 0x6095;
            } else if (playerInfo.IDDB == MyMidlet.myInfo.IDDB) {
                color = 0x51ffff;
            } else if (i < 3) {
                color = 0xffba51;
            } else {
                color = 0xb1dff2;
            }
            g.setColor(color);

            g.fillRect(X + 2, yInfo, WIDTH_PANEL, hInfo, true);
            if (i != selected) {
                playerInfo.paintHeadOnly(g, xImg + 15, yImg + 11);
            } else {
                // An expanded row draws the whole body, facing look 0, lower in the row.
                if (isDetail) {
                    playerInfo.look = 0;
                    playerInfo.paintBody(g, xImg + 15, yImg + 35);
                } else {
                    playerInfo.paintHeadOnly(g, xImg + 15, yImg + 11);
                }
            }
            (i != selected ? mFont.tahoma_7b_green2 : mFont.tahoma_7b_yellow).drawString(g, playerInfo.rank + ". " + playerInfo.name, xInfo + 15, yInfo + 1, 0);
            // The ranking value moves further left when a clan icon takes the right edge.
            int rankRight = 25;
            if (playerInfo.clan != null && playerInfo.clan.imgID != 0) {
                rankRight = 40;
            }
            f1.drawString(g, playerInfo.rankValue, xInfo + wInfo - rankRight, yInfo + 12, 1);
            f1.drawString(g, playerInfo.getLevelName(), xInfo + 5, yInfo + 12, 0);

            //Status
            if (playerInfo.status == 0) {
                g.drawRegion(imgRoomStat, 0, 0, 7, 7, 0, xImg + wImg + 5, yInfo + 3, 0, true);
            }
            if (playerInfo.status == 1) {
                g.drawRegion(imgRoomStat, 0, 14, 7, 7, 0, xImg + wImg + 5, yInfo + 3, 0, true);
            }
            if (playerInfo.status == 2) {
                g.drawRegion(imgRoomStat, 0, 7, 7, 7, 0, xImg + wImg + 5, yInfo + 3, 0, true);
            }

            SmallImage.drawSmallImage(g, playerInfo.imgLevel, wScroll - 10, hImg / 2 + yInfo,
                    0, 3, true);

            // Clan icon
            if (playerInfo.clan != null && playerInfo.clan.imgID != 0) {
                playerInfo.paintClanIcon(g, wScroll - 28, hImg / 2 + yInfo);
            }

            if (i == selected) {
                paintDetail2(g, X + 2, yInfo + ITEM_HEIGHT - 1);
                g.translate(-g.getTranslateX(), -g.getTranslateY());
                g.translate(-cmx, 0);
                g.translate(X, Y);
                g.setClip(-1000, -1000, 2000, 2000);
                g.setClip(xScroll, yScroll, wScroll, hScroll);
                g.translate(0, -cmy);
            }
        }
    }

    /**
     * Same row layout as paintTop, without rank; an empty friend list shows two hint lines
     * instead.
     */
    private void paintFriend(mGraphics g) {
        g.setClip(xScroll, yScroll, wScroll, hScroll);
        g.translate(0, -cmy);
        if (vFriend.size() == 0) {
            mFont.tahoma_7_grey.drawString(g, "Bạn có thể kết bạn bằng cách chọn", xScroll + wScroll / 2, yScroll + hScroll / 2 - 10, 2);
            mFont.tahoma_7_grey.drawString(g, "menu Kết bạn trong phòng chờ", xScroll + wScroll / 2, yScroll + hScroll / 2 + 10, 2);
            return;
        }
        for (int i = 0; i < currentListLength; i++) {
            CPlayer playerInfo = (CPlayer) vFriend.elementAt(i);
            int xImg = xScroll, yImg = yScroll + i * ITEM_HEIGHT,
                    wImg = 32, hImg = ITEM_HEIGHT - 1,
                    xInfo = xScroll + wImg, yInfo = yScroll + i * ITEM_HEIGHT,
                    wInfo = wScroll - wImg, hInfo = ITEM_HEIGHT - 1;
            mFont f1 = mFont.tahoma_7_grey;
            if (i == selected) {
                hInfo = ch;
                f1 = mFont.tahoma_7_white;
                g.setClip(X + 2, yInfo, wScroll, hImg + deltaH);
            }
            if (i > selected) {
                yImg += deltaH;
                yInfo += deltaH;
            }
            g.setColor(i == selected ? 0x6095 : 0xb1dff2);
            g.fillRect(X + 2, yInfo, WIDTH_PANEL, hInfo, true);
            if (i != selected) {
                playerInfo.paintHeadOnly(g, xImg + 15, yImg + 11);
            } else {
                if (isDetail) {
                    playerInfo.look = 0;
                    playerInfo.paintBody(g, xImg + 15, yImg + 35);
                } else {
                    playerInfo.paintHeadOnly(g, xImg + 15, yImg + 11);
                }
            }
            (i != selected ? mFont.tahoma_7b_green2 : mFont.tahoma_7b_yellow).drawString(g, playerInfo.name, xInfo + 15, yInfo + 1, 0);
            f1.drawString(g, playerInfo.getLevelName(), xInfo + 5, yInfo + 12, 0);

            //Status
            if (playerInfo.status == 0) {
                g.drawRegion(imgRoomStat, 0, 0, 7, 7, 0, xImg + wImg + 5, yInfo + 3, 0, true);
            }
            if (playerInfo.status == 1) {
                g.drawRegion(imgRoomStat, 0, 14, 7, 7, 0, xImg + wImg + 5, yInfo + 3, 0, true);
            }
            if (playerInfo.status == 2) {
                g.drawRegion(imgRoomStat, 0, 7, 7, 7, 0, xImg + wImg + 5, yInfo + 3, 0, true);
            }

            SmallImage.drawSmallImage(g, playerInfo.imgLevel, wScroll - 10, hImg / 2 + yInfo,
                    0, 3, true);
            // Clan icon
            if (playerInfo.clan != null && playerInfo.clan.imgID != 0) {
                playerInfo.paintClanIcon(g, wScroll - 28, hImg / 2 + yInfo);
            }

            if (i == selected) {
                paintDetail2(g, X + 2, yInfo + ITEM_HEIGHT - 1);
                g.translate(-g.getTranslateX(), -g.getTranslateY());
                g.translate(-cmx, 0);
                g.translate(X, Y);
                g.setClip(-1000, -1000, 2000, 2000);
                g.setClip(xScroll, yScroll, wScroll, hScroll);
                g.translate(0, -cmy);
            }
        }
    }

    private void paintClan(mGraphics g) {
    }

    private void paintClanMember(mGraphics g) {
    }

    private void paintMoney(mGraphics g) {

    }

    private void paintMission(mGraphics g) {
    }

    /**
     * Paints box slots with icon, name and level suffix, and quantity; the selected slot gets
     * sockets and detail.
     */
    private void paintInventory(mGraphics g) {
        g.setClip(xScroll, yScroll, wScroll, hScroll);
        g.translate(0, -cmy);
        g.setColor(0x000000);
        for (int i = 0; i < currentListLength; i++) {
            int xImg = xScroll, yImg = yScroll + i * ITEM_HEIGHT,
                    wImg = 32, hImg = ITEM_HEIGHT - 1,
                    xInfo = xScroll + wImg, yInfo = yScroll + i * ITEM_HEIGHT,
                    wInfo = wScroll - wImg, hInfo = ITEM_HEIGHT - 1;
            mFont f1 = mFont.tahoma_7_grey;
            if (i == selected) {
                hInfo = ch;
                f1 = mFont.tahoma_7b_white;
                g.setClip(X + 2, yInfo, wScroll, hImg + deltaH);
            }
            if (i > selected) {
                yImg += deltaH;
                yInfo += deltaH;
            }
            g.setColor(i == selected ? 0x6095 : 0xb1dff2);
            g.fillRect(X + 2, yInfo, WIDTH_PANEL, hInfo, true);
            if (CPlayer.arrItemBox[i] != null) {
                // The icon moves 5 pixels left when a quantity label is drawn.
                SmallImage.drawSmallImage(g, CPlayer.arrItemBox[i].template.iconID, xImg + 16 - (CPlayer.arrItemBox[i].quantity > 1 ? 5 : 0), hImg / 2 + yImg, 0, 3, true);
                int xWp = 0;
                if (CPlayer.arrItemBox[i].template.type == 5) {
                    xWp = 7;
                }
                f1.drawString(g, CPlayer.arrItemBox[i].template.name + (CPlayer.arrItemBox[i].level > 0 ? " +" + CPlayer.arrItemBox[i].level : ""),
                        xInfo + xWp + 5, yInfo + 5, 0);
                if (CPlayer.arrItemBox[i].quantity > 1) {
                    mFont.tahoma_7_yellow.drawString(g, CPlayer.arrItemBox[i].quantity + "", xImg + 21, yImg + 10, 0, mFont.tahoma_7_grey);
                }
            }
            if (i == selected) {
                paintDetail3(g, yInfo, CPlayer.arrItemBox[i]);
            }
        }
    }

    /**
     * Paints the centred captions from strFunction.
     */
    private void paintFunction(mGraphics g) {
        g.setClip(xScroll, yScroll, wScroll, hScroll);
        g.translate(0, -cmy);
        g.setColor(0);
        if (strFunction.length == 0) {
            return;
        }
        for (int i = 0; i < currentListLength; i++) {
            // The local xScroll shadows the field with the same value.
            int xScroll = this.xScroll, yImg = yScroll + i * ITEM_HEIGHT,
                    wImg = 32, hImg = ITEM_HEIGHT - 1,
                    xInfo = xScroll + wImg, yInfo = yScroll + i * ITEM_HEIGHT,
                    wInfo = wScroll - wImg, hInfo = ITEM_HEIGHT - 1;
            mFont f1 = mFont.tahoma_7b_dark;
            if (i == selected) {
                hInfo = ch;
                f1 = mFont.tahoma_7b_white;
                g.setClip(X + 2, yInfo, wScroll, hImg + deltaH);
            }
            if (i > selected) {
                yImg += deltaH;
                yInfo += deltaH;
            }
            g.setColor(i == selected ? 0x6095 : 0xb1dff2);
            g.fillRect(X + 2, yInfo, WIDTH_PANEL, hInfo, true);
            f1.drawString(g, strFunction[i], xScroll + (wScroll >> 1), yInfo + 5, 2);
            if (i == selected) {
                paintDetail2(g, X + 2, yInfo + ITEM_HEIGHT - 1);
                g.translate(-g.getTranslateX(), -g.getTranslateY());
                g.translate(-cmx, 0);
                g.translate(X, Y);
                g.setClip(-1000, -1000, 2000, 2000);
                g.setClip(xScroll, yScroll, wScroll, hScroll);
                g.translate(0, -cmy);
            }
        }
    }

    /**
     * Paints balo slots; an empty balo array shows a single message line instead.
     */
    private void paintBalo(mGraphics g) {
        g.setClip(xScroll, yScroll, wScroll, hScroll);
        g.translate(0, -cmy);
        g.setColor(0x000000);
        if (CPlayer.arrItemBalo.length == 0) {
            mFont.tahoma_7_grey.drawString(g, "Balô bị hỏng", xScroll + 5, yScroll + 5, 0);
            return;
        }
        for (int i = 0; i < currentListLength; i++) {
            int xImg = xScroll, yImg = yScroll + i * ITEM_HEIGHT,
                    wImg = 32, hImg = ITEM_HEIGHT - 1,
                    xInfo = xScroll + wImg, yInfo = yScroll + i * ITEM_HEIGHT,
                    wInfo = wScroll - wImg, hInfo = ITEM_HEIGHT - 1;
            mFont f1 = mFont.tahoma_7_grey;
            if (i == selected) {
                hInfo = ch;
                f1 = mFont.tahoma_7b_white;
                g.setClip(X + 2, yInfo, wScroll, hImg + deltaH);
            }
            if (i > selected) {
                yImg += deltaH;
                yInfo += deltaH;
            }
            g.setColor(i == selected ? 0x6095 : 0xb1dff2);
            g.fillRect(X + 2, yInfo, WIDTH_PANEL, hInfo, true);
            if (CPlayer.arrItemBalo[i] != null) {
                SmallImage.drawSmallImage(g, CPlayer.arrItemBalo[i].template.iconID, xImg + 16, hImg / 2 + yImg,
                        0, 3, true);
                int xWp = 0;
                if (CPlayer.arrItemBalo[i].template.type == 5) {
                    xWp = 7;
                }
                f1.drawString(g, CPlayer.arrItemBalo[i].template.name + (CPlayer.arrItemBalo[i].level > 0 ? " +" + CPlayer.arrItemBalo[i].level : ""),
                        xInfo + xWp + 5, yInfo + 5, 0);
            }
            if (i == selected) {
                paintDetail3(g, yInfo, CPlayer.arrItemBalo[i]);
            }
        }
    }

	

	/**
	 * Draws a framed box in one of two modes. The highlighted mode tiles 10x10 pieces of imgPopUp
	 * or imgPopUp2 around the edge and fills the inside. The plain mode fills two overlapping
	 * rectangles and stamps the goc corner piece with a different transform per corner.
	 */
	public static void paintPopUp(mGraphics g, int x, int y, int w, int h, int color, boolean isHighLightTitle) {
		if (isHighLightTitle) {
			Image bg = imgPopUp;
			if (color == 1)
				bg = imgPopUp2;
			g.drawRegion(bg, 0, 0, 10, 10, 0, x, y, 0, false);
			g.drawRegion(bg, 0, 20, 10, 10, 0, x + w - 10, y, 0, false);
			g.drawRegion(bg, 0, 50, 10, 10,0, x, y + h - 10, 0, false);
			g.drawRegion(bg, 0, 70, 10, 10, 0, x + w - 10, y + h - 10, 0, false);
			int k, leng, rong, toan, du;
			// Edge tile counts round up; for example, w = 95 leaves 75 pixels, which takes 8
			// tiles, the last one overlapping the corner.
			rong = (w - 20);
			if (rong % 10 == 0)
				toan = rong / 10;
			else {
				toan = rong / 10 + 1;
			}
			leng = (h - 20);
			if (leng % 10 == 0)
				du = leng / 10;
			else {
				du = leng / 10 + 1;
			}

			for (k = 0; k < toan; k++) {
				g.drawRegion(bg, 0, 10, 10, 10, 0, k * 10 + (x + 10), y, 0, false);
			}
			for (k = 0; k < du; k++) {
				g.drawRegion(bg, 0, 30, 10, 10, 0, x, y + 10 + k * 10, 0, false);
			}
			for (k = 0; k < toan; k++) {
				g.drawRegion(bg, 0, 60, 10, 10, 0, k * 10 + (x + 10), y + h - 10, 0, false);
			}
			for (k = 0; k < du; k++) {
				g.drawRegion(bg, 0, 40, 10, 10, 0, x + w - 10, k * 10 + (y + 10), 0, false);
			}
			g.setColor(color == 1 ? 0xEA7829 : 0xECB33B);
			g.fillRect(x + 10, y + 10, w - 20, h - 20, false);

		} else {
			// A black outline is drawn first, then the colour 1 pixel inside, from a tall and a
			// wide rectangle that together leave 6-pixel corner notches.
			g.setColor(0);
			g.fillRect(x + 6, y, w - 14 + 1, h, false);
			g.fillRect(x, y + 6, w, h - 12 + 1, false);
			g.setColor(color);
			g.fillRect(x + 6, y + 1, w - 12, h - 2, false);
			g.fillRect(x + 1, y + 6, w - 2, h - 12, false);
			g.drawRegion(Panel.goc, 0, 0, 7, 6, 0, x, y, 0, false);
			g.drawRegion(Panel.goc, 0, 0, 7, 6, 2, x + w - 7, y, 0, false);
			g.drawRegion(Panel.goc, 0, 0, 7, 6, 6, x, y + h - 7, 0, false);
			g.drawRegion(Panel.goc, 0, 0, 7, 6, 3, x + w - 7, y + h - 6, 0, false);
		}
	}
	
	/**
	 * Draws the clan header: a notice when the player has no clan, otherwise the name and slogan,
	 * or, while viewing members, the name, leader and member count.
	 */
	private void paintClanInfo(mGraphics g) {
		if (CPlayer.myPlayer.clan == null)
			mFont.tahoma_7b_white.drawString(g, L.not_join_clan(), wScroll / 2, 36, 2);
		else if (!isViewMember) {
			Clan clan = CPlayer.myPlayer.clan;
			if (clan != null) {
				mFont.tahoma_7b_white.drawString(g, clan.name, W / 2, 32, 2);
				TextInfo.paint(g, clan.slogan, 0, 44, wScroll - 5, ITEM_HEIGHT, mFont.tahoma_7_white);
			}
		} else {
			Clan clan = null;
			if (currClan != null) {
				clan = currClan;
			} else
				clan = CPlayer.myPlayer.clan;
			// When another clan's members are viewed, currClan is shown instead of the player's
			// own clan.
			mFont.tahoma_7b_white.drawString(g, clan.name, 5, 32, 0);
			mFont.tahoma_7_white.drawString(g, L.clan_leader() + ": " + clan.leaderName, 5, 44, 0);
			mFont.tahoma_7_yellow.drawString(g, clan.currMember + "/" + clan.maxMember, W - 5, 44, 1);
		}
	}

	/**
	 * Fills the info strip from y 28 to 58 and writes the prompt for `type`.
	 */
	private void paintTopInfo(mGraphics g) {
		g.setColor(0x9DE0);
		g.fillRect(X + 1, 28, W - 2, 30, false);
		switch (type) {

		case TYPE_SHOP:
		case TYPE_SHOP_WITH_EQUIP:
			if (currentTabIndex <= CPlayer.arrItemShop.length - 1) {
				String info = "Chọn một vật phẩm";
				// Pages are shown from 1; page index 0 of 3 reads 1/3.
				if (maxPageShop[currentTabIndex] > 1) {
					info += " (Trang " + (currPageShop[currentTabIndex] + 1) + "/" + maxPageShop[currentTabIndex] + ")";
				}

				mFont.tahoma_7_white.drawString(g, info, X + (W >> 1), 38, 2);
			} else
				mFont.tahoma_7_white.drawString(g, "Trang bị", X + (W >> 1), 38, 2);
			break;

		case TYPE_MY_INVENTORY:
		case TYPE_MY_EQUIP:
		case TYPE_MY_INVENTORY_WITH_EQUIP:
			mFont.tahoma_7_white.drawString(g, "Chọn một vật phẩm", X + (W >> 1), 38, 2);
			break;
		case TYPE_LEVEL:
			mFont.tahoma_7_white.drawString(g, "Chọn tiềm năng", X + (W >> 1), 38, 2);
			break;
		case TYPE_ROOMLIST:
			mFont.tahoma_7_white.drawString(g, "Chọn phòng để chơi", X + (W >> 1), 38, 2);
			break;
		case TYPE_FRIEND:
			if (vFriend.size() == 0)
				mFont.tahoma_7_white.drawString(g, "Chưa có bạn bè", X + (W >> 1), 38, 2);
			else
				mFont.tahoma_7_white.drawString(g, "Chọn người chơi", X + (W >> 1), 38, 2);
			break;
		case TYPE_TOP_PLAYER:
			mFont.tahoma_7_white.drawString(g, "Chọn người chơi", X + (W >> 1), 38, 2);
			break;
		case TYPE_MISSION:
			mFont.tahoma_7_white.drawString(g, "Chọn nhiệm vụ", X + (W >> 1), 38, 2);
			break;
		case TYPE_TOP_CLAN:
			mFont.tahoma_7_white.drawString(g, "Chọn đội", X + (W >> 1), 38, 2);
			break;
		case TYPE_CLAN_MEMBER:
			mFont.tahoma_7_white.drawString(g, "Chọn thành viên", W >> 1, 38, 2);
			break;
		case TYPE_MONEY: 
			mFont.tahoma_7_white.drawString(g, "Chọn mệnh giá", X + (W >> 1), 38, 2);
			break;			
		case TYPE_BALO:
			if (currentTabIndex == 0)
				mFont.tahoma_7_white.drawString(g, "Chọn một vật phẩm", X + (W >> 1), 38, 2);
			break;
		case TYPE_CLANS:
			paintClanInfo(g);
			break;

		case TYPE_MAP:
			mFont.tahoma_7_white.drawString(g, "Chọn map", X + (W >> 1), 38, 2);
			break;
		case TYPE_TOP:
			mFont.tahoma_7_white.drawString(g, "Bảng xếp hạng", X + (W >> 1), 38, 2);
			break;

		}
	}

	/**
	 * Fills the 28-pixel tab bar. Tabbed types draw their tab buttons, and other types show a
	 * title.
	 */
	private void paintTab(mGraphics g) {
		g.setColor(0x3862);
		g.fillRect(X + 1, 0, W - 2, 28, false);
		switch (type) {
		case TYPE_MY_EQUIP:
			mFont.tahoma_7b_unfocus.drawString(g, "Hành trang", X + (WIDTH_PANEL >> 1), 9, 2);
			break;
		case TYPE_MAIL:
			mFont.tahoma_7b_unfocus.drawString(g, L.message(), X + (WIDTH_PANEL >> 1), 9, 2);
			break;
		case TYPE_SHOP:
		case TYPE_SHOP_WITH_EQUIP:
		case TYPE_MY_INVENTORY:
		case TYPE_MY_INVENTORY_WITH_EQUIP:
		case TYPE_BALO:
		case TYPE_TOP:
		case TYPE_KHAMNAM:
		case TYPE_KHAMNAM_WITH_EQUIP:
		case TYPE_CLANS:
			// Tab x positions must match the hit boxes in updateKeyInTabBar.
			int deltaX = tabDistance;
			for (int i = 0; i < currentTabName.length; i++) {
				g.setColor(i == currentTabIndex ? 0x67D988 : 0xFFF0B0);
				// The current tab shows its highlighted image in 6 of every 8 frames, which makes
				// it blink.
				if (i == currentTabIndex && (CCanvas.gameTick % 8) > 1) {
					if (currentTabName.length > 4)
						g.drawImage(tabshopSmall1, deltaX, 2, 0, false);
					else
						g.drawImage(tabshop1, deltaX, 2, 0, false);
				} else {
					if (currentTabName.length > 4)
						g.drawImage(tabshopSmall0, deltaX, 2, 0, false);
					else
						g.drawImage(tabshop0, deltaX, 2, 0, false);
				}
				mFont font = i == currentTabIndex ? mFont.tahoma_7 : mFont.tahoma_7;
				if (!currentTabName[i][1].equals("")) {
					font.drawString(g, currentTabName[i][0], deltaX + TAB_W / 2, 3, 2);
					font.drawString(g, currentTabName[i][1], deltaX + TAB_W / 2, 14, 2);
				} else {
					font.drawString(g, currentTabName[i][0], deltaX + TAB_W / 2, 9, 2);
				}
				deltaX = deltaX + tabDistance + TAB_W;
			}
			break;
		case TYPE_LEVEL:
			mFont.tahoma_7b_unfocus.drawString(g, "Tiềm năng: " + pointLeft + " điểm", X + (WIDTH_PANEL >> 1), 9, 2);
			break;
		case TYPE_ROOMLIST:
			mFont.tahoma_7b_unfocus.drawString(g, "Danh sách phòng", X + (WIDTH_PANEL >> 1), 9, 2);
			break;
		case TYPE_FRIEND:
			mFont.tahoma_7b_unfocus.drawString(g, "Bạn bè", X + (WIDTH_PANEL >> 1), 9, 2);
			break;
		case TYPE_TOP_PLAYER:
			mFont.tahoma_7b_unfocus.drawString(g, "Bảng xếp hạng", X + (WIDTH_PANEL >> 1), 9, 2);
			break;
		case TYPE_MISSION:
			mFont.tahoma_7b_unfocus.drawString(g, "Nhiệm vụ", X + (WIDTH_PANEL >> 1), 9, 2);
			break;
		case TYPE_MONEY:
			mFont.tahoma_7b_unfocus.drawString(g, "Nạp tiền", X + (WIDTH_PANEL >> 1), 9, 2);
			break;
		case TYPE_BIETDOI:
			mFont.tahoma_7b_unfocus.drawString(g, "Biệt đội", X + (WIDTH_PANEL >> 1), 9, 2);
			break;
		case TYPE_MAP:
			mFont.tahoma_7b_unfocus.drawString(g, "Chọn map", X + (WIDTH_PANEL >> 1), 9, 2);
			break;
		}
	}
	/**
	 * Paints the KhamNam slots: slot 0 for the item and slot 1 for the type-12 item, as perform
	 * 1097 assigns them.
	 */
	private void paintKhamNam(mGraphics g) {
        g.setClip(xScroll, yScroll, wScroll, hScroll);
        g.translate(0, -cmy);
        int y, x;
        g.setColor(0);
        int w = 32;
        int h = ITEM_HEIGHT - 1;
        for (int i = 0; i < currentListLength; i++) {
            x = xScroll;
            y = yScroll + ITEM_HEIGHT * i;
            int x1 = xScroll + w;
            int y1 = yScroll + ITEM_HEIGHT * i;
            int w1 = wScroll - w;
            int h1 = ITEM_HEIGHT - 1;
            mFont font = mFont.tahoma_7_grey;
            if (i == this.selected) {
                h1 = this.ch;

                font = mFont.tahoma_7b_white;
                g.setClip(X + 2, y1, wScroll, h + deltaH);
            }
            if (i > this.selected) {
                y += deltaH;
                y1 += deltaH;
            }
            g.setColor(i == this.selected ? 0x6095 : 0xB1DFF2);
            g.fillRect(X + 2, y1, WIDTH_PANEL, h1, true);
            if (CPlayer.arrItemKhamNam[i] != null) {
                SmallImage.drawSmallImage(g, CPlayer.arrItemKhamNam[i].template.iconID, x + (w >> 1), y + h / 2, 0, 3, true);
                int extra = 0;
                if (CPlayer.arrItemKhamNam[i].template.type == 5) extra = 7;
                font.drawString(g, CPlayer.arrItemKhamNam[i].template.name + (CPlayer.arrItemKhamNam[i].level > 0 ? (" +" + CPlayer.arrItemKhamNam[i].level) : ""), x1 + 5 + extra, y1 + 5, 0);
            }
            if (i == this.selected) paintDetail3(g, y1, CPlayer.arrItemKhamNam[i]);
        }
    }
  
    /**
     * Draws the socket row of an expanded item (filled gems, then empty sockets 14 pixels apart,
     * starting at X + 45). It then draws the text detail and restores the list transform.
     */
    private void paintDetail3(mGraphics g, int y, Item item) {
    	int xx = X+45;
		if(isDetail && item!=null&&item.nSocket>0)
		{
			for(int i=0;i<item.nSocket;i++)
			{		
				if(i<item.gems.size())
				{
					// Gem entries are objects whose toString gives the icon id; a non-numeric
					// value makes Integer.parseInt throw.
					int tmpID=Integer.parseInt(item.gems.elementAt(i).toString());
					SmallImage.drawSmallImage(g, tmpID, xx, y+9+9, 0,0,true);
				}
				else
				{
					g.drawImage(socket, xx, y+9+9, 0, false);
				}
				xx+=14;
			}
		}
		paintDetail2(g, X + 2, y + ITEM_HEIGHT -1);
		// không có reset thì decription item sẽ bị vẽ đè
		 g.translate(-g.getTranslateX(), -g.getTranslateY());
		 g.translate(-cmx, 0);
		 g.translate(X, Y);
		 g.setClip(xScroll, yScroll, wScroll, hScroll);
		 g.translate(0, -cmy);
    }
   
	private void paintMyInfo(mGraphics g) {
		
		
		
	}

	private void paintInfomation(mGraphics g) {
		
		
	}

	/**
	 * Three rectangles, each inset by 1 pixel, give a two-pixel border around the panel
	 * background.
	 */
	private void paintFrameSimple(int x, int y, int w, int h, mGraphics g) {
		g.setColor(0x4072);
		g.fillRect(x, y, w, h, false);
		g.setColor(0x72AD);
		g.fillRect(x + 1, y + 1, w - 2, h - 2, false);
		g.setColor(0x77CFF4);
		g.fillRect(x + 2, y + 2, w - 4, h - 4, false);

	}

	/**
	 * Draws the coin and gold amounts in the 20-pixel strip at the bottom of the panel.
	 */
	private void paintBottomMoneyInfo(mGraphics g) {
		g.setColor(0x35476);
		g.fillRect(X + 1, H - 20, W - 2, 19, false);
		g.drawImage(Panel.coin, X + 21, H - 10, 3, false);
		g.drawImage(Panel.gold, X + 110, H - 11, 3, false);
		mFont.smallFontYellow.drawString(g, MyMidlet.myInfo.strXu, X + 34, H - mFont.smallFontYellow.getHeight() / 2 - 10, 0);
		mFont.smallFontYellow.drawString(g, MyMidlet.myInfo.strLuong, X + 123, H - mFont.smallFontYellow.getHeight() / 2 - 10, 0);
	}

	private void paintToolInfo(mGraphics g) {
		mFont.tahoma_7b_white.drawString(g, "Chức năng", 60, 4, 0, mFont.tahoma_7b_dark);
		mFont.tahoma_7_yellow.drawString(g, "Ngọc rồng online", 60, 16, 0, mFont.tahoma_7_grey);
		mFont.tahoma_7_yellow.drawString(g, "Phiên bản: 1.2.0", 60, 27, 0, mFont.tahoma_7_grey);
		mFont.tahoma_7_yellow.drawString(g, "Tài khoản: player01", 60, 38, 0, mFont.tahoma_7_grey);
	}
	/**
	 * Wraps str to inforW minus a margin (20 on wide touch screens, else 10). Lines more than 14
	 * away from indexRow only advance y. yPaint and indexRowMax grow by one line each time and are
	 * never reset here.
	 */
	public void paintMultiLine(mGraphics g, mFont font, String str, int x, int y, int align) {
		int m = 10;
		if (CCanvas.isTouch && CCanvas.w >= 320)
			m = 20;
		String[] arr = font.splitFontArray(str, inforW - m);
		for (int i = 0; i < arr.length; i++) {
			if (i == 0) {
				font.drawString(g, arr[i], x, y, align);
			} else {
				if (i < indexRow + 15 && i > indexRow - 15) {
					String sub = arr[i];
					y += 12;
					font.drawString(g, sub, x, y, align);
				} else {
					y += 12;
				}
				yPaint += 12;
				indexRowMax++;
			}
		}
	}
	/**
	 * Draws already split lines with a ±30 line window around indexRow. A c0, c1 or c2 prefix
	 * reassigns f, so the chosen font also applies to the lines that follow.
	 */
	public void paintMultiLine(mGraphics g, mFont f, String[] arr, String str, int x, int y, int align) {
		for (int i = 0; i < arr.length; i++) {
			String sub = arr[i];
			// a "c0", "c1" or "c2" prefix picks the font for that line
			if (sub.startsWith("c")) {
				if (sub.startsWith("c0")) {
					sub = sub.substring(2);
					f = mFont.tahoma_7b_dark;
				} else if (sub.startsWith("c1")) {
					sub = sub.substring(2);
					f = mFont.tahoma_7b_yellow;
				} else if (sub.startsWith("c2")) {
					sub = sub.substring(2);
					f = mFont.tahoma_7b_green;
				}
			}
			if (i == 0) {
				f.drawString(g, sub, x, y, align);
			} else {
				if (i < indexRow + 30 && i > indexRow - 30) {

					y += 12;
					f.drawString(g, sub, x, y, align);
				} else {
					y += 12;
				}
				yPaint += 12;
				indexRowMax++;
			}

		}
	 

	}

	/**
	 * Overwrites the last line of the chat popup's says array with the received/max counter; cp
	 * must be set.
	 */
	public void updateRequest(int recieve, int maxCap) {
		cp.says[cp.says.length - 1] = L.received() + " " + recieve + "/" + maxCap;
	}

	/**
	 * Requests the slide-out; moveCamera clears isShow once it finishes. It also resets the
	 * pointer state so a drag in progress does not carry over.
	 */
	public void hide() {
		if (this == CCanvas.panel) Music.play(Music.POPUP, 10.0F);
		if (CCanvas.curScr instanceof PrepareScr) {
			CCanvas.prepareScr.isChooseItem = false;
		}
		// Closing the main panel also drops the second panel.
		if (this == CCanvas.panel)
			CCanvas.panel2 = null;
		isClanOption = false;
		isClose = true;
		CCanvas.clearAllPointerEvent();
		pointerDownFirstX = 0;
		pointerDownTime = 0;
		pointerIsDowning = false;
	}

    /**
     * Per-frame step: it eases the expansion, counts down the amount highlight, moves the camera,
     * and then runs the icon picker or the delayed row action.
     */
    public void update() {
        if (this.selected == -1) {
            this.deltaHmax = (this.deltaH = 0);
        }
        // The expansion closes a quarter of the gap each frame; for example, 0 toward 94 gives 23
        // first.
        if ((this.isDetail) && (this.deltaH != this.deltaHmax)) {
            this.cmvxDelta = (this.deltaHmax - this.deltaH << 2);
            this.cmdxDelta += this.cmvxDelta;
            this.deltaH += (this.cmdxDelta >> 4);
            this.cmdxDelta &= 0xF;
        }
        if (CCanvas.isTouch) {
            if (this.tShop > 0) {
                this.tShop -= 1;
            } else {
                this.selectedShop = -1;
            }
        }
        moveCamera();
        if ((this.tabIcon != null) && (this.tabIcon.isShow)) {
            this.tabIcon.update();
        } else if (this.waitToPerform > 0) {
            this.waitToPerform -= 1;
            if (this.waitToPerform == 0) {
                // Saves the fired selection so this tab reopens on it.
                this.lastSelect[this.currentTabIndex] = this.selected;
                CRes.out("DO FIRE AT " + this.selected);
                switch (this.type) {
                    case TYPE_SHOP:
                    case TYPE_SHOP_WITH_EQUIP:
                        if (this.currentTabIndex == CPlayer.arrItemShop.length) {
                            doFireMyEquip();
                        } else {
                            doFireShop();
                        }
                        break;
                    case TYPE_MY_INVENTORY:
                        if (this.currentTabIndex == 0) {
                            doFireInventory();
                        } else if (this.currentTabIndex == 1) {
                            doFireBalo();
                        }
                        break;
                    case 3:
                        break;
                    case TYPE_MY_EQUIP:
                        doFireMyEquip();
                        break;
                    case TYPE_MY_INVENTORY_WITH_EQUIP:
                        if (this.currentTabIndex == 0) {
                            doFireInventory();
                        } else if (this.currentTabIndex == 1) {
                            doFireBalo();
                        } else {
                            doFireMyEquip();
                        }
                        break;
                    case TYPE_MAIL:
                        doFireMail();
                        break;
                    case TYPE_LEVEL:
                        doFireLevel();
                        break;
                    case TYPE_ROOMLIST:
                        doFireRoomlist();
                        break;
                    case TYPE_FRIEND:
                        doFireFriend();
                        break;
                    case TYPE_TOP_PLAYER:
                        doFireTopPlayer();
                        break;
                    case TYPE_MISSION:
                        doFireMission();
                        break;
                    case TYPE_CLAN_MEMBER:
                        doFireClanMember();
                        break;
                    case TYPE_MONEY:
                        doFireMoney();
                        break;
                    case TYPE_BIETDOI:
                        doFireBietDoi();
                        break;
                    case TYPE_BALO:
                        if (this.currentTabIndex == 0) {
                            doFireBalo();
                        } else {
                            doFireFunction();
                        }
                        break;
                    case TYPE_MAP:
                        doFireMap();
                        break;
                    case TYPE_TOP:
                        doFireTop();
                        break;
                    case TYPE_KHAMNAM:
                        if (this.currentTabIndex == 0) {
                            doKhamNam();
                        }
                        if (this.currentTabIndex == 1) {
                            doFireGhepNgoc();
                        }
                        break;
                    case TYPE_KHAMNAM_WITH_EQUIP:
                        if (this.currentTabIndex == 0) {
                            doKhamNam();
                        }
                        if (this.currentTabIndex == 1) {
                            doFireGhepNgoc();
                        }
                        if (this.currentTabIndex == 2) {
                            doFireMyEquip();
                        }
                        break;
                    case TYPE_CLANS:
                        doFireClanOption();
                        break;
                    default:
                }
                // Keeps the expanded row visible. For example, row 10 with ch 117, cmy 200 and
                // hScroll 239 has its bottom at 357 > 439? No; but with cmy 100 the bottom 357
                // exceeds 339, so cmtoY becomes 118.
                if ((this.selected != -1) && (this.isDetail)) {
                    if (this.selected * this.ITEM_HEIGHT + this.ch > this.cmy + this.hScroll) {
                        this.cmtoY = (this.cmy + (this.selected * this.ITEM_HEIGHT + this.ch - this.cmy - this.hScroll));
                    }
                    if (this.selected * this.ITEM_HEIGHT < this.cmy) {
                        this.cmtoY = (this.cmy + (this.selected * this.ITEM_HEIGHT - this.cmy));
                    }
                }
            }
        }
    }

 
    /**
     * Offers confirm (2002) and cancel (2003) for a filled GhepNgoc slot and shows its detail.
     */
    private void doFireGhepNgoc()
    {
        if ((this.selected != -1) && (this.selected < this.currentListLength) && (CPlayer.arrItemGhepNgoc[this.selected] != null))
        {
            this.command = new MyVT("");
            this.command.addElement(new Command("Nhập ngọc", this, 2002, null));
            this.command.addElement(new Command("Hủy nhập", this, 2003, null));
         

            addMyEquipDetail(CPlayer.arrItemGhepNgoc[this.selected]);
        }
    }


    /**
     * Map rows get one OK command and a fixed-height preview. ch = 33 for the buttons + 54 for the
     * preview + 24 for the row = 111, so deltaHmax = 88.
     */
    private void doFireMap() {
        if (this.selected != -1) {
            this.command = new MyVT("cmd do fire map");
            this.command.addElement(new Command(L.ok(), this, 1092, null));


            this.des1 = null;
            splitCommandName();

            this.ch = (this.command.size() > 0 ? 33 : 0);
            this.ch += 54;
            this.ch += this.ITEM_HEIGHT;

            this.deltaH = 0;
            this.deltaHmax = (this.ch - (this.ITEM_HEIGHT - 1));
        }
    }

    private void addMapFile(MapFile map) {
    }

    private void doFireClanMember() {
    }

    private void doFireMission() {
    }

    /**
     * Row 3 gets a different caption but the same action id, 1084, as the other rows.
     */
    private void doFireMoney() {
        if (this.selected != -1) {
            this.command = new MyVT("command fire money");
            if (this.selected == 3) {
                this.command.addElement(new Command("Đổi", this, 1084, null));
            } else {
                this.command.addElement(new Command("Nạp tiền", this, 1084, null));
            }

            initPopupDetail("", null);
        }
    }

    private void addClanMoreDetail(Clan clan) {
    }

    /**
     * With no points left a dialog explains that; otherwise the single raise command (1060) is
     * offered.
     */
    private void doFireLevel() {
        if ((this.selected != -1) && (this.selected < this.currentListLength)) {
            if (this.pointLeft <= 0) {
                CCanvas.startOKDlg("Bạn hãy tiếp tục chiến đấu để có thêm điểm tiềm năng.");
            } else {
                this.command = new MyVT("cmd dofire level");
                if (this.pointLeft > 0) {
                    this.command.addElement(new Command("Tăng", this, 1060, null));
                }
                if (!CCanvas.isTouch) {
                    this.selectedShop = 0;
                } else {
                    this.selectedShop = -1;
                }

                if (this.pointLeft > 0) {
                    initPopupDetail("", null);
                }
            }
        }
    }

    /**
     * Collapses first, then acts. Row 0 opens the room search; another room joins its board, or
     * asks for an empty room when boardID is -1, and shows the wait dialog.
     */
    private void doFireRoomlist() {
        GameScr.trainingMode = false;
        this.isDetail = false;
        if (this.cmtoY > this.cmyLim) {
            this.cmtoY = this.cmyLim;
        }
        this.deltaHmax = (this.deltaH = 0);

        if (this.selected != -1) {
            if (this.selected == 0) {
                perform(1094, null);
            } else {
                RoomInfo info = (RoomInfo) this.roomList.elementAt(this.selected);
                if (info.id != -1) {
                    if (info.boardID == -1) {
                        GameService.gI().requestEmptyRoom((byte) 1, info.lv, null);
                    }

                    // These statics are set before the join request, so PrepareScr holds the room
                    // and level the player picked.
                    Panel.boardName2 = L.area() + " " + info.boardID;
                    PrepareScr.currentRoom = info.id;
                    PrepareScr.currLevel = info.lv;
                    if (info.boardID != -1) {
                        GameService.gI().joinBoard(info.id, info.boardID, "");
                    }
                    InfoDlg.showWait();
                }
            }
        }
    }

    /**
     * Friend rows offer chat and delete, both carrying the CPlayer, and show its level line in
     * colour 1.
     */
    private void doFireFriend() {
        if (this.selected != -1) {
            this.command = new MyVT("cmd do fire friend");
            CPlayer p = (CPlayer) this.vFriend.elementAt(this.selected);
            this.command.addElement(new Command("Chat", this, 1073, p));
            this.command.addElement(new Command(L.deleteFriend(), this, 1070, p));

            CPlayer c = (CPlayer) this.vFriend.elementAt(this.selected);
            initPopupDetail("|1|" + c.stringLevel, null);
        }
    }

    /**
     * Ranking rows offer chat and add-friend for the ranked CPlayer.
     */
    private void doFireTop() {
        if (this.selected != -1) {
            this.command = new MyVT("cmd do fire top player");
            CPlayer p = CPlayer.arrayTopPlayer[this.currentTabIndex][this.selected];
            this.command.addElement(new Command("Tán gẫu", this, 1073, p));
            this.command.addElement(new Command(L.makeFriend(), this, 1037, p));
            initPopupDetail("", null);
        }
    }

    private void doFireTopPlayer() {
        if (this.selected != -1) {
            this.command = new MyVT("cmd do fire top player");
            this.command.addElement(new Command("Tán gẫu", this, 1073, null));
            this.command.addElement(new Command(L.more(), this, 1071, null));

            initPopupDetail("", null);
        }
    }

    /**
     * A filled box slot offers take-out (1053), which moves it to the bag.
     */
    private void doFireInventory() {
        if ((this.selected != -1) && (this.selected < this.currentListLength) && (CPlayer.arrItemBox[this.selected] != null)) {
            this.command = new MyVT("cmd do fire inventory");
            this.command.addElement(new Command("Lấy ra", this, 1053, null));


            addMyEquipDetail(CPlayer.arrItemBox[this.selected]);
        }
    }

    /**
     * Inside a GameScr the balo item can be used (1057, which also closes the panel); elsewhere it
     * can only be deleted (1056).
     */
    private void doFireBalo() {
        if ((this.selected != -1) && (this.selected < this.currentListLength) && (CPlayer.arrItemBalo[this.selected] != null)) {
            this.command = new MyVT("cmd do fire balo");
            if ((CCanvas.curScr instanceof GameScr)) {
                this.command.addElement(new Command("Sử dụng", this, 1057, null));
            } else {
                this.command.addElement(new Command("Xóa", this, 1056, null));
            }


            addMyEquipDetail(CPlayer.arrItemBalo[this.selected]);
        }
    }

    /**
     * Slot rows offer confirm (1098) and cancel (1099).
     */
    private void doKhamNam() {
        if ((this.selected != -1) && (this.selected < this.currentListLength) && (CPlayer.arrItemKhamNam[this.selected] != null)) {
            this.command = new MyVT("");
            this.command.addElement(new Command("Đính ngọc", this, 1098, null));
            this.command.addElement(new Command("Hủy đính", this, 1099, null));


            addMyEquipDetail(CPlayer.arrItemKhamNam[this.selected]);
        }
    }

    /**
     * Row 0 and row 1 forward actions 1003 and 1005 to the game screen, then collapse and close
     * the panel.
     */
    private void doFireFunction() {
        if ((this.selected != -1) && (this.selected < this.currentListLength)) {
            switch (this.selected) {
                case 0:
                    CCanvas.gameScr.perform(1003, null);
                    this.isDetail = false;
                    if (this.cmtoY > this.cmyLim) {
                        this.cmtoY = this.cmyLim;
                    }
                    this.deltaHmax = (this.deltaH = 0);
                    hide();
                    break;
                case 1:
                    CCanvas.gameScr.perform(1005, null);
                    this.isDetail = false;
                    if (this.cmtoY > this.cmyLim) {
                        this.cmtoY = this.cmyLim;
                    }
                    this.deltaHmax = (this.deltaH = 0);
                    hide();
                    break;
            }
        }
    }

    /**
     * Mail rows after 0 offer delete, delete all and reply, plus add-friend unless the sender is
     * ADMIN. Row 0 offers world chat. Opening a message marks it read.
     */
    public void doFireMail() {
        if (this.selected != -1) {
            MsgInfo msg = (MsgInfo) this.listMail.elementAt(this.selected);


            this.command = new MyVT("cmd do fire mail");
            if (this.selected > 0) {
                this.command.addElement(new Command(L.delete(), this, 1030, null));
                this.command.addElement(new Command(L.deleteAll(), this, 1031, null));

                this.command.addElement(new Command(L.newMess(), this, 1032, msg));
                if (!msg.fromName.equals("ADMIN")) {
                    this.command.addElement(new Command(L.addFriend(), this, 1033, msg));
                }
            } else {
                this.command.addElement(new Command("Chat", this, 1035, null));
            }
            msg.isRead = true;
            addMailDetail(msg);
        }
    }

    /**
     * Wraps each caption at 36 pixels so it fits the 42-pixel button; painters draw one line
     * centred or stack several 10 pixels apart.
     */
    private void splitCommandName() {
        this.splitCommand = new String[this.command.size()][];
        for (int i = 0; i < this.command.size(); i++) {
            Command cmd = (Command) this.command.elementAt(i);
            this.splitCommand[i] = mFont.tahoma_7.splitFontArray(cmd.caption, 36);
        }
    }

    /**
     * Builds buy commands for the selected shop item. An item priced in both currencies gets one
     * command per currency. Otherwise typeShop 1 offers quantities 1, 10 and 50, and typeShop 0
     * offers a single buy.
     */
    private void doFireShop() {
        if ((this.selected != -1) && (this.selected < this.currentListLength)
                && CPlayer.arrItemShop[this.currentTabIndex][this.selected] != null) {
            this.command = new MyVT("cmd do fire shop");
            this.currItem = CPlayer.arrItemShop[this.currentTabIndex][this.selected];
            if ((this.typeShop == 1) && (this.currItem != null)) {
                if ((this.currItem.buyCoin > 0) && (this.currItem.buyGold > 0)) {
                    this.command.addElement(new Command(L.buy() + " " + L.xu(), this, 1101, this.currItem));
                    this.command.addElement(new Command(L.buy() + " " + L.luong(), this, 1102, this.currItem));
                } else {
                    this.command.addElement(new Command(L.buy() + " 1", this, 1020, this.currItem));
                    this.command.addElement(new Command(L.buy() + " 10", this, 1021, this.currItem));
                    this.command.addElement(new Command(L.buy() + " 50", this, 1022, this.currItem));
                }
            }
            if (this.typeShop == 0) {
                if ((this.currItem.buyCoin > 0) && (this.currItem.buyGold > 0)) {
                    this.command.addElement(new Command(L.buy() + " " + L.xu(), this, 1101, this.currItem));
                    this.command.addElement(new Command(L.buy() + " " + L.luong(), this, 1102, this.currItem));
                } else {
                    this.command.addElement(new Command(L.buy(), this, 1020, this.currItem));
                }
            }
            addShopItem(this.currItem);
            // Key devices start with the first amount button highlighted; touch devices start with
            // none.
            if (!CCanvas.isTouch) {
                this.selectedShop = 0;
            } else {
                this.selectedShop = -1;
            }
        }
    }

    /**
     * Items with an xu price buy through 1090; otherwise a luong price buys through 1091.
     */
    public void doFireBietDoi() {
        if (this.selected != -1) {
            this.command = new MyVT("cmd do fire biet doi");
            ClanItem item = (ClanItem) this.shopBietDoi.elementAt(this.selected);
            if (item.xu != -1) {
                this.command.addElement(new Command(L.buy(), this, 1090, item));
            } else if (item.luong != -1) {
                this.command.addElement(new Command(L.buy(), this, 1091, item));
            }
            addBietDoiItem(item);
        }
    }

    /**
     * Body rows offer take-off and use. Bag rows get commands that depend on whether the main
     * panel is a KhamNam type, and then the comparison detail.
     */
    public void doFireMyEquip() {
        if ((this.selected != -1) && (this.selected < this.currentListLength)) {
            if (this.selected < MAX_BODY_ITEMS) {
                if (CPlayer.arrItemBody[this.selected] != null) {
                    this.command = new MyVT("cmd o fire my equip");
                    this.command.addElement(new Command("Tháo ra", this, 1050, null));
                    this.command.addElement(new Command("Sử dụng", this, 1093, null));
                    addBodyDetail(CPlayer.arrItemBody[this.selected]);
                }
            } else if (CPlayer.arrItemBag[(this.selected - MAX_BODY_ITEMS)] != null) {
                this.command = new MyVT("cmd do fire my equip");
                // In the KhamNam context, bag items not yet marked can be equipped or sent to
                // GhepNgoc (types 12, 14, 15) or used. Unmarked items with a free socket, and
                // type-12 items, can be placed into a KhamNam slot.
                if ((CCanvas.panel != null) && ((CCanvas.panel.type == TYPE_KHAMNAM) || (CCanvas.panel.type == TYPE_KHAMNAM_WITH_EQUIP))) {
                    Item bagItem = CPlayer.arrItemBag[(this.selected - MAX_BODY_ITEMS)];
                    if (!bagItem.isKhamNam) {
                        if (bagItem.template.type != 12) {
                            this.command.addElement(new Command("Trang bị", this, 1051, null));
                        }
                        if ((bagItem.template.type == 12) || (bagItem.template.type == 14) || (bagItem.template.type == 15)) {
                            this.command.addElement(new Command("Nhập ngọc", this, 2000, bagItem));
                        } else {
                            this.command.addElement(new Command("Sử dụng", this, 1059, null));
                        }
                    }

                    // An item already in a KhamNam slot gets the remove command (1100) instead.
                    if (bagItem == CPlayer.arrItemKhamNam[0]) {
                        this.command.addElement(new Command("Hủy đính", this, 1100, bagItem));
                    } else if (bagItem == CPlayer.arrItemKhamNam[1]) {
                        this.command.addElement(new Command("Hủy đính", this, 1100, bagItem));
                    } else if ((!bagItem.isSocketing) && (bagItem.template.type != 10)) {
                        if (!bagItem.isKhamNam) {
                            if ((bagItem.nSocket - bagItem.gems.size() > 0) || (bagItem.template.type == 12)) {
                                this.command.addElement(new Command("Đính ngọc", this, 1097, CPlayer.arrItemBag[(this.selected - MAX_BODY_ITEMS)]));
                            }
                        } else {
                            this.command.addElement(new Command("Đóng", this, 2001, null));
                        }
                    }
                } else {
                    // Outside KhamNam, type-10 and type-5 items may also go to the balo: always
                    // when not already there, and for template ids 220 or 221 while the balo holds
                    // fewer than 2 of them.
                    Item bagItem = CPlayer.arrItemBag[(this.selected - MAX_BODY_ITEMS)];
                    int numHealItem;
                    if (bagItem.template.type == 10) {
                        if ((!bagItem.isInBalo) || (bagItem.template.id == 220) || (bagItem.template.id == 221)) {
                            numHealItem = calculateMaxHealingItem(bagItem.template.id);

                            if (numHealItem < 2) {
                                this.command.addElement(new Command("Cất vào balô", this, 1054, null));
                            }
                        }
                    } else if (bagItem.template.type == 5) {
                        this.command.addElement(new Command("Trang bị", this, 1051, null));
                        if ((!bagItem.isInBalo) || (bagItem.template.id == 220) || (bagItem.template.id == 221)) {
                            numHealItem = calculateMaxHealingItem(bagItem.template.id);

                            if (numHealItem < 2) {
                                this.command.addElement(new Command("Cất vào balô", this, 1054, null));
                            }
                        }
                    } else {
                        this.command.addElement(new Command("Trang bị", this, 1051, null));
                    }
                    this.command.addElement(new Command("Cất vào rương", this, 1052, null));
                    // Reads CCanvas.panel.type without a null check: shop panels offer sell, and
                    // others offer use.
                    if ((CCanvas.panel.type == TYPE_SHOP_WITH_EQUIP) || (CCanvas.panel.type == TYPE_SHOP)) {
                        this.command.addElement(new Command("Bán", this, 1058, null));
                    } else {
                        this.command.addElement(new Command("Sử dụng", this, 1059, null));
                    }
                }


                addMyEquipDetail(CPlayer.arrItemBag[(this.selected - MAX_BODY_ITEMS)]);
            }
        }
    }

    /**
     * Counts balo items with template id 220 or 221, whichever id is asked. For example, two 220s
     * and one 221 give 2 for id 220. Any other id gives -1, which passes the "< 2" checks.
     */
    private int calculateMaxHealingItem(int id) {
        if ((id == 220) || (id == 221)) {
            int count = 0;
            int count1 = 0;
            for (int i = 0; i < CPlayer.arrItemBalo.length; i++) {
                if (CPlayer.arrItemBalo[i] != null) {
                    if (CPlayer.arrItemBalo[i].template.id == 220) {
                        count++;
                    }
                    if (CPlayer.arrItemBalo[i].template.id == 221) {
                        count1++;
                    }
                }
            }
            return id == 220 ? count : id == 221 ? count1 : -1;
        }
        return -1;
    }

    private void doFireItem() {
        if (this.selected != -1) {
            this.command = new MyVT("cmd do  fire item");
            this.command.addElement(new Command(L.buy(), this, 1001, null));

            initPopupDetail("", null);
            CCanvas.prepareScr.isTouchItem = false;
            perform(1000, null);
        }
    }

    /**
     * Returns the selected item of the current shop tab, or null with no selection.
     */
    public Item getCurI() {
        return this.selected == -1 ? null : CPlayer.arrItemShop[this.currentTabIndex][this.selected];
    }


    /**
     * Builds the shop detail text. It strips earlier comparison options, compares with the worn
     * item of the same type, and writes one line per option except template ids 15 to 17. Gains
     * are green, losses red, and the required level and description are added at the end.
     */
    public void addShopItem(Item item1) {
        String chat = "";

        if (item1.itemOption != null) {
            // Comparison options added by an earlier opening are removed first, so reopening does
            // not pile them up.
            ItemOption[] temp = copyItemOptionArray(item1.itemOption);
            for (int i = 0; i < item1.itemOption.length; i++) {
                if (item1.itemOption[i].isCompareOption) {
                    temp = deleteOneOption(temp, item1.itemOption[i]);
                }
            }
            item1.itemOption = copyItemOptionArray(temp);

            boolean isCompare = compareWithBodyItem(item1);

            for (int i = 0; i < item1.itemOption.length; i++) {
                if ((item1.itemOption[i].optionTemplate.id != 15) && (item1.itemOption[i].optionTemplate.id != 16) && (item1.itemOption[i].optionTemplate.id != 17)) {
                    String optionString;
                    if (!isCompare) {
                        optionString = item1.itemOption[i].getOptionString();
                        if (!optionString.equals("")) {
                            if (i != 0) {
                                chat += "\n";
                            }
                            chat += "|0|0|" + optionString;
                        }
                    } else if (item1.itemOption[i].isCompareOption) {
                        // Options the worn item has but this one lacks show as name plus a
                        // negative number, for example name-5 in red.
                        optionString = item1.itemOption[i].getOptionName() + item1.itemOption[i].num;
                        if (!optionString.equals("")) {
                            if (i != 0) {
                                chat += "\n";
                            }
                            if (item1.itemOption[i].num > 0) {
                                chat += "|1|0|" + optionString;
                            } else if (item1.itemOption[i].num < 0) {
                                chat += "|7|0|" + optionString;
                            } else {
                                chat += "|0|0|" + optionString;
                            }
                        }
                    } else if (item1.itemOption[i].num != 0) {
                        // Shared options show the difference in brackets, for example "(+3)" when
                        // the shop item has 10 and the worn one 7.
                        optionString = item1.itemOption[i].getOptionString() + " (" + (item1.itemOption[i].num > 0 ? "+" : "") + item1.itemOption[i].num + ")";

                        if (!optionString.equals("")) {
                            if (i != 0) {
                                chat += "\n";
                            }
                            if (item1.itemOption[i].num > 0) {
                                chat += "|1|0|" + optionString;
                            } else if (item1.itemOption[i].num < 0) {
                                chat += "|7|0|" + optionString;
                            } else {
                                chat += "|0|0|" + optionString;
                            }
                        }
                    } else {
                        optionString = item1.itemOption[i].getOptionString();
                        if (!optionString.equals("")) {
                            if (i != 0) {
                                chat += "\n";
                            }
                            chat += "|0|0|" + optionString;
                        }
                    }
                }
            }
        }
        // Lines without an alignment number keep the centred default, and "--" draws a separator.
        chat += "\n|0|0|Cấp độ yêu cầu: " + item1.template.strRequire;
        chat += "\n--";
        chat += "\n|3|" + item1.template.description;

        initPopupDetail(chat, item1);
    }


    /**
     * Builds the detail for a BietDoi item: name, time in hours, a separator and the required
     * level.
     */
    public void addBietDoiItem(ClanItem item) {
        String chat = "";
        chat += "|0|1|" + item.name;
        chat += "\n|0|1|Thời gian: " + item.expDate + " giờ";
        chat += "\n--";
        chat += "\n|3|Cấp độ yêu cầu: " + item.levelRequire;
        initPopupDetail(chat, null);
    }

    /**
     * Dispatches every Command this panel creates, by action id. Most branches collapse the detail
     * and finish with clearEvent so the triggering input is not reused.
     */
    @Override
    public void perform(int idAction, Object object) {
        CRes.out("id action=" + idAction);
        // Actions 5001 to 5004 send clanRemote for the member with byte 0, 1, 2 or -1.
        if (idAction == 5001) {
            Member m = (Member)object;
            GameService.gI().clanRemote(m.ID, (byte)0);
            closeDetail();
        }
        else if (idAction == 5002) {
            Member m = (Member)object;
            GameService.gI().clanRemote(m.ID, (byte)1);
            closeDetail();
        }
        else if (idAction == 5003) {
            Member m = (Member)object;
            GameService.gI().clanRemote(m.ID, (byte)2);
            closeDetail();
        }
        else if (idAction == 5004) {
            Member m = (Member)object;
            GameService.gI().clanRemote(m.ID, (byte)-1);
            closeDetail();
        }
        else if (idAction == 4000) {
            Clan cl = (Clan)object;
            if (cl != null) {
                isDetail = false;
                closeDetail();
                GameService.gI().clanMessage(2, null, cl.ID);
            }
        }
        else if (idAction == 4001) {
            Clan cl = (Clan)object;
            if (cl != null) {
                InfoDlg.showWait();
                clanReport = L.pleaseWait();
                GameService.gI().clanMember(cl.ID);
            }
            closeDetail();
        }
        else if (idAction == 2007) {
            // Clan chat sends clanMessage type 0; empty text only clears input and leaves the
            // dialog open.
            String text = CCanvas.inputDlg.tfInput.getText();
            if (text == null || text.equals("")) {
                clearEvent();
                return;
            }
            InfoDlg.showWait();
            GameService.gI().clanMessage(0, text, -1);
            CCanvas.endDlg();
        }
        else if (idAction == 2006) {
            String text = CCanvas.inputDlg.tfInput.getText();
            if (text == null || text.equals(""))
                return;
            InfoDlg.showWait();
            CCanvas.endDlg();
            GameService.gI().searchClan(text);
        }
        else if (idAction == 2004) {
            // A blank slogan shows an error dialog. Otherwise the slogan is sent with the clan's
            // current imgID through getClan mode 4.
            if ("".equals(CCanvas.inputDlg.tfInput.getText()))
                CCanvas.startOKDlg(L.clan_slogan_blank());
            else {
                String tex = CCanvas.inputDlg.tfInput.getText();
                if (tex == null || tex.equals(""))
                    return;
                GameService.gI().getClan((byte)4, (short)CPlayer.myPlayer.clan.imgID, tex);
                CCanvas.endDlg();
            }
        }
        else if (idAction == 2005) {
            CCanvas.endDlg();
        }
        else if (idAction == 2002) {
            // Sends the whole GhepNgoc slot array.
            GameService.gI().ghepNgoc(CPlayer.arrItemGhepNgoc);
            isDetail = false;
            if (cmtoY > cmyLim)
                cmtoY = cmyLim;
            deltaHmax = deltaH = 0;
        }
        else if (idAction == 2003) {
            if (selected == -1) return;
            // Unmarks the first bag item with the same template id as the slot, then empties the
            // slot.
            for (int i = 0; i < CPlayer.arrItemBag.length; i++) {
                Item cur = CPlayer.arrItemBag[i];
                if (cur != null && cur.template.id == CPlayer.arrItemGhepNgoc[selected].template.id) {
                    cur.isKhamNam = false;
                    break;
                }
            }
            CPlayer.arrItemGhepNgoc[selected] = null;
            isDetail = false;
            if (cmtoY > cmyLim)
                cmtoY = cmyLim;
            deltaHmax = deltaH = 0;
        }
        else if (idAction == 2001) {
            isDetail = false;
            if (cmtoY > cmyLim)
                cmtoY = cmyLim;
            deltaHmax = deltaH = 0;
        }
        else if (idAction == 2000) {
            Item it = (Item)object;
            // Puts the item into the first empty GhepNgoc slot and marks it. When every slot is
            // full, nothing is placed.
            for (int i = 0; i < CPlayer.arrItemGhepNgoc.length; i++) {
                if (CPlayer.arrItemGhepNgoc[i] != null)
                    continue;
                CPlayer.arrItemGhepNgoc[i] = it;
                CPlayer.arrItemGhepNgoc[i].isKhamNam = true;
                break;
            }
            isDetail = false;
            if (cmtoY > cmyLim)
                cmtoY = cmyLim;
            deltaHmax = deltaH = 0;
        }
        else if (idAction == 1000)
            CCanvas.prepareScr.perform(1013, null);
        else if (idAction == 1001)
            buyItem(currItem,1);
        else if (idAction == 1002)
            CCanvas.endDlg();
        else if (idAction == 1003) {
            // 1003 and 1004 both buy the current shop item in the chosen amount.
            buyItem(getCurI(), amount);
        }
        else if (idAction == 1004) {
            buyItem(getCurI(),amount);
        }
        else if (idAction == 1006) {
            if ("".equals(CCanvas.inputDlg.tfInput.getText()))
                CCanvas.startOKDlg(L.clan_name_blank());
            else {
                // The new clan name is kept in tabIcon.text for the icon step, then creation is
                // requested through getClan mode 1.
                if (tabIcon == null){
                    tabIcon = new TabClanIcon();
                }

                tabIcon.text = CCanvas.inputDlg.tfInput.getText();

                GameService.gI().getClan((byte)1, (short)-1, null);
                CCanvas.endDlg();
            }
            InfoDlg.hide();
        }
        else if (idAction == 1007)
        {
            CCanvas.endDlg();
            InfoDlg.hide();
        }
        else if (idAction == 1009) hide();
        else if (idAction == 1020) {
            // Fixed quantities set amount and then go through the confirmation in 1028.
            amount = 1;
            perform(1028, object);
        }
        else if (idAction == 1021) {
            amount = 10;
            perform(1028, object);
        }
        else if (idAction == 1022) {
            amount = 50;
            perform(1028, object);
        }
        else if (idAction == 1026)
            CCanvas.endDlg();
        else if (idAction == 1027) {
            isFindRoom = false;
            CCanvas.endDlg();
        }
        else if (idAction == 1028) {
            // Confirmation price = unit price × amount; for example, 150 coins × 10 gives "1500".
            // With no positive price the buy is sent at once with currency 0; otherwise a yes/no
            // dialog leads to 1029.
            CCanvas.endDlg();
            String price = "";
            Item item = (Item)object;
            if (item.buyCoin > 0){
                price = ""+(item.buyCoin * amount) + " " + L.xu();
            }
            else if (item.buyGold > 0)
            {
                price = ""+(item.buyGold * amount) + " " + L.luong();
            }
            if (price.equals(""))
            {
                GameService.gI().requestBuyItem ((byte)0,item.template.id,(byte)amount);
            }
            else
            {
                String s = amount > 1?amount+" vật phẩm "+item.template.name:"vật phẩm "+item.template.name;
                String bancochac = L.bancochac1()+s+L.bancochac2()+price+L.bancochac3();
                CCanvas.startYesNoDlg(bancochac , new Command(L.yes(), this, 1029, object), new Command(L.no(), this, 1026, null));
            }
        }
        else if (idAction == 1101) {
            // 1101 buys with currency byte 0 and 1102 with byte 1, using the current amount.
            CCanvas.endDlg();
            Item item = (Item)object;
            GameService.gI().requestBuyItem ((byte)0,item.template.id,(byte)amount);
        }
        else if (idAction == 1102) {
            CCanvas.endDlg();
            Item item = (Item)object;
            GameService.gI().requestBuyItem ((byte)1,item.template.id,(byte)amount);
        }
        else if (idAction == 1029) {
            Item item = (Item)object;
            buyItem(item,amount);
        }
        else if (idAction == 1030) {
            // Deletes the selected mail and rebuilds the list; setTabMail adds the world chat row
            // back if the list becomes empty.
            if (selected != -1) {
                listMail.removeElementAt(selected);
                setTabMail();
                isDetail = false;
                if (cmtoY > cmyLim)
                    cmtoY = cmyLim;
                deltaHmax = deltaH = 0;
            }
        }
        else if (idAction == 1031) {
            listMail.removeAllElements();
            setTabMail();
            isDetail = false;
            if (cmtoY > cmyLim)
                cmtoY = cmyLim;
            deltaHmax = deltaH = 0;
        }
        else if (idAction == 1032) {
            // Opens a chat input addressed to the sender; its OK (1034) sends to fromID.
            MsgInfo pI = (MsgInfo)object;
            CCanvas.inputDlg.setInfo("Tán gẫu với "+pI.fromName,new Command("",this,1034,object), new Command(L.close(), this, 1026, null),0);
            CCanvas.inputDlg.show();
            if (CCanvas.isTouch)
                CCanvas.inputDlg.tfInput.doChangeToTextBox(false);
        }
        else if (idAction == 1033) {
            MsgInfo pI = (MsgInfo)object;
            GameService.gI().friend((byte)1,pI.fromID);
            InfoDlg.showWait();
        }
        else if (idAction == 1034) {
            // Empty text only clears input; the dialog stays open.
            if (CCanvas.inputDlg.tfInput.getText().equals("")) {
                clearEvent();
                return;
            }
            MsgInfo pI = (MsgInfo)object;
            GameService.gI().chatTo(pI.fromID, CCanvas.inputDlg.tfInput.getText());
            CCanvas.endDlg();
        }
        else if (idAction == 1035)
        {
            CCanvas.inputDlg.setInfo("Chat thế giới",new Command("",this,1036,object), new Command(L.close(), this, 1026, null),0);
            CCanvas.inputDlg.show();
            if (CCanvas.isTouch)
                CCanvas.inputDlg.tfInput.doChangeToTextBox(false);
        }
        else if (idAction == 1036) {
            if (CCanvas.inputDlg.tfInput.getText().equals("")) {
                clearEvent();
                return;
            }
            GameService.gI().chatTo(-1, CCanvas.inputDlg.tfInput.getText());
            CCanvas.endDlg();
        }
        else if (idAction == 1037)
        {
            CPlayer pI = (CPlayer)object;
            GameService.gI().friend((byte)1, pI.IDDB);
            InfoDlg.showWait();
        }
        else if (idAction == 1050) {
            // Body rows send their row number as the slot.
            GameService.gI().moveItem(BODY_BAG,(byte)selected);
            isDetail = false;
            if (cmtoY > cmyLim)
                cmtoY = cmyLim;
            deltaHmax = deltaH = 0;
        }
        else if (idAction == 1051) {
            // Bag rows send selected minus MAX_BODY_ITEMS.
            GameService.gI().moveItem(BAG_BODY,(byte)(selected-MAX_BODY_ITEMS));
            isDetail = false;
            if (cmtoY > cmyLim)
                cmtoY = cmyLim;
            deltaHmax = deltaH = 0;
        }
        else if (idAction == 1052) {
            GameService.gI().moveItem(BAG_BOX,(byte)(selected-MAX_BODY_ITEMS));
            isDetail = false;
            if (cmtoY > cmyLim)
                cmtoY = cmyLim;
            deltaHmax = deltaH = 0;
        }
        else if (idAction == 1053) {
            GameService.gI().moveItem(BOX_BAG,(byte)selected);
            isDetail = false;
            if (cmtoY > cmyLim)
                cmtoY = cmyLim;
            deltaHmax = deltaH = 0;
        }
        else if (idAction == 1054) {
            GameService.gI().moveItem(BAG_BALO,(byte)(selected - MAX_BODY_ITEMS));
            isDetail = false;
            if (cmtoY > cmyLim)
                cmtoY = cmyLim;
            deltaHmax = deltaH = 0;
        }
        else if (idAction == 1055) {
            GameService.gI().moveItem(DELETE,(byte)(selected - MAX_BODY_ITEMS));
            isDetail = false;
            if (cmtoY > cmyLim)
                cmtoY = cmyLim;
            deltaHmax = deltaH = 0;
        }
        else if (idAction == 1056) {
            GameService.gI().moveItem(DELETE,(byte)(selected));
            isDetail = false;
            if (cmtoY > cmyLim)
                cmtoY = cmyLim;
            deltaHmax = deltaH = 0;
        }
        else if (idAction == 1057) {
            GameService.gI().useItem((byte)(selected));
            isDetail = false;
            if (cmtoY > cmyLim)
                cmtoY = cmyLim;
            deltaHmax = deltaH = 0;
            hide();
        }
        else if (idAction == 1058) {
            // The guard skips body rows, which have no bag index.
            if (selected - MAX_BODY_ITEMS >= 0) {
                GameService.gI().sellItemInBag((byte)(selected - MAX_BODY_ITEMS));
                isDetail = false;
                if (cmtoY > cmyLim)
                    cmtoY = cmyLim;
                deltaHmax = deltaH = 0;
            }
        }
        else if (idAction == 1059) {
            if (selected - MAX_BODY_ITEMS >= 0) {
                GameService.gI().useItemInBag((byte)(selected - MAX_BODY_ITEMS));
                isDetail = false;
                if (cmtoY > cmyLim)
                    cmtoY = cmyLim;
                deltaHmax = deltaH = 0;
            }
        }
        else if (idAction == 1060) {
            // Spends a point only when one is left, then sends it through 1063.
            if (pointLeft - 1 >= 0) {
                pointLeft--;
                perform(1063, null);
            }
        }
        else if (idAction == 1063) {
            // Sends the ability index and adds its gain locally at once, so paintLevel updates
            // before the server answers.
            GameService.gI().addPoint((byte)selected);

            currAbility[selected] += tisoPoint[selected];
            perform(1064, null);
        }
        else if (idAction == 1064)
        {
            // Rebuilds the command list: the raise command stays only while points remain.
            command = new MyVT("cmd action 1-64");
            if (pointLeft > 0)
            {
                command.addElement(new Command("Tăng", this, 1060, null));
            }
        }
        else if (idAction == 1070)
        {
            InfoDlg.showWait();
            GameService.gI().friend((byte)2, ((CPlayer)object).IDDB);
        }
        else if (idAction == 1072) {
            setTypeClan();
        }
        else if (idAction == 1073) {
            CPlayer c = (CPlayer)object;
            CCanvas.inputDlg.setInfo("Tán gẫu với "+c.name,new Command("",this,1074,c), new Command(L.close(), this, 1026, null),0);
            CCanvas.inputDlg.show();
            if (CCanvas.isTouch)
                CCanvas.inputDlg.tfInput.doChangeToTextBox(false);
        }
        else if (idAction == 1074) {
            if (CCanvas.inputDlg.tfInput.getText().equals("")) {
                clearEvent();
                return;
            }
            CPlayer c = (CPlayer)object;
            GameService.gI().chatTo(c.IDDB, CCanvas.inputDlg.tfInput.getText());
            CCanvas.endDlg();
        }
        else if (idAction == 1090) {
            CCanvas.startOKDlg(L.pleaseWait());
            GameService.gI().getShopBietDoi((byte)1, (byte)0, ((ClanItem)object).id);
        }
        else if (idAction == 1091) {
            CCanvas.startOKDlg(L.pleaseWait());
            GameService.gI().getShopBietDoi((byte)1, (byte)1, ((ClanItem)object).id);
        }
        else if (idAction == 1092) {
            // Uses the same boss-map index mapping as paintMap to find the chosen map's id, then
            // closes the panel.
            InfoDlg.showWait();
            int count = 0;
            for (int i = 0; i < MM.mapFiles.size(); i++){
                if (((MapFile)MM.mapFiles.elementAt(i)).mapName.startsWith("Boss"))
                    count++;
            }
            GameService.gI().mapSelect(MM.getMapFileByIndex(PrepareScr.currLevel != 4?selected:MM.mapFiles.size()-count+selected).mapID);
            hide();
        }
        else if (idAction == 1093) {
            GameService.gI().useItemInBody((byte)selected);

            isDetail = false;
            if (cmtoY > cmyLim)
                cmtoY = cmyLim;
            deltaHmax = deltaH = 0;
        }
        else if (idAction == 1094) {
            // Step 1 of the room search: a fresh input dialog asks for the room number; its OK
            // goes to the main panel's 1095.
            isFindRoom = true;
            CCanvas.inputDlg = new InputDlg();
            Command ok = new Command(L.ok(), CCanvas.panel, 1095, null);
            CCanvas.inputDlg.setInfo("Nhập số phòng",ok, new Command(L.close(), this, 1027, null),1);
            if (mSystem.clientType == 1)
                CCanvas.inputDlg.tfInput.name = "Nhập số phòng";
            CCanvas.inputDlg.show();
            if (CCanvas.isTouch)
                CCanvas.inputDlg.tfInput.doChangeToTextBox(true, ok);
        }
        else if (idAction == 1095) {
            CCanvas.endDlg();
            if (CCanvas.inputDlg.tfInput.getText() == null || CCanvas.inputDlg.tfInput.getText().equals("")) {
                clearEvent();
                return;
            }
            // A non-numeric entry makes Integer.parseInt throw NumberFormatException, which is not
            // caught here.
            int roomID = Integer.parseInt(CCanvas.inputDlg.tfInput.getText());
            Command ok = new Command(L.ok(), CCanvas.panel, 1096, roomID+"");
            CCanvas.inputDlg = new InputDlg();
            CCanvas.inputDlg.setInfo("Nhập khu vực",ok, new Command(L.close(), this, 1027, null),1);
            CCanvas.inputDlg.tfInput.name = "Nhập khu vực";
            CCanvas.inputDlg.show();
            if (CCanvas.isTouch)
                CCanvas.inputDlg.tfInput.doChangeToTextBox(false, ok);
        }
        else if (idAction == 1096) {
            int roomID = Integer.parseInt((String)object);
            CCanvas.endDlg();
            if (CCanvas.inputDlg.tfInput.getText() == null || CCanvas.inputDlg.tfInput.getText().equals("")) {
                System.out.println("return^^^^^");
                clearEvent();
                return;
            }
            int zoneID = Integer.parseInt(CCanvas.inputDlg.tfInput.getText());
            // Room 12 and zone 3 are sent as "12003" (room × 1000 + zone).
            GameService.gI().requestEmptyRoom((byte)2,(byte)-1,""+(roomID * 1000 + zoneID));
            InfoDlg.showWait();
        }
        else if (idAction == 1097) {
            // The item it replaces goes back to the bag unmarked.
            Item last = CPlayer.arrItemKhamNam[((Item) object).template.type == 12 ? 1 : 0];
            if (last != null)
                last.isKhamNam = false;
            ((Item) object).iInBag = selected - MAX_BODY_ITEMS;
            ((Item)object).isKhamNam = true;
            // Type-12 items take slot 1 and all others slot 0; the bag index is saved so the slot
            // can later be released.
            if (((Item)object).template.type == 12)
                CPlayer.arrItemKhamNam[1] = (Item) object;
            else
                CPlayer.arrItemKhamNam[0] = (Item) object;

            // When both slots are filled, the panel returns to the slot tab.
            if (CPlayer.arrItemKhamNam[0] != null && CPlayer.arrItemKhamNam[1] != null)
            {
                currentTabIndex = 0;
                lastTabIndex[type] = 0;
                selected = lastSelect[currentTabIndex];
                if (type == TYPE_KHAMNAM) {
                    currentListLength = CPlayer.arrItemKhamNam.length;
                    setCmy();
                }
                else if (type == TYPE_KHAMNAM_WITH_EQUIP) {
                    if (currentTabIndex == 0)
                    {
                        currentListLength = CPlayer.arrItemKhamNam.length;
                    }
                    else
                    {
                        setTabMyEquip();
                    }

                    setCmy();
                }
            }
            isDetail = false;
            if (cmtoY > cmyLim)
                cmtoY = cmyLim;
            deltaHmax = deltaH = 0;
        }
        else if (idAction == 1098) {
            // Both slots must be filled; otherwise a dialog names the missing one and the input is
            // cleared.
            if (CPlayer.arrItemKhamNam[0] == null){
                CCanvas.startOKDlg("Vui lòng vào hành trang, chọn vật phẩm có lỗ để đính ngọc");
                clearEvent();
                return;
            }
            if (CPlayer.arrItemKhamNam[1] == null){
                CCanvas.startOKDlg("Vui lòng vào hành trang, chọn ngọc để đính vào vật phẩm");
                clearEvent();
                return;
            }
            GameService.gI().khamNam(CPlayer.arrItemKhamNam[0].iInBag, CPlayer.arrItemKhamNam[1].iInBag);
            // The slots are replaced by a new empty array after the request.
            CPlayer.arrItemKhamNam = new Item[2];
            isDetail = false;
            if (cmtoY > cmyLim)
                cmtoY = cmyLim;
            deltaHmax = deltaH = 0;
        }
        else if (idAction == 1099) {
            // Releases the selected slot and unmarks its bag item through the saved bag index.
            CPlayer.arrItemBag[CPlayer.arrItemKhamNam[selected].iInBag].isKhamNam = false;
            CPlayer.arrItemKhamNam[selected] = null;
            isDetail = false;
            if (cmtoY > cmyLim)
                cmtoY = cmyLim;
            deltaHmax = deltaH = 0;
        }
        else if (idAction == 1100) {
            ((Item) object).isKhamNam = false;
            Item p1 = ((Item) object);
            // The slot is chosen by template type, the same rule as 1097.
            if (p1.template.type == 12)
                CPlayer.arrItemKhamNam[1] = null;
            else
                CPlayer.arrItemKhamNam[0] = null;
            isDetail = false;
            if (cmtoY > cmyLim)
                cmtoY = cmyLim;
            deltaHmax = deltaH = 0;
        }
        // Actions 1034, 1036, 1074, 1095, 1096, 1098 and 2007 call clearEvent themselves before
        // returning early. The other early returns do not reach this line.
        clearEvent();
    }

	/**
	 * Stops the drag and clears all key and pointer state.
	 */
	private void clearEvent() {
		pointerIsDowning = false;
		CCanvas.clearAllPointerEvent();
		CCanvas.clearKeyPressed();
		CCanvas.clearKeyHold();
	}


	/**
	 * Closes any dialog and buys with currency 0 for coin-priced items or 1 for gold. The byte
	 * cast keeps only the low 8 bits, so quantities above 127 arrive negative.
	 */
	private void buyItem(Item item, int quantity) {
		CCanvas.endDlg();
		if (item.buyCoin > 0) {
			GameService.gI().requestBuyItem((byte) 0, item.template.id, (byte) quantity);
		} else if (item.buyGold > 0) {
			GameService.gI().requestBuyItem((byte) 1, item.template.id, (byte) quantity);
		}
	}
	
	private void restartPoint(){
		pointLeft = MyMidlet.myInfo.point;
		currAbility = new int[6];
		for (int i = 0; i < 6; ++i) {
			currAbility[i] = ability[i];
        }
	}


	public void onChatFromMe(String text, String to) {
	}


	public void onCancelChat() {
	}
	
	/**
	 * The shop type must be stored before setType, which reads `type`; setTabShop then sizes the
	 * list.
	 */
	public void setTypeShop(byte typeShop) {
		this.typeShop = typeShop;
		type = TYPE_SHOP;
		setType(0);
		setTabShop();	
	}
	
	public void setTypeTop() {
		type = TYPE_TOP;
		setType(0);
		setTabTop();
	}
	/**
	 * Row count comes from the ranking array of the current tab.
	 */
	private void setTabTop() {
		ITEM_HEIGHT = 24;
		currentListLength = CPlayer.arrayTopPlayer[currentTabIndex].length;
		CRes.out(">>>> n top " + currentTabIndex + " = " + currentListLength);
		setCmy();
	}

	public void setTypeInventory() {
		type = TYPE_MY_INVENTORY;
		setType(0);
		setTabInventory();
	}
	public void setTypeInventoryWithMyEquip() {
		type = TYPE_MY_INVENTORY_WITH_EQUIP;
		setType(0);
		setTabInventoryWithMyEquip();
	}
	
	/**
	 * Opens the KhamNam panel with equipment. It empties every GhepNgoc slot and clears the
	 * KhamNam mark on every bag item so earlier picks do not carry over.
	 */
	public void setTypeKhamNamWithMyEquip() {
		type = TYPE_KHAMNAM_WITH_EQUIP;
		setType(0);
		setTabKhamNamWithMyEquip();
		
		for (int i = 0; i < CPlayer.arrItemGhepNgoc.length; i++) {
			CPlayer.arrItemGhepNgoc[i]=null;
		}
		for (int i = 0; i < CPlayer.arrItemBag.length; i++) {
			if(CPlayer.arrItemBag[i]!=null)CPlayer.arrItemBag[i].isKhamNam=false;
		}
	}

	/**
	 * Sets row 0's caption from GameScr.iconOn before the list is built, then sizes the list for
	 * the restored tab.
	 */
	public void setTypeBalo() {
		Panel.strFunction[0] = (GameScr.iconOn ? "Tắt" : "Bật") + " icon";
		type = TYPE_BALO;
		setType(0);
		if(currentTabIndex==0)
			currentListLength = CPlayer.arrItemBalo.length;
		else
			currentListLength = strFunction.length;

		setCmy();
	}
	
	public void setTypeMail() {
		type = TYPE_MAIL;
		setType(0);
		setTabMail();
	}
	
	public void setTypeMyEquip() {
		type = TYPE_MY_EQUIP;
		setType(1);
		setTabMyEquip();
	}
	
	public void setTypeKhamNam() {
		type = TYPE_KHAMNAM;
		setType(0);
		setTabKhamnam();
		
		for (int i = 0; i < CPlayer.arrItemGhepNgoc.length; i++) {
			CPlayer.arrItemGhepNgoc[i]=null;
		}
		for (int i = 0; i < CPlayer.arrItemBag.length; i++) {
			if(CPlayer.arrItemBag[i]!=null)CPlayer.arrItemBag[i].isKhamNam=false;
		}
	}

	public void setTypeMoney() {
	}

	/**
	 * At level 4 only the boss maps are listed; otherwise every map except them.
	 */
	public void setTypeMap() {
		type = TYPE_MAP;
		setType(0);
		int n = 0;
		for (int i = 0; i < MM.mapFiles.size(); ++i) {
            MapFile mf = (MapFile) MM.mapFiles.elementAt(i);
            if (mf.mapName.startsWith("Boss")) {
            	n++;
            }
        }
		if(PrepareScr.currLevel!=4)
			currentListLength = MM.mapFiles.size() - n;
		else
			currentListLength = n;
		setCmy();
	}

	/**
	 * roomList must be filled before this is called.
	 */
	public void setTypeRoomlist() {
		type = TYPE_ROOMLIST;
		setType(0);
		currentListLength = roomList.size();
		setCmy();
	}
	/**
	 * Keeps the given vector; paintFriend and doFireFriend read rows from it.
	 */
	public void setTypeFriend(MyVT v) {
		vFriend = v;
		CRes.out("set friend size= " + v.size());
		type = TYPE_FRIEND;
		setType(0);
		currentListLength = vFriend.size();
		setCmy();
	}
	
	public void setTypeTopPlayer() {
		setTypeTop();
	}

	public void setTypeClan() {
		type = TYPE_CLANS;
		setType(0);
		setTabClans();
		
	}
	/**
	 * Clan k is row k + 2; other rows give null.
	 */
	public Clan getCurrClan() {
        if (selected >= 2 && selected <= 1 + clans.length) {
            return clans[selected - 2];
        }
        return null;
    }
	/**
	 * Reads from `member` when another clan is viewed, else from myMember; rows outside the list
	 * give null.
	 */
	public Member getCurrMember() {
		
		Member m = null;
        if (selected >= 2 && selected <= 1 + ((member != null) ? member.size() : myMember.size())) {
            m = (Member) ((member != null) ? member.elementAt(selected - 2) : myMember.elementAt(selected - 2));
        }
		return m;
	}
	/**
	 * Builds the member detail (name, role in green unless role 2, experience, join date) and
	 * keeps the head, leg and body part ids.
	 */
	public void addClanMemberDetail(Member info) {
        String str = "|0|1|" + info.name;
        str += ((info.role == 2) ? "\n|0|1|" : "\n|1|1|") + Member.getRole(info.role);
        str = str + "\n|3|1|" + L.experience() + ": " + info.powerPoint;
        str += "\n--";
        str = str + "\n|3|" + L.join_date() + ": " + info.joinTime;
        initPopupDetail(str, null);
        partID = new int[]{info.head, info.leg, info.body};
        currItem = null;
        charInfo = null;
    }
	/**
	 * Adds the sender's clan stats when they are found in myMember, then the chat lines and, for
	 * type 1 messages, the received/max counter.
	 */
	public void addMessageDetail(ClanMessage info) {
        String str = "|0|" + info.playerName;
        str += "\n|1|" + Member.getRole(info.role);
        for (int i = 0; i < myMember.size(); ++i) {
            Member m = (Member) myMember.elementAt(i);
            if (info.playerId == m.ID) {
                str = str + "\n|3|" + L.clan_point() + ": " + m.clanPoint;
                str = str + "\n|3|" + L.give_pea() + ": " + m.donate + L.time();
                str = str + "\n|3|" + L.receive_pea() + ": " + m.receive_donate + L.time();
                partID = new int[]{m.head, m.leg, m.body};
                break;
            }
        }
        str += "\n--";
        for (int j = 0; j < info.chat.length; ++j) {
            str = str + "\n" + info.chat[j];
        }
        if (info.type == 1) {
            str = str + "\n|0|" + L.received() + " " + info.recieve + "/" + info.maxCap;
        }
        initPopupDetail(str, null);
        charInfo = null;
    }
	
	/**
	 * Runs the selected clan row action. Row 0 fires the option button cSelected, whose meaning
	 * follows the clansOption order built in initTabClans. Clan, member and message rows build
	 * their commands and detail.
	 */
	private void doFireClanOption() {
		partID = null;
		charInfo = null;
		if (CPlayer.myPlayer.clan == null) {
			if (selected == 0) {
				this.closeDetail();
				// Without a clan, the options are search (0) and create (1).
				if (this.cSelected == 0) {
					searchClan();
				} else if (this.cSelected == 1) {
					InfoDlg.showWait();
					creatClan();
				}
			} else if (selected == -1) {
				// Nothing selected: only the clan options below are refreshed.
			}
			else if (selected == 1) {
				if (this.isSearchClan) {
					GameService.gI().searchClan("");
				} else if (this.isViewMember && this.currClan != null) {
					CCanvas.startYesNoDlg(L.do_u_want_join_clan() + currClan.name, new Command(L.yes(), this, 4000, currClan),
							new Command(L.no(), this, 4005, currClan));
				}
			} else if (this.isSearchClan) {
				this.currClan = this.getCurrClan();
				if (currClan != null) {
					command = new MyVT("");
					command.addElement(new Command(L.request_join_clan(), this, 4000, currClan));
					command.addElement(new Command(L.view_clan_member(), this, 4001, currClan));
					this.addClanDetail(this.currClan);
				}
			} else if (this.isViewMember) {
				this.currMem = this.getCurrMember();
				if (currMem != null) {
					command = new MyVT("");
					command.addElement(new Command(L.close(), this, 8000, currClan));
					this.addClanMemberDetail(this.currMem);
				}
			}
		} 
		else {
			if (selected == 0) {
				this.closeDetail();
				if (this.isMessage) {
					CRes.out("isMessage");
					// In message mode, option 0 opens clan chat, or shows members when the player
					// is alone; option 1 shows members.
					if (this.cSelected == 0) {
						if (myMember.size() > 1) {
							chatClan();
						} else {
							member = null;
							currClan = null;
							isSearchClan = false;
							isViewMember = true;
							isMessage = false;
							currentListLength = myMember.size() + 2;
							initTabClans();
						}
					}
					if (this.cSelected == 1) {
						member = null;
						currClan = null;
						isSearchClan = false;
						isViewMember = true;
						isMessage = false;
						currentListLength = myMember.size() + 2;
						initTabClans();
					}
				} else if (this.isViewMember) {
					CRes.out("isMember cSelect= " + cSelected);
					// In member mode, option 0 returns to messages. With more than one member, 1
					// leaves, 2 edits the slogan and 3 opens the icon request; alone, 1 is the
					// slogan and 2 the icon request.
					if (this.cSelected == 0) {
						isSearchClan = false;
						isViewMember = false;
						isMessage = true;
						currentListLength = ClanMessage.vMessage.size() + 2;
						initTabClans();
					}
					if (this.cSelected == 1) {
						if (myMember.size() > 1) {
							GameService.gI().leaveClan();
						} else {
							chagenSlogan();
						}
					}
					if (this.cSelected == 2) {
						if (myMember.size() > 1) {
							chagenSlogan();
						} else {
							GameService.gI().getClan((byte) 3, (short) -1, null);
						}
					}
					if (this.cSelected == 3) {
						GameService.gI().getClan((byte) 3, (short) -1, null);
					}
				}
			} else if (selected == 1) {
				if (this.isSearchClan) {
					GameService.gI().searchClan("");
				} 
			} else if (this.isSearchClan) {
				this.currClan = this.getCurrClan();
				if (currClan != null) {
					command = new MyVT("");
					command.addElement(new Command(L.view_clan_member(), this, 4001, currClan));
					this.addClanDetail(getCurrClan());
				}
			} else if (this.isViewMember) {
				CRes.out("TOI DAY 1");
				this.currMem = this.getCurrMember();
				if (currMem != null) {
					command = new MyVT("");
					CRes.out("TOI DAY 2");
					if (member != null) {
						command.addElement(new Command(L.close(), this, 8000, null));
						CRes.out("TOI DAY 3");
					}
					else if (myMember != null) {
						CRes.out("TOI DAY 4");
						CRes.out("my role= " + CPlayer.myPlayer.role);
						// Commands depend on role values. A smaller role value can promote and
						// kick; only role 0 gets 5001 and 5003, and kicking needs a smaller role
						// than the target.
						if (CPlayer.myPlayer.IDDB == currMem.ID || CPlayer.myPlayer.role == 2) {
							command.addElement(new Command(L.close(), this, 8000, currMem));
						}
						if (CPlayer.myPlayer.role < 2 && CPlayer.myPlayer.IDDB != currMem.ID) {
							if (currMem.role == 0 || currMem.role == 1) {
								command.addElement(new Command(L.close(), this, 8000, currMem));
							}
							if (currMem.role == 2) {
								CRes.out("PHong phó bang");
								command.addElement(new Command(L.create_clan_co_leader(), this, 5002, currMem));
							}
							if (CPlayer.myPlayer.role == 0) {
								command.addElement(new Command(L.create_clan_leader(), this, 5001, currMem));
								if (currMem.role == 1) {
									command.addElement(new Command(L.disable_clan_mastership(), this, 5003, currMem));
								}
							}
						}
						if (CPlayer.myPlayer.role < currMem.role) {
							command.addElement(new Command(L.kick_clan_mem(), this, 5004, currMem));
						}
					}
					this.addClanMemberDetail(currMem);
				}
			} else if (this.isMessage) {
				this.currMess = this.getCurrMessage();
				if (currMess != null) {
					CRes.out("curr Mess type= " + currMess.type);
					// Type 0 messages open a detail. Type 2 messages with options send joinClan
					// with byte 1 for cSelected 0 and byte 0 for cSelected 1.
					if (currMess.type == 0) {
						command = new MyVT("");
						command.addElement(new Command(L.close(), this, 8000, currMess));
						addMessageDetail(currMess);
					} else if (currMess.type == 2) {
						if (currMess.option != null) {
							if (cSelected == 0) {
								GameService.gI().joinClan(currMess.id, (byte) 1);
							} else if (cSelected == 1) {
								GameService.gI().joinClan(currMess.id, (byte) 0);
							}
						}
					} else {
						int n = currMess.type;
						
					}
				}
			}
			
		}
		// Recomputes the option buttons, since the mode may have changed above.
		getCurrClanOtion();
	}
	/**
	 * Opens the clan name input; its OK (2006) reads the text field again when pressed.
	 */
	private void searchClan() {
		CCanvas.inputDlg.setInfo(L.input_clan_name(),
				new Command(L.ok(), this, 2006, CCanvas.inputDlg.tfInput.getText()),
				new Command(L.close(), this, 2005, null), 0);
		CCanvas.inputDlg.show();
		if (CCanvas.isTouch && mGraphics.zoomLevel > 1) {
			CCanvas.inputDlg.tfInput.doChangeToTextBox(false);
		}
	}

	private void chagenSlogan() {
		CCanvas.inputDlg.setInfo(L.input_clan_slogan(), new Command(L.ok(), this, 2004, null),
				new Command(L.no(), this, 2005, null), 0);
		CCanvas.inputDlg.show();
		if (CCanvas.isTouch && mGraphics.zoomLevel > 1) {
			CCanvas.inputDlg.tfInput.doChangeToTextBox(false);
		}
	}

	private void chatClan() {
		CCanvas.inputDlg.setInfo(L.chat_clan(), new Command(L.ok(), this, 2007, null),
				new Command(L.close(), this, 2005, null), 0);
		CCanvas.inputDlg.show();
		if (CCanvas.isTouch && mGraphics.zoomLevel > 1) {
			CCanvas.inputDlg.tfInput.doChangeToTextBox(false);
		}

	}
	/**
	 * Opens the input for a new clan name; OK goes to 1006 and close to 1007.
	 */
	private void creatClan() {
		CCanvas.inputDlg.setInfo(L.input_clan_name_to_create(),
				new Command("", this, 1006, null),
				new Command("", this, 1007, null), 0);
		CCanvas.inputDlg.show();
		if (CCanvas.isTouch && mGraphics.zoomLevel > 1) {
			CCanvas.inputDlg.tfInput.doChangeToTextBox(false);
		}
	}
	/**
	 * Shows messages when the player has a clan; otherwise it enters search mode and requests the
	 * full clan list. It starts with nothing selected.
	 */
	public void setTabClans() {
		GameScr.isNewClanMessage = false;
		ITEM_HEIGHT = 24;
		currentListLength = 2;
		if (CPlayer.myPlayer.clan != null) {
			this.isMessage = true;
			this.isViewMember = false;
			this.isSearchClan = false;
		} else {
			this.isMessage = false;
			this.isViewMember = false;
			this.isSearchClan = true;
		}
		if (CPlayer.myPlayer.clan != null) {
			currentListLength = ClanMessage.vMessage.size() + 2;
		}
		initTabClans();
		cSelected = -1;
		
		if (CPlayer.myPlayer.clan == null) {
			clanReport = L.findingClan();
			GameService.gI().searchClan("");
		}
		selected = -1;
	}

	/**
	 * Sets the row count and heading for the current mode: two header rows plus clans, members or
	 * messages. It also builds the clansOption buttons and restores the scroll without changing
	 * the selection.
	 */
	public void initTabClans() {
		if (this.isSearchClan) {
			currentListLength = (this.clans == null) ? 2 :this.clans.length+2;
			clanInfo = L.clan_list();
        }
        else if (this.isViewMember) {
        	clanReport = "";
        	int j = 0;
            if (this.member == null) {
                j = this.myMember.size();
            } else {
                j = this.member.size();
            }
        	currentListLength = j + 2;
        	clanInfo = L.member() + " " + ((this.currClan != null) ? this.currClan.name : CPlayer.myPlayer.clan.name);
        }
        else if (this.isMessage) {
        	currentListLength = 2 + ClanMessage.vMessage.size();
        	clanInfo = L.msg();
        	clanReport = "";
        }
        // The option arrays here fix the cSelected numbering that doFireClanOption relies on.
        if (CPlayer.myPlayer.clan == null) {
			clansOption = new String[][] { L.findClan(), L.createClan() };
		} else {
			if (!this.isViewMember) {
				if (myMember.size() > 1) {
					clansOption = new String[][] { L.chatClan(), L.memberr() };
				} else {
					clansOption = new String[][] { L.memberr() };
				}
			} else {
				if (CPlayer.myPlayer.role > 0) {
					clansOption = new String[][] { L.msgg(), L.leaveClan() };
				} else {
					if (myMember.size() > 1) {
						clansOption = new String[][] { L.msgg(), L.leaveClan(), L.khau_hieuu(), L.bieu_tuongg() };
					} else {
						clansOption = new String[][] { L.msgg(), L.khau_hieuu(), L.bieu_tuongg() };
					}
				}
			}
		}
		// The same limit and restore as setCmy, but the selection is kept.
		cmyLim = currentListLength * ITEM_HEIGHT - hScroll;
		if (cmyLim < 0) {
			cmyLim = 0;
		}
		cmtoY = cmy = cmyLast[currentTabIndex];
		if (cmy < 0) {
			cmy = cmtoY = 0;
		}
		if (cmy > cmyLim) {
			cmy = cmtoY = cmyLim;
		}
	}


	public void setTypeClanMember() {
	}
	
	public void setTypeMission(){
		
	}
	
	/**
	 * Loads the images and copies abilities. Geometry is reset only when the panel is not already
	 * showing, so a refresh keeps the current scroll.
	 */
	public void setTypeLevel()
	{
		load();
		pointLeft = MyMidlet.myInfo.point;
		currAbility = new int[6];
		for (int i = 0; i < 6; ++i) {
			currAbility[i] = ability[i];
        }
		type = TYPE_LEVEL;
		currentListLength = strAbility.length;
		if (!isShow) {
			setType(0);
			setTabLevel();
		}
	}
	
	 /**
	  * Stores the given shop vector through setTabShopBietDoi after setting the type.
	  */
	 public void setTypeShopBietDoi(MyVT vShop) {
			type = TYPE_BIETDOI;
			setType(0);
			setTabShopBietDoi(vShop);
		}
     /**
      * "|0|1|" renders the message right-aligned in the default font.
      */
     public void addMailDetail(MsgInfo info) {
        String str = "|0|";
        str = str + "1|" + info.message;
        initPopupDetail(str, null);
     }
     
     /**
      * Compares with the first worn item of the same template type that has options, replacing
      * cItem.itemOption with the compared array. Returns false when no such item is worn.
      */
     private boolean compareWithBodyItem(Item  cItem){
 		boolean isComp = false;
 		for (int i = 0; i < CPlayer.arrItemBody.length; i++) {
 			if (CPlayer.arrItemBody[i] != null && CPlayer.arrItemBody[i].template.type == cItem.template.type
 					&& cItem.itemOption != null && CPlayer.arrItemBody[i].itemOption != null) {
 				cItem.itemOption = compareEachOption(cItem.itemOption, CPlayer.arrItemBody[i].itemOption);
 				isComp = true;
 				break;
 			}
 		}
 		return isComp;
 	}
     
     /**
      * Each option gets num = its param minus the worn item's param for the same template, or its
      * own param when the worn item lacks it. The worn item's extra options are then appended with
      * num = -param and isCompareOption set.
      */
     private ItemOption[] compareEachOption(ItemOption[] iOp1, ItemOption[] iOp2){
    	 //difference of each option against the same option of the body item
    	 for (int i = 0; i < iOp1.length; i++) {
			for (int j = 0; j < iOp2.length; j++) {
				 if(iOp1[i]!=null && iOp2[j]!=null && iOp1[i].optionTemplate!=null && iOp2[j].optionTemplate!=null){
	 				if(iOp1[i].optionTemplate.id==iOp2[j].optionTemplate.id){
	 					iOp1[i].num=iOp1[i].param-iOp2[j].param;
	 					break;
	 				}else if(j==iOp2.length-1){//not same and next is end
	 					iOp1[i].num=iOp1[i].param;
	 				}
 				}
			}
		}
    	//append body options missing from this item as negative comparisons
    	ItemOption[] itOptions = copyItemOptionArray(iOp1);
    	// Worn options already present in this item stop the inner loop; those missing reach the
    	// last index and are appended.
    	for (int i = 0; i < iOp2.length; i++) {
			for (int j = 0; j < iOp1.length; j++) {
				
				if(iOp1[j]==null || iOp2[i]==null || iOp1[j].optionTemplate==null || iOp2[i].optionTemplate==null) continue;
				if(iOp2[i].optionTemplate.id==iOp1[j].optionTemplate.id){
					//compared 
						break;
					}
				
				if(j==iOp1.length-1){//not same and next is end
					ItemOption itOptionNewAdding= new ItemOption();
					itOptionNewAdding.optionTemplate=iOp2[i].optionTemplate;
					itOptionNewAdding.param=iOp2[i].param;
					itOptionNewAdding.num=iOp2[i].param * -1;
					itOptionNewAdding.isCompareOption=true;
					itOptions=addOneMoreOption(itOptions, itOptionNewAdding);
				}
			}
		}
    	return copyItemOptionArray(itOptions);
     }

	
	/**
	 * Returns a new array one longer: the old entries copied into new ItemOption objects and the
	 * given option placed last as is.
	 */
	private ItemOption[] addOneMoreOption(ItemOption[] vTag, ItemOption vWhere){
		ItemOption[] _vTag = new ItemOption[vTag.length + 1];

		for (int i = 0; i < vTag.length; i++) {
			_vTag[i] = new ItemOption();
			_vTag[i].optionTemplate = vTag[i].optionTemplate;
			_vTag[i].param = vTag[i].param;
			_vTag[i].num= vTag[i].num;
			_vTag[i].isCompareOption = vTag[i].isCompareOption;
		}
		_vTag[_vTag.length-1] = vWhere; 
		return _vTag;
	}
	
	/**
	 * Removes the first entry whose optionTemplate is the same object as what's. Without a match
	 * the input array is returned unchanged; the kept entries are the same objects.
	 */
	private ItemOption[] deleteOneOption(ItemOption[] vTag, ItemOption what){
		int index = 0;
		for (int i = 0; i < vTag.length; i++)
			if (vTag[i].optionTemplate == what.optionTemplate){
				index = i;
				break;
			}else{
				if(i==vTag.length-1){
					return vTag;
				}
			}
		ItemOption[] _vTag = new ItemOption[vTag.length-1];
		for (int i = 0; i < _vTag.length; i++) {
			if(i<index){
				_vTag[i] = vTag[i];
				continue;
			}
			else {
				_vTag[i] = vTag[i+1];
				continue;
			}
		}
		vTag = _vTag;
		return vTag;
	}
	/**
	 * Copies each option into a new ItemOption; optionTemplate is shared, not copied.
	 */
	private ItemOption[] copyItemOptionArray(ItemOption[] v){
		ItemOption[] vtemp = new ItemOption[v.length];
		for (int i = 0; i < v.length; i++) {
			vtemp[i] = new ItemOption();
			vtemp[i].optionTemplate = v[i].optionTemplate;
			vtemp[i].param = v[i].param;
			vtemp[i].num= v[i].num;
			vtemp[i].isCompareOption = v[i].isCompareOption;
		}
		return vtemp;
	}

	/**
	 * The same comparison text as addShopItem, for items the player owns, written in the same
	 * colour-prefixed line format.
	 */
	public void addMyEquipDetail(Item item) {
		String chat = "";
		if (item.itemOption != null) {
			ItemOption[] itemOpt = copyItemOptionArray(item.itemOption);
			for (int j = 0; j < item.itemOption.length; j++) {
				if (item.itemOption[j].optionTemplate.id != 15
						&& item.itemOption[j].optionTemplate.id != 16
						&& item.itemOption[j].optionTemplate.id != 17) {
					if (item.itemOption[j].isCompareOption) {
						itemOpt = deleteOneOption(itemOpt,
								item.itemOption[j]);
					}
				}
			}
			item.itemOption = copyItemOptionArray(itemOpt);
			boolean isCompare = compareWithBodyItem(item);
			for (int j = 0; j < item.itemOption.length; j++) {
				if (item.itemOption[j].optionTemplate.id == 15
						|| item.itemOption[j].optionTemplate.id == 16
						|| item.itemOption[j].optionTemplate.id == 17) {
					continue;
				}
				String s = "";
				if (!isCompare) {
					s = item.itemOption[j].getOptionString();
					if (s.equals(""))
						continue;
					if (j != 0)
						chat += "\n";
					chat += "|0|0|" + s;
				} else {
					if (item.itemOption[j].isCompareOption) {
						s = item.itemOption[j].getOptionName()
								+ item.itemOption[j].num;
					} else {
						if (item.itemOption[j].num != 0) {
							s = item.itemOption[j].getOptionString()
									+ " ("
									+ (item.itemOption[j].num > 0 ? "+" : "")
									+ item.itemOption[j].num + ")";
						} else
							s = item.itemOption[j].getOptionString();
					}
					if (s.equals(""))
						continue;
					if (j != 0)
						chat += "\n";
					if (item.itemOption[j].num > 0)
						chat += "|1|0|" + s;
					else if (item.itemOption[j].num < 0)
						chat += "|7|0|" + s;
					else
						chat += "|0|0|" + s;
				}
			}
		}
		chat += "\n|0|0|Cấp độ yêu cầu: " + item.template.strRequire;
		chat += "\n--";
		chat += "\n|3|" + item.template.description;
		initPopupDetail(chat, item);
	}

	/**
	 * Lists the worn item's options without comparison, skipping template ids 15 to 17 and empty
	 * strings.
	 */
	public void addBodyDetail(Item item) {
		String chat = "";
		if (item.itemOption != null) {
			for (int j = 0; j < item.itemOption.length; j++) {
				if (item.itemOption[j].optionTemplate.id == 15
						|| item.itemOption[j].optionTemplate.id == 16
						|| item.itemOption[j].optionTemplate.id == 17) {
					continue;
				}
				String s = item.itemOption[j].getOptionString();
				if (s.equals(""))
					continue;
				if (j == 0)
					chat += "|0|0|" + s;
				else
					chat += "\n|0|0|" + s;
			}
		}
		chat += "\n|0|0|Cấp độ yêu cầu: " + item.template.strRequire;
		chat += "\n--";
		chat += "\n|3|" + item.template.description;
		initPopupDetail(chat, item);
	}

	public void paintDetail(mGraphics g) {

	}

	/**
	 * The slogan is wrapped at wScroll - 60, and each line is drawn in colour 1.
	 */
	public void addClanDetail(Clan cl) {
		String chat = "|0|" + cl.name;
		String[] slogan = mFont.tahoma_7_green.splitFontArray(cl.slogan,
				wScroll - 60);
		for (int i = 0; i < slogan.length; i++) {
			chat += "\n|1|" + slogan[i];
		}
		chat += "\n--";
		chat += "\n|0|" + L.clan_leader() + ": " + cl.leaderName;
		chat += "\n|0|" + L.member() + ": " + cl.currMember + "/"
				+ cl.maxMember;
		chat += "\n|3|" + L.clan_birthday() + ": " + NinjaUtil.getDate(cl.date);
		CRes.out("chat= " + chat);
		initPopupDetail(chat, null);
	}

	/**
	 * Wraps the text and sizes the expansion: 12 pixels per line, plus 33 for buttons when there
	 * are commands, plus the row height. For example, 5 lines with commands give 117, so deltaHmax
	 * = 94. Socketed items add 10. command must already be set.
	 */
	public void initPopupDetail(String chat, Item item) {
		des1 = mFont.tahoma_7.splitFontArray(chat, sayWidth - 10);
		if (command.size() > 0)
			ch = 12 * des1.length + 33 + ITEM_HEIGHT;
		else
			ch = 12 * des1.length + ITEM_HEIGHT;
		if (item != null) {
			if (item.nSocket > 0) {
				ch += 10;
				flagSocket = true;
			} else
				flagSocket = false;
		} else {
			flagSocket = false;
		}
		splitCommandName();
		deltaH = 0;
		deltaHmax = ch - (ITEM_HEIGHT - 1);
	}

	public int getCompare(Item item) {
		return 0;
	}

	/**
	 * A missing or empty name falls back to the numeric id in both fields.
	 */
	public static void setBoardName(int id, String strBoardName) {
		if (strBoardName == null || strBoardName.equals(""))
		{
			boardName = L.area() + " " + id;
			boardName2 = id+"";
		}
		else
		{
			boardName = L.area() + " " + strBoardName;
			boardName2 = strBoardName;
		}
	}

	// Offset along one side of a square path, cycling through four phases of length i.
	private int upgradeEffectX(int ct, int i) {
		int j = ct % (i << 2);
		if (j >= 0 && j < i)
			j %= i;
		else if (i <= j && j < i << 1)
			j = i;
		else if (i << 1 <= j && j < 3 * i)
			j = i - (j % i);
		else
			j = 0;
		return j;
	}

	private int upgradeEffectY(int ct, int i) {
		int j = ct % (i << 2);
		if (j >= 0 && j < i)
			j = 0;
		else if (i <= j && j < i << 1)
			j %= i;
		else if (i << 1 <= j && j < i * 3)
			j = i;
		else
			j = i - (j % i);
		return j;
	}

	/**
	 * Treats boardId as the index into roomList.
	 */
	public void changeName(int boardId, String playerName) {
		RoomInfo rI = (RoomInfo) roomList.elementAt(boardId);
		rI.name = playerName;
	}

	private void paintUpgradeEffect(int xVal, int yVal, int leng, int wid,
			int ct, mGraphics g) {
	}

	/**
	 * Creates the icon picker if needed and passes it the input text; while it shows, updateKey
	 * and update defer to it.
	 */
	public void changeIcon() {
		if (tabIcon == null)
			tabIcon = new TabClanIcon();
		tabIcon.text = CCanvas.inputDlg.tfInput.getText();
		tabIcon.show(false);
		
	}

}
