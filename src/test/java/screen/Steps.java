package screen;

import lib2.LoginScr;

import model.Menu;
import model.MenuPopUp;

import network.Command;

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

	/** A row of the open panel, tapped where Panel.updateKeyScrollView reads it. */
	static void panelRow(Phone phone, int row) throws InterruptedException {
		Panel p = CCanvas.panel;
		assertTrue(phone.until(() -> p.isShow && p.cmx == p.cmtoX && CCanvas.currentDialog == null, 100));
		phone.tap(p.xScroll + p.wScroll / 2, p.yScroll + row * p.ITEM_HEIGHT - p.cmtoY + p.ITEM_HEIGHT / 2);
	}

	/** The waiting room is up, with the player itself seated, and the panel before it gone. */
	static PrepareScr waitingRoom(Phone phone) throws InterruptedException {
		PrepareScr room = CCanvas.prepareScr;
		assertTrue(phone.until(() -> CCanvas.curScr == room && room.seatOf(MyMidlet.myInfo.IDDB) >= 0
				&& !CCanvas.panel.isShow, 300));
		return room;
	}
}
