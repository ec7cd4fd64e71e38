package item;

import lib.mGraphics;

import lib2.MyVT;

import model.SmallImage;

/**
 * One item in a shop, the bag, the body or the box. gems holds the set gems' icon ids (as text).
 */
public class Item {
	public ItemTemplate template;
	public ItemOption[] itemOption;
	public int type;
	public int level;
	public int quantity;
	public int HP;
	public int price, price2;
	public int buyCoin, buyGold;
	public String strbuyCoin = "", strbuyGold = "";
	public int nSocket;
	public MyVT gems = new MyVT("gems");
	public boolean isSocketing;
	public int daySocket, hourSocket;
	public boolean isInBalo;
	public boolean isKhamNam;
	public int iInBag;

	/**
	 * Draws the icon with that small-image id, centred at (x, y).
	 */
	public static void DrawItem(mGraphics g, int iconID, int x, int y) {
		SmallImage.drawSmallImage(g, iconID, x, y, 0, 3, false);
	}
}
