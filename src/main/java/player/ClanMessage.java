package player;

import lib.mGraphics;

import lib2.MyVT;
import lib2.mFont;

/**
 * One message of the clan's message list. type 0 is a chat, 1 a request for peas (recieve of
 * maxCap received), 2 a join request whose option buttons answer it.
 */
public class ClanMessage {
	public static MyVT vMessage = new MyVT("vMessage");
	public int id;
	public int type;
	public int playerId;
	public String playerName = "";
	public int role;
	public String[] chat = new String[0];
	public int recieve, maxCap;
	public String[] option;

	/**
	 * One list row from its top-left corner (x, y): the sender, then the first line of the message,
	 * right of the 24 px icon column.
	 */
	public void paint(mGraphics g, int x, int y, boolean isFocus) {
		(isFocus ? mFont.tahoma_7b_white : mFont.tahoma_7b_dark).drawString(g, playerName, x + 29, y, 0);
		if (chat.length > 0)
			(isFocus ? mFont.tahoma_7_yellow : mFont.tahoma_7_grey).drawString(g, chat[0], x + 29, y + 11, 0);
	}
}
