package screen;

import lib2.LoginScr;

import model.L;
import model.Menu;
import model.MenuPopUp;

import network.Command;

import selnoVo.CCanvas;
import selnoVo.Phone;

import server.Account;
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

	/** An entry of a column of the main menu (0 the first, 1 and 2 those it opens), once the columns stand still. */
	static void menuColumn(Phone phone, int column, int entry) throws InterruptedException {
		MenuPopUp columns = MenuScr.instance.menuPopUp;
		assertTrue(phone.until(() -> columns.info[column] != null && MenuPopUp.cmx == MenuPopUp.cmtoX, 100));
		phone.tap(columns.x[column] + columns.w[column] / 2 - MenuPopUp.cmx, columns.y[column] + 10 + entry * 26 + 13);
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
}
