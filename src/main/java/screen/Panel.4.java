package screen;

import selnoVo.CCanvas;

import item.Item;

import javax.microedition.lcdui.Image;

import lib.mGraphics;
import lib2.MyVT;
import lib2.mFont;

import map.MM;
import map.MapFile;

import model.CRes;
import model.ClanItem;
import model.IActionListener;
import model.L;
import model.MsgInfo;
import model.SmallImage;

import player.CPlayer;

public class Panel implements IActionListener
{
	public static Image coin;
	
	public static Image loa;
	static final int[] size;
	public static int WIDTH_PANEL;
	
	public int W, X, Y;
	public int type;
	public int ITEM_HEIGHT, currentListLength, currentTabIndex; 
	public int cmx, cmy, cmyLim;
	public int[] maxPageShop;	
	int indexCommand, selected;
	int dxCommand, yCommand;
	public int wScroll, hScroll, xScroll, yScroll;	
	int ch, deltaH;
	int sayWidth = WIDTH_PANEL -2;
	MyVT command;
	MyVT shopBietDoi;

	public boolean isDetail;
	boolean flagSocket;
	String[][] splitCommand;	
	public MyVT listMail = new MyVT("");		

	public static Image item;
	public static Image tabshop1, tabshop0, imgBroken = CCanvas.loadImage("/gui2/22.png");
	public static Image bua0, bua1;
	public static Image[] imgUpgrade;
	public static Image gold;
	private void paintCommandInDetails(mGraphics g, int xDetail, int yDetail)
	{		
		if(command == null)
			return;
		int len = command.size();
		if(len == 0)
			return;
		// The gap puts equal space around 42 px buttons. For W = 200 and 2 buttons, the gap is
		// (200 - 84) / 3 = 38, so the buttons start at 38 and 118.
		dxCommand = (W - len * 42) / (len + 1);
		int x = dxCommand;
		for(int i = 0; i < len; i++)
		{
			if(i == indexCommand)
			{
				g.drawImage(tabshop1, x, yCommand, 0, false);
			}
			else			
			{
				g.drawImage(tabshop0, x, yCommand, 0, false);											
			}
			// 21 is the middle of a 42 px button. A one-line label sits 7 px down, and two-line
			// labels use rows 10 px apart starting 1 px down.
			int rows = splitCommand[i].length;
			if(rows == 1) 
				mFont.tahoma_7.drawString(g, splitCommand[i][0], x + 21, yCommand + 7, 2);
			else
				for(int o = 0; o < splitCommand[i].length; o++)
					mFont.tahoma_7.drawString(g, splitCommand[i][o], x + 21, yCommand + 1 + o * 10, 2);
			x += 42 + dxCommand;
		}
			
		
	}

	String[] des1;
	private void paintDetail2(mGraphics g, int x, int y)
	{
		
		// The socket offset is applied before the isDetail check, so it affects only the detail
		// drawn below.
		if(flagSocket)
			y += 10;
		if(!isDetail)
			return;
		
		switch(type)
		{
		case 11:
			break;
		case 17:			
		{
			int i1 = 0;
			for(int i = 0; i < MM.mapFiles.size(); i++)
			{
				MapFile m = (MapFile) MM.mapFiles.elementAt(i);
				if(m.mapName.startsWith("Boss"))
					i1++;
			}
			// The boss maps are taken to be the last i1 entries of MM.mapFiles, and on level 4
			// selected counts from the first of them. With 20 maps and 3 boss maps, selected 0
			// reads index 17.
			MapFile m = (MapFile) MM.mapFiles.elementAt(PrepareScr.currLevel != 4 ? 
					selected : MM.mapFiles.size() - i1 + selected);
			
			// The map icon is drawn in a centred 100×50 popup, clipped 2 px inside its border. The
			// clip then goes back to the scrolled list area.
			paintPopUp(g, x + (W >> 1) -50, y, 100, 50, 0xffffff,false);
			g.setClip( x + (W >> 1) -48, y + 2, 96, 46 );
			SmallImage.drawSmallImage(g, m.iconID, x + (W >> 1), y + 25, 0, 3, false);
			g.setClip(xScroll, yScroll + cmy, wScroll, hScroll);
			yCommand = y + 50 + 12;
			paintCommandInDetails(g, x, yCommand);
		}
		break;
		default:
		{
			if(des1 == null)
				return;
		
			int width = sayWidth + 2;
			int height = ch;
			
			// The detail is not drawn at all when the origin is at or left of, or above, the
			// screen edge.
			if(x <= 0 || y <= 0)
				return;
			
			int yDelta = 3;
			int lastFlag = - 1;
			
			for(int i = 0; i < des1.length; i++)
			{
				// A line starting with "--" draws a 1 px white rule across the box instead of
				// text. It still uses up its 12 px row.
				if(des1[i].startsWith("--"))
				{
					g.setColor(0xffffff);
					g.fillRect(x + 10, y + yDelta + i * 12 + 6, width - 20, 1, true);
					continue;
				}
				
				mFont font = mFont.tahoma_7;
				String sayDetail = des1[i];
				int align = 2;
				
				// "|color|text" or "|color|align|text"; the color carries over to following lines
				if(des1[i].startsWith("|"))
				{
					String[] arr = CRes.split(des1[i], "|", 0);
					if(arr.length == 3)
					{
						sayDetail = arr[2];
					}
					
					if(arr.length == 4)
					{
						sayDetail = arr[3];
						align = Integer.parseInt(arr[2]);
					}
					
					lastFlag = Integer.parseInt(arr[1]);
				}
				
				// Codes with no case here, such as 6, keep the tahoma_7 set at the top of each
				// line rather than the previous line's font.
				switch(lastFlag)
				{
				case -1:
					font = mFont.tahoma_7;
					break;
				case 0:
					font = mFont.tahoma_7_white;
					break;
				case 1:
					font = mFont.tahoma_7b_green;
					break;
				case 2:
					font = mFont.tahoma_7b_blue;
					break;
				case 3:
					font = mFont.tahoma_7_yellow;
					break;
				case 4:
					font = mFont.tahoma_7_green;
					break;
				case 5:
					font = mFont.tahoma_7_blue;
					break;					
				case 7:
					font = mFont.tahoma_7b_red;
					break;					
				}
				int delta = 0;
				int xx = 0;
				// Align 2 centres on the box middle and align 1 right-aligns 10 px from the right
				// edge. Any other value left-aligns 10 px from the left edge.
				if(align == 2)
				{
					xx = x + sayWidth / 2;
					font.drawString(g, sayDetail, xx, y + yDelta + i * 12 - delta,
							align);
				}
				else if(align == 1)
				{
					xx = x + sayWidth - 10;
					font.drawString(g, sayDetail, xx, y + yDelta + i * 12 - delta,
							align);
				}
				else
				{
					xx = x + 10;
					font.drawString(g, sayDetail, xx, y + yDelta + i * 12 - delta,
							align);
					}
				
			}
			// Buttons sit 8 px below the text, which takes 12 px per line. With 3 lines they start
			// at y + 44.
			yCommand = y + des1.length * 12 + 8;
			int len = command.size();	
			dxCommand = (width - len * 42) / (len + 1);
			int xCommand = 0;
			xCommand = x + dxCommand;
			
			for(int i = 0; i < len; i++)
			{
				if(i == indexCommand)
				{
					g.drawImage(tabshop1, xCommand, yCommand, 0, true);
				}
				else			
				{
					g.drawImage(tabshop0, xCommand, yCommand, 0, true);
				}
				int rows = splitCommand[i].length;
				if(rows == 1) 
					mFont.tahoma_7.drawString(g, splitCommand[i][0], xCommand + 21, yCommand + 7, 2);
				else
					for(int o = 0; o < splitCommand[i].length; o++)
						mFont.tahoma_7.drawString(g, splitCommand[i][o], xCommand + 21, yCommand + 1 + o * 10, 2);
				xCommand += 42 + dxCommand;
			}
			
		}
		}
	}
	private void paintShopEquip( mGraphics g )
	{
		g.setClip( this.xScroll, yScroll, wScroll, hScroll);
		
		// Pull hints show only on touch devices, for the active panel, when the tab has more than
		// one page. Past 50 px of pull a spinner replaces the text.
		if ( equals(CCanvas.panel ))
			if (maxPageShop[currentTabIndex] > 1 && CCanvas.isTouch )
		{
			if(cmy < -50)
			{
				CCanvas.paintShukiren( this.xScroll + wScroll / 2, yScroll + 30, g );
			}
			else if(cmy < 0)
			{
				mFont.tahoma_7_grey.drawString( g, L.getDown(), this.xScroll + wScroll / 2, yScroll + 15, 2 );
			}
			
			if (cmyLim >= 0 )
			{
				if(cmy > cmyLim + 50)
				{
					CCanvas.paintShukiren( this.xScroll + wScroll / 2, yScroll + hScroll - 30, g );
				}
				else if(cmy > cmyLim)
					mFont.tahoma_7_grey.drawString( g, L.getUp(), this.xScroll + wScroll / 2, yScroll + hScroll - 25, 2 );
			}
		}
		g.translate(0, -cmy);
		g.setColor(0);
		if(CPlayer.arrItemShop[currentTabIndex] == null || CPlayer.arrItemShop[currentTabIndex].length == 0)
			return;
		for ( int i = 0; i < currentListLength; i++)
		{
			int xItem = this.xScroll;
			int yItem = yScroll + i * ITEM_HEIGHT;
			int wItem = 28;
			int hItem = ITEM_HEIGHT - 1;
			
			int xInfo = this.xScroll + wItem;
			int yInfo = yScroll + i * ITEM_HEIGHT;
			int wInfo = wScroll - wItem;
			int hInfo = ITEM_HEIGHT - 1;
			
			Item item;
			mFont font = mFont.tahoma_7_grey;
			
			if(i == selected)
			{
				hInfo = ch;
				font = mFont.tahoma_7_yellow;
				// The selected row's clip covers its expanded height so the detail box cannot
				// spill past it.
				g.setClip( X + 2, yInfo, wScroll, hItem + deltaH);
			}
			
			// Rows below the selection move down by deltaH to make room for the open detail.
			if(i > selected)
			{
				yItem += deltaH;
				yInfo += deltaH;
			}
			
			g.setColor( i == selected ? 0x6095 : 0xB1DFF2);
			g.fillRect(X + 2, yInfo, WIDTH_PANEL, hInfo, true);
			
			if(i < CPlayer.arrItemShop[currentTabIndex].length)
			{
				item = CPlayer.arrItemShop[currentTabIndex][i];
				if(item == null || item.template == null)
						continue;
				// Stacked items shift the icon left so the count at xItem + 21 does not cover it.
				int dx = item.quantity > 1 ? 8 : 0;
				SmallImage.drawSmallImage(g, item.template.iconID, xItem + 14 - dx , yItem + hItem/2, 0, 
						3, true);
				// Template type 5 names are indented 7 px further.
				int wp = item.template.type == 5 ? 7 : 0;
				font.drawString(g, item.template.name, xInfo + 5 + wp, yInfo + 5, 
						0);
				if(item.quantity > 0)
					mFont.tahoma_7_yellow.drawString(g, item.quantity + "", xItem + 21, yItem + 10, 0, 
							mFont.tahoma_7_grey);
				
				if(item.buyCoin > 0)
				{
					mFont.tahoma_7_yellow.drawString(g, item.strbuyCoin, xInfo + wInfo - 22, yInfo + 7, 1,
								mFont.tahoma_7_grey);
					g.drawImage( coin, xInfo + wInfo - 19, yInfo + 5, 0, true );
					// A second gold price appears under the coin price only on the selected row.
					if(item.buyGold > 0 && selected == i)
					{
						mFont.tahoma_7_yellow.drawString(g, item.strbuyGold, xInfo + wInfo - 22, yInfo + 22, 1,
								mFont.tahoma_7_grey);
						g.drawImage( gold, xInfo + wInfo - 19, yInfo + 21, 0, true );
					}
				}
						
				else if(item.buyGold > 0)
				{
					mFont.tahoma_7_yellow.drawString(g, item.strbuyGold, xInfo + wInfo - 22, yInfo + 7, 1,
							mFont.tahoma_7_grey);
					g.drawImage( gold, xInfo + wInfo - 19, yInfo + 6, 0, true );
				}
				
				if(i == selected)
				{
					paintDetail2(g, X + 2, yInfo + ITEM_HEIGHT - 1);
					g.translate( - g.getTranslateX(), - g.getTranslateY());
					g.translate(-cmx, 0);
					g.translate(X, Y);
					g.setClip(-1000, -1000, 2000, 2000);
					g.setClip( this.xScroll, yScroll, wScroll, hScroll);
					g.translate(0, -cmy);
						
				}
			}
		}
		
	}
	
	private void paintSocketing(mGraphics g, int x, int y)
	{
		// The hammer switches between its two frames every 6 ticks.
		if(CCanvas.gameTick % 12 < 6)
			g.drawImage( Panel.bua1, x, y, 0, false);
		else g.drawImage( Panel.bua0, x - 10, y + 8, 0, false);
	}
	private void paintMyEquip(mGraphics g)
	{
		g.setClip(xScroll, yScroll, wScroll, hScroll);
		g.translate(0, -cmy);
		g.setColor(0);
		for(int i = 0; i < currentListLength; i++)
		{
			int xItem = xScroll;
			int yItem = yScroll + i * ITEM_HEIGHT;
			int wItem = 32;
			int hItem = ITEM_HEIGHT - 1;
			int xInfo = xScroll + wItem;
			int yInfo = yScroll + i * ITEM_HEIGHT;
			int wInfo = wScroll - wItem;
			int hInfo = ITEM_HEIGHT - 1;
			Item item;
			mFont font = mFont.tahoma_7_grey;
			
			if(i == selected)
			{
				hInfo = ch;
				font = mFont.tahoma_7_yellow;
				g.setClip( X + 2, yInfo, wScroll, hItem + deltaH);
			}
			
			// The first 7 rows are body slots, which are empty past the end of arrItemBody. Row 7
			// onward reads arrItemBag from index 0.
			if(i < 7)
			{
				if(i > CPlayer.arrItemBody.length - 1)
					item = null;
				else
					item = CPlayer.arrItemBody[i];
			}
			else
				item = CPlayer.arrItemBag[i - 7];	
			
			if(i > selected)
			{
				yItem += deltaH;
				yInfo += deltaH;
			}
			int color = 0xB1DFF2;
			if(i == selected)
				color = 0x6095;
			else if(i < 7)
			{
				color = 0xD9ECFF;
			}
			else
			{
				// Bag items marked isInBalo are shown orange. Only in panel types 19 and 20 are
				// isKhamNam items shown light blue.
				if(CPlayer.arrItemBag[i - 7] != null && CPlayer.arrItemBag[i - 7].isInBalo)
					color = 0xFFAA33;
				else if (CCanvas.panel != null && (CCanvas.panel.type == 19 || CCanvas.panel.type == 20) && CPlayer.arrItemBag[i - 7] != null && CPlayer.arrItemBag[i - 7].isKhamNam == true)
					color = 0x88D5FF;
			}
			g.setColor( color);
			g.fillRect(X + 2, yInfo, WIDTH_PANEL, hInfo, true);
			if(item != null && item.template != null)
			{
				int dx = item.quantity > 1 ? 5 : 0;
				int xS = xItem + 16 - dx;
				int yS = yItem + hItem / 2;
				SmallImage.drawSmallImage(g, item.template.iconID, xS , yS, 0, 
						3, true);
				paintUpgradeEffect(xS, yS, 20, 20, item.level, g);
				if(item.isSocketing)
				{
					paintSocketing(g, X + wScroll - 13, yItem + 2);
					// Remaining time reads as days with "n" and hours with "g". It is empty when
					// both are zero.
					if(i == selected)
						mFont.tahoma_7_white.drawString(g, (item.daySocket > 0 ? item.daySocket + "n" : "") + (item.hourSocket > 0 ? item.hourSocket + "g" : ""), 
							X + wScroll - 24, yInfo + 5, 1);
					else mFont.tahoma_7_grey.drawString(g, (item.daySocket > 0 ? item.daySocket + "n" : "") + (item.hourSocket > 0 ? item.hourSocket + "g" : ""), 
							X + wScroll - 24, yInfo + 5, 1);
				}
			}

			if(item != null && item.template != null)
			{
				int wp = item.template.type == 5 ? 7 : 0;
				font.drawString(g, item.template.name + (item.level > 0 ? " +" + item.level : ""), xInfo + 5 + wp, yInfo + 5, 0);	
				if(item.quantity > 1)
					mFont.tahoma_7_yellow.drawString(g, item.quantity + "", xItem + 21, yItem + 10, 0, 
							mFont.tahoma_7_grey);
				
				int index;
				
				// Durability picks a 15 px frame of imgBroken. HP 100 gives frame 0 and HP 45
				// gives 5 - 2 = 3. HP below 20 gives 5, which is pulled back to the last frame, 4.
				index = 5 - (item.HP / 20);
				
				if(index == 5 ) 
					index--;
				
				g.drawRegion(imgBroken, 0, index * 15, 15, 15, 0, xScroll + wScroll + 3, yInfo + hInfo + 3 , 
						24 | 16, true);
				
			}

			if(i == selected)
			{
				paintDetail3(g, yInfo, item);	
				
			}
		}
		
	}
	private void paintBietdoi(mGraphics g)
	{
		g.setClip( this.xScroll, yScroll, wScroll, hScroll);
		
		g.translate(0, -cmy);
		g.setColor(0);
		for ( int i = 0; i < currentListLength; i++)
		{
			int xItem = this.xScroll;
			int yItem = yScroll + i * ITEM_HEIGHT;
			int wItem = 28;
			int hItem = ITEM_HEIGHT - 1;
			
			int xInfo = this.xScroll + wItem;
			int yInfo = yScroll + i * ITEM_HEIGHT;
			int wInfo = wScroll - wItem;
			int hInfo = ITEM_HEIGHT - 1;
			
			mFont font = mFont.tahoma_7_grey;
			
			if(i == selected)
			{
				hInfo = ch;
				font = mFont.tahoma_7_yellow;
				g.setClip( X + 2, yInfo, wScroll, hItem + deltaH);
			}
			
			if(i > selected)
			{
				yItem += deltaH;
				yInfo += deltaH;
			}
			
			g.setColor( i == selected ? 0x6095 : 0xB1DFF2);
			g.fillRect(X + 2, yInfo, WIDTH_PANEL, hInfo, true);
			
			ClanItem item = (ClanItem) shopBietDoi.elementAt(i);
			font.drawString(g, item.name, this.xScroll + 5, yInfo + 5, 
					0);
			if(item.xu > 0)
			{
				mFont.smallFontYellow.drawString(g, item.xu + "", xInfo  + wInfo - 22, yInfo + 7, 1);
				g.drawImage( coin, xInfo + wInfo - 19, yInfo + 5, 0, true );
			}
					
			else if(item.luong > 0)
			{
				mFont.smallFontYellow.drawString(g, item.luong + "", xInfo + wInfo - 22, yInfo + 7, 1);
				
				g.drawImage( gold, xInfo + wInfo - 19, yInfo + 6, 0, true );
			}
			if(i == selected)
			{
				paintDetail2(g, X + 2, yInfo + ITEM_HEIGHT - 1);
				// Drop every translation first, then re-apply the scroll and panel offsets in the
				// same order as before the rows were drawn. This undoes what the row clip and
				// paintDetail2 changed, so later rows paint in the full scroll area.
				g.translate( - g.getTranslateX(), - g.getTranslateY());
				g.translate(-cmx, 0);
				g.translate(X, Y);
				g.setClip(-1000, -1000, 2000, 2000);
				g.setClip( this.xScroll, yScroll, wScroll, hScroll);
				g.translate(0, -cmy);
			}
		}
		
	}
	String[] titleMail;
	private void paintMail(mGraphics g)
	{
		g.setClip( xScroll, yScroll, wScroll, hScroll);
		g.translate(0, -cmy);
		if(listMail.size() == 0)
			return;
		for(int i = 0; i < listMail.size(); i++)
		{
			int xItem = xScroll;
			int yItem = yScroll + i * ITEM_HEIGHT;
			int wItem = 32;
			int hItem = ITEM_HEIGHT - 1;
			int xInfo = xScroll + wItem;
			int yInfo = yScroll + i * ITEM_HEIGHT;
			int wInfo = wScroll - wItem;
			int hInfo = ITEM_HEIGHT - 1;
			
			mFont font = mFont.tahoma_7_grey;
			
			if(i == selected)
			{
				hInfo = ch;
				font = mFont.tahoma_7_white;
				g.setClip( X + 2, yInfo, wScroll, hItem + deltaH);
			}
			
			if(i > selected)
			{
				yItem += deltaH;
				yInfo += deltaH;
			}
			
			g.setColor( i == selected ? 0x6095 : 0xB1DFF2);
			g.fillRect(X + 2, yInfo, WIDTH_PANEL, hInfo, true);
			
			if(listMail.size() > 0)
			{
				// The first mail row always shows the speaker icon with a fixed price of 10 gold,
				// and its text is indented to 30 px to clear the icon.
				if(i == 0)
				{
					g.drawImage(loa, xItem + 2, yItem +2, 0, true);
					
					mFont.tahoma_7_yellow.drawString(g, 10 + "", xScroll + WIDTH_PANEL - 30, yItem + 5, 0,
							mFont.tahoma_7_grey);
					g.drawImage( gold, xScroll + WIDTH_PANEL - 21, yItem + 6, 0, true );
				}
				
				MsgInfo item = (MsgInfo) listMail.elementAt(i);
				font.drawString(g, item.fromName, xItem  + (i== 0 ? 30 : 5), yInfo + (i != 0 ? 1 : 5), 0);
				
				// The title line is hidden while the selected mail's detail is open.
				if(i != selected || !isDetail)
					font.drawString(g, titleMail[i], xItem + (i == 0 ? 30 : 5), yInfo + 11, 0);
			}
			
			if(i == selected)
			{
				paintDetail2(g, X + 2, yInfo + ITEM_HEIGHT - 1);
				g.translate( - g.getTranslateX(), - g.getTranslateY());
				g.translate(-cmx, 0);
				g.translate(X, Y);
				g.setClip(-1000, -1000, 2000, 2000);
				g.setClip( xScroll, yScroll, wScroll, hScroll);
				g.translate(0, -cmy);
			}
		}
		
	}
	public static void load()
	{		
		// Six upgrade images are loaded from /item/0.png through /item/5.png, in index order.
		imgUpgrade = new Image[6];
		for(int i = 0; i < imgUpgrade.length; i++)
			imgUpgrade[i] = CCanvas.loadImage("/item/" + i + ".png");
	}
	
	public static void unload()
	{	
		imgUpgrade = null;
	}
	
}
