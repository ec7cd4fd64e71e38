package player;

import item.Item;

import javax.microedition.lcdui.Image;

import lib.mGraphics;

import model.Part;
import model.PartImage;
import model.SmallImage;

import selnoVo.CCanvas;

/**
 * A player: the own character (myPlayer), a friend, a top player or a player in a battle. The
 * static item arrays are the own player's shop, bag, body, box, backpack and gem slots.
 */
public class CPlayer {
	private static final int HEAD = 0, LEG = 1, BODY = 2, WP = 3, WING = 4, HAT = 5;
	/**
	 * Per animation frame, for each part (head, leg, body, weapon, wing, hat): the slot in the
	 * part's images (Part.pi) and the x and y of the part's centre from the feet.
	 */
	public static int[][][] CharInfo = {
			{ { 0, 0, -30 }, { 0, 0, -6 }, { 0, 0, -17 }, { 0, 9, -15 }, { 0, -9, -20 }, { 0, 0, -36 } },
			{ { 0, 0, -29 }, { 0, 0, -6 }, { 0, 0, -16 }, { 0, 9, -14 }, { 0, -9, -19 }, { 0, 0, -35 } } };

	public static CPlayer myPlayer = new CPlayer();
	public static Image bong = CCanvas.loadImage("/bong.png");
	public static Item[][] arrItemShop = new Item[0][];
	public static Item[] arrItemBag = new Item[0];
	public static Item[] arrItemBody = new Item[7];
	public static Item[] arrItemBox = new Item[0];
	public static Item[] arrItemBalo = new Item[0];
	public static Item[] arrItemKhamNam = new Item[2];
	public static Item[] arrItemGhepNgoc = new Item[5];
	public static CPlayer[][] arrayTopPlayer = new CPlayer[0][];
	public static int busyHammer, nHammer;

	public int IDDB;
	public String name = "";
	public int currLv;
	public String stringLevel = "";
	public int imgLevel;
	public int perCent;
	public int KD, KDA;
	public String strXu = "", strLuong = "";
	public int point;
	public int rank;
	public String rankValue = "";
	public int status;
	public Clan clan;
	public int role;
	public short head, body, leg, wing, hat, wp;
	public int x, y;
	/**
	 * Facing: 0 right, 2 left (drawn mirrored).
	 */
	public int look;
	public int state;
	public int hp, maxhp;
	public int dx2, dy2;
	public boolean isHoldAngle, isHoldFire, isUsedItem;
	private int frame, tick;

	/**
	 * Advances the standing animation by one tick.
	 */
	public void action() {
		if (++tick >= 8) {
			tick = 0;
			frame = (frame + 1) % CharInfo.length;
		}
	}

	public String getLevelName() {
		return "Cấp " + currLv;
	}

	/**
	 * The whole player with its equipment, feet at (x, y).
	 */
	public void paintPlayer3(mGraphics g, int x, int y) {
		paintPart(g, wing, WING, x, y, frame);
		paintPart(g, leg, LEG, x, y, frame);
		paintPart(g, body, BODY, x, y, frame);
		paintPart(g, head, HEAD, x, y, frame);
		paintPart(g, hat, HAT, x, y, frame);
		paintPart(g, wp, WP, x, y, frame);
	}

	/**
	 * Legs, body and head, feet at (x, y).
	 */
	public void paintBody(mGraphics g, int x, int y) {
		paintPart(g, leg, LEG, x, y, 0);
		paintPart(g, body, BODY, x, y, 0);
		paintPart(g, head, HEAD, x, y, 0);
	}

	/**
	 * The head, centred at (x, y).
	 */
	public void paintHeadOnly(mGraphics g, int x, int y) {
		paintPart(g, head, HEAD, x, y - CharInfo[0][HEAD][2], 0);
	}

	/**
	 * The clan's icon centred at (x, y): a small image, or a colour square for a negative imgID.
	 */
	public void paintClanIcon(mGraphics g, int x, int y) {
		if (clan == null || clan.imgID == 0)
			return;
		if (clan.imgID > 0) {
			SmallImage.drawSmallImage(g, clan.imgID, x, y, 0, 3, false);
		} else if (-clan.imgID < TabClanIcon.clanColor.length) {
			g.setColor(TabClanIcon.clanColor[-clan.imgID]);
			g.fillRect(x - 5, y - 5, 10, 10, false);
		}
	}

	/**
	 * Draws one part from CCanvas.parts; a part not loaded yet is skipped.
	 */
	private void paintPart(mGraphics g, int partID, int kind, int x, int y, int frame) {
		if (CCanvas.parts == null || partID < 0 || partID >= CCanvas.parts.length)
			return;
		Part part = CCanvas.parts[partID];
		int[] info = CharInfo[frame][kind];
		if (part == null || part.pi == null || info[0] >= part.pi.length || part.pi[info[0]] == null)
			return;
		PartImage pi = part.pi[info[0]];
		int dx = info[1] + pi.dx;
		SmallImage.drawSmallImage(g, pi.id, look == 2 ? x - dx : x + dx, y + info[2] + pi.dy, look == 2 ? 2 : 0, 3, false);
	}
}
