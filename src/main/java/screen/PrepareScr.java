package screen;

import selnoVo.CCanvas;

import javax.microedition.lcdui.Image;

import model.IActionListener;

/**
 * The waiting room. Its behaviour is written by a later issue; for now it holds the members the
 * other classes use.
 */
public class PrepareScr extends CScreen implements IActionListener {

	public static int currLevel;
	public static int currentRoom;
	public static boolean exitFromPrepareScr;
	public static boolean isBossRoom;
	public static Image iconChat = CCanvas.loadImage("/gui2/iconChat.png");

	public boolean isChooseItem;
	public boolean isTouchItem;

	public void setReady(int id, boolean isReady) {
	}

	public void showChat(int fromPlayerID, String text, int time) {
	}

	public void playerLeave(int playerID) {
	}

	public void onMapChanged(byte mapID) {
	}

	public void onChangeTeam(int userID, byte team) {
	}

	public void getPlayerIcon(short avID, Image image) {
	}

	public void perform(int idAction, Object p) {
	}
}
