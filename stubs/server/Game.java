// Stand-in for the game server: part of stubs/, used by the tests and the start command.
// The game's state (accounts, characters) and the request handlers, with the command table.
package server;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Game {

	// Requests, client to server (network.GameService).
	public static final byte LOGIN = 1;
	public static final byte LOGIN2 = 2;
	public static final byte REGISTER = 3;
	public static final byte FORGET_PASS = 4;
	public static final byte CREATE_CHAR = 5;
	public static final byte CHANGE_PASS = 6;
	public static final byte SET_PROVIDER = 7;
	public static final byte PLATFORM_REQUEST = 8;
	public static final byte LOAD_DATA_OK = 9;
	// Shop, inventory, gems, points and icons
	public static final byte REQUEST_ICON = 10;
	public static final byte GET_SHOP_ITEM = 11;
	public static final byte GET_SHOP_EQUIP = 12;
	public static final byte REQUEST_TAB = 13;
	public static final byte BUY_ITEM = 14;
	public static final byte SELL_ITEM = 15;
	public static final byte MOVE_ITEM = 16;
	public static final byte USE_ITEM_IN_BAG = 17;
	public static final byte USE_ITEM_IN_BODY = 18;
	public static final byte CHARACTOR_UPGRADE = 19;
	public static final byte ADD_POINT = 20;
	public static final byte KHAM_NAM = 21;
	public static final byte GHEP_NGOC = 22;
	public static final byte GET_SHOP_BIETDOI = 23;
	// Friends, messages, ranking and clans
	public static final byte FRIEND = 30;
	public static final byte ADD_FRIEND = 31;
	public static final byte CHAT_TO = 32;
	public static final byte TOP = 33;
	public static final byte SEARCH_CLAN = 34;
	public static final byte GET_CLAN = 35;
	public static final byte CLAN_MESSAGE = 36;
	public static final byte JOIN_CLAN = 37;
	public static final byte CLAN_MEMBER = 38;
	public static final byte CLAN_REMOTE = 39;
	public static final byte LEAVE_CLAN = 40;
	// Rooms and the waiting room
	public static final byte JOIN_ANY_BOARD = 50;
	public static final byte GET_ROOM_LIST = 51;
	public static final byte JOIN_BOARD = 52;
	public static final byte EMPTY_ROOM = 53;
	public static final byte TRAINING = 54;
	public static final byte MAP_SELECT = 55;
	// Server notices and the game data download
	public static final byte REQUEST_BIG = 70;

	// Replies, server to client (network.MessageHandler).
	public static final byte LOGIN_FAIL = 1;
	public static final byte LOGIN_OK = 2;
	public static final byte GUEST_ID = 3;
	public static final byte SERVER_MESSAGE = 4;
	public static final byte REGISTER_INFO = 5;
	public static final byte PARTS = 6;
	public static final byte ITEM_TEMPLATES = 7;
	public static final byte MAPS = 8;
	public static final byte MY_CHARACTER = 9;
	public static final byte NO_CHARACTER = 10;
	// Shop, inventory, gems, points and icons
	public static final byte ICON = 11;
	public static final byte SHOP = 12;
	public static final byte SHOP_TAB = 13;
	public static final byte INVENTORY = 14;
	public static final byte POINTS = 15;
	public static final byte POINTS_ADDED = 16;
	public static final byte SHOP_BIETDOI = 17;
	// Friends, messages, ranking and clans
	public static final byte FRIEND_LIST = 30;
	public static final byte ADD_FRIEND_OK = 31;
	public static final byte DEL_FRIEND_OK = 32;
	public static final byte SEARCH_RESULT = 33;
	public static final byte CHAT_FROM = 34;
	public static final byte TOP_LIST = 35;
	public static final byte CLAN_LIST = 36;
	public static final byte MY_CLAN = 37;
	public static final byte CLAN_MEMBERS = 38;
	public static final byte CLAN_ICON = 39;
	// Rooms and the waiting room
	public static final byte ROOM_LIST = 50;
	public static final byte JOIN_OK = 51;
	public static final byte JOIN_FAIL = 52;
	public static final byte SOMEONE_JOIN = 53;
	public static final byte SOMEONE_LEAVE = 54;
	public static final byte READY = 55;
	public static final byte BOARD_CHAT = 56;
	public static final byte CHANGE_TEAM = 57;
	public static final byte KICKED = 58;
	public static final byte MAP_CHANGED = 59;
	// Server notices and the game data download
	public static final byte DATA_SIZE = 70;
	public static final byte SERVER_INFO = 71;
	public static final byte VERSION = 72;
	// Session_Cmd.isBigMessage: an int size and plain data.
	public static final byte BIG_IMAGE = -90;
	public static final byte BIG_TABLE = -120;

	// Kinds of part, used as model.Part type and as item template type (player.CPlayer's order).
	static final int HEAD = 0, LEG = 1, BODY = 2, WP = 3, WING = 4, HAT = 5;
	// Small image ids: a part's picture (also its item's icon), the level icons, the map icons.
	static final int PART_IMAGE = 1000, LEVEL_IMAGE = 2000, MAP_IMAGE = 2100;
	// The frame screen.Panel draws behind each clan member's head (CCanvas.parts[59]).
	static final int MEMBER_FRAME = 59;

	// The clothes and weapons of screen.CreateCharScr.itemArray, by kind; an item's id is its part id.
	static final int[][] ITEM_IDS = {
			{ 0, 6, 11, 16, 21 },
			{ 7, 1, 18, 23, 13 },
			{ 8, 2, 17, 22, 12 },
			{ 57, 27, 54, 58, 123, 56, 120, 122 },
			{ 10, 4, 20, 25, 15 },
			{ 9, 3, 19, 24, 14 } };
	static final String[][] ITEM_NAMES = {
			{ "Tóc xanh", "Tóc đen", "Tóc cam", "Tóc lá cây", "Tóc xanh dạ" },
			{ "Quần SWAT", "Quần SAS", "Quần SEAL", "Quần DELTA", "Quần CYBER" },
			{ "Áo SWAT", "Áo SAS", "Áo SEAL", "Áo DELTA", "Áo CYBER" },
			{ "AT", "K98", "MG42", "Banana", "Flint locks", "Rocket", "Boomerang", "Lazer" },
			{ "Balô SWAT", "Balô SAS", "Balô SEAL", "Balô DELTA", "Balô CYBER" },
			{ "Mũ SWAT", "Mũ SAS", "Mũ SEAL", "Mũ DELTA", "Mũ CYBER" } };

	// Boss maps come last (screen.Panel's map chooser lists them at room level 4).
	static final String[] MAP_NAMES = { "Đảo hoang", "Rừng xanh", "Sa mạc", "Núi tuyết", "Thành phố", "Boss Rồng lửa",
			"Boss Người máy" };
	static final int[] MAP_W = { 1400, 1600, 1800, 1500, 2000, 1200, 1200 };
	static final int[] MAP_H = { 700, 800, 800, 900, 700, 600, 600 };

	public final Map<String, Account> accounts = new LinkedHashMap<>(); // by lower-cased name
	private int lastGuest, lastCharId;

	synchronized void handle(Session s, Msg m) throws IOException {
		DataInputStream r = m.in;
		switch (m.cmd) {
		case LOGIN: {
			Account a = accounts.get(norm(r.readUTF()));
			String pass = norm(r.readUTF());
			r.readUTF(); // version
			boolean guest = r.readByte() == 1;
			if (a == null || a.guest != guest || !guest && !a.password.equals(pass))
				s.send(text(LOGIN_FAIL, "Sai tên đăng nhập hoặc mật khẩu"));
			else
				loginOk(s, a);
			break;
		}
		case LOGIN2: {
			r.readUTF(); // the client's proposal: the stand-in names its guests itself
			String name;
			do
				name = "guest" + ++lastGuest;
			while (accounts.containsKey(name));
			Account a = new Account(name, "", true);
			accounts.put(name, a);
			s.send(text(GUEST_ID, name));
			loginOk(s, a);
			break;
		}
		case REGISTER: {
			String name = norm(r.readUTF());
			String pass = norm(r.readUTF());
			Account guest = accounts.get(norm(r.readUTF()));
			if (name.isEmpty()) {
				s.send(text(SERVER_MESSAGE, "Tên tài khoản không được để trống"));
			} else if (accounts.containsKey(name)) {
				Msg m5 = text(REGISTER_INFO, "Tên tài khoản " + name + " đã tồn tại");
				m5.out.writeBoolean(false);
				m5.out.writeUTF("");
				s.send(m5);
			} else {
				Account a = new Account(name, pass, false);
				if (guest != null && guest.guest)
					a.character = guest.character; // the guest id still logs in, to the same character
				accounts.put(name, a);
				s.send(text(SERVER_MESSAGE, "Đăng ký thành công tài khoản " + name + ". Hãy đăng nhập để chơi."));
			}
			break;
		}
		case FORGET_PASS: {
			String name = r.readUTF().trim();
			if (accounts.containsKey(norm(name)))
				s.send(text(SERVER_MESSAGE, "Mật khẩu của tài khoản " + name
						+ " đã được gửi tới số điện thoại/email đăng ký của tài khoản."));
			else
				s.send(text(SERVER_MESSAGE, "Tài khoản " + name + " không tồn tại."));
			break;
		}
		case CREATE_CHAR: {
			String name = r.readUTF().trim();
			Account a = s.account;
			if (a == null)
				s.send(text(SERVER_MESSAGE, "Bạn chưa đăng nhập"));
			else if (a.character != null)
				s.send(text(SERVER_MESSAGE, "Tài khoản đã có nhân vật"));
			else if (name.isEmpty())
				s.send(text(SERVER_MESSAGE, "Tên nhân vật không được để trống"));
			else if (characterNamed(name) != null)
				s.send(text(SERVER_MESSAGE, "Tên nhân vật " + name + " đã có người dùng"));
			else {
				a.character = new Char(++lastCharId, name, r.readShort(), r.readShort(), r.readShort(), r.readShort(),
						r.readShort(), r.readShort());
				enter(s);
			}
			break;
		}
		case CHANGE_PASS: {
			String old = norm(r.readUTF());
			String pass = norm(r.readUTF());
			Account a = s.account;
			if (a == null)
				s.send(text(SERVER_MESSAGE, "Bạn chưa đăng nhập"));
			else if (!a.password.equals(old))
				s.send(text(SERVER_MESSAGE, "Mật khẩu cũ không đúng"));
			else if (pass.isEmpty())
				s.send(text(SERVER_MESSAGE, "Mật khẩu mới không được để trống"));
			else {
				a.password = pass;
				s.send(text(SERVER_MESSAGE, "Đổi mật khẩu thành công"));
			}
			break;
		}
		case SET_PROVIDER:
			s.provider = r.readByte();
			break;
		case PLATFORM_REQUEST:
			s.platform = r.readUTF();
			big.sendSize(s);
			break;
		case LOAD_DATA_OK:
			if (s.account == null)
				break;
			if (s.account.character == null)
				s.send(new Msg(NO_CHARACTER));
			else
				enter(s);
			break;
		// Shop, inventory, gems, points and icons
		case REQUEST_ICON:
		case GET_SHOP_ITEM:
		case GET_SHOP_EQUIP:
		case REQUEST_TAB:
		case BUY_ITEM:
		case SELL_ITEM:
		case MOVE_ITEM:
		case USE_ITEM_IN_BAG:
		case USE_ITEM_IN_BODY:
		case CHARACTOR_UPGRADE:
		case ADD_POINT:
		case KHAM_NAM:
		case GHEP_NGOC:
		case GET_SHOP_BIETDOI:
			items.handle(s, m);
			break;
		// Friends, messages, ranking and clans
		case FRIEND:
		case ADD_FRIEND:
		case CHAT_TO:
		case TOP:
		case SEARCH_CLAN:
		case GET_CLAN:
		case CLAN_MESSAGE:
		case JOIN_CLAN:
		case CLAN_MEMBER:
		case CLAN_REMOTE:
		case LEAVE_CLAN:
			social.handle(s, m);
			break;
		// Rooms and the waiting room
		case JOIN_ANY_BOARD:
		case GET_ROOM_LIST:
		case JOIN_BOARD:
		case EMPTY_ROOM:
		case TRAINING:
		case MAP_SELECT:
			rooms.handle(s, m.cmd, r);
			break;
		// Server notices and the game data download
		case REQUEST_BIG:
			big.send(s);
			break;
		}
	}

	static String norm(String s) {
		return s.trim().toLowerCase();
	}

	Char characterNamed(String name) {
		for (Account a : accounts.values())
			if (a.character != null && a.character.name.equalsIgnoreCase(name))
				return a.character;
		return null;
	}

	// Each character once: a registered guest's account shares its character with the new account.
	List<Char> characters() {
		List<Char> all = new ArrayList<>();
		for (Account a : accounts.values())
			if (a.character != null && !all.contains(a.character))
				all.add(a.character);
		return all;
	}

	static Msg text(int cmd, String text) throws IOException {
		Msg m = new Msg(cmd);
		m.out.writeUTF(text);
		return m;
	}

	// The client then loads the data and answers 9 (loadDataOk).
	private void loginOk(Session s, Account a) throws IOException {
		s.account = a;
		s.send(parts());
		s.send(itemTemplates());
		s.send(maps());
	}

	private void enter(Session s) throws IOException {
		s.send(myCharacter(s.account.character));
		social.enter(s);
		s.send(Items.inventory(s.account.character));
		s.send(new Msg(LOGIN_OK));
	}

	// Index = part id; the ids no item uses are empty parts. One picture each (slot 0, the one drawn).
	private static Msg parts() throws IOException {
		int n = 0;
		for (int[] ids : ITEM_IDS)
			for (int id : ids)
				n = Math.max(n, id + 1);
		n = Math.max(n, MEMBER_FRAME + 1);
		int[] kinds = new int[n];
		Arrays.fill(kinds, -1);
		for (int k = 0; k < ITEM_IDS.length; k++)
			for (int id : ITEM_IDS[k])
				kinds[id] = k;
		kinds[MEMBER_FRAME] = HEAD;
		Msg m = new Msg(PARTS);
		m.out.writeShort(n);
		for (int id = 0; id < n; id++) {
			m.out.writeByte(Math.max(kinds[id], 0));
			if (kinds[id] < 0) {
				m.out.writeByte(0);
				continue;
			}
			m.out.writeByte(1);
			m.out.writeShort(PART_IMAGE + id);
			m.out.writeByte(0);
			m.out.writeByte(0);
		}
		return m;
	}

	private static Msg itemTemplates() throws IOException {
		int n = 0;
		for (int[] ids : ITEM_IDS)
			n += ids.length;
		Msg m = new Msg(ITEM_TEMPLATES);
		m.out.writeShort(n + Items.TEMPLATES.length);
		for (int k = 0; k < ITEM_IDS.length; k++)
			for (int i = 0; i < ITEM_IDS[k].length; i++) {
				int id = ITEM_IDS[k][i];
				m.out.writeShort(id);
				m.out.writeByte(k); // type
				m.out.writeByte(0); // gender
				m.out.writeUTF(ITEM_NAMES[k][i]);
				m.out.writeUTF("Trang bị khởi đầu");
				m.out.writeByte(1); // level
				m.out.writeInt(0); // strRequire
				m.out.writeShort(PART_IMAGE + id); // icon
				m.out.writeShort(id); // part
				m.out.writeBoolean(false); // isUpToUp
			}
		Items.writeTemplates(m.out);
		return m;
	}

	private static Msg maps() throws IOException {
		Msg m = new Msg(MAPS);
		m.out.writeByte(MAP_NAMES.length);
		for (int i = 0; i < MAP_NAMES.length; i++) {
			m.out.writeByte(i);
			m.out.writeUTF(MAP_NAMES[i]);
			m.out.writeShort(MAP_IMAGE + i);
			m.out.writeShort(MAP_W[i]);
			m.out.writeShort(MAP_H[i]);
		}
		return m;
	}

	private static Msg myCharacter(Char c) throws IOException {
		Msg m = new Msg(MY_CHARACTER);
		m.out.writeInt(c.id);
		m.out.writeUTF(c.name);
		m.out.writeByte(c.level);
		m.out.writeByte(c.perCent);
		m.out.writeInt(c.xu);
		m.out.writeInt(c.luong);
		m.out.writeInt(c.kd);
		m.out.writeInt(c.kda);
		m.out.writeShort(c.busyHammer);
		m.out.writeShort(c.nHammer);
		m.out.writeShort(c.head);
		m.out.writeShort(c.leg);
		m.out.writeShort(c.body);
		m.out.writeShort(c.wing);
		m.out.writeShort(c.wp);
		m.out.writeShort(c.hat);
		m.out.writeShort(LEVEL_IMAGE + c.level);
		m.out.writeBoolean(c.trainingSuccess);
		m.out.writeByte(c.menuType);
		return m;
	}

	public final Social social = new Social(this);
	public final Rooms rooms = new Rooms();
	// The game data of the first run (requestBig).
	public final BigData big = new BigData();
	// Shop, inventory, gems, points and icons
	public final Items items = new Items();
}
