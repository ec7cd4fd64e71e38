package network;

import item.Item;
import item.ItemOption;
import item.ItemOptionTemplate;
import item.ItemTemplate;
import item.ItemTemplates;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

import lib.Rms;

import lib2.MyVT;

import map.MM;
import map.MapFile;

import model.ClanItem;
import model.InfoDlg;
import model.Part;
import model.PartImage;
import model.Small;
import model.SmallImage;

import player.CPlayer;

import screen.CreateCharScr;
import screen.GameScr;
import screen.MenuScr;
import screen.Panel;

import selnoVo.CCanvas;
import selnoVo.MyMidlet;

public class MessageHandler implements IMessageHandler {

	// Replies, server to client (the stand-in keeps the same numbers).
	static final byte LOGIN_FAIL = 1;
	static final byte LOGIN_OK = 2;
	static final byte GUEST_ID = 3;
	static final byte SERVER_MESSAGE = 4;
	static final byte REGISTER_INFO = 5;
	static final byte PARTS = 6;
	static final byte ITEM_TEMPLATES = 7;
	static final byte MAPS = 8;
	static final byte MY_CHARACTER = 9;
	static final byte NO_CHARACTER = 10;
	// Shop, inventory, gems, points and icons
	static final byte ICON = 11;
	static final byte SHOP = 12;
	static final byte SHOP_TAB = 13;
	static final byte INVENTORY = 14;
	static final byte POINTS = 15;
	static final byte POINTS_ADDED = 16;
	static final byte SHOP_BIETDOI = 17;
	// Friends, messages, ranking and clans
	// Rooms and the waiting room
	// Server notices and the game data download
	static final byte PING = -102;

	// Monitor for mSystem.mWait/mNotify/mNotifyAll.
	public static Object LOCK = new Object();

	protected static MessageHandler instance = new MessageHandler();

	public static MessageHandler gI() {
		return instance;
	}

	private GameLogicHandler gameLogicHandler;

	public void setGameLogicHandler(GameLogicHandler gameLogicHandler) {
		this.gameLogicHandler = gameLogicHandler;
	}

	@Override
	public void onConnectOK() {
		gameLogicHandler.onConnectOK();
	}

	@Override
	public void onConnectionFail() {
		gameLogicHandler.onConnectFail();
	}

	@Override
	public void onDisconnected() {
		gameLogicHandler.onDisconnect();
	}

	// Runs on Session_ME's collector thread; a bad payload is printed and the thread goes on.
	@Override
	public void onMessage(Message msg) {
		try {
			DataInputStream r = msg.reader();
			switch (msg.command) {
			case LOGIN_FAIL:
				gameLogicHandler.onLoginFail(r.readUTF());
				break;
			case LOGIN_OK:
				gameLogicHandler.onLoginSuccess();
				break;
			case GUEST_ID:
				Rms.saveRMSString("userAo", r.readUTF());
				break;
			case SERVER_MESSAGE:
				gameLogicHandler.onServerMessage(r.readUTF());
				break;
			case REGISTER_INFO:
				gameLogicHandler.onRegisterInfo2(r.readUTF(), r.readBoolean(), r.readUTF());
				break;
			case PARTS:
				Part[] parts = new Part[r.readShort()];
				for (int i = 0; i < parts.length; i++) {
					parts[i] = new Part(r.readByte());
					int n = r.readByte();
					for (int j = 0; j < n; j++) {
						PartImage pi = new PartImage();
						pi.id = r.readShort();
						pi.dx = r.readByte();
						pi.dy = r.readByte();
						if (parts[i].pi != null && j < parts[i].pi.length)
							parts[i].pi[j] = pi;
					}
				}
				CCanvas.parts = parts;
				GameScr.isLoadData = true;
				break;
			case ITEM_TEMPLATES:
				for (int n = r.readShort(); n > 0; n--)
					ItemTemplates.add(new ItemTemplate(r.readShort(), r.readByte(), r.readByte(), r.readUTF(),
							r.readUTF(), r.readByte(), r.readInt(), r.readShort(), r.readShort(), r.readBoolean()));
				GameScr.isLoadItem = true;
				break;
			case MAPS:
				MM.mapFiles.removeAllElements();
				for (int n = r.readByte(); n > 0; n--) {
					MapFile mf = new MapFile();
					mf.mapID = r.readByte();
					mf.mapName = r.readUTF();
					mf.iconID = r.readShort();
					mf.mapW = r.readShort();
					mf.mapH = r.readShort();
					MM.mapFiles.addElement(mf);
				}
				GameScr.isLoadMapData = true;
				break;
			case MY_CHARACTER:
				CPlayer p = new CPlayer();
				p.IDDB = r.readInt();
				p.name = r.readUTF();
				p.currLv = r.readByte();
				p.perCent = r.readByte();
				p.strXu = String.valueOf(r.readInt());
				p.strLuong = String.valueOf(r.readInt());
				p.KD = r.readInt();
				p.KDA = r.readInt();
				CPlayer.busyHammer = r.readShort();
				CPlayer.nHammer = r.readShort();
				p.head = r.readShort();
				p.leg = r.readShort();
				p.body = r.readShort();
				p.wing = r.readShort();
				p.wp = r.readShort();
				p.hat = r.readShort();
				p.imgLevel = r.readShort();
				p.stringLevel = p.getLevelName();
				MyMidlet.trainingSuccess = r.readBoolean();
				MenuScr.getIdMenu(r.readByte());
				CPlayer.myPlayer = MyMidlet.myInfo = p;
				break;
			case NO_CHARACTER:
				CCanvas.endDlg();
				new CreateCharScr().show();
				break;
			// Shop, inventory, gems, points and icons
			case ICON: {
				int id = r.readShort();
				byte[] png = new byte[r.readInt()];
				r.readFully(png);
				SmallImage.imgNew[id] = new Small(Image.createImage(png, 0, png.length), id);
				break;
			}
			case SHOP: {
				Panel shop = CCanvas.panel;
				byte typeShop = r.readByte();
				int n = r.readByte();
				shop.currIndexShop = new int[n];
				shop.currPageShop = new int[n];
				shop.maxPageShop = new int[n];
				CPlayer.arrItemShop = new Item[n][];
				for (int i = 0; i < n; i++) {
					shop.currIndexShop[i] = r.readByte();
					readShopTab(r, i);
				}
				InfoDlg.hide();
				shop.setTypeShop(typeShop);
				shop.show();
				break;
			}
			case SHOP_TAB: {
				int tab = r.readByte();
				for (int i = 0; i < CCanvas.panel.currIndexShop.length; i++)
					if (CCanvas.panel.currIndexShop[i] == tab)
						readShopTab(r, i);
				if (CCanvas.panel.type == Panel.TYPE_SHOP)
					CCanvas.panel.setTabShop();
				break;
			}
			case INVENTORY:
				MyMidlet.myInfo.strXu = String.valueOf(r.readInt());
				MyMidlet.myInfo.strLuong = String.valueOf(r.readInt());
				CPlayer.arrItemBox = readItems(r);
				CPlayer.arrItemBag = readItems(r);
				CPlayer.arrItemBody = readItems(r);
				CPlayer.arrItemBalo = readItems(r);
				// The gem screens' slots held the old bag's items.
				CPlayer.arrItemKhamNam = new Item[2];
				CPlayer.arrItemGhepNgoc = new Item[5];
				refreshItems(CCanvas.panel);
				refreshItems(CCanvas.panel2);
				break;
			case POINTS:
			case POINTS_ADDED:
				MyMidlet.myInfo.point = r.readShort();
				for (int i = 0; i < 6; i++) {
					CCanvas.panel.ability[i] = r.readShort();
					CCanvas.panel.tisoPoint[i] = r.readByte();
				}
				if (msg.command == POINTS) {
					InfoDlg.hide();
					CCanvas.panel.setTypeLevel();
					CCanvas.panel.show();
				} else if (CCanvas.panel.isShow && CCanvas.panel.type == Panel.TYPE_LEVEL) {
					CCanvas.panel.setTypeLevel();
				}
				break;
			case SHOP_BIETDOI: {
				MyVT shop = new MyVT("shop biet doi");
				for (int n = r.readByte(); n > 0; n--) {
					ClanItem it = new ClanItem();
					it.id = r.readInt();
					it.name = r.readUTF();
					it.xu = r.readInt();
					it.luong = r.readInt();
					it.expDate = r.readInt();
					it.levelRequire = r.readByte();
					shop.addElement(it);
				}
				InfoDlg.hide();
				CCanvas.panel.setTypeShopBietDoi(shop);
				CCanvas.panel.show();
				break;
			}
			// Friends, messages, ranking and clans
			// Rooms and the waiting room
			// Server notices and the game data download
			case PING:
				gameLogicHandler.onPing();
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// A tab of the shop after its id on the server: the page, the number of pages, that page's items.
	private static void readShopTab(DataInputStream r, int i) throws IOException {
		CCanvas.panel.currPageShop[i] = r.readByte();
		CCanvas.panel.maxPageShop[i] = r.readByte();
		CPlayer.arrItemShop[i] = readItems(r);
	}

	// A list of items: the shop's, or the box, bag, body or balo; an empty slot is a false.
	private static Item[] readItems(DataInputStream r) throws IOException {
		Item[] items = new Item[r.readUnsignedByte()];
		for (int i = 0; i < items.length; i++) {
			if (!r.readBoolean())
				continue;
			Item it = items[i] = new Item();
			it.template = ItemTemplates.get(String.valueOf(r.readShort()));
			it.quantity = r.readShort();
			it.level = r.readByte();
			it.HP = r.readByte();
			it.nSocket = r.readByte();
			for (int n = r.readByte(); n > 0; n--)
				it.gems.addElement(String.valueOf(r.readShort()));
			it.itemOption = new ItemOption[r.readByte()];
			for (int j = 0; j < it.itemOption.length; j++) {
				it.itemOption[j] = new ItemOption();
				it.itemOption[j].optionTemplate = new ItemOptionTemplate();
				it.itemOption[j].optionTemplate.id = r.readShort();
				it.itemOption[j].optionTemplate.name = r.readUTF();
				it.itemOption[j].param = r.readInt();
			}
			it.isInBalo = r.readBoolean();
			it.isSocketing = r.readBoolean();
			it.daySocket = r.readByte();
			it.hourSocket = r.readByte();
			it.buyCoin = r.readInt();
			it.buyGold = r.readInt();
			it.strbuyCoin = String.valueOf(it.buyCoin);
			it.strbuyGold = String.valueOf(it.buyGold);
		}
		return items;
	}

	// An open panel listing the box, the balo or the bag gets its tab set again when that list's
	// length changed; the panel stays where it is on the screen.
	private static void refreshItems(Panel p) {
		if (p == null || !p.isShow)
			return;
		int tab = p.currentTabIndex, bag = CPlayer.arrItemBag.length + 7, n;
		switch (p.type) {
		case Panel.TYPE_SHOP:
			n = tab == CPlayer.arrItemShop.length ? bag : p.currentListLength;
			break;
		case Panel.TYPE_MY_INVENTORY:
		case Panel.TYPE_MY_INVENTORY_WITH_EQUIP:
			n = tab == 0 ? CPlayer.arrItemBox.length : tab == 1 ? CPlayer.arrItemBalo.length : bag;
			break;
		case Panel.TYPE_MY_EQUIP:
			n = bag;
			break;
		case Panel.TYPE_KHAMNAM_WITH_EQUIP:
			n = tab == 2 ? bag : p.currentListLength;
			break;
		default:
			return;
		}
		if (n == p.currentListLength)
			return;
		int cmx = p.cmx, cmtoX = p.cmtoX;
		if (p.type == Panel.TYPE_SHOP)
			p.setTabShop();
		else if (p.type == Panel.TYPE_MY_INVENTORY)
			p.setTypeInventory();
		else if (p.type == Panel.TYPE_MY_INVENTORY_WITH_EQUIP)
			p.setTypeInventoryWithMyEquip();
		else if (p.type == Panel.TYPE_MY_EQUIP)
			p.setTypeMyEquip();
		else
			p.setTypeKhamNamWithMyEquip();
		p.cmx = cmx;
		p.cmtoX = cmtoX;
	}
}
