package screen;

import lib2.LoginScr;

import model.Menu;
import model.MenuPopUp;

import network.Command;

import selnoVo.CCanvas;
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
