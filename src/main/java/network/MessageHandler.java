/*
 * Decodes every reply handed to it: onMessage switches on the command byte, reads the payload
 * fields in the exact order the server wrote them, then either stores the result in shared static
 * state (CCanvas, CPlayer, MM, ItemTemplates, the panels, RMS) or passes it to the
 * GameLogicHandler set through setGameLogicHandler. The private read helpers decode records that
 * several replies share, such as players, clans, members and item lists, so changing one record's
 * layout changes every reply that uses it. The connection callbacks need the logic handler set
 * before the session starts delivering. A command with no case is ignored with its payload unread.
 */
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
import model.MsgInfo;
import model.Part;
import model.PartImage;
import model.PlayerInfo;
import model.RoomInfo;
import model.Small;
import model.SmallImage;

import player.CPlayer;
import player.Clan;
import player.ClanMessage;
import player.Member;

import screen.CreateCharScr;
import screen.GameScr;
import screen.MenuScr;
import screen.Panel;
import screen.PrepareScr;
import screen.ServerListScreen;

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
	static final byte FRIEND_LIST = 30;
	static final byte ADD_FRIEND_OK = 31;
	static final byte DEL_FRIEND_OK = 32;
	static final byte SEARCH_RESULT = 33;
	static final byte CHAT_FROM = 34;
	static final byte TOP_LIST = 35;
	static final byte CLAN_LIST = 36;
	static final byte MY_CLAN = 37;
	static final byte CLAN_MEMBERS = 38;
	static final byte CLAN_ICON = 39;
	// Rooms and the waiting room
	static final byte ROOM_LIST = 50;
	static final byte JOIN_OK = 51;
	static final byte JOIN_FAIL = 52;
	static final byte SOMEONE_JOIN = 53;
	static final byte SOMEONE_LEAVE = 54;
	static final byte READY = 55;
	static final byte BOARD_CHAT = 56;
	static final byte CHANGE_TEAM = 57;
	static final byte KICKED = 58;
	static final byte MAP_CHANGED = 59;
	// Server notices and the game data download
	static final byte DATA_SIZE = 70;
	static final byte SERVER_INFO = 71;
	static final byte VERSION = 72;
	/**
	 * Commands are signed bytes, so these negative values are matched exactly as Message stores
	 * them.
	 */
	static final byte BIG_IMAGE = -90;
	static final byte BIG_TABLE = -120;
	static final byte PING = -102;

	// Monitor for mSystem.mWait/mNotify/mNotifyAll.
	public static Object LOCK = new Object();

	protected static MessageHandler instance = new MessageHandler();

	public static MessageHandler gI() {
		return instance;
	}

	/**
	 * Null until setGameLogicHandler runs; the three connection callbacks dereference it directly,
	 * while inside onMessage the resulting exception is caught and printed.
	 */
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
			// Each case reads only its own message's stream, so an unknown command or a short read
			// never shifts the data of later messages.
			switch (msg.command) {
			case LOGIN_FAIL:
				gameLogicHandler.onLoginFail(r.readUTF());
				break;
			case LOGIN_OK:
				gameLogicHandler.onLoginSuccess();
				break;
			case GUEST_ID:
				// The string is only stored in RMS under the key userAo.
				Rms.saveRMSString("userAo", r.readUTF());
				break;
			case SERVER_MESSAGE:
				gameLogicHandler.onServerMessage(r.readUTF());
				break;
			case REGISTER_INFO:
				// Java evaluates arguments left to right, so the wire order is UTF, boolean, UTF;
				// the same holds for every call below that reads inside its argument list.
				gameLogicHandler.onRegisterInfo2(r.readUTF(), r.readBoolean(), r.readUTF());
				break;
			case PARTS:
				// A short count of parts, then for each part a type byte and an image-count byte,
				// with a short id and two offset bytes per image.
				Part[] parts = new Part[r.readShort()];
				for (int i = 0; i < parts.length; i++) {
					parts[i] = new Part(r.readByte());
					int n = r.readByte();
					for (int j = 0; j < n; j++) {
						PartImage pi = new PartImage();
						pi.id = r.readShort();
						pi.dx = r.readByte();
						pi.dy = r.readByte();
						// Every image record is read even when the Part has no slot for it, so the
						// stream stays aligned; with two slots and n = 3, the third is read and
						// dropped.
						if (parts[i].pi != null && j < parts[i].pi.length)
							parts[i].pi[j] = pi;
					}
				}
				// Assigned only after the whole list has decoded, so a short payload throws first
				// and leaves the old parts and the flag as they were.
				CCanvas.parts = parts;
				GameScr.isLoadData = true;
				break;
			case ITEM_TEMPLATES:
				// Ten fields per template in argument order: short, byte, byte, UTF, UTF, byte,
				// int, short, short, boolean; earlier templates are not cleared here.
				for (int n = r.readShort(); n > 0; n--)
					ItemTemplates.add(new ItemTemplate(r.readShort(), r.readByte(), r.readByte(), r.readUTF(),
							r.readUTF(), r.readByte(), r.readInt(), r.readShort(), r.readShort(), r.readBoolean()));
				GameScr.isLoadItem = true;
				break;
			case MAPS:
				// The old list is emptied first so this reply replaces the maps; a short payload
				// leaves it partly filled.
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
				// Both money amounts are kept only as strings.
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
				// The byte after the training flag goes to MenuScr.getIdMenu, not into the player.
				MenuScr.getIdMenu(r.readByte());
				// The same new object becomes both myPlayer and myInfo, only after every field has
				// been read.
				CPlayer.myPlayer = MyMidlet.myInfo = p;
				break;
			case NO_CHARACTER:
				CCanvas.endDlg();
				new CreateCharScr().show();
				break;
			// Shop, inventory, gems, points and icons
			case ICON: {
				// The id indexes SmallImage.imgNew directly; an id outside its bounds throws and
				// the icon is dropped.
				int id = r.readShort();
				byte[] png = new byte[r.readInt()];
				r.readFully(png);
				SmallImage.imgNew[id] = new Small(Image.createImage(png, 0, png.length), id);
				break;
			}
			case SHOP: {
				// The per-tab arrays are replaced wholesale, sized by the tab-count byte; each tab
				// is its server id followed by a readShopTab body.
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
				// The shop type is set and the panel shown only after every tab has been filled.
				shop.setTypeShop(typeShop);
				shop.show();
				break;
			}
			case SHOP_TAB: {
				// The tab body is read into each slot whose server id equals the tab; when no slot
				// matches, nothing is read and the panel keeps its old items.
				int tab = r.readByte();
				for (int i = 0; i < CCanvas.panel.currIndexShop.length; i++)
					if (CCanvas.panel.currIndexShop[i] == tab)
						readShopTab(r, i);
				if (CCanvas.panel.type == Panel.TYPE_SHOP)
					CCanvas.panel.setTabShop();
				break;
			}
			case INVENTORY:
				// Money first, then four item lists read in the order box, bag, body, balo.
				MyMidlet.myInfo.strXu = String.valueOf(r.readInt());
				MyMidlet.myInfo.strLuong = String.valueOf(r.readInt());
				CPlayer.arrItemBox = readItems(r);
				CPlayer.arrItemBag = readItems(r);
				CPlayer.arrItemBody = readItems(r);
				CPlayer.arrItemBalo = readItems(r);
				// The gem screens' slots held the old bag's items.
				CPlayer.arrItemKhamNam = new Item[2];
				CPlayer.arrItemGhepNgoc = new Item[5];
				// Both panels are checked, so whichever has an inventory list open follows a
				// change in its length.
				refreshItems(CCanvas.panel);
				refreshItems(CCanvas.panel2);
				break;
			case POINTS:
			case POINTS_ADDED:
				// A point total, then six ability entries, each a short value followed by a byte
				// ratio, interleaved on the wire.
				MyMidlet.myInfo.point = r.readShort();
				for (int i = 0; i < 6; i++) {
					CCanvas.panel.ability[i] = r.readShort();
					CCanvas.panel.tisoPoint[i] = r.readByte();
				}
				// Only POINTS opens the level panel; POINTS_ADDED rebuilds it only when the panel
				// is already showing that type.
				if (msg.command == POINTS) {
					InfoDlg.hide();
					CCanvas.panel.setTypeLevel();
					CCanvas.panel.show();
				} else if (CCanvas.panel.isShow && CCanvas.panel.type == Panel.TYPE_LEVEL) {
					CCanvas.panel.setTypeLevel();
				}
				break;
			case SHOP_BIETDOI: {
				// Each entry: int id, UTF name, int xu, int luong, int expiry, byte level
				// requirement.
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
			case FRIEND_LIST: {
				MyVT friends = new MyVT("friends");
				// Friends use a short count, unlike the search and top lists, which use a byte.
				for (int n = r.readShort(); n > 0; n--)
					friends.addElement(readPlayer(r));
				InfoDlg.hide();
				gameLogicHandler.onFriendList(friends);
				break;
			}
			case ADD_FRIEND_OK:
				InfoDlg.hide();
				gameLogicHandler.onAddFriendResult(r.readInt());
				break;
			case DEL_FRIEND_OK:
				InfoDlg.hide();
				gameLogicHandler.onDelFriendResult(r.readInt());
				break;
			case SEARCH_RESULT: {
				MyVT found = new MyVT("found");
				// Search hits carry only the id and name, so the other PlayerInfo fields keep
				// their defaults.
				for (int n = r.readByte(); n > 0; n--) {
					PlayerInfo pi = new PlayerInfo();
					pi.IDDB = r.readInt();
					pi.name = r.readUTF();
					found.addElement(pi);
				}
				InfoDlg.hide();
				gameLogicHandler.onSearchResult(found);
				break;
			}
			case CHAT_FROM: {
				MsgInfo mi = new MsgInfo();
				mi.fromID = r.readInt();
				mi.fromName = r.readUTF();
				mi.message = r.readUTF();
				gameLogicHandler.onChatFrom(mi);
				break;
			}
			case TOP_LIST: {
				// Header: page count, page index, a message, then a byte count; each player record
				// is followed by an int rank and a UTF rank value.
				byte totalPage = r.readByte();
				byte pageIndex = r.readByte();
				String message = r.readUTF();
				CPlayer[] top = new CPlayer[r.readByte()];
				MyVT list = new MyVT("top");
				for (int i = 0; i < top.length; i++) {
					top[i] = readPlayer(r);
					top[i].rank = r.readInt();
					top[i].rankValue = r.readUTF();
					list.addElement(top[i]);
				}
				// Only the received page is kept, as the single row of arrayTopPlayer.
				CPlayer.arrayTopPlayer = new CPlayer[][] { top };
				InfoDlg.hide();
				gameLogicHandler.onXepHanglist(totalPage, pageIndex, list, message);
				break;
			}
			case CLAN_LIST: {
					Clan[] clans = new Clan[r.readByte()];
					for (int i = 0; i < clans.length; i++)
						clans[i] = readClan(r);
					CCanvas.panel.clans = clans;
					// The report is cleared before initTabClans runs with the new list.
					CCanvas.panel.clanReport = "";
					CCanvas.panel.initTabClans();
					InfoDlg.hide();
					break;
			}
			case MY_CLAN: {
				// Needs myPlayer set by the character reply, or the clan write throws and is
				// caught. A false flag skips the role and both lists, so members and messages are
				// replaced by empty lists.
				CPlayer me = CPlayer.myPlayer;
				MyVT members = new MyVT("myMember"), messages = new MyVT("vMessage");
				me.clan = r.readBoolean() ? readClan(r) : null;
				if (me.clan != null) {
					me.role = r.readByte();
					for (int n = r.readByte(); n > 0; n--)
						members.addElement(readMember(r));
					for (int n = r.readByte(); n > 0; n--)
						messages.addElement(readClanMessage(r));
				}
				CCanvas.panel.myMember = members;
				ClanMessage.vMessage = messages;
				InfoDlg.hide();
				if (CCanvas.panel.isShow && CCanvas.panel.type == Panel.TYPE_CLANS)
					CCanvas.panel.setTabClans();
				break;
			}
			case CLAN_MEMBERS: {
				// The count byte is passed on along with the list.
				byte n = r.readByte();
				MyVT members = new MyVT("member");
				for (int i = 0; i < n; i++)
					members.addElement(readMember(r));
				InfoDlg.hide();
				gameLogicHandler.onClanMemberList(n, members);
				break;
			}
			case CLAN_ICON:
				// A value of 1 opens the icon picker; any other value goes through changeIcon.
				if (r.readByte() == 1)
					CCanvas.panel.tabIcon.show(true);
				else
					CCanvas.panel.changeIcon();
				break;
			// Rooms and the waiting room
			case ROOM_LIST: {
				MyVT rooms = new MyVT("roomList");
				// Rows arrive as int id, int boardID, byte lv, UTF name, UTF playerMax, int money,
				// not in RoomInfo's declaration order.
				for (int n = r.readByte(); n > 0; n--) {
					RoomInfo room = new RoomInfo();
					room.id = r.readInt();
					room.boardID = r.readInt();
					room.lv = r.readByte();
					room.name = r.readUTF();
					room.playerMax = r.readUTF();
					room.money = r.readInt();
					rooms.addElement(room);
				}
				gameLogicHandler.onRoomList(rooms);
				break;
			}
			case JOIN_OK: {
				// Owner id, money and a room id byte come first; the board's byte and name go to
				// Panel.setBoardName, then the level and the map id are applied before the seats
				// are read.
				int owner = r.readInt();
				int money = r.readInt();
				byte roomID = r.readByte();
				Panel.setBoardName(r.readByte(), r.readUTF());
				PrepareScr.currLevel = r.readByte();
				CCanvas.prepareScr.onMapChanged(r.readByte());
				MyVT players = new MyVT("players");
				// Each seat has a presence flag; an empty seat is added as null, so list positions
				// keep the server's slot order.
				for (int n = r.readByte(); n > 0; n--)
					players.addElement(r.readBoolean() ? readBoardPlayer(r) : null);
				gameLogicHandler.onJoinGameSuccess(owner, money, players, roomID);
				break;
			}
			case JOIN_FAIL:
				gameLogicHandler.onJoinGameFail(r.readUTF());
				break;
			case SOMEONE_JOIN:
				// The slot byte is read before the player record.
				gameLogicHandler.onSomeOneJoinBoard(r.readByte(), readBoardPlayer(r));
				break;
			case SOMEONE_LEAVE:
				gameLogicHandler.onSomeOneLeaveBoard(r.readInt(), r.readInt());
				break;
			case READY:
				gameLogicHandler.onSomeOneReady(r.readInt(), r.readBoolean());
				break;
			case BOARD_CHAT:
				gameLogicHandler.onChatFromBoard(r.readUTF(), r.readInt());
				break;
			case CHANGE_TEAM:
				gameLogicHandler.onChangeTeam(r.readInt(), r.readByte());
				break;
			case KICKED:
				gameLogicHandler.onKicked(r.readInt(), r.readUTF());
				break;
			case MAP_CHANGED:
				gameLogicHandler.onMapChanged(r.readByte());
				break;
			// Server notices and the game data download
			case DATA_SIZE:
				// Bytes are rounded up to whole kilobytes: 1 gives 1KB, 1024 gives 1KB, 1025 gives
				// 2KB, 0 gives 0KB.
				CCanvas.serverScreen.dataSize = (r.readInt() + 1023) / 1024 + "KB";
				break;
			case SERVER_INFO:
				gameLogicHandler.onServerInfo(r.readUTF());
				break;
			case VERSION:
				gameLogicHandler.onVersion(r.readUTF(), r.readUTF());
				break;
			case BIG_IMAGE: {
				// An atlas image and the share of the data sent so far; after "Hủy" the rest of
				// the transfer is dropped.
				if (!ServerListScreen.isGetData)
					break;
				// An index byte and a percent byte, then everything left is the PNG, sized by
				// available(), which on a byte-array stream is the exact remainder; index 3 is
				// saved as Big3.png.
				int i = r.readByte();
				ServerListScreen.percent = r.readByte();
				byte[] png = new byte[r.available()];
				r.readFully(png);
				Rms.saveRMS("Big" + i + ".png", png);
				break;
			}
			case BIG_TABLE: {
				// The atlas table, last: the data is complete, and the server screen follows.
				if (!ServerListScreen.isGetData)
					break;
				// A version byte, then the rest as the table; table and version are written to RMS
				// before CCanvas.loadBig runs, and percent is forced to 100.
				int version = r.readByte();
				byte[] table = new byte[r.available()];
				r.readFully(table);
				Rms.saveRMS("dataImage", table);
				Rms.saveRMSInt("vcBig", version);
				ServerListScreen.percent = 100;
				CCanvas.loadBig();
				CCanvas.serverScreen.show();
				break;
			}
			case PING:
				gameLogicHandler.onPing();
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// A friend or a ranked player: int IDDB, UTF name, byte currLv, byte status, short head, leg, body,
	// short imgLevel, short clan icon (0: no clan).
	private static CPlayer readPlayer(DataInputStream r) throws IOException {
		CPlayer p = new CPlayer();
		p.IDDB = r.readInt();
		p.name = r.readUTF();
		p.currLv = r.readByte();
		// The level name is derived right after the level byte is set.
		p.stringLevel = p.getLevelName();
		p.status = r.readByte();
		p.head = r.readShort();
		p.leg = r.readShort();
		p.body = r.readShort();
		p.imgLevel = r.readShort();
		short clanIcon = r.readShort();
		// A zero icon leaves clan null; otherwise a Clan holding only the icon id is attached.
		if (clanIcon != 0) {
			p.clan = new Clan();
			p.clan.imgID = clanIcon;
		}
		return p;
	}

	// int ID, UTF name, UTF slogan, UTF leaderName, byte currMember, byte maxMember, short imgID, long date.
	private static Clan readClan(DataInputStream r) throws IOException {
		Clan c = new Clan();
		c.ID = r.readInt();
		c.name = r.readUTF();
		c.slogan = r.readUTF();
		c.leaderName = r.readUTF();
		c.currMember = r.readByte();
		c.maxMember = r.readByte();
		c.imgID = r.readShort();
		c.date = r.readLong();
		return c;
	}

	// int ID, UTF name, byte role, short head, leg, body, int powerPoint, clanPoint, donate,
	// receive_donate, UTF joinTime.
	private static Member readMember(DataInputStream r) throws IOException {
		Member m = new Member();
		m.ID = r.readInt();
		m.name = r.readUTF();
		m.role = r.readByte();
		m.head = r.readShort();
		m.leg = r.readShort();
		m.body = r.readShort();
		m.powerPoint = r.readInt();
		m.clanPoint = r.readInt();
		m.donate = r.readInt();
		m.receive_donate = r.readInt();
		m.joinTime = r.readUTF();
		return m;
	}

	// int id, byte type, int playerId, UTF playerName, byte role, UTF text, byte nOption, the options.
	private static ClanMessage readClanMessage(DataInputStream r) throws IOException {
		ClanMessage cm = new ClanMessage();
		cm.id = r.readInt();
		cm.type = r.readByte();
		cm.playerId = r.readInt();
		cm.playerName = r.readUTF();
		cm.role = r.readByte();
		// The single text is wrapped as a one-element chat array.
		cm.chat = new String[] { r.readUTF() };
		int n = r.readByte();
		// With a count of 0 or less, option is not assigned and keeps whatever a new ClanMessage
		// holds.
		if (n > 0) {
			cm.option = new String[n];
			for (int i = 0; i < n; i++)
				cm.option[i] = r.readUTF();
		}
		return cm;
	}

	// A player on a board: int IDDB, UTF name, byte level, short level icon, byte team, boolean ready,
	// then the parts as in reply 9 (head, leg, body, wing, wp, hat).
	private static PlayerInfo readBoardPlayer(DataInputStream r) throws IOException {
		PlayerInfo p = new PlayerInfo();
		p.IDDB = r.readInt();
		p.name = r.readUTF();
		p.currLv = r.readByte();
		p.stringLevel = p.getLevelName();
		p.imgLevel = r.readShort();
		// Unlike readPlayer, team and ready follow the level icon, and all six parts are read.
		p.team = r.readByte();
		p.isReady = r.readBoolean();
		p.head = r.readShort();
		p.leg = r.readShort();
		p.body = r.readShort();
		p.wing = r.readShort();
		p.wp = r.readShort();
		p.hat = r.readShort();
		return p;
	}

	// A tab of the shop after its id on the server: the page, the number of pages, that page's items.
	private static void readShopTab(DataInputStream r, int i) throws IOException {
		// Writes slot i of the arrays the shop reply sized, so i must be below their length.
		CCanvas.panel.currPageShop[i] = r.readByte();
		CCanvas.panel.maxPageShop[i] = r.readByte();
		CPlayer.arrItemShop[i] = readItems(r);
	}

	// A list of items: the shop's, or the box, bag, body or balo; an empty slot is a false.
	private static Item[] readItems(DataInputStream r) throws IOException {
		// The count is unsigned, 0 to 255; an empty slot is a false flag and stays null, so the
		// array keeps empty positions.
		Item[] items = new Item[r.readUnsignedByte()];
		for (int i = 0; i < items.length; i++) {
			if (!r.readBoolean())
				continue;
			Item it = items[i] = new Item();
			// The template is looked up by the decimal string of its short id; gems are stored the
			// same way.
			it.template = ItemTemplates.get(String.valueOf(r.readShort()));
			it.quantity = r.readShort();
			it.level = r.readByte();
			it.HP = r.readByte();
			it.nSocket = r.readByte();
			for (int n = r.readByte(); n > 0; n--)
				it.gems.addElement(String.valueOf(r.readShort()));
			// Each option gets its own new ItemOptionTemplate holding the id and name sent with
			// it.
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
			// Prices are also kept as strings.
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
		// The bag's list length is its slot count plus 7, so a 20-slot bag gives 27.
		int tab = p.currentTabIndex, bag = CPlayer.arrItemBag.length + 7, n;
		switch (p.type) {
		case Panel.TYPE_SHOP:
			// In the shop, the tab after the last shop tab is the bag; the other shop tabs keep
			// their length and are never rebuilt here.
			n = tab == CPlayer.arrItemShop.length ? bag : p.currentListLength;
			break;
		case Panel.TYPE_MY_INVENTORY:
		case Panel.TYPE_MY_INVENTORY_WITH_EQUIP:
			// Inventory tab 0 is the box, tab 1 the balo, any other the bag.
			n = tab == 0 ? CPlayer.arrItemBox.length : tab == 1 ? CPlayer.arrItemBalo.length : bag;
			break;
		case Panel.TYPE_MY_EQUIP:
			n = bag;
			break;
		case Panel.TYPE_KHAMNAM_WITH_EQUIP:
			// Only tab 2 of the KHAMNAM panel lists the bag.
			n = tab == 2 ? bag : p.currentListLength;
			break;
		default:
			return;
		}
		// An unchanged length leaves the panel as it is, without a rebuild.
		if (n == p.currentListLength)
			return;
		// The scroll values are saved before the set call and restored after it, so whatever that
		// call does to cmx and cmtoX is undone.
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
