package screen;

import selnoVo.CCanvas;
import selnoVo.MyMidlet;

import effect.ChatPopupNR;

import item.Item;

import javax.microedition.lcdui.Image;

import lib.mGraphics;

import lib2.Music;
import lib2.MyVT;
import lib2.mFont;
import model.IActionListener;
import model.L;
import model.SmallImage;

import player.CPlayer;
import player.Clan;
import player.TextInfo;

public class Panel implements IActionListener {
	public static Image imgPopUp;
	public static Image imgPopUp2;
	public static Image coin;
	public static Image goc;
	public static Image gold;
	public static Image socket;
	int ch;
	int deltaH;
	public int yScroll, xScroll, wScroll, hScroll;
	public int tabDistance;
	private int pointerDownTime;
	private int pointerDownFirstX;
	private boolean pointerIsDowning;
	public int currentTabIndex;
	public int currentListLength;

	public Clan currClan;

	private boolean isClanOption;
	public boolean isClose;
	public boolean isViewMember;
	public int type, cmx, cmy;
	public ChatPopupNR cp;
	String[][] currentTabName;
	
	public boolean isDetail;

	public static Image tabshop0;
	public static Image tabshop1;
	public static Image tabshopSmall0;
	public static Image tabshopSmall1;

	public static int inforW;
	public static int WIDTH_PANEL;
	

	/**
	 * Draws a popup box in one of two styles: a tiled 10x10 frame when isHighLightTitle is set,
	 * otherwise a flat box with rounded corners in the given color.
	 */
	public static void paintPopUp(mGraphics g, int x, int y, int w, int h, int color, boolean isHighLightTitle) {
		if (isHighLightTitle) {
			Image bg = imgPopUp;
			if (color == 1)
				bg = imgPopUp2;
			// The frame strip holds 10x10 tiles stacked vertically. Rows 0, 20, 50 and 70 are the
			// corners, 10 and 60 the top and bottom edges, 30 and 40 the left and right edges.
			g.drawRegion(bg, 0, 0, 10, 10, 0, x, y, 0, false);
			g.drawRegion(bg, 0, 20, 10, 10, 0, x + w - 10, y, 0, false);
			g.drawRegion(bg, 0, 50, 10, 10,0, x, y + h - 10, 0, false);
			g.drawRegion(bg, 0, 70, 10, 10, 0, x + w - 10, y + h - 10, 0, false);
			int k, leng, rong, toan, du;
			// Edge tile counts round up so the border has no gap. With w=45, rong=25 and toan=3,
			// the tiles reach x+40 and overlap the right corner, which starts at x+35.
			rong = (w - 20);
			if (rong % 10 == 0)
				toan = rong / 10;
			else {
				toan = rong / 10 + 1;
			}
			leng = (h - 20);
			if (leng % 10 == 0)
				du = leng / 10;
			else {
				du = leng / 10 + 1;
			}

			// Edges are drawn after the corners, so any overlap from rounding up paints over the
			// corner tiles.
			for (k = 0; k < toan; k++) {
				g.drawRegion(bg, 0, 10, 10, 10, 0, k * 10 + (x + 10), y, 0, false);
			}
			for (k = 0; k < du; k++) {
				g.drawRegion(bg, 0, 30, 10, 10, 0, x, y + 10 + k * 10, 0, false);
			}
			for (k = 0; k < toan; k++) {
				g.drawRegion(bg, 0, 60, 10, 10, 0, k * 10 + (x + 10), y + h - 10, 0, false);
			}
			for (k = 0; k < du; k++) {
				g.drawRegion(bg, 0, 40, 10, 10, 0, x + w - 10, k * 10 + (y + 10), 0, false);
			}
			g.setColor(color == 1 ? 0xEA7829 : 0xECB33B);
			g.fillRect(x + 10, y + 10, w - 20, h - 20, false);

		} else {
			// The black rectangles are one pixel larger than the colored ones drawn next, which
			// leaves a one-pixel outline.
			g.setColor(0);
			g.fillRect(x + 6, y, w - 14 + 1, h, false);
			g.fillRect(x, y + 6, w, h - 12 + 1, false);
			g.setColor(color);
			g.fillRect(x + 6, y + 1, w - 12, h - 2, false);
			g.fillRect(x + 1, y + 6, w - 2, h - 12, false);
			// A single 7x6 corner image serves all four corners; the transform argument orients it
			// for each one.
			g.drawRegion(Panel.goc, 0, 0, 7, 6, 0, x, y, 0, false);
			g.drawRegion(Panel.goc, 0, 0, 7, 6, 2, x + w - 7, y, 0, false);
			g.drawRegion(Panel.goc, 0, 0, 7, 6, 6, x, y + h - 7, 0, false);
			g.drawRegion(Panel.goc, 0, 0, 7, 6, 3, x + w - 7, y + h - 6, 0, false);
		}
	}
	
	private void paintClanInfo(mGraphics g) {
		if (CPlayer.myPlayer.clan == null)
			mFont.tahoma_7b_white.drawString(g, L.not_join_clan(), wScroll / 2, 36, 2);
		else if (!isViewMember) {
			Clan clan = CPlayer.myPlayer.clan;
			if (clan != null) {
				mFont.tahoma_7b_white.drawString(g, clan.name, W / 2, 32, 2);
				TextInfo.paint(g, clan.slogan, 0, 44, wScroll - 5, ITEM_HEIGHT, mFont.tahoma_7_white);
			}
		} else {
			// The first branch already covers a null own clan, so here the fallback to
			// CPlayer.myPlayer.clan is never null.
			Clan clan = null;
			if (currClan != null) {
				clan = currClan;
			} else
				clan = CPlayer.myPlayer.clan;
			mFont.tahoma_7b_white.drawString(g, clan.name, 5, 32, 0);
			mFont.tahoma_7_white.drawString(g, L.clan_leader() + ": " + clan.leaderName, 5, 44, 0);
			mFont.tahoma_7_yellow.drawString(g, clan.currMember + "/" + clan.maxMember, W - 5, 44, 1);
		}
	}

	private void paintTopInfo(mGraphics g) {
		g.setColor(0x9DE0);
		g.fillRect(X + 1, 28, W - 2, 30, false);
		switch (type) {

		case 0:
		case 1:
			// Tab indexes past the last shop tab belong to the equipment tab. The page counter is
			// shown 1-based and only when there is more than one page.
			if (currentTabIndex <= CPlayer.arrItemShop.length - 1) {
				String info = "Chọn một vật phẩm";
				if (maxPageShop[currentTabIndex] > 1) {
					info += " (Trang " + (currPageShop[currentTabIndex] + 1) + "/" + maxPageShop[currentTabIndex] + ")";
				}

				mFont.tahoma_7_white.drawString(g, info, X + (W >> 1), 38, 2);
			} else
				mFont.tahoma_7_white.drawString(g, "Trang bị", X + (W >> 1), 38, 2);
			break;

		case 2:
		case 4:
		case 5:
			mFont.tahoma_7_white.drawString(g, "Chọn một vật phẩm", X + (W >> 1), 38, 2);
			break;
		case 7:
			mFont.tahoma_7_white.drawString(g, "Chọn tiềm năng", X + (W >> 1), 38, 2);
			break;
		case 8:
			mFont.tahoma_7_white.drawString(g, "Chọn phòng để chơi", X + (W >> 1), 38, 2);
			break;
		case 9:
			if (vFriend.size() == 0)
				mFont.tahoma_7_white.drawString(g, "Chưa có bạn bè", X + (W >> 1), 38, 2);
			else
				mFont.tahoma_7_white.drawString(g, "Chọn người chơi", X + (W >> 1), 38, 2);
			break;
		case 10:
			mFont.tahoma_7_white.drawString(g, "Chọn người chơi", X + (W >> 1), 38, 2);
			break;
		case 11:
			mFont.tahoma_7_white.drawString(g, "Chọn nhiệm vụ", X + (W >> 1), 38, 2);
			break;
		case 12:
			mFont.tahoma_7_white.drawString(g, "Chọn đội", X + (W >> 1), 38, 2);
			break;
		case 13:
			mFont.tahoma_7_white.drawString(g, "Chọn thành viên", W >> 1, 38, 2);
			break;
		case 14: 
			mFont.tahoma_7_white.drawString(g, "Chọn mệnh giá", X + (W >> 1), 38, 2);
			break;			
		case 16:
			if (currentTabIndex == 0)
				mFont.tahoma_7_white.drawString(g, "Chọn một vật phẩm", X + (W >> 1), 38, 2);
			break;
		case 21:
			paintClanInfo(g);
			break;

		case 17:
			mFont.tahoma_7_white.drawString(g, "Chọn map", X + (W >> 1), 38, 2);
			break;
		case 18:
			mFont.tahoma_7_white.drawString(g, "Bảng xếp hạng", X + (W >> 1), 38, 2);
			break;

		}
	}

	/**
	 * Draws the header bar. Tabbed types lay out one image per entry in currentTabName, and the
	 * other types show a single title.
	 */
	private void paintTab(mGraphics g) {
		g.setColor(0x3862);
		g.fillRect(X + 1, 0, W - 2, 28, false);
		switch (type) {
		case 4:
			mFont.tahoma_7b_unfocus.drawString(g, "Hành trang", X + (WIDTH_PANEL >> 1), 9, 2);
			break;
		case 6:
			mFont.tahoma_7b_unfocus.drawString(g, L.message(), X + (WIDTH_PANEL >> 1), 9, 2);
			break;
		case 0:
		case 1:
		case 2:
		case 5:
		case 16:
		case 18:
		case 19:
		case 20:
		case 21:
			// Tabs start at tabDistance and step by TAB_W + tabDistance. With more than four tabs
			// the small tab images are used.
			int deltaX = tabDistance;
			for (int i = 0; i < currentTabName.length; i++) {
				g.setColor(i == currentTabIndex ? 0x67D988 : 0xFFF0B0);
				// The selected tab blinks: it shows the highlighted image on 6 of every 8 ticks,
				// when gameTick % 8 is 2..7.
				if (i == currentTabIndex && (CCanvas.gameTick % 8) > 1) {
					if (currentTabName.length > 4)
						g.drawImage(tabshopSmall1, deltaX, 2, 0, false);
					else
						g.drawImage(tabshop1, deltaX, 2, 0, false);
				} else {
					if (currentTabName.length > 4)
						g.drawImage(tabshopSmall0, deltaX, 2, 0, false);
					else
						g.drawImage(tabshop0, deltaX, 2, 0, false);
				}
				mFont font = i == currentTabIndex ? mFont.tahoma_7 : mFont.tahoma_7;
				// Each tab name is a pair. An empty second entry centres the first entry on one
				// line at y=9. The second entry must not be null.
				if (!currentTabName[i][1].equals("")) {
					font.drawString(g, currentTabName[i][0], deltaX + TAB_W / 2, 3, 2);
					font.drawString(g, currentTabName[i][1], deltaX + TAB_W / 2, 14, 2);
				} else {
					font.drawString(g, currentTabName[i][0], deltaX + TAB_W / 2, 9, 2);
				}
				deltaX = deltaX + tabDistance + TAB_W;
			}
			break;
		case 7:
			mFont.tahoma_7b_unfocus.drawString(g, "Tiềm năng: " + pointLeft + " điểm", X + (WIDTH_PANEL >> 1), 9, 2);
			break;
		case 8:
			mFont.tahoma_7b_unfocus.drawString(g, "Danh sách phòng", X + (WIDTH_PANEL >> 1), 9, 2);
			break;
		case 9:
			mFont.tahoma_7b_unfocus.drawString(g, "Bạn bè", X + (WIDTH_PANEL >> 1), 9, 2);
			break;
		case 10:
			mFont.tahoma_7b_unfocus.drawString(g, "Bảng xếp hạng", X + (WIDTH_PANEL >> 1), 9, 2);
			break;
		case 11:
			mFont.tahoma_7b_unfocus.drawString(g, "Nhiệm vụ", X + (WIDTH_PANEL >> 1), 9, 2);
			break;
		case 14:
			mFont.tahoma_7b_unfocus.drawString(g, "Nạp tiền", X + (WIDTH_PANEL >> 1), 9, 2);
			break;
		case 15:
			mFont.tahoma_7b_unfocus.drawString(g, "Biệt đội", X + (WIDTH_PANEL >> 1), 9, 2);
			break;
		case 17:
			mFont.tahoma_7b_unfocus.drawString(g, "Chọn map", X + (WIDTH_PANEL >> 1), 9, 2);
			break;
		}
	}
	/**
	 * Draws the socketing list. CPlayer.arrItemKhamNam needs at least currentListLength entries,
	 * and a null entry leaves an empty row.
	 */
	private void paintKhamNam(mGraphics g) {
        g.setClip(xScroll, yScroll, wScroll, hScroll);
        g.translate(0, -cmy);
        int y, x;
        g.setColor(0);
        int w = 32;
        int h = ITEM_HEIGHT - 1;
        for (int i = 0; i < currentListLength; i++) {
            x = xScroll;
            y = yScroll + ITEM_HEIGHT * i;
            int x1 = xScroll + w;
            int y1 = yScroll + ITEM_HEIGHT * i;
            int w1 = wScroll - w;
            int h1 = ITEM_HEIGHT - 1;
            mFont font = mFont.tahoma_7_grey;
            if (i == this.selected) {
                // The selected row takes height ch, and rows below it move down by deltaH to make
                // room for its detail.
                h1 = this.ch;

                font = mFont.tahoma_7b_white;
                g.setClip(X + 2, y1, wScroll, h + deltaH);
            }
            if (i > this.selected) {
                y += deltaH;
                y1 += deltaH;
            }
            g.setColor(i == this.selected ? 0x6095 : 0xB1DFF2);
            g.fillRect(X + 2, y1, WIDTH_PANEL, h1, true);
            if (CPlayer.arrItemKhamNam[i] != null) {
                SmallImage.drawSmallImage(g, CPlayer.arrItemKhamNam[i].template.iconID, x + (w >> 1), y + h / 2, 0, 3, true);
                int extra = 0;
                if (CPlayer.arrItemKhamNam[i].template.type == 5) extra = 7;
                font.drawString(g, CPlayer.arrItemKhamNam[i].template.name + (CPlayer.arrItemKhamNam[i].level > 0 ? (" +" + CPlayer.arrItemKhamNam[i].level) : ""), x1 + 5 + extra, y1 + 5, 0);
            }
            // paintDetail3 resets translation and clip, so the rows after it are painted with the
            // list's normal transform.
            if (i == this.selected) paintDetail3(g, y1, CPlayer.arrItemKhamNam[i]);
        }
    }
  
    /**
     * Sockets are spaced 14 px apart starting at X+45. The first gems.size() sockets show the gem
     * icon, whose ID is parsed from the element's text, and the rest show the empty socket image.
     */
    private void paintDetail3(mGraphics g, int y, Item item) {
    	int xx = X+45;
		if(isDetail && item!=null&&item.nSocket>0)
		{
			for(int i=0;i<item.nSocket;i++)
			{		
				if(i<item.gems.size())
				{
					int tmpID=Integer.parseInt(item.gems.elementAt(i).toString());
					SmallImage.drawSmallImage(g, tmpID, xx, y+9+9, 0,0,true);
				}
				else
				{
					g.drawImage(socket, xx, y+9+9, 0, false);
				}
				xx+=14;
			}
		}
		paintDetail2(g, X + 2, y + ITEM_HEIGHT -1);
		// không có reset thì decription item sẽ bị vẽ đè
		 g.translate(-g.getTranslateX(), -g.getTranslateY());
		 g.translate(-cmx, 0);
		 g.translate(X, Y);
		 g.setClip(xScroll, yScroll, wScroll, hScroll);
		 g.translate(0, -cmy);
    }
   
	private void paintMyInfo(mGraphics g) {
		
		
		
	}

	private void paintInfomation(mGraphics g) {
		
		
	}

	/**
	 * Three nested fills, each inset by one pixel, give a two-pixel border around the light
	 * interior.
	 */
	private void paintFrameSimple(int x, int y, int w, int h, mGraphics g) {
		g.setColor(0x4072);
		g.fillRect(x, y, w, h, false);
		g.setColor(0x72AD);
		g.fillRect(x + 1, y + 1, w - 2, h - 2, false);
		g.setColor(0x77CFF4);
		g.fillRect(x + 2, y + 2, w - 4, h - 4, false);

	}

	private void paintBottomMoneyInfo(mGraphics g) {
		g.setColor(0x35476);
		g.fillRect(X + 1, H - 20, W - 2, 19, false);
		g.drawImage(Panel.coin, X + 21, H - 10, 3, false);
		g.drawImage(Panel.gold, X + 110, H - 11, 3, false);
		mFont.smallFontYellow.drawString(g, MyMidlet.myInfo.strXu, X + 34, H - mFont.smallFontYellow.getHeight() / 2 - 10, 0);
		mFont.smallFontYellow.drawString(g, MyMidlet.myInfo.strLuong, X + 123, H - mFont.smallFontYellow.getHeight() / 2 - 10, 0);
	}

	private void paintToolInfo(mGraphics g) {
		mFont.tahoma_7b_white.drawString(g, "Chức năng", 60, 4, 0, mFont.tahoma_7b_dark);
		mFont.tahoma_7_yellow.drawString(g, "Ngọc rồng online", 60, 16, 0, mFont.tahoma_7_grey);
		mFont.tahoma_7_yellow.drawString(g, "Phiên bản: 1.2.0", 60, 27, 0, mFont.tahoma_7_grey);
		mFont.tahoma_7_yellow.drawString(g, "Tài khoản: player01", 60, 38, 0, mFont.tahoma_7_grey);
	}

	int pointLeft; 

	public MyVT vFriend;

	int yPaint = 0;
	public void paintMultiLine(mGraphics g, mFont font, String str, int x, int y, int align) {
		int m = 10;
		if (CCanvas.isTouch && CCanvas.w >= 320)
			m = 20;
		// The wrap width keeps a margin of 20 px on touch screens at least 320 wide, and 10 px
		// otherwise.
		String[] arr = font.splitFontArray(str, inforW - m);
		for (int i = 0; i < arr.length; i++) {
			if (i == 0) {
				font.drawString(g, arr[i], x, y, align);
			} else {
				// Only lines within 15 of indexRow are drawn, but y still advances for every line
				// so the layout stays the same. yPaint and indexRowMax count every line after the
				// first and are never reset here.
				if (i < indexRow + 15 && i > indexRow - 15) {
					String sub = arr[i];
					y += 12;
					font.drawString(g, sub, x, y, align);
				} else {
					y += 12;
				}
				yPaint += 12;
				indexRowMax++;
			}
		}
	}
	public void paintMultiLine(mGraphics g, mFont f, String[] arr, String str, int x, int y, int align) {
		for (int i = 0; i < arr.length; i++) {
			String sub = arr[i];
			// a "c0", "c1" or "c2" prefix picks the font for that line
			if (sub.startsWith("c")) {
				if (sub.startsWith("c0")) {
					sub = sub.substring(2);
					f = mFont.tahoma_7b_dark;
				} else if (sub.startsWith("c1")) {
					sub = sub.substring(2);
					f = mFont.tahoma_7b_yellow;
				} else if (sub.startsWith("c2")) {
					sub = sub.substring(2);
					f = mFont.tahoma_7b_green;
				}
			}
			if (i == 0) {
				f.drawString(g, sub, x, y, align);
			} else {
				if (i < indexRow + 30 && i > indexRow - 30) {

					y += 12;
					f.drawString(g, sub, x, y, align);
				} else {
					y += 12;
				}
				yPaint += 12;
				indexRowMax++;
			}

		}
	 

	}

	public int[] currPageShop;
	public int[] maxPageShop;
	public int W, H, X, Y;
	public static int indexRow, indexRowMax;
	int selected;
	public int ITEM_HEIGHT;
	public int TAB_W;

	public void updateRequest(int recieve, int maxCap) {
		// Overwrites the last line of the popup text, so cp must be set and its says array must
		// not be empty.
		cp.says[cp.says.length - 1] = L.received() + " " + recieve + "/" + maxCap;
	}

	public void hide() {
		if (this == CCanvas.panel) Music.play(62, 10.0F);
		if (CCanvas.curScr instanceof PrepareScr) {
			CCanvas.prepareScr.isChooseItem = false;
		}
		// Only the main panel plays the closing sound and clears panel2.
		if (this == CCanvas.panel)
			CCanvas.panel2 = null;
		isClanOption = false;
		isClose = true;
		CCanvas.clearAllPointerEvent();
		// Clearing the pointer state stops a drag that was in progress from carrying over when the
		// panel opens again.
		pointerDownFirstX = 0;
		pointerDownTime = 0;
		pointerIsDowning = false;
	}
}
