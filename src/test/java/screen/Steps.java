package screen;

import lib2.LoginScr;

import model.L;
import model.Menu;
import model.MenuPopUp;

import network.Command;

import player.ClanMessage;

import selnoVo.CCanvas;
import selnoVo.MyMidlet;
import selnoVo.Phone;

import server.Account;
import server.Char;
import server.GameServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
/** Steps several job tests take the same way, as a user takes them. */
class Steps {

	/** An account without a character on the stand-in. */
	static Account addAccount(GameServer server, String name, String pass) {
		Account a = new Account(name, pass, false);
		server.game.accounts.put(name, a);
		return a;
	}

	/** "Chọn tài khoản" on the server screen opens the login screen. */
	static void openLogin(Phone phone) throws InterruptedException {
		phone.tap(ServerListScreen.instance.cmd[1]);
		assertTrue(phone.until(() -> CCanvas.curScr == LoginScr.instance, 50));
		phone.frames(2);
	}

	/** On the login screen: the name (unless null) and the password, then OK leads back to the server screen. */
	static void login(Phone phone, String user, String pass) throws InterruptedException {
		LoginScr login = LoginScr.instance;
		if (user != null)
			phone.enter(login.tU, user);
		phone.enter(login.tP, pass); // the field empties as its edit box opens
		phone.tap(login.center);
		assertTrue(phone.until(() -> CCanvas.curScr == ServerListScreen.instance, 50));
	}

	/** The server screen's first entry ("Chơi mới", "Chơi TK: …") for an account without a character. */
	static CreateCharScr toCreateChar(Phone phone) throws InterruptedException {
		phone.tap(ServerListScreen.instance.cmd[0]);
		assertTrue(phone.until(() -> CCanvas.curScr instanceof CreateCharScr, 600));
		return (CreateCharScr) CCanvas.curScr;
	}

	/** The server screen's first entry, a character of the given name, "Bắt đầu": the main menu. */
	static void toMenu(Phone phone, String charName) throws InterruptedException {
		CreateCharScr create = toCreateChar(phone);
		phone.enter(create.tfChar, charName);
		phone.tap(create.cmdCreate);
		assertTrue(phone.until(() -> CCanvas.curScr == MenuScr.instance && CCanvas.currentDialog == null, 600));
	}

	/** An entry (MenuScr.MENU_*) of the main menu's first column, as MenuPopUp.paint draws it. */
	static void mainMenu(Phone phone, int entry) throws InterruptedException {
		MenuPopUp columns = MenuScr.instance.menuPopUp;
		phone.tap(columns.x[0] + columns.w[0] / 2 - MenuPopUp.cmx, columns.y[0] + 10 + entry * 26 + 13);
	}

	/** A tile of the open tile menu (CCanvas.menu), with its caption, as Menu.paintMenu draws it. */
	static void tile(Phone phone, int item, String caption) throws InterruptedException {
		Menu menu = CCanvas.menu;
		assertTrue(phone.until(() -> menu.showMenu && !menu.isScrolling(), 100));
		assertEquals(caption, ((Command) menu.menuItems.elementAt(item)).caption);
		phone.tap(menu.menuX + item * menu.menuW + menu.menuW / 2 - Menu.cmx, menu.menuY + menu.menuH / 2);
		assertTrue(phone.until(() -> !menu.showMenu, 100));
	}

	/** "THÔNG TIN" on the main menu, then an entry of its column: 0 friends, 1 messages, 2 ranking, 3 clan. */
	static void infoMenu(Phone phone, int entry) throws InterruptedException {
		mainMenu(phone, MenuScr.MENU_THONGTIN);
		MenuPopUp columns = MenuScr.instance.menuPopUp;
		assertTrue(phone.until(() -> columns.info[1] != null && MenuPopUp.cmx == MenuPopUp.cmtoX, 100));
		phone.tap(columns.x[1] + columns.w[1] / 2 - MenuPopUp.cmx, columns.y[1] + 10 + entry * 26 + 13);
	}

	/** Waits until the panel (CCanvas.panel) shows that type (-1: any), slid in and still. */
	static Panel panel(Phone phone, int type) throws InterruptedException {
		Panel p = CCanvas.panel;
		assertTrue(phone.until(() -> p.isShow && (type == -1 || p.type == type) && p.cmx == p.cmtoX
				&& p.cmy == p.cmtoY, 300));
		return p;
	}

	/** Back closes the open panel; waits until it has slid out. */
	static void closePanel(Phone phone) throws InterruptedException {
		phone.back();
		assertTrue(phone.until(() -> !CCanvas.panel.isShow, 100));
	}

	/** A tap at x on a row of the open panel, an open detail closed first (Back). */
	static void panelTap(Phone phone, int x, int row) throws InterruptedException {
		Panel p = panel(phone, -1);
		if (p.isDetail)
			phone.back();
		phone.tap(x, p.yScroll + row * p.ITEM_HEIGHT - p.cmy + p.ITEM_HEIGHT / 2);
	}

	/** A tap in the middle of a row of the open panel. */
	static void panelRow(Phone phone, int row) throws InterruptedException {
		panelTap(phone, CCanvas.panel.xScroll + CCanvas.panel.wScroll / 2, row);
	}

	/** An option of the clan panel's first row (Panel.clansOption), as paintClans draws it. */
	static void clanOption(Phone phone, int option) throws InterruptedException {
		Panel p = panel(phone, 21);
		int xStart = p.xScroll + p.wScroll / 2 - p.clansOption.length * p.TAB_W / 2;
		panelTap(phone, xStart + option * p.TAB_W + p.TAB_W / 2, 0);
	}

	/** The button of that caption in the open detail of the panel's selected row. */
	static void panelButton(Phone phone, String caption) throws InterruptedException {
		Panel p = CCanvas.panel;
		assertTrue(phone.until(() -> p.isDetail && p.command != null && p.deltaHmax > 0
				&& p.deltaH == p.deltaHmax && p.cmy == p.cmtoY, 100));
		phone.frames(1); // paintDetail2 places the buttons (yCommand)
		int i = 0;
		while (i < p.command.size() && !caption.equals(((Command) p.command.elementAt(i)).caption))
			i++;
		assertTrue(caption + " not offered", i < p.command.size());
		phone.tap(p.X + p.dxCommand + i * (p.dxCommand + 42) + 21, p.yCommand - p.cmtoY + 12);
	}

	/** The stand-in's account that plays the character of that name. */
	static Account account(GameServer server, String charName) {
		for (Account a : server.game.accounts.values())
			if (a.character != null && a.character.name.equals(charName))
				return a;
		throw new AssertionError("no character " + charName);
	}

	/** An option button of a clan message row (ClanMessage.option), right-aligned as paintClans draws them. */
	static void messageOption(Phone phone, int row, int option) throws InterruptedException {
		Panel p = panel(phone, 21);
		int n = ((ClanMessage) ClanMessage.vMessage.elementAt(row - 2)).option.length;
		panelTap(phone, p.xScroll + p.wScroll - 2 - (n - option) * 40 + 20, row);
	}

	/** Swatch i of the clan icon picker once it shows, laid out as TabClanIcon.paint draws it. */
	static void clanIcon(Phone phone, int i) throws InterruptedException {
		assertTrue(phone.until(() -> CCanvas.panel.tabIcon != null && CCanvas.panel.tabIcon.isShow, 100));
		int w = 5 * 24 + 28, h = 2 * 24 + 50; // five swatches of 24 a row, two rows
		phone.tap((CCanvas.w - w) / 2 + 14 + (i - 1) % 5 * 24 + 12, (CCanvas.h - h) / 2 + 30 + (i - 1) / 5 * 24 + 12);
		assertTrue(phone.until(() -> !CCanvas.panel.tabIcon.isShow, 50));
	}

	/** An account with a character of that level, logged in through "Chọn tài khoản": the main menu. */
	static Char enterAs(Phone phone, GameServer server, String name, int level) throws InterruptedException {
		Char c = new Char(1, name, (short) 0, (short) 7, (short) 8, (short) 10, (short) 57, (short) 9);
		c.level = level;
		addAccount(server, name.toLowerCase(), "matkhau").character = c;
		openLogin(phone);
		login(phone, name.toLowerCase(), "matkhau");
		phone.tap(ServerListScreen.instance.cmd[0]);
		assertTrue(phone.until(() -> CCanvas.curScr == MenuScr.instance && CCanvas.currentDialog == null, 600));
		return c;
	}

	/** An entry of a column of the main menu (0 the root), once the columns stand still. */
	static void menuColumn(Phone phone, int column, int entry) throws InterruptedException {
		MenuPopUp columns = MenuScr.instance.menuPopUp;
		assertTrue(phone.until(() -> columns.info[column] != null && MenuPopUp.cmx == MenuPopUp.cmtoX, 100));
		phone.tap(columns.x[column] + columns.w[column] / 2 - MenuPopUp.cmx, columns.y[column] + 10 + entry * 26 + 13);
	}

	/** "CHIẾN ĐẤU", then the entry of its column. */
	static void fight(Phone phone, int entry) throws InterruptedException {
		assertTrue(phone.until(() -> MenuPopUp.cmx == MenuPopUp.cmtoX, 100));
		mainMenu(phone, MenuScr.MENU_BATDAU);
		menuColumn(phone, 1, entry);
	}

	/** The waiting room is up, with the player itself seated, and the panel before it gone. */
	static PrepareScr waitingRoom(Phone phone) throws InterruptedException {
		PrepareScr room = CCanvas.prepareScr;
		assertTrue(phone.until(() -> CCanvas.curScr == room && room.seatOf(MyMidlet.myInfo.IDDB) >= 0
				&& !CCanvas.panel.isShow, 300));
		return room;
	}

	/** "CHỨC NĂNG" on the main menu, then its settings ("Cài đặt"): the settings column, [graphics, sound]. */
	static String[] settings(Phone phone) throws InterruptedException {
		MenuPopUp columns = MenuScr.instance.menuPopUp;
		mainMenu(phone, MenuScr.MENU_CHUCNANG);
		assertTrue(phone.until(() -> columns.info[1] != null, 50));
		assertEquals(L.option(), columns.info[1][0]);
		menuColumn(phone, 1, 0);
		assertTrue(phone.until(() -> columns.info[2] != null, 50));
		return columns.info[2];
	}

	/** A character in the clothes of CreateCharScr's first choices. */
	static Char character(String name) {
		return new Char(1, name, (short) 0, (short) 7, (short) 8, (short) 10, (short) 57, (short) 9);
	}

	/** An account of the character's name (lower-cased) with that character, logged in: the main menu. */
	static void loginWithChar(Phone phone, GameServer server, Char c) throws InterruptedException {
		addAccount(server, c.name.toLowerCase(), "matkhau").character = c;
		openLogin(phone);
		login(phone, c.name.toLowerCase(), "matkhau");
		phone.tap(ServerListScreen.instance.cmd[0]);
		assertTrue(phone.until(() -> CCanvas.curScr == MenuScr.instance && CCanvas.currentDialog == null, 600));
	}

	/** An entry of the main menu's second column (the one the first column's entry opened). */
	static void subMenu(Phone phone, int entry) throws InterruptedException {
		MenuPopUp columns = MenuScr.instance.menuPopUp;
		assertTrue(phone.until(() -> columns.info[1] != null && MenuPopUp.cmx == MenuPopUp.cmtoX, 100));
		phone.tap(columns.x[1] + columns.w[1] / 2 - MenuPopUp.cmx, columns.y[1] + 10 + entry * 26 + 13);
	}

	/** A tab of the open panel, as Panel.paintTab draws it. */
	static void panelTab(Phone phone, Panel p, int tab) throws InterruptedException {
		phone.tap(p.TAB_W * tab + p.tabDistance * (tab + 1) + p.TAB_W / 2, 14);
		assertEquals(tab, p.currentTabIndex);
	}

	/** A row of the open panel's list (an open detail is closed first): the row's detail opens. */
	static void panelRow(Phone phone, Panel p, int row) throws InterruptedException {
		if (p.isDetail)
			phone.back();
		assertTrue(phone.until(() -> p.cmx == p.cmtoX, 100));
		phone.tap(p.xScroll + p.wScroll / 2, p.yScroll + row * p.ITEM_HEIGHT - p.cmtoY + p.ITEM_HEIGHT / 2);
		assertTrue(phone.until(() -> p.isDetail && p.selected == row && p.deltaH > 0, 100));
	}

	/** A button of the open detail, by its caption, as Panel.paintDetail2 draws them. */
	static void panelButton(Phone phone, Panel p, String caption) throws InterruptedException {
		int i = 0;
		while (!caption.equals(((Command) p.command.elementAt(i)).caption))
			i++;
		phone.tap(p.X + p.dxCommand + i * (p.dxCommand + 42) + 21, p.yCommand - p.cmtoY + 12);
	}

	/** An entry of the main menu's first column, then one of the column it opens: the panel of that type. */
	static Panel openPanel(Phone phone, int entry, int subEntry, int type) throws InterruptedException {
		mainMenu(phone, entry);
		subMenu(phone, subEntry);
		Panel p = CCanvas.panel;
		assertTrue(phone.until(() -> p.isShow && p.type == type && p.cmx == p.cmtoX, 300));
		return p;
	}
}
