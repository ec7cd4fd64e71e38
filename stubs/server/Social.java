// Stand-in for the game server: part of stubs/, used by the tests and the start command (see GameServer.java).
// Friends, messages, the ranking and the clans of every character it knows. The public methods
// below the requests act as other players or as the server itself; the tests call them.
package server;

import java.io.DataInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Social {

	static final int MAX_MEMBER = 10, TOP_PAGE = 10;

	// A private message kept by the character it was sent to.
	public static class Mail {
		public final Char from;
		public final String text;
		boolean delivered;

		Mail(Char from, String text) {
			this.from = from;
			this.text = text;
		}
	}

	// A clan message: 0 a chat line, 2 a join request that the leader or a deputy answers.
	public static class ClanMsg {
		public final int id, type;
		public final Char from;
		public final String text;

		ClanMsg(int id, int type, Char from, String text) {
			this.id = id;
			this.type = type;
			this.from = from;
			this.text = text;
		}
	}

	public static class Clan {
		public final int id;
		public final String name;
		public String slogan = "";
		public int imgID; // minus an index of player.TabClanIcon.clanColor
		public final long date = System.currentTimeMillis();
		public final List<Char> members = new ArrayList<>(); // role: Char.clanRole
		public final List<ClanMsg> messages = new ArrayList<>();

		Clan(int id, String name) {
			this.id = id;
			this.name = name;
		}

		public Char leader() {
			for (Char c : members)
				if (c.clanRole == 0)
					return c;
			return null;
		}
	}

	public final List<Clan> clans = new ArrayList<>();
	public final List<String> worldChat = new ArrayList<>(); // "name: text", as chatTo(-1) brings it
	private final Game game;
	private final Map<Char, Session> online = new HashMap<>(); // the last session that entered with it
	private int lastClanId, lastMessageId, lastPlayerId = 1000;

	Social(Game game) {
		this.game = game;
	}

	// The client has entered the game with this session's character: its clan, then the mail kept for it.
	void enter(Session s) throws IOException {
		Char me = s.account.character;
		online.put(me, s);
		s.send(myClan(me));
		for (Mail m : me.mail)
			if (!m.delivered) {
				m.delivered = true;
				s.send(chatFrom(m.from.id, m.from.name, m.text));
			}
	}

	void handle(Session s, Msg m) throws IOException {
		DataInputStream r = m.in;
		Char me = s.account == null ? null : s.account.character;
		if (me == null) {
			s.send(Game.text(Game.SERVER_MESSAGE, "Bạn chưa đăng nhập"));
			return;
		}
		switch (m.cmd) {
		case Game.FRIEND: {
			int type = r.readByte();
			int id = r.readInt();
			if (type == 0)
				s.send(friendList(me));
			else if (type == 1)
				addFriend(s, me, id);
			else if (type == 2) {
				Char c = character(id);
				if (c == null || !me.friends.remove(c))
					s.send(Game.text(Game.SERVER_MESSAGE, "Người này không có trong danh sách bạn bè"));
				else
					s.send(number(Game.DEL_FRIEND_OK, id));
			}
			break;
		}
		case Game.ADD_FRIEND:
			addFriend(s, me, r.readInt());
			break;
		case Game.CHAT_TO: {
			int to = r.readInt();
			String text = r.readUTF();
			if (to == -1)
				worldChat(me, text);
			else if (!chat(me, character(to), text))
				s.send(Game.text(Game.SERVER_MESSAGE, "Không tìm thấy người chơi này"));
			break;
		}
		case Game.TOP:
			s.send(top(r.readByte()));
			break;
		case Game.SEARCH_CLAN: {
			String name = Game.norm(r.readUTF());
			List<Clan> found = new ArrayList<>();
			for (Clan c : clans)
				if (c.name.toLowerCase().contains(name))
					found.add(c);
			Msg reply = new Msg(Game.CLAN_LIST);
			reply.out.writeByte(found.size());
			for (Clan c : found)
				writeClan(reply, c);
			s.send(reply);
			break;
		}
		case Game.GET_CLAN: {
			int type = r.readByte();
			int img = r.readShort();
			String text = r.readBoolean() ? r.readUTF().trim() : null;
			String refused = getClan(s, me, type, img, text);
			if (refused != null)
				s.send(Game.text(Game.SERVER_MESSAGE, refused));
			break;
		}
		case Game.CLAN_MESSAGE: {
			int type = r.readByte();
			String text = r.readUTF().trim();
			String refused = type == 0 ? clanChat(me, text) : requestJoin(me, clan(r.readInt()));
			if (refused != null)
				s.send(Game.text(Game.SERVER_MESSAGE, refused));
			break;
		}
		case Game.JOIN_CLAN: {
			int id = r.readInt();
			String refused = answerJoin(me, id, r.readByte() == 1);
			if (refused != null)
				s.send(Game.text(Game.SERVER_MESSAGE, refused));
			break;
		}
		case Game.CLAN_MEMBER: {
			Clan c = clan(r.readInt());
			Msg reply = new Msg(Game.CLAN_MEMBERS);
			reply.out.writeByte(c == null ? 0 : c.members.size());
			if (c != null)
				for (Char member : c.members)
					writeMember(reply, member);
			s.send(reply);
			break;
		}
		case Game.CLAN_REMOTE: {
			int id = r.readInt();
			String refused = clanRemote(me, character(id), r.readByte());
			if (refused != null)
				s.send(Game.text(Game.SERVER_MESSAGE, refused));
			break;
		}
		case Game.LEAVE_CLAN:
			if (me.clan == null)
				s.send(Game.text(Game.SERVER_MESSAGE, "Bạn chưa vào biệt đội nào"));
			else
				leave(me);
			break;
		}
	}

	// Acting as other players, or as the server (the tests call these).

	/** A new account with a character of that name and level, as another player. */
	public Account addPlayer(String account, String charName, int level) {
		synchronized (game) {
			Account a = new Account(account, "", false);
			a.character = new Char(++lastPlayerId, charName, (short) 0, (short) 7, (short) 8, (short) 10, (short) 57,
					(short) 9);
			a.character.level = level;
			game.accounts.put(account, a);
			return a;
		}
	}

	/** The account's character sends a private message to the character of that name. */
	public void chat(Account from, String toCharName, String text) throws IOException {
		synchronized (game) {
			if (!chat(from.character, game.characterNamed(toCharName), text))
				throw new IllegalArgumentException("no character " + toCharName);
		}
	}

	/** A system message (sender -1) to everyone in the game. */
	public void system(String text) throws IOException {
		synchronized (game) {
			toEveryone(chatFrom(-1, "Hệ thống", text));
		}
	}

	/** The server's answer to a search for players by name: those whose name holds it. */
	public void searchResult(Account to, String name) throws IOException {
		synchronized (game) {
			List<Char> found = new ArrayList<>();
			for (Char c : game.characters())
				if (c.name.toLowerCase().contains(Game.norm(name)))
					found.add(c);
			Msg m = new Msg(Game.SEARCH_RESULT);
			m.out.writeByte(found.size());
			for (Char c : found) {
				m.out.writeInt(c.id);
				m.out.writeUTF(c.name);
			}
			send(to.character, m);
		}
	}

	/** A clan made by that account's character, who leads it. */
	public Clan createClan(Account leader, String name, String slogan, int imgID) throws IOException {
		synchronized (game) {
			Clan c = new Clan(++lastClanId, name);
			c.slogan = slogan;
			c.imgID = imgID;
			clans.add(c);
			join(c, leader.character, 0);
			toMembers(c);
			return c;
		}
	}

	/** The account's character joins the clan with that role (0 leader, 1 deputy, 2 member). */
	public void addMember(Clan clan, Account a, int role) throws IOException {
		synchronized (game) {
			join(clan, a.character, role);
			toMembers(clan);
		}
	}

	/** The account's character asks to join the clan. */
	public void requestJoin(Account a, Clan clan) throws IOException {
		synchronized (game) {
			String refused = requestJoin(a.character, clan);
			if (refused != null)
				throw new IllegalStateException(refused);
		}
	}

	/** The account's character, leading a clan, accepts or refuses the join request of another. */
	public void answerJoin(Account leader, Account asking, boolean accept) throws IOException {
		synchronized (game) {
			for (ClanMsg cm : leader.character.clan.messages)
				if (cm.type == 2 && cm.from == asking.character) {
					String refused = answerJoin(leader.character, cm.id, accept);
					if (refused != null)
						throw new IllegalStateException(refused);
					return;
				}
			throw new IllegalStateException("no request from " + asking.name);
		}
	}

	/** The clan of that name, or null. */
	public Clan clanNamed(String name) {
		synchronized (game) {
			for (Clan c : clans)
				if (c.name.equalsIgnoreCase(name))
					return c;
			return null;
		}
	}

	// Friends and messages

	private void addFriend(Session s, Char me, int id) throws IOException {
		Char c = character(id);
		if (c == null)
			s.send(oneByte(Game.SEARCH_RESULT, 0)); // nobody found
		else if (c == me)
			s.send(Game.text(Game.SERVER_MESSAGE, "Không thể kết bạn với chính mình"));
		else if (me.friends.contains(c))
			s.send(Game.text(Game.SERVER_MESSAGE, c.name + " đã là bạn của bạn"));
		else {
			me.friends.add(c);
			s.send(number(Game.ADD_FRIEND_OK, id));
		}
	}

	private Msg friendList(Char me) throws IOException {
		Msg m = new Msg(Game.FRIEND_LIST);
		m.out.writeShort(me.friends.size());
		for (Char c : me.friends)
			writePlayer(m, c);
		return m;
	}

	private boolean chat(Char from, Char to, String text) throws IOException {
		if (to == null)
			return false;
		Mail mail = new Mail(from, text);
		to.mail.add(mail);
		if (send(to, chatFrom(from.id, from.name, text)))
			mail.delivered = true;
		return true;
	}

	private void worldChat(Char from, String text) throws IOException {
		worldChat.add(from.name + ": " + text);
		toEveryone(chatFrom(-1, from.name, text));
	}

	private static Msg chatFrom(int fromID, String fromName, String text) throws IOException {
		Msg m = new Msg(Game.CHAT_FROM);
		m.out.writeInt(fromID);
		m.out.writeUTF(fromName);
		m.out.writeUTF(text);
		return m;
	}

	// Every character with a level, the highest first (level, then progress); page -1 is the first page.
	private Msg top(int page) throws IOException {
		List<Char> all = game.characters();
		all.sort((a, b) -> a.level != b.level ? b.level - a.level
				: a.perCent != b.perCent ? b.perCent - a.perCent : a.id - b.id);
		int pages = Math.max(1, (all.size() + TOP_PAGE - 1) / TOP_PAGE);
		page = Math.max(0, Math.min(page, pages - 1));
		List<Char> shown = all.subList(page * TOP_PAGE, Math.min(all.size(), (page + 1) * TOP_PAGE));
		Msg m = new Msg(Game.TOP_LIST);
		m.out.writeByte(pages);
		m.out.writeByte(page);
		m.out.writeUTF("");
		m.out.writeByte(shown.size());
		for (int i = 0; i < shown.size(); i++) {
			Char c = shown.get(i);
			writePlayer(m, c);
			m.out.writeInt(page * TOP_PAGE + i + 1);
			m.out.writeUTF(String.valueOf(experience(c)));
		}
		return m;
	}

	// Clans

	// Type 1 makes a clan, 3 changes its icon, 4 its slogan; without text, 1 and 3 open the icon picker.
	private String getClan(Session s, Char me, int type, int img, String text) throws IOException {
		if (type == 1) {
			if (me.clan != null)
				return "Bạn đã ở trong biệt đội " + me.clan.name;
			if (text == null) {
				s.send(oneByte(Game.CLAN_ICON, 1));
				return null;
			}
			if (text.isEmpty())
				return "Tên biệt đội không được để trống";
			if (clanNamed(text) != null)
				return "Tên biệt đội " + text + " đã có";
			Clan c = new Clan(++lastClanId, text);
			c.imgID = img;
			clans.add(c);
			join(c, me, 0);
			toMembers(c);
			return null;
		}
		if (me.clan == null || me.clanRole != 0)
			return "Chỉ đội trưởng được đổi biểu tượng và khẩu hiệu";
		if (type == 3 && text == null)
			s.send(oneByte(Game.CLAN_ICON, 3));
		else if (type == 3)
			me.clan.imgID = img;
		else if (type == 4 && text != null && !text.isEmpty())
			me.clan.slogan = text;
		else
			return "Khẩu hiệu không được để trống";
		toMembers(me.clan);
		return null;
	}

	private String clanChat(Char me, String text) throws IOException {
		if (me.clan == null)
			return "Bạn chưa vào biệt đội nào";
		if (text.isEmpty())
			return "Tin nhắn không được để trống";
		me.clan.messages.add(new ClanMsg(++lastMessageId, 0, me, text));
		toMembers(me.clan);
		return null;
	}

	private String requestJoin(Char me, Clan c) throws IOException {
		if (c == null)
			return "Biệt đội không còn nữa";
		if (me.clan != null)
			return "Bạn đã ở trong biệt đội " + me.clan.name;
		if (c.members.size() >= MAX_MEMBER)
			return "Biệt đội " + c.name + " đã đủ người";
		for (ClanMsg cm : c.messages)
			if (cm.type == 2 && cm.from == me)
				return "Bạn đã xin vào biệt đội " + c.name + ", hãy chờ đội trưởng trả lời";
		c.messages.add(new ClanMsg(++lastMessageId, 2, me, me.name + " xin vào biệt đội"));
		send(me, Game.text(Game.SERVER_MESSAGE, "Đã gửi lời xin vào biệt đội " + c.name));
		toMembers(c);
		return null;
	}

	private String answerJoin(Char me, int id, boolean accept) throws IOException {
		Clan c = me.clan;
		ClanMsg request = null;
		if (c != null)
			for (ClanMsg cm : c.messages)
				if (cm.id == id && cm.type == 2)
					request = cm;
		if (request == null)
			return "Lời xin vào đội không còn nữa";
		if (me.clanRole > 1)
			return "Chỉ đội trưởng và đội phó được nhận thành viên";
		c.messages.remove(request);
		Char asking = request.from;
		if (accept && asking.clan == null && c.members.size() < MAX_MEMBER) {
			join(c, asking, 2);
			send(asking, Game.text(Game.SERVER_MESSAGE, "Bạn đã được nhận vào biệt đội " + c.name));
		} else if (!accept) {
			send(asking, Game.text(Game.SERVER_MESSAGE, "Biệt đội " + c.name + " đã từ chối lời xin vào đội của bạn"));
		}
		toMembers(c);
		return null;
	}

	// 0 makes the member the leader (the leader becomes a member), 1 a deputy, 2 a member again, -1 kicks.
	private String clanRemote(Char me, Char c, int type) throws IOException {
		if (me.clan == null || c == null || c.clan != me.clan || c == me)
			return "Người này không ở trong biệt đội của bạn";
		Clan clan = me.clan;
		if (type == 0 && me.clanRole == 0) {
			c.clanRole = 0;
			me.clanRole = 2;
		} else if (type == 1 && me.clanRole < 2 && c.clanRole == 2)
			c.clanRole = 1;
		else if (type == 2 && me.clanRole == 0 && c.clanRole == 1)
			c.clanRole = 2;
		else if (type == -1 && me.clanRole < c.clanRole) {
			clan.members.remove(c);
			c.clan = null;
			send(c, myClan(c));
		} else
			return "Bạn không có quyền làm việc này";
		toMembers(clan);
		return null;
	}

	private void leave(Char me) throws IOException {
		Clan c = me.clan;
		c.members.remove(me);
		me.clan = null;
		send(me, myClan(me));
		if (c.members.isEmpty()) {
			clans.remove(c);
			return;
		}
		if (c.leader() == null) {
			Char next = c.members.get(0);
			for (Char m : c.members)
				if (m.clanRole < next.clanRole)
					next = m;
			next.clanRole = 0;
		}
		toMembers(c);
	}

	private void join(Clan c, Char me, int role) {
		c.members.add(me);
		me.clan = c;
		me.clanRole = role;
		me.clanJoined = System.currentTimeMillis();
	}

	private void toMembers(Clan c) throws IOException {
		for (Char m : c.members)
			send(m, myClan(m));
	}

	// Reply 37: whether in a clan; the clan, my role, its members and its messages.
	private Msg myClan(Char me) throws IOException {
		Msg m = new Msg(Game.MY_CLAN);
		Clan c = me.clan;
		m.out.writeBoolean(c != null);
		if (c == null)
			return m;
		writeClan(m, c);
		m.out.writeByte(me.clanRole);
		m.out.writeByte(c.members.size());
		for (Char member : c.members)
			writeMember(m, member);
		m.out.writeByte(c.messages.size());
		for (ClanMsg cm : c.messages) {
			m.out.writeInt(cm.id);
			m.out.writeByte(cm.type);
			m.out.writeInt(cm.from.id);
			m.out.writeUTF(cm.from.name);
			m.out.writeByte(cm.from.clan == c ? cm.from.clanRole : 2);
			m.out.writeUTF(cm.text);
			String[] options = cm.type == 2 ? new String[] { "Nhận", "Từ chối" } : new String[0];
			m.out.writeByte(options.length);
			for (String o : options)
				m.out.writeUTF(o);
		}
		return m;
	}

	private static void writeClan(Msg m, Clan c) throws IOException {
		Char leader = c.leader();
		m.out.writeInt(c.id);
		m.out.writeUTF(c.name);
		m.out.writeUTF(c.slogan);
		m.out.writeUTF(leader == null ? "" : leader.name);
		m.out.writeByte(c.members.size());
		m.out.writeByte(MAX_MEMBER);
		m.out.writeShort(c.imgID);
		m.out.writeLong(c.date);
	}

	private static void writeMember(Msg m, Char c) throws IOException {
		m.out.writeInt(c.id);
		m.out.writeUTF(c.name);
		m.out.writeByte(c.clanRole);
		m.out.writeShort(c.head);
		m.out.writeShort(c.leg);
		m.out.writeShort(c.body);
		m.out.writeInt(experience(c));
		m.out.writeInt(0); // clan points
		m.out.writeInt(0); // given
		m.out.writeInt(0); // received
		m.out.writeUTF(new SimpleDateFormat("dd/MM/yyyy").format(new Date(c.clanJoined)));
	}

	private void writePlayer(Msg m, Char c) throws IOException {
		m.out.writeInt(c.id);
		m.out.writeUTF(c.name);
		m.out.writeByte(c.level);
		m.out.writeByte(online(c) == null ? 0 : 1); // status
		m.out.writeShort(c.head);
		m.out.writeShort(c.leg);
		m.out.writeShort(c.body);
		m.out.writeShort(Game.LEVEL_IMAGE + c.level);
		m.out.writeShort(c.clan == null ? 0 : c.clan.imgID);
	}

	private static int experience(Char c) {
		return c.level * 100 + c.perCent;
	}

	// Sessions and look-ups

	// The last session that entered with the character, while it still has its account and its connection.
	private Session online(Char c) {
		Session s = online.get(c);
		return s != null && s.conn != null && s.account != null && s.account.character == c ? s : null;
	}

	// To the character's session if it is in the game; false when it is not.
	private boolean send(Char c, Msg m) {
		Session s = online(c);
		if (s == null)
			return false;
		s.send(m);
		return true;
	}

	private void toEveryone(Msg m) {
		for (Char c : online.keySet())
			send(c, m);
	}

	private Char character(int id) {
		for (Account a : game.accounts.values())
			if (a.character != null && a.character.id == id)
				return a.character;
		return null;
	}

	private Clan clan(int id) {
		for (Clan c : clans)
			if (c.id == id)
				return c;
		return null;
	}

	private static Msg number(int cmd, int n) throws IOException {
		Msg m = new Msg(cmd);
		m.out.writeInt(n);
		return m;
	}

	private static Msg oneByte(int cmd, int n) throws IOException {
		Msg m = new Msg(cmd);
		m.out.writeByte(n);
		return m;
	}
}
