/*
 * Provides the shared base for game screens, keeping screen size, key flags and frame images in
 * static fields that every screen reads. show() makes a screen current by storing it in
 * CCanvas.curScr, and isShowing() compares against that field. Each frame, input() turns a key
 * press or a pointer release over a bottom soft-key slot into performAction() on the left, center
 * or right command. The paintBorderRect family draws frames from 22 px tiles and fills the
 * interior with a colour. Call loadImage() before painting any frame, because the tile images are
 * static fields it assigns.
 */
package screen;

import selnoVo.CCanvas;

import javax.microedition.lcdui.Image;

import lib.TCanvas;
import lib.mGraphics;

import lib2.mFont;

import network.Command;

public abstract class CScreen {
	
	public static final byte CMD_LEFT = 0;
	public static final byte CMD_RIGHT = 1;
	public static final byte CMD_CENTER = 2;
	
	public static boolean isBB;
	public static boolean isNX;
	public static int h;
	public static boolean isMoto;
	
	public static Image cmd;
	public static  Image  cup ;
	
	public static int w;
	public static Image imgCmd, imgInfoPopup;

	public static Image popup00,popup01,popup02,popup03,popup04,popup05,popup06,popup07;
	public static Image popup10,popup11,popup12,popup13,popup14,popup15,popup16,popup17;
	public static int ITEM_HEIGHT;
	/**
	 * Soft-key hit boxes are cmdW by cmdH at the bottom edge: left at x=0, right at w-cmdW, center
	 * at (w-cmdW)>>1, so w=240 puts the center box at x=82.
	 */
	public static int cmdW = 76, cmdH = 25;
	public static Image btn0left,btn0mid,btn0right;
	public static Image btn1left,btn1mid,btn1right;
	/**
	 * Camera state used by moveCamera: cmx is the current position, cmtoX the target, cmdx the
	 * fractional carry between frames.
	 */
	public int cmx,cmtoX,cmvx,cmdx;
	
	public int cmxLim;
	public static boolean keyDown, keyFire, keyLeft, keyUp, keyRight;
	public static int keyTouch = -1;
	public static int currKey;
	public static CScreen lastSCreen;
	public Command left, center, right;
	public boolean menuScroll = false;
	public int midCommandW = 32;

	/**
	 * All loads share one try block, so an exception skips every load after it and those fields
	 * keep their previous values.
	 */
	public static void loadImage() {
		try {
		cup = CCanvas.loadImage("/cup.png");
		imgCmd = CCanvas.loadImage("/gui2/cmd.png");
		popup00 = CCanvas.loadImage("/gui2/popup00.png");
		popup01 = CCanvas.loadImage("/gui2/popup01.png");
		popup02 = CCanvas.loadImage("/gui2/popup02.png");
		popup03 = CCanvas.loadImage("/gui2/popup03.png");
		popup04 = CCanvas.loadImage("/gui2/popup04.png");
		popup05 = CCanvas.loadImage("/gui2/popup05.png");
		popup06 = CCanvas.loadImage("/gui2/popup06.png");
		popup07 = CCanvas.loadImage("/gui2/popup07.png");
		
		popup10 = CCanvas.loadImage("/gui2/popup10.png");
		popup11 = CCanvas.loadImage("/gui2/popup11.png");
		popup12 = CCanvas.loadImage("/gui2/popup12.png");
		popup13 = CCanvas.loadImage("/gui2/popup13.png");
		popup14 = CCanvas.loadImage("/gui2/popup14.png");
		popup15 = CCanvas.loadImage("/gui2/popup15.png");
		popup16 = CCanvas.loadImage("/gui2/popup16.png");
		popup17 = CCanvas.loadImage("/gui2/popup17.png");
		
		btn0left = CCanvas.loadImage("/gui2/btn0left.png");
		btn0mid = CCanvas.loadImage("/gui2/btn0mid.png");
		btn0right = CCanvas.loadImage("/gui2/btn0right.png");
		btn1left = CCanvas.loadImage("/gui2/btn1left.png");
		btn1mid = CCanvas.loadImage("/gui2/btn1mid.png");
		btn1right = CCanvas.loadImage("/gui2/btn1right.png");
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	public static boolean isUseHighFrameRate(){
		// highFrameRate is true only on even ticks at 48 FPS or more, so work gated by it runs
		// every other frame.
		return TCanvas.FPS >= 48;
	}	
	public static boolean highFrameRate(){
		return TCanvas.FPS >= 48 && (CCanvas.gameTick % 2 == 0);
	}
	
	public static void paintCmd(mGraphics g) {
		// One 50 px tile per step plus one extra so the strip reaches the right edge: w=240 gives
		// 5 tiles ending at 250.
		int keo = w / 50 + 1;
		for (int i = 0; i < keo; i++)
			g.drawImage(imgCmd, i * 50, h - 20, 0, false);
	}

	public void paint(mGraphics g) {
		// Undoes any translation a subclass left on the graphics so the command bar is drawn in
		// screen coordinates.
		g.translate(-g.getTranslateX(), -g.getTranslateY());
		g.setClip(0, 0, w, h);
		if (CCanvas.isTouch) {
		}
		// The command bar is hidden while a dialog or the menu is on top.
		if (CCanvas.currentDialog == null && !CCanvas.menu.showMenu)
			CCanvas.paintz.paintCmdBar(g, left, center, right);
	}

	public static void paintDefaultBg(mGraphics g) {
	}

	public void keyPressed(int keyCode) {
	}

	public void keyReleased(int keyCode) {
	}

	public void update() {
	}

	public boolean isShowing() {
		return CCanvas.curScr == this;
	}

	public void moveCamera() {
		if (cmx != cmtoX) {
			// The shift binds after the subtraction, so the step is four times the remaining
			// distance, accumulated in cmdx; cmx advances by cmdx/8 and the low four bits carry
			// over. From cmx=0 to 10: cmx goes 5, 8, 10.
			cmvx = cmtoX - cmx << 2;
			cmdx += cmvx;
			cmx += cmdx >> 3;
			cmdx &= 0xF;
		}
	}

	public void input() {
		// Key codes 5, 12 and 13 map to center, left and right. The flags are cleared before the
		// action runs so the same press is not handled again next frame; they are cleared even
		// when the command is null.
		if (CCanvas.keyPressed[5] || getCmdPointerLast(CCanvas.curScr.center)) {
			CCanvas.keyPressed[5] = false;
			keyTouch = -1;
			CCanvas.isPointerJustRelease = false;
			if (center != null)
				center.performAction();
		}
		if (CCanvas.keyPressed[12] || getCmdPointerLast(CCanvas.curScr.left)) {
			CCanvas.keyPressed[12] = false;
			keyTouch = -1;
			CCanvas.isPointerJustRelease = false;
			if (left != null)
				left.performAction();
		}
		if (CCanvas.keyPressed[13] || getCmdPointerLast(CCanvas.curScr.right)) {
			CCanvas.keyPressed[13] = false;
			keyTouch = -1;
			CCanvas.isPointerJustRelease = false;
			if (right != null)
				right.performAction();
		}
	}

	/**
	 * Every entry of both key arrays is reset, along with the four direction flags.
	 */
	public static void clearKey() {
		for (int i = 0; i < CCanvas.keyPressed.length; i++) {
			CCanvas.keyPressed[i] = CCanvas.keyHold[i] = false;
		}
		keyDown = keyUp = keyLeft = keyRight = false;
	}

	/**
	 * Clearing keys and pointer events here stops the press that opened this screen from also
	 * acting on it.
	 */
	public void show() {
		clearKey();
		CCanvas.clearAllPointerEvent();
		CCanvas.curScr = this;
	}

	/**
	 * Stores the caller in the shared lastSCreen; unlike show(), pointer events are not cleared.
	 */
	public void show(CScreen lastScreen) {
		lastSCreen = lastScreen;
		clearKey();
		CCanvas.curScr = this;
	}

	public static void paintWhitePopup(mGraphics g, int x, int y, int w, int h) {
		g.setColor(0xffffff);
		g.fillRect(x, y, w, h, false);
		g.setColor(0x0);
		// The outline sits one pixel outside the filled area.
		g.drawRect(x - 1, y - 1, w + 1, h + 1, false);
	}

	public static void paintDefaultPopup(int popupX, int popupY, int w, int h,
			mGraphics g) {
		paintBorderRect(g, popupX, popupY, w, h);
	}

	/**
	 * Returns false unless a pointer click is pending; any type other than left or right tests the
	 * center box.
	 */
	public static boolean getCmdPointerPressed(byte cmdType) {
		if (CCanvas.isPointerClick) {
			if (cmdType == CMD_LEFT) {
				return CCanvas.isPointer(0, h - cmdH, cmdW, cmdH);
			} else if (cmdType == CMD_RIGHT) {
				return CCanvas.isPointer(w - cmdW, h
						- cmdH, cmdW, cmdH);
			} else {
				return CCanvas.isPointer(((w - cmdW) >> 1),
						h - cmdH, cmdW, cmdH);
			}
		}
		return false;
	}

	public static boolean getCmdPointerLast(byte cmdType) {
		if (CCanvas.isPointerClick) {
			if (cmdType == CMD_LEFT) {
				return CCanvas.isPointerLast(0, h - cmdH, cmdW,
						cmdH);
			} else if (cmdType == CMD_RIGHT) {
				return CCanvas.isPointerLast(w - cmdW, h
						- cmdH, cmdW, cmdH);
			} else {
				return CCanvas.isPointerLast(((w - cmdW) >> 1),
						h - cmdH, cmdW, cmdH);
			}
		}
		return false;
	}

	/**
	 * Commands with nonzero x and y do their own hit test; the rest use the soft-key slots. Slot
	 * boxes reach 5 px above and below the bar. While the pointer is held over a slot, keyTouch is
	 * set to 0, 1 or 2 for that slot even if cmd is not its command. True is returned only on
	 * release, and only when cmd is the command in that slot of the open dialog or, with no
	 * dialog, of the current screen.
	 */
	public static boolean getCmdPointerLast(Command cmd)
	{
		if (cmd != null)
		{
			if (cmd.x != 0 && cmd.y != 0)
			{
				return cmd.isPointerPressInside();
			} else if (CCanvas.currentDialog != null)
			{
				if (CCanvas.currentDialog.center != null
						&& CCanvas.isPointerHoldIn(
								(CCanvas.w - cmdW) >> 1,
								CCanvas.h - cmdH - 5, cmdW,
								cmdH + 10))
				{
					keyTouch = 1;
					if (cmd == CCanvas.currentDialog.center
							&& CCanvas.isPointerClick
							&& CCanvas.isPointerJustRelease) {
						return true;
					}
				}
				if (CCanvas.currentDialog.left != null
						&& CCanvas.isPointerHoldIn(0, CCanvas.h
								- cmdH - 5, cmdW, cmdH + 10))
				{
					keyTouch = 0;
					if (cmd == CCanvas.currentDialog.left
							&& CCanvas.isPointerClick
							&& CCanvas.isPointerJustRelease) {
						return true;
					}
				}
				if (CCanvas.currentDialog.right != null
						&& CCanvas.isPointerHoldIn(CCanvas.w - cmdW,
								CCanvas.h - cmdH - 5, cmdW,
								cmdH + 10))
				{
					keyTouch = 2;
					if (cmd == CCanvas.currentDialog.right
							&& CCanvas.isPointerClick
							&& CCanvas.isPointerJustRelease) {
						return true;
					}
				}
			} else {
				if (cmd == CCanvas.curScr.left
						&& CCanvas.isPointerHoldIn(0, CCanvas.h
								- cmdH - 5, cmdW, cmdH + 10))
				{
					keyTouch = 0;
					if (CCanvas.isPointerClick
							&& CCanvas.isPointerJustRelease) {
						return true;
					}
				}
				if (cmd == CCanvas.curScr.right
						&& CCanvas.isPointerHoldIn(CCanvas.w - cmdW,
								CCanvas.h - cmdH - 5, cmdW,
								cmdH + 10))
				{
					keyTouch = 2;
					if (CCanvas.isPointerClick
							&& CCanvas.isPointerJustRelease) {
						return true;
					}
				}
				if (cmd == CCanvas.curScr.center
						&& CCanvas.isPointerHoldIn(
								(CCanvas.w - cmdW) >> 1,
								CCanvas.h - cmdH - 5, cmdW,
								cmdH + 10))
				{
					keyTouch = 1;
					if (CCanvas.isPointerClick
							&& CCanvas.isPointerJustRelease) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Vẽ ra hình chữ nhật có màu viền, căn giữa theo chiều ngang, kèm tiêu đề
	 */

	public static void paintBorderRect(mGraphics g, int nTab, int y, int h, String title) {
		// Width grows 32 px per tab: nTab=2 gives W=120.
		int W = nTab*32+56;
		int x = CCanvas.w / 2 - W / 2;
		paintBorderRect(g, (w - W) >> 1, y, W, h);

		if (title != null && !title.equals("")) {
			g.setColor(0xC5D6EE);
			int strW = mFont.tahoma_7b_white.getWidth(title);
			g.fillRect(x + W / 2 - strW / 2 - 5, y + 1, strW + 10, 18, false);
			g.setColor(0x6A95BD);
			g.drawRect(x + W / 2 - strW / 2 - 5, y + 1, strW + 10, 17, false);
			mFont.tahoma_7b_white.drawString(g, title, x + W / 2, y + 3, 2);
		}
	}

	/**
	 * Fixed 96 px wide frame whose height follows the row count: n=3 gives h=98, so hT=3 and the
	 * side tiles land at 22, 44 and finally h-44=54.
	 */
	public static void paintBorderRect(mGraphics g, int x, int y,int n) {
		int W = 96;
		int nTab = (4) - 1;
		// Each row adds 26 px, plus 20 px for the frame.
		int h = n*26+20;
		int hT = (h / 22 - 1);
		g.drawImage(CScreen.popup00, x, y, 0, false);
		int i = 0;
		for (i = 0; i < nTab; i++) {
			g.drawImage(CScreen.popup01, x + 22 + i * 22, y, 0, false);
			g.drawImage(CScreen.popup06, x + 22 + i * 22, y + h - 22,
					0, false);
		}
		g.drawImage(CScreen.popup02, x + W - 22, y, 0, false);
		for (i = 0; i < hT; i++) {
			if (i == hT - 1) {
				int dyLast = h - 44;
				g.drawImage(CScreen.popup03, x, y + dyLast, 0, false);
				g.drawImage(CScreen.popup04, x + W - 22, y + dyLast, 0,
						false);

			} else {
				g.drawImage(CScreen.popup03, x, y + 22 + i * 22, 0,
						false);
				g.drawImage(CScreen.popup04, x + W - 22, y + 22 + i
						* 22, 0, false);
			}

		}
		g.drawImage(CScreen.popup07, x, y + h - 22, 0, false);
		g.drawImage(CScreen.popup05, x + W - 22, y + h - 22, 0, false);
		g.setColor(0x009DE0);
		// Fill width 52 is the 96 px width minus the two 22 px borders.
		g.fillRect( x + 22, y + 22, 52, h - 44, false);
	}

	/**
	 * Draws a frame from 22 px tiles. The last top and bottom edge tiles sit at w-44 so they end
	 * flush with the corners when w is not a multiple of 22. For w=100, edges land at 22, 44 and
	 * 56, with the corner at 78. Side tiles follow the same rule for h.
	 */
	public static void paintBorderRect(mGraphics g, int x, int y,
			int w, int h) {
		int nTab = (w / 22 - 1);
		// Heights under 44 give hT of zero or less, so no side tiles are drawn.
		int hT = (h / 22 - 1);
		g.drawImage(CScreen.popup00, x, y, 0, false);
		int i = 0;
		for (i = 0; i < nTab - 1; i++) {
			g.drawImage(CScreen.popup01, x + 22 + i * 22, y, 0, false);
			g.drawImage(CScreen.popup06, x + 22 + i * 22, y + h - 22,
					0, false);
		}
		g.drawImage(CScreen.popup01, x + w - 44, y, 0, false);
		g.drawImage(CScreen.popup06, x + w - 44, y + h - 22, 0, false);
		g.drawImage(CScreen.popup02, x + w - 22, y, 0, false);
		for (i = 0; i < hT; i++) {
			if (i == hT - 1) {
				int dyLast = h - 44;
				g.drawImage(CScreen.popup03, x, y + dyLast, 0, false);
				g.drawImage(CScreen.popup04, x + w - 22, y + dyLast, 0,
						false);

			} else {
				g.drawImage(CScreen.popup03, x, y + 22 + i * 22, 0,
						false);
				g.drawImage(CScreen.popup04, x + w - 22, y + 22 + i
						* 22, 0, false);
			}

		}
		g.drawImage(CScreen.popup07, x, y + h - 22, 0, false);
		g.drawImage(CScreen.popup05, x + w - 22, y + h - 22, 0, false);
		g.setColor(0x009DE0);
		// The fill covers only the interior inside the 22 px border, so it does not paint over the
		// tiles drawn above.
		g.fillRect(x + 22, y + 22, w - 44, h - 44, false);
	}

	/**
	 * Uses the same tile layout and last-tile rule as the five-argument paintBorderRect, but draws
	 * the popup1x tiles and a different fill colour.
	 */
	public static void paintBorderRect2(mGraphics g, int x, int y, int w, int h) {
		int nTab = (w / 22 - 1);
		int hT = (h / 22 - 1);
		g.drawImage(CScreen.popup10, x, y, 0, false);
		int i = 0;
		for (i = 0; i < nTab - 1; i++) {
			g.drawImage(CScreen.popup11, x + 22 + i * 22, y, 0, false);
			g.drawImage(CScreen.popup16, x + 22 + i * 22, y + h - 22,
					0, false);
		}
		g.drawImage(CScreen.popup11, x + w - 44, y, 0, false);
		g.drawImage(CScreen.popup16, x + w - 44, y + h - 22, 0, false);
		g.drawImage(CScreen.popup12, x + w - 22, y, 0, false);
		for (i = 0; i < hT; i++) {
			if (i == hT - 1) {
				int dyLast = h - 44;
				g.drawImage(CScreen.popup13, x, y + dyLast, 0, false);
				g.drawImage(CScreen.popup14, x + w - 22, y + dyLast, 0,
						false);

			} else {
				g.drawImage(CScreen.popup13, x, y + 22 + i * 22, 0,
						false);
				g.drawImage(CScreen.popup14, x + w - 22, y + 22 + i
						* 22, 0, false);
			}

		}
		g.drawImage(CScreen.popup17, x, y + h - 22, 0, false);
		g.drawImage(CScreen.popup15, x + w - 22, y + h - 22, 0, false);
		g.setColor(0xFFE1B8);
		g.fillRect(x + 22, y + 22, w - 44, h - 44, false);
	}

}
