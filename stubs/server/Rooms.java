// Stand-in for the game server: part of stubs/, used by the tests and the start command.
// Rooms and their boards ("khu vực") with the players seated there: the room list, joining,
// training and the waiting room's events. The public methods act as the other players and as
// the server's own events (tests call them).
package server;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Rooms {

	// The fight rooms by level (1..3) and the boss room (4); training boards have level 7.
	static final String[] ROOM_NAMES = { "Sơ cấp", "Trung cấp", "Cao cấp", "Đánh Boss" };
	static final int BOARDS = 3, SEATS = 8, BOSS = 4, TRAINING = 7;

	public static class Player {
		public final int id;
		public final String name;
		public final int level;
		final short[] look; // head, leg, body, wing, wp, hat
		public int team;
		public boolean ready;
		Session session; // null for the stand-in's own players

		Player(int id, String name, int level, short... look) {
			this.id = id;
			this.name = name;
			this.level = level;
			this.look = look;
		}
	}

	public static class Board {
		public final int room, id, level;
		public int money, map, owner = -1, max = SEATS;
		public boolean playing; // a board in battle takes nobody
		public final Player[] seats = new Player[SEATS];

		Board(int room, int id, int level) {
			this.room = room;
			this.id = id;
			this.level = level;
			money = level == TRAINING ? 0 : level * 100;
			reset();
		}

		void reset() {
			owner = -1;
			max = level == BOSS ? 4 : SEATS;
			map = level == BOSS ? firstBossMap() : 0;
		}

		public int count() {
			int n = 0;
			for (Player p : seats)
				if (p != null)
					n++;
			return n;
		}

		public Player player(int id) {
			for (Player p : seats)
				if (p != null && p.id == id)
					return p;
			return null;
		}
	}

	// The rooms' boards, room by room (room r is level r).
	public final List<Board> boards = new ArrayList<>();
	final List<Board> trainings = new ArrayList<>();
	private int lastBot = 100000;

	Rooms() {
		for (int r = 1; r <= ROOM_NAMES.length; r++)
			for (int b = 1; b <= BOARDS; b++)
				boards.add(new Board(r, b, r));
	}

	static int firstBossMap() {
		for (int i = 0; i < Game.MAP_NAMES.length; i++)
			if (Game.MAP_NAMES[i].startsWith("Boss"))
				return i;
		return 0;
	}

	public synchronized Board board(int room, int id) {
		for (Board b : boards)
			if (b.room == room && b.id == id)
				return b;
		return null;
	}

	public synchronized Board boardOf(int playerId) {
		for (List<Board> list : List.of(boards, trainings))
			for (Board b : list)
				if (b.player(playerId) != null)
					return b;
		return null;
	}

	// --- Requests ---

	synchronized void handle(Session s, int cmd, DataInputStream r) throws IOException {
		if (s.account == null || s.account.character == null)
			return;
		switch (cmd) {
		case Game.JOIN_ANY_BOARD:
			joinAny(s, r.readByte());
			break;
		case Game.GET_ROOM_LIST:
			list(s);
			break;
		case Game.JOIN_BOARD:
			join(s, r.readInt(), r.readInt()); // the password (boards have none) is not read
			break;
		case Game.EMPTY_ROOM:
			emptyRoom(s, r.readByte(), r.readByte(), r.readUTF());
			break;
		case Game.TRAINING:
			training(s);
			break;
		case Game.MAP_SELECT:
			selectMap(s, r.readByte());
			break;
		}
	}

	// Row 0 finds a room by its number; a header (id -1) per room, then its boards.
	private void list(Session s) throws IOException {
		Msg m = new Msg(Game.ROOM_LIST);
		m.out.writeByte(1 + boards.size() + ROOM_NAMES.length);
		row(m, -1, -1, 0, "Tìm phòng theo số", "", 0);
		for (int r = 1; r <= ROOM_NAMES.length; r++) {
			row(m, -1, -1, r, "Phòng " + r + ": " + ROOM_NAMES[r - 1], "", 0);
			for (Board b : boards)
				if (b.room == r) {
					Player owner = b.player(b.owner);
					row(m, r, b.id, r, b.playing ? "Đang chơi" : owner == null ? "Khu vực " + b.id : owner.name,
							b.count() + "/" + b.max, b.money);
				}
		}
		s.send(m);
	}

	private static void row(Msg m, int id, int board, int lv, String name, String players, int money)
			throws IOException {
		m.out.writeInt(id);
		m.out.writeInt(board);
		m.out.writeByte(lv);
		m.out.writeUTF(name);
		m.out.writeUTF(players);
		m.out.writeInt(money);
	}

	// Team size 1..4 in the fight rooms, 5 the boss room: a board waiting with that size and a
	// free seat, else an empty board set to that size.
	private void joinAny(Session s, int type) throws IOException {
		Player me = me(s);
		boolean boss = type == 5;
		int max = boss ? 4 : 2 * type;
		Board pick = null;
		if (type >= 1 && type <= 5) {
			for (Board b : boards)
				if (pick == null && (b.level == BOSS) == boss && !b.playing && b.count() > 0 && b.max == max
						&& b.count() < max && b.player(me.id) == null)
					pick = b;
			for (Board b : boards)
				if (pick == null && (b.level == BOSS) == boss && !b.playing && b.count() == 0) {
					pick = b;
					b.max = max;
				}
		}
		if (pick == null)
			fail(s, "Không còn khu vực nào trống, hãy chọn phòng khác");
		else
			sit(pick, me);
	}

	private void join(Session s, int room, int id) throws IOException {
		Board b = board(room, id);
		if (b == null)
			fail(s, "Không tìm thấy phòng " + room + " khu vực " + id);
		else if (b.player(me(s).id) != null)
			joined(b, b.player(me(s).id));
		else if (b.playing)
			fail(s, "Khu vực " + id + " đang chơi");
		else if (b.count() >= b.max)
			fail(s, "Khu vực " + id + " đã đủ người");
		else
			sit(b, me(s));
	}

	// Type 0: an empty board of any fight room; 1: of the rooms of level lv; 2: name holds
	// room * 1000 + area.
	private void emptyRoom(Session s, int type, int lv, String name) throws IOException {
		if (type == 2) {
			int n;
			try {
				n = Integer.parseInt(name.trim());
			} catch (NumberFormatException e) {
				n = -1;
			}
			join(s, n / 1000, n % 1000);
			return;
		}
		for (Board b : boards)
			if (b.count() == 0 && !b.playing && (type == 1 ? b.level == lv : b.level != BOSS)) {
				sit(b, me(s));
				return;
			}
		fail(s, "Không còn khu vực nào trống");
	}

	// A board of its own, with the trainer already seated.
	private void training(Session s) throws IOException {
		Board b = new Board(0, 0, TRAINING);
		b.max = 2;
		b.seats[0] = new Player(++lastBot, "Huấn luyện viên", 10, (short) 11, (short) 13, (short) 12,
				(short) 15, (short) 27, (short) 14);
		b.seats[0].team = 1;
		b.owner = b.seats[0].id;
		trainings.add(b);
		sit(b, me(s));
	}

	private void selectMap(Session s, int map) throws IOException {
		Board b = boardOf(me(s).id);
		if (b == null)
			return;
		if (map < 0 || map >= Game.MAP_NAMES.length) {
			Msg m = new Msg(Game.SERVER_MESSAGE);
			m.out.writeUTF("Bản đồ không tồn tại");
			s.send(m);
			return;
		}
		b.map = map;
		Msg m = new Msg(Game.MAP_CHANGED);
		m.out.writeByte(map);
		sendAll(b, m);
	}

	// --- Other players and the server's events ---

	// Another player takes the board's first free seat; null when it has none.
	public synchronized Player addPlayer(Board b, String name, int level) throws IOException {
		if (b.count() >= b.max)
			return null;
		Player p = new Player(++lastBot, name, level, (short) 6, (short) 1, (short) 2, (short) 4, (short) 27,
				(short) 3);
		sit(b, p);
		return p;
	}

	public synchronized void setReady(int id, boolean ready) throws IOException {
		Board b = boardOf(id);
		b.player(id).ready = ready;
		Msg m = new Msg(Game.READY);
		m.out.writeInt(id);
		m.out.writeBoolean(ready);
		sendAll(b, m);
	}

	public synchronized void chat(int id, String text) throws IOException {
		Msg m = new Msg(Game.BOARD_CHAT);
		m.out.writeUTF(text);
		m.out.writeInt(id);
		sendAll(boardOf(id), m);
	}

	public synchronized void changeTeam(int id) throws IOException {
		Board b = boardOf(id);
		Player p = b.player(id);
		p.team = 1 - p.team;
		Msg m = new Msg(Game.CHANGE_TEAM);
		m.out.writeInt(id);
		m.out.writeByte(p.team);
		sendAll(b, m);
	}

	public synchronized void leave(int id) throws IOException {
		Board b = boardOf(id);
		if (b != null)
			remove(b, b.player(id));
	}

	// The whole board learns it, the kicked player too; then it leaves.
	public synchronized void kick(int id, String cause) throws IOException {
		Board b = boardOf(id);
		Msg m = new Msg(Game.KICKED);
		m.out.writeInt(id);
		m.out.writeUTF(cause);
		sendAll(b, m);
		remove(b, b.player(id));
	}

	// --- Seats ---

	private Player me(Session s) {
		Char c = s.account.character;
		Board b = boardOf(c.id);
		if (b != null && b.player(c.id).session == s)
			return b.player(c.id);
		Player p = new Player(c.id, c.name, c.level, c.head, c.leg, c.body, c.wing, c.wp, c.hat);
		p.session = s;
		return p;
	}

	// Leaves any other board; the team with fewer players; the first player owns the board.
	private void sit(Board b, Player p) throws IOException {
		Board old = boardOf(p.id);
		if (old != null)
			remove(old, old.player(p.id));
		int seat = 0, team0 = 0;
		while (b.seats[seat] != null)
			seat++;
		for (Player q : b.seats)
			if (q != null && q.team == 0)
				team0++;
		p.team = team0 * 2 <= b.count() ? 0 : 1;
		p.ready = false;
		if (b.count() == 0)
			b.owner = p.id;
		Msg m = new Msg(Game.SOMEONE_JOIN);
		m.out.writeByte(seat);
		player(m, p);
		sendAll(b, m);
		b.seats[seat] = p;
		joined(b, p);
	}

	private void joined(Board b, Player p) throws IOException {
		if (p.session == null)
			return;
		Msg m = new Msg(Game.JOIN_OK);
		m.out.writeInt(b.owner);
		m.out.writeInt(b.money);
		m.out.writeByte(b.room);
		m.out.writeByte(b.id);
		m.out.writeUTF("");
		m.out.writeByte(b.level);
		m.out.writeByte(b.map);
		m.out.writeByte(b.max);
		for (int i = 0; i < b.max; i++) {
			m.out.writeBoolean(b.seats[i] != null);
			if (b.seats[i] != null)
				player(m, b.seats[i]);
		}
		p.session.send(m);
	}

	private static void player(Msg m, Player p) throws IOException {
		m.out.writeInt(p.id);
		m.out.writeUTF(p.name);
		m.out.writeByte(p.level);
		m.out.writeShort(Game.LEVEL_IMAGE + p.level);
		m.out.writeByte(p.team);
		m.out.writeBoolean(p.ready);
		for (short part : p.look)
			m.out.writeShort(part);
	}

	// The others learn who left and who owns the board now.
	private void remove(Board b, Player p) throws IOException {
		for (int i = 0; i < b.seats.length; i++)
			if (b.seats[i] == p)
				b.seats[i] = null;
		if (b.level == TRAINING) {
			trainings.remove(b);
			return;
		}
		if (b.count() == 0) {
			b.reset();
			return;
		}
		if (b.owner == p.id)
			for (Player q : b.seats)
				if (q != null && b.player(b.owner) == null)
					b.owner = q.id;
		Msg m = new Msg(Game.SOMEONE_LEAVE);
		m.out.writeInt(p.id);
		m.out.writeInt(b.owner);
		sendAll(b, m);
	}

	private static void sendAll(Board b, Msg m) {
		for (Player p : b.seats)
			if (p != null && p.session != null)
				p.session.send(m);
	}

	private static void fail(Session s, String text) throws IOException {
		Msg m = new Msg(Game.JOIN_FAIL);
		m.out.writeUTF(text);
		s.send(m);
	}
}
