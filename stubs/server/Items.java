// Stand-in for the game server: part of stubs/, used by the tests and the start command (see GameServer.java).
// Shop, inventory, gems, points and icons: each character's box, bag, body, balo and points, the shops and
// their prices, and the icons the client asks for; every request is answered from that state.
package server;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

public class Items {

	// Template types besides the parts (Game.HEAD..HAT): battle items (they go into the balo), bags of
	// xu (used from the bag), gems (set into holes, merged) and the squad's charms.
	public static final int BATTLE = 10, XU_BAG = 11, GEM = 12, CHARM = 13;
	// The gems: red ones (attack) are 240..242, blue ones (defence) 243..245, levels 1..3.
	public static final int RED_GEM = 240, BLUE_GEM = 243;
	// Icon colours by kind of thing: item, level, map, anything else.
	public static final int ITEM_COLOR = 0x2E9E4F, LEVEL_COLOR = 0xE0A020, MAP_COLOR = 0x3070C0, OTHER_COLOR = 0x808080;
	// Panel's rows of points (strAbility); the options of items use the same ids and names.
	static final String[] STATS = { "Sinh lực", "Phòng thủ", "Tấn công", "May mắn", "Đồng đội", "Tốc độ" };
	// The stat each kind of part raises (head, leg, body, weapon, wing, hat).
	static final int[] PART_STAT = { 1, 5, 0, 2, 3, 4 };
	static final int PAGE = 8; // shop items per page
	static final int BALO = 4; // balo slots

	// A template this area adds to reply 7; price 0: not sold for that money.
	static class Tpl {
		final int id, type, level, xu, luong;
		final String name, description;

		Tpl(int id, int type, String name, String description, int level, int xu, int luong) {
			this.id = id;
			this.type = type;
			this.name = name;
			this.description = description;
			this.level = level;
			this.xu = xu;
			this.luong = luong;
		}
	}

	static final Tpl[] TEMPLATES = {
			new Tpl(220, BATTLE, "Bình máu nhỏ", "Hồi 30 máu trong trận", 1, 50, 0),
			new Tpl(221, BATTLE, "Bình máu lớn", "Hồi 80 máu trong trận", 1, 0, 2),
			new Tpl(230, XU_BAG, "Túi xu", "Mở ra được 500 xu", 1, 0, 1),
			new Tpl(240, GEM, "Ngọc đỏ cấp 1", "Đính vào vật phẩm có lỗ: Tấn công +3", 1, 200, 0),
			new Tpl(241, GEM, "Ngọc đỏ cấp 2", "Đính vào vật phẩm có lỗ: Tấn công +6", 1, 0, 0),
			new Tpl(242, GEM, "Ngọc đỏ cấp 3", "Đính vào vật phẩm có lỗ: Tấn công +9", 1, 0, 0),
			new Tpl(243, GEM, "Ngọc xanh cấp 1", "Đính vào vật phẩm có lỗ: Phòng thủ +3", 1, 200, 0),
			new Tpl(244, GEM, "Ngọc xanh cấp 2", "Đính vào vật phẩm có lỗ: Phòng thủ +6", 1, 0, 0),
			new Tpl(245, GEM, "Ngọc xanh cấp 3", "Đính vào vật phẩm có lỗ: Phòng thủ +9", 1, 0, 0),
			new Tpl(250, CHARM, "Bùa kinh nghiệm", "Nhân đôi kinh nghiệm", 1, 1000, 0),
			new Tpl(251, CHARM, "Bùa may mắn", "Tăng may mắn cho cả đội", 1, 0, 5),
			new Tpl(252, CHARM, "Bùa biệt đội", "Tăng xu nhận được cho cả đội", 3, 3000, 0) };

	// One item a character owns: its template, how many, its durability and the gems set in it.
	public static class Item {
		public final int id;
		public int quantity, hp = 100;
		public final List<Integer> gems = new ArrayList<>(); // template ids

		public Item(int id, int quantity) {
			this.id = id;
			this.quantity = quantity;
		}
	}

	// A character's first inventory: the clothes and weapon it was made with, and a few things to
	// use, set, merge and buy with. Tests may call it to change that state before the client logs in.
	public static void init(Char c) {
		if (c.itemBag != null)
			return;
		c.itemBody = new Item[7];
		short[] parts = { c.head, c.leg, c.body, c.wp, c.wing, c.hat };
		for (int k = 0; k < parts.length; k++)
			c.itemBody[k] = new Item(parts[k], 1);
		c.itemBag = new ArrayList<>();
		c.itemBag.add(new Item(220, 3));
		c.itemBag.add(new Item(230, 2));
		c.itemBag.add(new Item(RED_GEM, 5));
		int[] weapons = Game.ITEM_IDS[Game.WP];
		c.itemBag.add(new Item(weapons[weapons[0] == c.wp ? 1 : 0], 1));
		c.itemBox = new ArrayList<>();
		c.itemBox.add(new Item(221, 1));
		c.itemBox.add(new Item(BLUE_GEM, 2));
		c.itemBalo = new Item[BALO];
	}

	void handle(Session s, Msg m) throws IOException {
		DataInputStream r = m.in;
		if (m.cmd == Game.REQUEST_ICON) {
			s.send(icon(r.readShort()));
			return;
		}
		Char c = s.account == null ? null : s.account.character;
		if (c == null)
			return;
		init(c);
		switch (m.cmd) {
		case Game.GET_SHOP_ITEM: {
			Msg shop = new Msg(Game.SHOP);
			shop.out.writeByte(1); // Panel.typeShop 1: both prices, or 1/10/50 pieces
			shop.out.writeByte(3);
			for (int tab = 0; tab < 3; tab++)
				writeShopTab(shop.out, tab, 0);
			s.send(shop);
			break;
		}
		case Game.REQUEST_TAB: {
			int tab = r.readByte(), page = r.readByte();
			if (tab < 0 || tab > 2)
				break;
			Msg shop = new Msg(Game.SHOP_TAB);
			writeShopTab(shop.out, tab, page);
			s.send(shop);
			break;
		}
		case Game.BUY_ITEM: {
			int currency = r.readByte(), id = r.readShort(), n = Math.max(1, (int) r.readByte());
			if (!onSale(id)) {
				s.send(text("Vật phẩm này không bán"));
				break;
			}
			if (pay(s, c, currency, (currency == 0 ? price(id)[0] : price(id)[1]) * n)) {
				put(c.itemBag, new Item(id, n));
				s.send(inventory(c));
			}
			break;
		}
		case Game.SELL_ITEM: {
			Item it = at(c.itemBag, r.readByte());
			if (it == null)
				break;
			c.itemBag.remove(it);
			unbalo(c, it);
			c.xu += sellPrice(it.id) * it.quantity;
			s.send(inventory(c));
			break;
		}
		case Game.MOVE_ITEM:
			move(s, c, r.readByte(), r.readByte());
			break;
		case Game.USE_ITEM_IN_BAG: {
			Item it = at(c.itemBag, r.readByte());
			if (it == null)
				break;
			if (type(it.id) != XU_BAG) {
				s.send(text("Không thể sử dụng vật phẩm này"));
				break;
			}
			c.xu += 500;
			if (--it.quantity == 0)
				c.itemBag.remove(it);
			s.send(inventory(c));
			break;
		}
		case Game.USE_ITEM_IN_BODY: {
			// A worn item is repaired: 5 xu for each point of durability.
			int slot = r.readByte();
			Item it = slot >= 0 && slot < c.itemBody.length ? c.itemBody[slot] : null;
			if (it == null)
				break;
			if (it.hp >= 100)
				s.send(text("Trang bị còn nguyên, không cần sửa"));
			else if (pay(s, c, 0, (100 - it.hp) * 5)) {
				it.hp = 100;
				s.send(inventory(c));
			}
			break;
		}
		case Game.CHARACTOR_UPGRADE:
			s.send(points(Game.POINTS, c));
			break;
		case Game.ADD_POINT: {
			int stat = r.readByte();
			if (stat < 0 || stat >= STATS.length)
				break;
			if (c.point <= 0) {
				s.send(text("Bạn không còn điểm tiềm năng"));
			} else {
				c.point--;
				c.ability[stat] += c.tiso[stat];
			}
			s.send(points(Game.POINTS_ADDED, c));
			break;
		}
		case Game.KHAM_NAM: {
			Item it = at(c.itemBag, r.readByte()), gem = at(c.itemBag, r.readByte());
			if (it == null || gem == null)
				break;
			if (type(gem.id) != GEM)
				s.send(text("Hãy chọn một viên ngọc để đính"));
			else if (sockets(it.id) - it.gems.size() <= 0)
				s.send(text("Vật phẩm không còn lỗ trống để đính ngọc"));
			else {
				it.gems.add(gem.id);
				if (--gem.quantity == 0)
					c.itemBag.remove(gem);
				s.send(inventory(c));
			}
			break;
		}
		case Game.GHEP_NGOC:
			merge(s, c, r);
			break;
		case Game.GET_SHOP_EQUIP: {
			// The squad's charms: Panel.setTypeShopBietDoi shows them, -1 for a money they are not sold for.
			List<Tpl> charms = new ArrayList<>();
			for (Tpl t : TEMPLATES)
				if (t.type == CHARM)
					charms.add(t);
			Msg shop = new Msg(Game.SHOP_BIETDOI);
			shop.out.writeByte(charms.size());
			for (Tpl t : charms) {
				shop.out.writeInt(t.id);
				shop.out.writeUTF(t.name);
				shop.out.writeInt(t.xu > 0 ? t.xu : -1);
				shop.out.writeInt(t.luong > 0 ? t.luong : -1);
				shop.out.writeInt(24); // hours it lasts
				shop.out.writeByte(t.level);
			}
			s.send(shop);
			break;
		}
		case Game.GET_SHOP_BIETDOI: {
			int type = r.readByte(), currency = r.readByte(), id = r.readInt();
			if (type != 1 || type(id) != CHARM)
				break;
			if (c.level < tpl(id).level)
				s.send(text("Cần đạt cấp " + tpl(id).level + " để mua vật phẩm này"));
			else if (pay(s, c, currency, currency == 0 ? price(id)[0] : price(id)[1])) {
				put(c.itemBag, new Item(id, 1));
				s.send(inventory(c));
				s.send(text("Bạn đã mua " + tpl(id).name));
			}
			break;
		}
		}
	}

	// moveItem: 0 box to bag, 1 bag to box, 4 bag to body, 5 body to bag, 6 bag to balo, 7 out of the balo.
	private void move(Session s, Char c, int type, int i) throws IOException {
		Item it;
		switch (type) {
		case 0:
			if ((it = at(c.itemBox, i)) == null)
				return;
			c.itemBox.remove(it);
			put(c.itemBag, it);
			break;
		case 1:
			if ((it = at(c.itemBag, i)) == null)
				return;
			c.itemBag.remove(it);
			unbalo(c, it);
			put(c.itemBox, it);
			break;
		case 4: {
			if ((it = at(c.itemBag, i)) == null)
				return;
			int slot = type(it.id);
			if (slot < Game.HEAD || slot > Game.HAT) {
				s.send(text("Không thể trang bị vật phẩm này"));
				return;
			}
			unbalo(c, it);
			if (c.itemBody[slot] == null)
				c.itemBag.remove(i);
			else
				c.itemBag.set(i, c.itemBody[slot]);
			c.itemBody[slot] = it;
			break;
		}
		case 5:
			if (i < 0 || i >= c.itemBody.length || (it = c.itemBody[i]) == null)
				return;
			c.itemBody[i] = null;
			c.itemBag.add(it);
			break;
		case 6: {
			if ((it = at(c.itemBag, i)) == null)
				return;
			int free = 0, copies = 0;
			while (free < BALO && c.itemBalo[free] != null)
				free++;
			for (Item b : c.itemBalo)
				if (b == it)
					copies++;
			String refusal = type(it.id) != BATTLE ? "Chỉ cất được vật phẩm chiến đấu vào balô"
					: copies >= (it.id == 220 || it.id == 221 ? 2 : 1) ? "Vật phẩm đã có trong balô"
					: free == BALO ? "Balô đã đầy" : null;
			if (refusal != null) {
				s.send(text(refusal));
				return;
			}
			c.itemBalo[free] = it;
			break;
		}
		case 7:
			if (i < 0 || i >= BALO || c.itemBalo[i] == null)
				return;
			c.itemBalo[i] = null;
			break;
		default:
			return;
		}
		s.send(inventory(c));
	}

	// Three gems of one kind and level make one of the next level.
	private void merge(Session s, Char c, DataInputStream r) throws IOException {
		List<Item> gems = new ArrayList<>();
		int total = 0;
		for (int n = r.readByte(); n > 0; n--) {
			Item it = at(c.itemBag, r.readByte());
			if (it != null && !gems.contains(it)) {
				gems.add(it);
				total += it.quantity;
			}
		}
		if (gems.isEmpty())
			return;
		int id = gems.get(0).id;
		for (Item g : gems)
			if (g.id != id || type(g.id) != GEM)
				total = 0;
		if (total < 3) {
			s.send(text("Cần 3 viên ngọc cùng loại để ghép"));
			return;
		}
		if ((id - RED_GEM) % 3 == 2) {
			s.send(text("Ngọc đã đạt cấp cao nhất"));
			return;
		}
		int need = 3;
		for (Item g : gems) {
			int take = Math.min(need, g.quantity);
			need -= take;
			if ((g.quantity -= take) == 0)
				c.itemBag.remove(g);
		}
		put(c.itemBag, new Item(id + 1, 1));
		s.send(inventory(c));
	}

	// Money: xu (currency 0) or lượng (1); false, with the reason sent, when it is not enough.
	private static boolean pay(Session s, Char c, int currency, int price) throws IOException {
		if (price <= 0) {
			s.send(text("Vật phẩm này không bán bằng " + (currency == 0 ? "xu" : "lượng")));
			return false;
		}
		if ((currency == 0 ? c.xu : c.luong) < price) {
			s.send(text("Bạn không đủ " + (currency == 0 ? "xu" : "lượng")));
			return false;
		}
		if (currency == 0)
			c.xu -= price;
		else
			c.luong -= price;
		return true;
	}

	// Reply 14: money, then box, bag, body and balo.
	public static Msg inventory(Char c) throws IOException {
		init(c);
		Msg m = new Msg(Game.INVENTORY);
		m.out.writeInt(c.xu);
		m.out.writeInt(c.luong);
		writeItems(m.out, c.itemBox.toArray(new Item[0]), null);
		writeItems(m.out, c.itemBag.toArray(new Item[0]), c.itemBalo);
		writeItems(m.out, c.itemBody, null);
		writeItems(m.out, c.itemBalo, null);
		return m;
	}

	private static Msg points(int cmd, Char c) throws IOException {
		Msg m = new Msg(cmd);
		m.out.writeShort(c.point);
		for (int i = 0; i < STATS.length; i++) {
			m.out.writeShort(c.ability[i]);
			m.out.writeByte(c.tiso[i]);
		}
		return m;
	}

	// The shop's tabs: 0 battle items and bags of xu, 1 clothes and weapons, 2 gems.
	private static int[] shopTab(int tab) {
		if (tab == 0)
			return new int[] { 220, 221, 230 };
		if (tab == 2)
			return new int[] { RED_GEM, BLUE_GEM };
		List<Integer> ids = new ArrayList<>();
		for (int[] kind : Game.ITEM_IDS)
			for (int id : kind)
				ids.add(id);
		return ids.stream().mapToInt(Integer::intValue).toArray();
	}

	private static boolean onSale(int id) {
		for (int tab = 0; tab < 3; tab++)
			for (int t : shopTab(tab))
				if (t == id)
					return true;
		return false;
	}

	// One tab of reply 12 (or reply 13): its id, page, number of pages and that page's items.
	private static void writeShopTab(DataOutputStream out, int tab, int page) throws IOException {
		int[] ids = shopTab(tab);
		int pages = (ids.length + PAGE - 1) / PAGE;
		page = Math.max(0, Math.min(page, pages - 1));
		out.writeByte(tab);
		out.writeByte(page);
		out.writeByte(pages);
		int from = page * PAGE, n = Math.min(PAGE, ids.length - from);
		out.writeByte(n);
		for (int i = 0; i < n; i++) {
			int[] price = price(ids[from + i]);
			writeItem(out, new Item(ids[from + i], 1), false, price[0], price[1]);
		}
	}

	private static void writeItems(DataOutputStream out, Item[] items, Item[] balo) throws IOException {
		out.writeByte(items.length);
		for (Item it : items) {
			boolean inBalo = false;
			for (int i = 0; balo != null && i < balo.length; i++)
				inBalo |= balo[i] == it;
			writeItem(out, it, inBalo, 0, 0);
		}
	}

	// The item record of network.MessageHandler.readItems.
	private static void writeItem(DataOutputStream out, Item it, boolean inBalo, int xu, int luong) throws IOException {
		out.writeBoolean(it != null);
		if (it == null)
			return;
		out.writeShort(it.id);
		out.writeShort(it.quantity);
		out.writeByte(0); // level
		out.writeByte(it.hp);
		out.writeByte(sockets(it.id));
		out.writeByte(it.gems.size());
		for (int gem : it.gems)
			out.writeShort(Game.PART_IMAGE + gem);
		// A part raises one stat; each gem set in it adds to attack (red) or defence (blue).
		int[] stats = new int[STATS.length];
		int type = type(it.id);
		if (type >= Game.HEAD && type <= Game.HAT)
			stats[PART_STAT[type]] = 5 + 5 * indexOf(Game.ITEM_IDS[type], it.id);
		for (int gem : it.gems)
			stats[gem < BLUE_GEM ? 2 : 1] += 3 * ((gem - RED_GEM) % 3 + 1);
		int n = 0;
		for (int v : stats)
			if (v > 0)
				n++;
		out.writeByte(n);
		for (int i = 0; i < STATS.length; i++)
			if (stats[i] > 0) {
				out.writeShort(i);
				out.writeUTF(STATS[i]);
				out.writeInt(stats[i]);
			}
		out.writeBoolean(inBalo);
		out.writeBoolean(false); // isSocketing: setting a gem takes no time here
		out.writeByte(0);
		out.writeByte(0);
		out.writeInt(xu);
		out.writeInt(luong);
	}

	// This area's templates in reply 7 (after the parts).
	static void writeTemplates(DataOutputStream out) throws IOException {
		for (Tpl t : TEMPLATES) {
			out.writeShort(t.id);
			out.writeByte(t.type);
			out.writeByte(0); // gender
			out.writeUTF(t.name);
			out.writeUTF(t.description);
			out.writeByte(t.level);
			out.writeInt(t.level); // strRequire: the level shown as required
			out.writeShort(Game.PART_IMAGE + t.id);
			out.writeShort(-1); // no part
			out.writeBoolean(false);
		}
	}

	// Reply 11: a plain PNG, one solid shape whose colour tells the kind of thing: an item (disc),
	// a level (square) or a map (wide rectangle).
	static Msg icon(int id) throws IOException {
		int w = 16, h = 16, color = OTHER_COLOR;
		boolean disc = false;
		if (id >= Game.PART_IMAGE && id < Game.LEVEL_IMAGE) {
			color = ITEM_COLOR;
			disc = true;
		} else if (id >= Game.LEVEL_IMAGE && id < Game.MAP_IMAGE) {
			color = LEVEL_COLOR;
			w = h = 12;
		} else if (id >= Game.MAP_IMAGE && id < Game.MAP_IMAGE + 100) {
			color = MAP_COLOR;
			w = 90;
			h = 40;
		}
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++) {
				int dx = 2 * x + 1 - w, dy = 2 * y + 1 - h;
				if (!disc || dx * dx + dy * dy <= w * w)
					img.setRGB(x, y, 0xFF000000 | color);
			}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(img, "png", png);
		Msg m = new Msg(Game.ICON);
		m.out.writeShort(id);
		m.out.writeInt(png.size());
		m.out.write(png.toByteArray());
		return m;
	}

	private static Msg text(String text) throws IOException {
		return Game.text(Game.SERVER_MESSAGE, text);
	}

	// A stack of a template that stacks (battle items and the rest) grows; anything else is added.
	private static void put(List<Item> list, Item it) {
		if (type(it.id) >= BATTLE)
			for (Item o : list)
				if (o.id == it.id && o.gems.isEmpty()) {
					o.quantity += it.quantity;
					return;
				}
		if (type(it.id) >= BATTLE || it.quantity == 1) {
			list.add(it);
			return;
		}
		for (int i = 0; i < it.quantity; i++)
			list.add(new Item(it.id, 1));
	}

	private static void unbalo(Char c, Item it) {
		for (int i = 0; i < BALO; i++)
			if (c.itemBalo[i] == it)
				c.itemBalo[i] = null;
	}

	private static Item at(List<Item> list, int i) {
		return i >= 0 && i < list.size() ? list.get(i) : null;
	}

	static Tpl tpl(int id) {
		for (Tpl t : TEMPLATES)
			if (t.id == id)
				return t;
		return null;
	}

	// The template's type: a part's kind, or this area's type; -1 when unknown.
	static int type(int id) {
		for (int k = 0; k < Game.ITEM_IDS.length; k++)
			if (indexOf(Game.ITEM_IDS[k], id) >= 0)
				return k;
		return tpl(id) == null ? -1 : tpl(id).type;
	}

	// { xu, lượng }: a part costs more the further it is in its kind's list.
	static int[] price(int id) {
		int type = type(id);
		if (type >= Game.HEAD && type <= Game.HAT) {
			int i = indexOf(Game.ITEM_IDS[type], id);
			return new int[] { 500 + 250 * i, 5 + 2 * i };
		}
		return tpl(id) == null ? new int[2] : new int[] { tpl(id).xu, tpl(id).luong };
	}

	// Half the xu price (a lượng counts 100 xu).
	static int sellPrice(int id) {
		int[] p = price(id);
		return (p[0] > 0 ? p[0] : p[1] * 100) / 2;
	}

	// Weapons have two holes for gems.
	static int sockets(int id) {
		return type(id) == Game.WP ? 2 : 0;
	}

	private static int indexOf(int[] ids, int id) {
		for (int i = 0; i < ids.length; i++)
			if (ids[i] == id)
				return i;
		return -1;
	}
}
