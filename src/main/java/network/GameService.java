/*
 * Builds and sends each client request: every public method that sends creates a Message with one
 * of the command bytes below, writes its arguments through the message's DataOutputStream in a
 * fixed order, and passes it to the session. The write order in each method is the layout the
 * server reads, so reordering writes or changing a write width breaks the exchange. gI() hands out
 * one shared instance, and setSession must run before the first request. Methods that write a
 * payload catch any exception thrown while writing or sending and print it; those that send an
 * empty message have no such guard.
 */
package network;

import item.Item;

import lib.TCanvas;

import player.CPlayer;

// One method per request the screens send. The request bodies are written with the replies.
public class GameService {

	// Requests, client to server (the stand-in keeps the same numbers).
	static final byte LOGIN = 1;
	/**
	 * Each number must match what the server expects for that command; the byte type keeps every
	 * value within -128..127, as Message stores it.
	 */
	static final byte LOGIN2 = 2;
	static final byte REGISTER = 3;
	static final byte FORGET_PASS = 4;
	static final byte CREATE_CHAR = 5;
	static final byte CHANGE_PASS = 6;
	static final byte SET_PROVIDER = 7;
	static final byte PLATFORM_REQUEST = 8;
	static final byte LOAD_DATA_OK = 9;
	// Shop, inventory, gems, points and icons
	static final byte REQUEST_ICON = 10;
	static final byte GET_SHOP_ITEM = 11;
	static final byte GET_SHOP_EQUIP = 12;
	static final byte REQUEST_TAB = 13;
	static final byte BUY_ITEM = 14;
	static final byte SELL_ITEM = 15;
	static final byte MOVE_ITEM = 16;
	static final byte USE_ITEM_IN_BAG = 17;
	static final byte USE_ITEM_IN_BODY = 18;
	static final byte CHARACTOR_UPGRADE = 19;
	static final byte ADD_POINT = 20;
	static final byte KHAM_NAM = 21;
	static final byte GHEP_NGOC = 22;
	static final byte GET_SHOP_BIETDOI = 23;
	// Friends, messages, ranking and clans
	static final byte FRIEND = 30;
	static final byte ADD_FRIEND = 31;
	static final byte CHAT_TO = 32;
	static final byte TOP = 33;
	static final byte SEARCH_CLAN = 34;
	static final byte GET_CLAN = 35;
	static final byte CLAN_MESSAGE = 36;
	static final byte JOIN_CLAN = 37;
	static final byte CLAN_MEMBER = 38;
	static final byte CLAN_REMOTE = 39;
	static final byte LEAVE_CLAN = 40;
	// Rooms and the waiting room
	static final byte JOIN_ANY_BOARD = 50;
	static final byte GET_ROOM_LIST = 51;
	static final byte JOIN_BOARD = 52;
	static final byte EMPTY_ROOM = 53;
	static final byte TRAINING = 54;
	static final byte MAP_SELECT = 55;
	// Server notices and the game data download
	static final byte REQUEST_BIG = 70;

	/**
	 * Created when the class loads and shared through gI(); being protected and non-final, it can
	 * be reassigned from this package or a subclass.
	 */
	protected static GameService instance = new GameService();

	public static GameService gI() {
		return instance;
	}

	/**
	 * Null until setSession runs; a request before that throws NullPointerException, which the
	 * payload methods catch and print and the empty-message methods pass up to the caller.
	 */
	private ISession session;

	public void setSession(ISession session) {
		this.session = session;
	}

	public void addFriend(int idDB) {
		try {
			Message m = new Message(ADD_FRIEND);
			// The id goes as a 4-byte big-endian int, the DataOutputStream format.
			m.writer().writeInt(idDB);
			session.sendMessage(m);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void addPoint(byte type) {
		try {
			Message m = new Message(ADD_POINT);
			m.writer().writeByte(type);
			session.sendMessage(m);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void charactorUpgrade() {
		// No payload: the command byte alone identifies the request.
		session.sendMessage(new Message(CHARACTOR_UPGRADE));
	}

	public void chatTo(int toID, String text) {
		try {
			Message m = new Message(CHAT_TO);
			// Recipient first, then the text as modified UTF-8 with a 2-byte length prefix; text
			// over 65535 encoded bytes, or a null text, makes writeUTF throw and the message is
			// not sent.
			m.writer().writeInt(toID);
			m.writer().writeUTF(text);
			session.sendMessage(m);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void clanMember(int clanID) {
		try {
			Message m = new Message(CLAN_MEMBER);
			m.writer().writeInt(clanID);
			session.sendMessage(m);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void clanMessage(int type, String text, int clanID) {
		try {
			Message m = new Message(CLAN_MESSAGE);
			m.writer().writeByte(type);
			// A null text goes as an empty string, so the reader still finds a length prefix
			// before the int that follows.
			m.writer().writeUTF(text == null ? "" : text);
			m.writer().writeInt(clanID);
			session.sendMessage(m);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void clanRemote(int memberID, byte type) {
		try {
			Message m = new Message(CLAN_REMOTE);
			// Member id as 4 bytes, then the action type as 1 byte.
			m.writer().writeInt(memberID);
			m.writer().writeByte(type);
			session.sendMessage(m);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void createChar(String name, short head, short leg, short body, short wing, short wp, short hat) {
		try {
			Message m = new Message(CREATE_CHAR);
			// Name, then six 2-byte part ids in the order head, leg, body, wing, wp, hat, the same
			// order MessageHandler reads them back in the character reply.
			m.writer().writeUTF(name);
			m.writer().writeShort(head);
			m.writer().writeShort(leg);
			m.writer().writeShort(body);
			m.writer().writeShort(wing);
			m.writer().writeShort(wp);
			m.writer().writeShort(hat);
			session.sendMessage(m);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void forgetPass(String user) {
		try {
			Message m = new Message(FORGET_PASS);
			m.writer().writeUTF(user);
			session.sendMessage(m);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void friend(byte type, int idDB) {
		try {
			Message m = new Message(FRIEND);
			m.writer().writeByte(type);
			m.writer().writeInt(idDB);
			session.sendMessage(m);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void getClan(byte type, short imgID, String text) {
		try {
			Message m = new Message(GET_CLAN);
			m.writer().writeByte(type);
			m.writer().writeShort(imgID);
			m.writer().writeBoolean(text != null); // none: ask for the icon picker
			// The flag tells the server whether a string follows, so a null text sends only type,
			// imgID and false.
			if (text != null)
				m.writer().writeUTF(text);
			session.sendMessage(m);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void getEffData(short id) {
	}

	public void getShopBietDoi(byte type, byte buyType, int id) {
		try {
			Message m = new Message(GET_SHOP_BIETDOI);
			m.writer().writeByte(type);
			m.writer().writeByte(buyType);
			m.writer().writeInt(id);
			session.sendMessage(m);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void getShopEquip() {
		session.sendMessage(new Message(GET_SHOP_EQUIP));
	}

	public void getShopItem() {
		session.sendMessage(new Message(GET_SHOP_ITEM));
	}

	// The merge slots hold bag items: each filled one goes as its place in the bag.
	public void ghepNgoc(Item[] items) {
		try {
			Message m = new Message(GHEP_NGOC);
			int n = 0;
			// The first pass counts the filled slots so the count byte can come before the places;
			// slots [a, null, b] give a count of 2.
			for (int i = 0; i < items.length; i++)
				if (items[i] != null)
					n++;
			m.writer().writeByte(n);
			for (int i = 0; i < items.length; i++) {
				if (items[i] == null)
					continue;
				// The bag is searched from the end by reference, not by equals, so the highest
				// index holding that very object is sent; an item not in the bag leaves place at
				// -1, which writeByte sends as 0xFF. With a at bag index 3 and b at 0, the payload
				// is 2, 3, 0.
				int place = CPlayer.arrItemBag.length - 1;
				while (place >= 0 && CPlayer.arrItemBag[place] != items[i])
					place--;
				m.writer().writeByte(place);
			}
			session.sendMessage(m);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void joinAnyBoard(byte type) {
		try {
			Message m = new Message(JOIN_ANY_BOARD);
			m.writer().writeByte(type);
			session.sendMessage(m);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void joinBoard(int roomID, int boardID, String pass) {
		try {
			Message m = new Message(JOIN_BOARD);
			m.writer().writeInt(roomID);
			m.writer().writeInt(boardID);
			// A null password goes as an empty string rather than failing in writeUTF.
			m.writer().writeUTF(pass == null ? "" : pass);
			session.sendMessage(m);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void joinClan(int id, byte accept) {
		try {
			Message m = new Message(JOIN_CLAN);
			m.writer().writeInt(id);
			m.writer().writeByte(accept);
			session.sendMessage(m);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void khamNam(int iItem, int iGem) {
		try {
			Message m = new Message(KHAM_NAM);
			// writeByte keeps only the low 8 bits of each int, so an index of 300 would arrive as
			// 44.
			m.writer().writeByte(iItem);
			m.writer().writeByte(iGem);
			session.sendMessage(m);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void leaveClan() {
		session.sendMessage(new Message(LEAVE_CLAN));
	}

	public void loadDataOk() {
		session.sendMessage(new Message(LOAD_DATA_OK));
	}

	public void login(String user, String pass, String version, byte type) {
		try {
			Message m = new Message(LOGIN);
			// Field order user, pass, version, type is the wire format; a null user, pass or
			// version makes writeUTF throw and nothing is sent.
			m.writer().writeUTF(user);
			m.writer().writeUTF(pass);
			m.writer().writeUTF(version);
			m.writer().writeByte(type);
			session.sendMessage(m);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void login2(String user) {
		try {
			Message m = new Message(LOGIN2);
			m.writer().writeUTF(user);
			session.sendMessage(m);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void mapSelect(byte mapID) {
		try {
			Message m = new Message(MAP_SELECT);
			m.writer().writeByte(mapID);
			session.sendMessage(m);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void mission(byte type, byte id) {
	}

	public void moveItem(byte type, byte index) {
		try {
			Message m = new Message(MOVE_ITEM);
			m.writer().writeByte(type);
			m.writer().writeByte(index);
			session.sendMessage(m);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void platform_request() {
		try {
			Message m = new Message(PLATFORM_REQUEST);
			// The platform name from TCanvas is the whole payload.
			m.writer().writeUTF(TCanvas.getPlatformName());
			session.sendMessage(m);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void requestBig() {
		session.sendMessage(new Message(REQUEST_BIG));
	}

	public void requestBuyItem(byte type, short id, byte quantity) {
		try {
			Message m = new Message(BUY_ITEM);
			m.writer().writeByte(type);
			// Type byte, 2-byte item id, quantity byte.
			m.writer().writeShort(id);
			m.writer().writeByte(quantity);
			session.sendMessage(m);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void requestChangePass(String oldPass, String newPass) {
		try {
			Message m = new Message(CHANGE_PASS);
			m.writer().writeUTF(oldPass);
			m.writer().writeUTF(newPass);
			session.sendMessage(m);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void requestEmptyRoom(byte type, int lv, String name) {
		try {
			Message m = new Message(EMPTY_ROOM);
			m.writer().writeByte(type);
			// lv is an int but is sent as one byte; a null name goes as an empty string.
			m.writer().writeByte(lv);
			m.writer().writeUTF(name == null ? "" : name);
			session.sendMessage(m);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void requestIcon(int id) {
		try {
			Message m = new Message(REQUEST_ICON);
			// writeShort keeps the low 16 bits of the int id, so 70000 would arrive as 4464.
			m.writer().writeShort(id);
			session.sendMessage(m);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void requestInfoOf(int idDB) {
	}

	public void requestRegister(String user, String pass, String userAo) {
		try {
			Message m = new Message(REGISTER);
			m.writer().writeUTF(user);
			m.writer().writeUTF(pass);
			// Only the third field has a null fallback; a null user or pass still throws and
			// nothing is sent.
			m.writer().writeUTF(userAo == null ? "" : userAo);
			session.sendMessage(m);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void requestRoomList() {
		session.sendMessage(new Message(GET_ROOM_LIST));
	}

	public void requestService(byte type, String info) {
	}

	public void requestStrongest(byte type) {
	}

	public void requestTab(byte tab, byte page) {
		try {
			Message m = new Message(REQUEST_TAB);
			m.writer().writeByte(tab);
			// Tab and page are sent as one byte each, tab first.
			m.writer().writeByte(page);
			session.sendMessage(m);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void searchClan(String name) {
		try {
			Message m = new Message(SEARCH_CLAN);
			m.writer().writeUTF(name);
			session.sendMessage(m);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void sellItemInBag(byte index) {
		try {
			Message m = new Message(SELL_ITEM);
			m.writer().writeByte(index);
			session.sendMessage(m);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setProvider(byte provider) {
		try {
			Message m = new Message(SET_PROVIDER);
			m.writer().writeByte(provider);
			session.sendMessage(m);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void top(byte page) {
		try {
			Message m = new Message(TOP);
			// The page is the only payload.
			m.writer().writeByte(page);
			session.sendMessage(m);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void topClan(byte page) {
	}

	public void training() {
		session.sendMessage(new Message(TRAINING));
	}

	public void useItem(byte index) {
	}

	public void useItemInBag(byte index) {
		try {
			Message m = new Message(USE_ITEM_IN_BAG);
			m.writer().writeByte(index);
			session.sendMessage(m);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void useItemInBody(byte index) {
		try {
			Message m = new Message(USE_ITEM_IN_BODY);
			m.writer().writeByte(index);
			session.sendMessage(m);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
