package network;

import item.Item;

import lib.TCanvas;

// One method per request the screens send. The request bodies are written with the replies.
public class GameService {

	// Requests, client to server (the stand-in keeps the same numbers).
	static final byte LOGIN = 1;
	static final byte LOGIN2 = 2;
	static final byte REGISTER = 3;
	static final byte FORGET_PASS = 4;
	static final byte CREATE_CHAR = 5;
	static final byte CHANGE_PASS = 6;
	static final byte SET_PROVIDER = 7;
	static final byte PLATFORM_REQUEST = 8;
	static final byte LOAD_DATA_OK = 9;
	// Shop, inventory, gems, points and icons
	// Friends, messages, ranking and clans
	// Rooms and the waiting room
	// Server notices and the game data download
	static final byte REQUEST_BIG = 70;

	protected static GameService instance = new GameService();

	public static GameService gI() {
		return instance;
	}

	private ISession session;

	public void setSession(ISession session) {
		this.session = session;
	}

	public void addFriend(int idDB) {
	}

	public void addPoint(byte type) {
	}

	public void charactorUpgrade() {
	}

	public void chatTo(int toID, String text) {
	}

	public void clanMember(int clanID) {
	}

	public void clanMessage(int type, String text, int clanID) {
	}

	public void clanRemote(int memberID, byte type) {
	}

	public void createChar(String name, short head, short leg, short body, short wing, short wp, short hat) {
		try {
			Message m = new Message(CREATE_CHAR);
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
	}

	public void getClan(byte type, short imgID, String text) {
	}

	public void getEffData(short id) {
	}

	public void getShopBietDoi(byte type, byte buyType, int id) {
	}

	public void getShopEquip() {
	}

	public void getShopItem() {
	}

	public void ghepNgoc(Item[] items) {
	}

	public void joinAnyBoard(byte type) {
	}

	public void joinBoard(int roomID, int boardID, String pass) {
	}

	public void joinClan(int id, byte accept) {
	}

	public void khamNam(int iItem, int iGem) {
	}

	public void leaveClan() {
	}

	public void loadDataOk() {
		session.sendMessage(new Message(LOAD_DATA_OK));
	}

	public void login(String user, String pass, String version, byte type) {
		try {
			Message m = new Message(LOGIN);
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
	}

	public void mission(byte type, byte id) {
	}

	public void moveItem(byte type, byte index) {
	}

	public void platform_request() {
		try {
			Message m = new Message(PLATFORM_REQUEST);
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
	}

	public void requestIcon(int id) {
	}

	public void requestInfoOf(int idDB) {
	}

	public void requestRegister(String user, String pass, String userAo) {
		try {
			Message m = new Message(REGISTER);
			m.writer().writeUTF(user);
			m.writer().writeUTF(pass);
			m.writer().writeUTF(userAo == null ? "" : userAo);
			session.sendMessage(m);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void requestRoomList() {
	}

	public void requestService(byte type, String info) {
	}

	public void requestStrongest(byte type) {
	}

	public void requestTab(byte tab, byte page) {
	}

	public void searchClan(String name) {
	}

	public void sellItemInBag(byte index) {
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
	}

	public void topClan(byte page) {
	}

	public void training() {
	}

	public void useItem(byte index) {
	}

	public void useItemInBag(byte index) {
	}

	public void useItemInBody(byte index) {
	}
}
