/*
 * Shows a bordered chat popup centered near the bottom of the screen, or just above the menu when
 * it is open, holding wrapped text lines and optional commands. addChatPopup builds the instance,
 * sizes its width and height from the text, makes it currChatPopup and queues it in
 * Effect2.vEffect2. Each frame, update places the box and counts down its timers before paint
 * draws it. updateKey turns keys and touches into command actions. The static scr, when set, makes
 * the text area scroll, and update then stops repositioning the box.
 */
package effect;

import selnoVo.CCanvas;
import selnoVo.MyMidlet;

import item.Item;

import lib.mGraphics;

import lib2.mFont;

import model.CRes;
import model.IActionListener;
import model.Scroll;
import model.SmallImage;

import network.Command;

import screen.CScreen;
import screen.Panel;

public class ChatPopupNR extends Effect2 implements IActionListener{
	/**
	 * Text already wrapped to sayWidth - 10. A line equal to "--" or starting with it draws as a
	 * separator, and a line starting with "|" carries color and alignment codes.
	 */
	public String[] says;
	public int sayWidth = 100;
	/**
	 * cx and cy are the box's top-left corner, set by update. sayRun offsets the text vertically,
	 * and update counts it down until it reaches 1.
	 */
	public int cx, cy, mH, dx, dy,sayRun;
	public boolean isShopDetail = false;
	public int delay;
	public Command cmdMsg1,cmdNextLine,cmdMsg2;
	public static ChatPopupNR currChatPopup;
	public static ChatPopupNR serverChatPopUp;
	public static int performDelay;
	public static int face;
	int currentLine;
	String[] lines;
	public int strY;
	boolean outSide = false;
	/**
	 * Box height in pixels, computed from the line count in addChatPopup.
	 */
	public int ch; 
	public static boolean isHavePetNpc;
	public Item item_2;
	public int cmy;
	public int cmx;
	public static Scroll scr;
	public static String nextMultiChatPopUp;
	public static void addChatPopup(String chat, int howLong, int x, int y) {
		ChatPopupNR chatPopup = new ChatPopupNR();
		currChatPopup = chatPopup;
		scr = null;
		// Example: with w=480 and no menu, 480 - 30 = 450, which is capped to 320. Text under 10
		// characters gets 60 instead, and a 128-wide screen always gets 128.
		chatPopup.sayWidth = CCanvas.w - 30- (CCanvas.menu.showMenu?CCanvas.menu.menuX:0);
		if (chatPopup.sayWidth > 320)
			chatPopup.sayWidth = 320;
		if (chat.length() < 10)
			chatPopup.sayWidth = 60;
		if (CCanvas.w == 128)
			chatPopup.sayWidth = 128;
		chatPopup.says = mFont.tahoma_7_red.splitFontArray(chat,chatPopup.sayWidth - 10);
		chatPopup.delay = howLong;
		// sayRun is still 0 on a fresh instance, so 3 lines give 15 + 36 + 10 = 61.
		chatPopup.ch = 15-chatPopup.sayRun+(chatPopup.says.length * 12) + 10;
		Effect2.vEffect2.addElement(chatPopup);
		face = -1;
	}
	
	
	@Override
	public void update() {
		if(scr != null)
			scr.updatecm();
		else {
			// The box is centered horizontally and its bottom edge sits on the menu's top edge.
			if(CCanvas.menu.showMenu) {
				strY=0;
				this.cx = CCanvas.w/2 - this.sayWidth/2 - 1;
				this.cy= CCanvas.menu.menuY - this.ch;
			}
			else {
				strY=0;
				// With no soft commands the box sits 5 px above the bottom. Otherwise it rises to
				// 20 px so the command bar stays visible, and strY lifts the text by 5.
				if(CCanvas.curScr.right == null
						&& CCanvas.curScr.left == null
						&& CCanvas.curScr.center == null 
						&& cmdNextLine == null
						&& cmdMsg1 == null
						)
				{
					this.cx = CCanvas.w/2 - this.sayWidth/2 - 1;
					this.cy = CCanvas.h - 5 - this.ch;
				}else {
					strY=5;
					this.cx = CCanvas.w/2 - this.sayWidth/2 - 1;
					this.cy = CCanvas.h - 20 - this.ch;
				}
				
			}
		}
		if (delay > 0)
			delay--;
		if (performDelay > 0)
			performDelay--;
		if(sayRun>1)
			sayRun--;
	}
	
	@Override
	public void paint(mGraphics g) {
		CCanvas.resetTrans(g);
		int X = cx;
		int Y = cy;
		int W = sayWidth + 2;
		int H = ch;
		// cx and cy start at 0, so nothing is drawn until update has placed the box once.
		if(X<=0 || Y <=0)
			return;
		Panel.paintPopUp(g, X, Y, W, H,0xffffff, false);
		if (face != -1) {
			SmallImage.drawSmallImage(g, face, cx + 14, cy, 0, CRes.BOTTOM_LEFT, false);
		}
		if(item_2 != null){
			Item.DrawItem(g,item_2.type, cx + 18,cy);
		}
		if (scr != null) {
			// Clips off the bottom 16 px and shifts the text by the scroll offset. Only the text
			// drawn after this point scrolls.
			g.setClip(X, Y, W, H - 16);
			g.translate(0, -scr.cmy);
		}
		
		// the last "|color|" code stays in effect for the following lines
		int colorCode=-1;
		if (says != null) {
			for (int i = 0; i < says.length; i++) {
				if (says[i].startsWith("--")) {
					g.setColor(0);
					g.fillRect(X + 10, cy +sayRun + i * 12 + 6, W - 20, 1,false);

				} else {
				
				mFont f = mFont.tahoma_7;
				int align = 2;
				String out = says[i];
				if (says[i].startsWith("|")) {
					// With three pieces the third is the text. With four, the third is the
					// alignment and the fourth the text. The second piece is always the color
					// code.
					String[] sayDetail = CRes.split(says[i], "|", 0);
					if(sayDetail.length==3)
						out = sayDetail[2];
					if(sayDetail.length==4){
						out = sayDetail[3];
						align = Integer.parseInt(sayDetail[2]);
					}
					colorCode = Integer.parseInt(sayDetail[1]);
				}
				// Codes with no case here, such as 6, keep the plain tahoma_7 font set above.
				switch (colorCode) {
				case -1:
					f = mFont.tahoma_7;
					break;
				case 0:
					f = mFont.tahoma_7b_dark;
					break;
				case 1:
					f = mFont.tahoma_7b_green;
					break;
				case 2:
					f = mFont.tahoma_7b_blue;
					break;
				case 3:
					f = mFont.tahoma_7_red;
					break;
				case 4:
					f = mFont.tahoma_7_green;
					break;
				case 5:
					f = mFont.tahoma_7_blue;
					break;
				case 7:
					f = mFont.tahoma_7b_red;
					break;
				}
				// Only alignments 2 (centered on the box) and 1 (anchored 5 px from the right
				// edge) are drawn.
				if (align == 2)
					f.drawString(g, out, cx +sayWidth / 2, cy +sayRun + i * 12-strY+12, 2);
				if (align == 1)
					f.drawString(g, out, cx +sayWidth - 5, cy +sayRun + i * 12-strY+12, 1);

				}
			}
		}
	
	}
	
	public ChatPopupNR(){
	}
	public void updateKey() {
		if (scr != null) {
			if(CCanvas.isTouch)
				scr.updateKey();
			// Keys 2 and 8 move the scroll target by one 12 px line, clamped to 0..cmyLim.
			if (CCanvas.keyHold[2])
			{
				scr.cmtoY -= 12;
				if (scr.cmtoY < 0) {
					scr.cmtoY = 0;
				}
			}
			if (CCanvas.keyHold[8])
			{
				CCanvas.keyPressed[8] = false;
				scr.cmtoY += 12;
				if (scr.cmtoY > scr.cmyLim) {
					scr.cmtoY = scr.cmyLim;
				}
			}
		}
				
		// Fire or the center soft key triggers the first command that is set, in the order
		// cmdNextLine, cmdMsg1, cmdMsg2.
		if (CCanvas.keyPressed[5] || CScreen.getCmdPointerLast(CCanvas.curScr.center)) {
			CCanvas.keyPressed[5] = false;
			CScreen.keyTouch = -1;
			if (cmdNextLine != null)
				cmdNextLine.performAction();
			else if (cmdMsg1 != null)
				cmdMsg1.performAction();
			else if (cmdMsg2 != null)
				cmdMsg2.performAction();
		}
		if (scr != null){
			// While a touch drag is scrolling, the per-command checks below are skipped so the
			// drag does not press a button.
			if(scr.pointerIsDowning)return;
		}
		if (cmdMsg1 != null) {
			if (CCanvas.keyPressed[12] || CCanvas.keyPressed[5] || CScreen.getCmdPointerLast(cmdMsg1)) {
				CCanvas.keyPressed[12] = false;
				CCanvas.keyPressed[5] = false;
				CCanvas.isPointerClick = CCanvas.isPointerJustRelease = false;
				cmdMsg1.performAction();
				CScreen.keyTouch = -1;
			}
		}
		if(cmdMsg2 != null)
			if (CCanvas.keyPressed[13] || CScreen.getCmdPointerLast(cmdMsg2)) {
				CCanvas.keyPressed[13] = false;
				CCanvas.isPointerClick = CCanvas.isPointerJustRelease = false;
				cmdMsg2.performAction();
				CScreen.keyTouch = -1;
			}
	}
	
	public void paintCmd(mGraphics g) {
		// Undoes any translation and clipping left by paint so the command bar is drawn in screen
		// coordinates.
		g.translate(-g.getTranslateX(), -g.getTranslateY());
		g.setClip(0, 0, CCanvas.w, CCanvas.h);
		if (cmdNextLine != null) {
			CCanvas.paintz.paintCmdBar(g, null, this.cmdNextLine, null);
		}
		if (this.cmdMsg1 != null) {
			CCanvas.paintz.paintCmdBar(g, this.cmdMsg1, null, this.cmdMsg2);
		}
	}

	@Override
	public void perform(int idAction, Object p) {
		// Action 1000 passes p to the platform request handler and then closes the application,
		// even if the request threw.
		if(idAction == 1000) {
			try {
				MyMidlet.instance.platformRequest((String) p);
			} catch (Exception e) {
				e.printStackTrace();
			}
			MyMidlet.instance.notifyDestroyed();
			CCanvas.endDlg();
		}
		if(idAction == 1001) {
			// Action 1001 closes the popup by clearing the shared scroll and the current popup.
			scr = null;
			currChatPopup = null;
		}
	}
}
