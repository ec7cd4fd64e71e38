package screen;

import selnoVo.CCanvas;

import effect.ChatPopupNR;

import item.Item;

import javax.microedition.lcdui.Image;

import lib2.Music;
import lib2.MyVT;
import model.IActionListener;
import model.L;

import network.Command;

import player.CPlayer;
import player.Clan;
import player.ClanMessage;
import player.Member;
import player.TabClanIcon;

public class Panel implements IActionListener {
	static final byte BAG_BALO = 6;
	static final byte BAG_BODY = 4;
	static final byte BAG_BOX = 1;
	static final byte BODY_BAG = 5;
	static final byte BODY_BOX = 3;
	static final byte BOX_BAG = 0;
	static final byte BOX_BODY = 2;
	static final byte DELETE = 7;
	static final byte MAX_BODY_ITEMS = 7;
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
	public static Image imgIcon =  CCanvas.loadImage("/gui/icon.png") ;
	public static Image imgRoomStat =  CCanvas.loadImage("/gui/stat.png");
	static int mainTabPos = 4, shopTabPos = 50, boxTabPos = 50;
	public static int graphics = 0;
	static String[][] tabInventory = { { "R\u01b0\u01a1ng", "\u0110\u1ed3" }, { "Ba l\u00f4", "" }, { "H\u00e0nh", "Trang" } };
	static String[][] tabInventory2 = { { "R\u01b0\u01a1ng", "\u0110\u1ed3" }, { "Ba l\u00f4", "" } };
	static String[][] tabBalo = { { "Ba l\u00f4", "" }, { "Ch\u1ee9c", "N\u0103ng" } };
	static String[][] boxZone = { { "Khu", "V\u1ef1c" } };
	static String[][] boxMap = { { "B\u1ea3n", "\u0111\u1ed3" } };
	public static Image imgBroken =  CCanvas.loadImage("/gui2/22.png");
	/**
	 * These are parallel arrays of equal length. Entry i places the marker of map mapId[i] at
	 * (mapX[i], mapY[i]).
	 */
	public static int[] mapId = new int[]{21,  0,  1,  2, 24,  3,  4,  5,  6, 27, 28, 29, 30};
	public static int[] mapX = new int[]{24, 28, 92, 81, 49, 80, 131, 154, 199, 85, 154, 208, 218};
	public static int[] mapY = new int[]{27, 63, 48, 96, 98, 131, 137, 95, 36, 203, 188, 167, 123};

	public static int[] mapIdNamek = new int[]{22,  7,  8,  9, 25, 11, 12, 13, 10, 31, 32, 33, 34};
	public static int[] mapXNamek = new int[]{42, 26, 55, 29, 46, 115, 139, 188, 168, 145, 198, 219, 203};
	public static int[] mapYNamek = new int[]{62, 11, 110, 167, 208, 67, 37, 67, 9, 192, 202, 99, 156};

	public static int[] mapIdSayai = new int[]{};
	public static int[] mapXSayai = new int[]{};
	public static int[] mapYSayai = new int[]{};
	public static int WIDTH_PANEL = 176;
	public static Image imgPopUp = CCanvas.loadImage("/gui2/imgPopup2.png");
	public static Image imgPopUp2 = CCanvas.loadImage("/gui2/imgPopup1.png");
	public static int popupW = 140, popupH = 160;
	public static int indexSize = 28;
	public static int indexTitle = 0, indexSelect = 0;
	public static int indexRow = -1;
	public static int indexMenu = 0;
	public static int columns = 6;
	static final String[] strFunction = { "", "Tho\u00e1t" };
	public static String boardName2 = "";
	static final int[][] colorBorder = { { 18687, 16869, 15052, 13235, 11161, 9344 }, { 45824, 39168, 32768, 26112, 19712, 13056 },
		{ 16744192, 15037184, 13395456, 11753728, 10046464, 8404992 }, { 13500671, 12058853, 10682572, 9371827, 7995545, 6684800 },
		{ 16711705, 15007767, 13369364, 11730962, 10027023, 8388621 } };
	static final int[] size = {2, 1, 1, 1, 1, 1 };

	public int H;
	public int ITEM_HEIGHT;
	public int TAB_W;
	public int W;
	public int X;
	public int Y;
	int amount;
	int cSelected;
	int ch;
	private CPlayer charInfo;
	public Clan[] clans;
	public String[][] clansOption;
	private int cmRun;
	int cmdx;
	int cmdxDelta;
	public int cmdy;
	public int cmtoX;
	public int cmtoY;
	int cmvx;
	int cmvxDelta;
	public int cmvy;
	public int cmx;
	public int cmxLim;
	public int cmxMap;
	public int cmxMapLim;
	public int cmy;
	public int[] cmyLast;
	public int cmyLim;
	public int cmyMap;
	public int cmyMapLim;
	public int cmyQuest;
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
	public int currentListLength;
	public int currentTabIndex;
	String[][] currentTabName;
	int cy;
	int deltaH;
	int deltaHmax;
	String[] des1;
	String[] des2;
	String[] detail;
	int dxCommand;
	boolean flagSocket;
	public int hScroll;
	public int idIcon;
	int indexCommand;
	private boolean isClanOption;
	public boolean isClose;
	public boolean isDetail;
	private boolean isDownWhenRunning;
	public boolean isFindRoom;
	private boolean isInfomation;
	public boolean isMessage;
	boolean isMultiItem;
	public boolean isSearchClan;
	public boolean isShow;
	public boolean isViewMember;
	boolean justRelease;
	private int[] lastSelect;
	public int[] lastTabIndex;
	public int[] maxPageShop;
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
	String[][] splitCommand;
	public int startTabPos;
	int tShop;
	public int tabDistance;
	public TabClanIcon tabIcon;
	int tick;
	String[] titleMail;
	public String[][] topTabName;
	public int type;
	private byte typeShop;
	public boolean updateCmy;
	public MyVT vFriend;
	public int w;
	public int wScroll;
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
	private int position = 0;
	int pa = 0;
	private int[] pointerDownLastX = new int[3];
	int pa2 = 0;
	boolean trans = false;
	public String clanInfo = "";
	public String clanReport = "";
	public MyVT listMail = new MyVT("");
	String[] strAbility = new String[] { "Sinh lực", "Phòng thủ", "Tấn công", "May mắn", "Đồng đội", "Tốc độ" };
	int yPaint = 0;
	/**
	 * This is computed once per instance, so a later change to WIDTH_PANEL does not resize
	 * existing panels.
	 */
	int sayWidth = WIDTH_PANEL -2;
	public short[] ability = new short[6];
	public byte[] tisoPoint = new byte[6];
	public Command cmdFindRoom;
	public Command cmdClose;

	public Panel() {
		// This must run before setType, which indexes lastTabIndex.
		init();
		cmdFindRoom = new Command("T\u00ecm khu v\u1ef1c", this, 1094, null);
		cmdClose = new Command("", this, 1009, null);
		// These images are static and shared by every panel. They are loaded only the first time a
		// panel is built.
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

	public void init() {
		// There is one saved tab per panel type. A value of -1 means none is saved, so setType
		// opens tab 0.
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
		// This is applied after the position branch, so it takes effect on either side of the
		// screen.
		if (type == TYPE_MY_EQUIP) {
			hScroll = H - 32 ;
		}
	}
	private void setPos() {
		if (position == 0) {
			this.xScroll = 2;
			// The top 60 px is left for the title and tab bar. With H = 320 the list spans
			// 60..299, leaving 21 px below.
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

	public void setType(int position) {
		currentTabIndex = 0;
		// This reads the field type, not the parameter, so type must be set before this call. Its
		// value must lie within 0..21, the length of tabName.
		if (lastTabIndex[type] != -1)
			currentTabIndex = lastTabIndex[type];
		W = WIDTH_PANEL;
		H = CCanvas.h;
		Y = 0;
		ITEM_HEIGHT = 24 ;
		 
		// Only positions 0 (left edge) and 1 (right edge) are handled. Any other value leaves the
		// scroll area from the previous layout.
		this.position = position;
		setPos();
		currentTabName = tabName[type];
		// Five tabs at 35 px take 175 px, and four at 42 px take 168 px. Both fit the 176 px
		// panel.
		if (currentTabName.length > 4) {
			TAB_W = 35;
		} else {
			TAB_W = 42;
		}
		// This centres the tabs in the scroll area. With four tabs at 42 px, xScroll 2 and wScroll
		// 172, the first tab starts at 2 + 86 - 84 = 4.
		startTabPos = xScroll + (wScroll / 2) - ((currentTabName.length * TAB_W) / 2);
		tabDistance = (W - (currentTabName.length * TAB_W))
				/ (currentTabName.length + 1);
		lastSelect = new int[currentTabName.length];
		lastSelect = new int[currentTabName.length];
		cmyLast = new int[currentTabName.length];
		for (int i = 0; i < currentTabName.length; i++) {
			// Touch screens start with no row selected until one is tapped. Key devices start with
			// the first row focused.
			lastSelect[i] =  CCanvas.isTouch ? -1 : 0;
		}
		// Any panel other than the two socketing screens drops gems still sitting in the socketing
		// slots, so they show as normal bag items again.
		if (type != TYPE_KHAMNAM && type != TYPE_KHAMNAM_WITH_EQUIP){
			// release gems left in the socketing slots
			if (CPlayer.arrItemKhamNam[0]!=null){
				// The bag index is read from the socketing slot, so the bag item's flag must be
				// cleared before the slot is set to null.
				CPlayer.arrItemBag[CPlayer.arrItemKhamNam[0].iInBag].isKhamNam = false;
				CPlayer.arrItemKhamNam[0] = null;
			}
			if (CPlayer.arrItemKhamNam[1]!=null){
				CPlayer.arrItemBag[CPlayer.arrItemKhamNam[1].iInBag].isKhamNam = false;
				CPlayer.arrItemKhamNam[1] = null;
			}
		}
	}

	public void show() {
		ch = ITEM_HEIGHT;
		tick = 0 ;
		maxTick = 4;
		tShop = -1;
		selectedShop = -1;
		amount = 1;
		curFocus = -1;
		// On touch screens the close button sits near the top-right of the 176 px panel. On key
		// devices it sits 19 px from the bottom-right corner of the screen.
		if (CCanvas.isTouch) {
			cmdClose.x = 156;
			cmdClose.y = 3;
		} else {
			cmdClose.x = CCanvas.w - 19;
			cmdClose.y = CCanvas.h - 19;
		}
		isShow = true;
		isClose = false;
		// The opening sound plays only for the main panel, not for other instances.
		if (this == CCanvas.panel){
			Music.play(62, 10);
		}
	}

	private void buy() {
		if (selected != -1) {
			// Pending keys are cleared so the same press does not trigger a second purchase.
			CCanvas.clearKeyPressed();
			CCanvas.clearKeyHold();
			switch (currentTabIndex) {
			case 0:
				// Tab 0 buys with the first price if it is set, otherwise with the second price.
				// When both prices are 0, nothing happens.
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

	public void updateBuyMultiItems() {
		// This is true only on frames where the amount changed.
		isMultiItem = false;
		if (CCanvas.isTouch) {
			// On touch screens the pressed-button highlight lasts 5 frames, then selectedShop is
			// cleared.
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
					// This is the plus button. The minus button is at x = 116 with the same size.
					if (CCanvas.isPointer(36, 32, 24, 21)) {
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
							// The amount never drops below 1. The code here sets no upper bound.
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
						// Each repeat lowers maxTick by one, down to 0. The first repeat needs 5
						// frames held, then 4, 3, 2 and 1, and after that every frame. Releasing
						// resets tick and maxTick to 4.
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

	public void updateKey() {
		// A closed or hidden panel ignores all input.
		if (isClose || !isShow)
			return;
		// While the tab icon popup is open, it takes every key and the panel sees none.
		if (tabIcon != null && tabIcon.isShow){
			tabIcon.updateKey();
			CCanvas.clearKeyPressed();
			CCanvas.clearKeyHold();
			return;
		}
		if (CCanvas.keyPressed[13]) {
			// This key closes the detail view first. It hides the panel only when no detail is
			// open.
			if (isDetail){
				closeDetail();
			}
			else 
				hide();
			CCanvas.clearKeyPressed();
			return;
		} else {
			// The detail view opens only when a row is selected. Its scroll and command state are
			// reset so it starts at the top with the first command.
			if ((CCanvas.keyPressed[12] || CCanvas.keyPressed[5]) && !isDetail && selected != -1) {
				isDetail = true;
				updateCmy = true;
				waitToPerform = 1;
				deltaHmax = 0;
				deltaH = 0;
				indexCommand = 0;
				CCanvas.clearKeyPressed();
			}
			// Tabs cannot be switched while clan options are open.
			if (!isClanOption)
				updateKeyInTabBar();
			switch (type) {
			case TYPE_CLANS:
				updateKeyScrollView();
				// Clan lists also handle option keys, after the scroll view has processed its
				// keys.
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

}
