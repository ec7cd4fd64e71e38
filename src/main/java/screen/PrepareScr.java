package screen;

import selnoVo.CCanvas;
import selnoVo.MyMidlet;

import effect.Camera;

import javax.microedition.lcdui.Image;

import lib.mGraphics;

import lib2.MyVT;
import lib2.mFont;

import map.MM;
import map.MapFile;

import model.IActionListener;
import model.InfoDlg;
import model.L;
import model.PlayerInfo;
import model.Small;
import model.SmallImage;

import network.Command;

/**
 * The waiting room: the board's seats with their players (name, level, team, ready mark, chat
 * bubble), the board's map and money. The left key opens the map chooser, the right key goes
 * back to the menu. Level 7 is training, 4 the boss room.
 */
public class PrepareScr extends CScreen implements IActionListener {

	public static int currLevel;
	public static int currentRoom;
	public static boolean exitFromPrepareScr;
	public static boolean isBossRoom;
	public static Image iconChat = CCanvas.loadImage("/gui2/iconChat.png");

	public boolean isChooseItem;
	public boolean isTouchItem;

	// One entry per seat: a PlayerInfo, or null for a free seat.
	public MyVT players = new MyVT("players");
	public int ownerID;
	int money;
	byte mapID;
	// The chat bubble of each seat and the frames it still shows.
	String[] chat = new String[0];
	int[] chatTime = new int[0];

	Command cmdMap = new Command("Bản đồ", this, 1001, null);
	Command cmdBack = new Command(L.back(), this, 1000, null);

	/**
	 * Shows the board the join reply brought, in place of the wait dialog and the room list.
	 */
	public void show(int ownerID, int money, MyVT players) {
		this.ownerID = ownerID;
		this.money = money;
		chat = new String[players.size()];
		chatTime = new int[players.size()];
		this.players = players;
		CCanvas.endDlg();
		InfoDlg.hide();
		if (CCanvas.panel.isShow)
			CCanvas.panel.hide();
		left = currLevel == 7 ? null : cmdMap;
		right = cmdBack;
		show();
	}

	PlayerInfo getPlayer(int seat) {
		return (PlayerInfo) players.elementAt(seat);
	}

	/** The seat of the player, or -1. */
	int seatOf(int id) {
		for (int i = 0; i < players.size(); i++)
			if (getPlayer(i) != null && getPlayer(i).IDDB == id)
				return i;
		return -1;
	}

	public void setReady(int id, boolean isReady) {
		int seat = seatOf(id);
		if (seat >= 0)
			getPlayer(seat).isReady = isReady;
	}

	public void showChat(int fromPlayerID, String text, int time) {
		int seat = seatOf(fromPlayerID);
		if (seat >= 0) {
			chat[seat] = text;
			chatTime[seat] = time;
		}
	}

	public void playerLeave(int playerID) {
		int seat = seatOf(playerID);
		if (seat >= 0) {
			players.setElementAt(null, seat);
			chatTime[seat] = 0;
		}
	}

	public void onMapChanged(byte mapID) {
		this.mapID = mapID;
		InfoDlg.hide();
	}

	public void onChangeTeam(int userID, byte team) {
		int seat = seatOf(userID);
		if (seat >= 0)
			getPlayer(seat).team = team;
	}

	/** An icon that arrived: the small image of that id, drawn from now on. */
	public void getPlayerIcon(short avID, Image image) {
		SmallImage.imgNew[avID] = new Small(image, avID);
	}

	String mapName() {
		for (int i = 0; i < MM.mapFiles.size(); i++)
			if (MM.getMapFileByIndex(i).mapID == mapID)
				return MM.getMapFileByIndex(i).mapName;
		return "";
	}

	public void update() {
		Camera.x++;
		MenuScr.updateMenuBG();
		for (int i = 0; i < players.size(); i++) {
			if (getPlayer(i) != null)
				getPlayer(i).action();
			if (chatTime[i] > 0)
				chatTime[i]--;
		}
	}

	public void paint(mGraphics g) {
		MenuScr.paintMenuBG(g);
		paintBorderRect(g, 5, 5, w - 10, 50);
		String title = currLevel == 7 ? L.training() : "Phòng " + currentRoom + " - " + Panel.boardName;
		mFont.tahoma_7b_white.drawString(g, isBossRoom && currLevel != 7 ? title + " (Boss)" : title, w / 2, 16, 2);
		mFont.tahoma_7_yellow.drawString(g, "Bản đồ: " + mapName() + "   Cược: " + money + " xu", w / 2, 32, 2);
		int n = players.size();
		if (n > 0) {
			// Up to four seats a row; the first half of a row faces right, the rest left.
			int cols = n < 4 ? n : 4, rows = (n + cols - 1) / cols;
			int bw = (w - 4 * (cols + 1)) / cols;
			int bh = Math.min(110, (h - cmdH - 70) / rows - 4);
			for (int i = 0; i < n; i++)
				paintSeat(g, i, 4 + (i % cols) * (bw + 4), 62 + (i / cols) * (bh + 4), bw, bh, i % cols >= cols / 2);
		}
		super.paint(g);
	}

	void paintSeat(mGraphics g, int seat, int x, int y, int bw, int bh, boolean faceLeft) {
		PlayerInfo p = getPlayer(seat);
		g.setColor(p == null ? 0x3C3C3C : p.team == 0 ? 0x1E5AA0 : 0xA0321E);
		g.fillRect(x, y, bw, bh, false);
		g.setColor(p != null && p.IDDB == MyMidlet.myInfo.IDDB ? 0xFFFF00 : 0xFFFFFF);
		g.drawRect(x, y, bw - 1, bh - 1, false);
		if (p == null) {
			mFont.tahoma_7_grey.drawString(g, "Trống", x + bw / 2, y + bh / 2 - 6, 2);
			return;
		}
		mFont.tahoma_7b_white.drawString(g, p.name, x + bw / 2, y + 4, 2);
		SmallImage.drawSmallImage(g, p.imgLevel, x + 4, y + 18, 0, 0, false);
		mFont.tahoma_7_white.drawString(g, p.stringLevel, x + 20, y + 18, 0);
		p.look = faceLeft ? 2 : 0;
		p.paintPlayer3(g, x + bw / 2, y + bh - 18);
		if (p.IDDB == ownerID)
			mFont.tahoma_7b_yellow.drawString(g, "Chủ phòng", x + bw / 2, y + bh - 15, 2);
		else if (p.isReady)
			mFont.tahoma_7b_green2.drawString(g, "Sẵn sàng", x + bw / 2, y + bh - 15, 2);
		if (chatTime[seat] > 0) {
			String[] lines = mFont.tahoma_7.splitFontArray(chat[seat], bw - 8 - iconChat.getWidth());
			g.setColor(0xFFFFFF);
			g.fillRect(x + 2, y + 32, bw - 4, lines.length * 12 + 4, false);
			for (int i = 0; i < lines.length; i++)
				mFont.tahoma_7.drawString(g, lines[i], x + 4, y + 34 + i * 12, 0);
			g.drawImage(iconChat, x + bw - 2, y + 30, 24, false);
		}
	}

	/**
	 * 1000 back to the menu; 1001 the map chooser.
	 */
	public void perform(int idAction, Object p) {
		if (idAction == 1000) {
			exitFromPrepareScr = true;
			MenuScr.gI().show();
		}
		if (idAction == 1001) {
			CCanvas.panel.setTypeMap();
			CCanvas.panel.show();
		}
	}
}
