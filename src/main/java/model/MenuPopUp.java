/*
 * Runs a touch menu of up to three columns of entries, each deeper column opened to the right of
 * the one before. addPopUp fills a column and init lays it out, then recomputes the menu bounds
 * and the horizontal scroll limit. Each frame, update runs the scroll animation and, after a short
 * delay, passes the chosen level and entry to MenuScr. updateMenuKey turns pointer input into
 * drags, flings, taps and long-press cancels. The scroll fields and currLevel are static, so every
 * instance shares them, and the hit tests subtract cmx to match the offset paint draws with.
 */
package model;

import selnoVo.CCanvas;

import javax.microedition.lcdui.Image;

import lib.mGraphics;

import lib2.mFont;

import network.Command;

import screen.CScreen;
import screen.MenuScr;

public class MenuPopUp {
	/**
	 * Column the last tap landed in, which update reads to choose what to pass to MenuScr.
	 */
	public static int currLevel;
	/**
	 * Horizontal scroll: cmx is the drawn offset, cmtoX its target, cmxLim the largest target, and
	 * cmdx keeps leftover sixteenths of a pixel from easing.
	 */
	public static int cmdx;
    public static int cmx;
    public static int cmxLim;
    public static int cmtoX;
    public static int cmvx;
	

	/**
	 * Per-column offsets, eased toward cmtoXSub the same way cmx eases toward cmtoX.
	 */
	public static int[] cmdxSub = new int[3];
    public static int[] cmxSub = new int[3];
    public static int[] cmtoXSub = new int[3];
    public static int[] cmvxSub = new int[3];
	private boolean pointerIsDowning;
	private boolean close;
	private int pointerDownFirstX;
	private boolean isDownWhenRunning;
	private int pointerDownTime;
	int menuCount = 3;
	int popupWidth = 96;
    public int[] x = new int[menuCount], y = new int[menuCount], w = new int[menuCount], h = new int[menuCount];
	public String[][] info = new String[menuCount][];
	public int[] select = new int[3];
	public int[][] wString = new int[3][];
	int pageAnchor = 0;
	boolean trans = false;
    private boolean wantUpdateList;
    /**
     * Pointer x on the last three frames, newest at index 0, used for drag deltas and fling speed.
     */
    private int[] pointerDownLastX = new int[3];

	/**
	 * Replaces a column's entries and widths without moving or resizing it, unlike addPopUp.
	 */
	public void changePopup(int currLevel, String[] info){
		this.info[currLevel] = new String[info.length];
		wString[currLevel] = new int[info.length];
		for (int i = 0; i < info.length; i++){
			this.info[currLevel][i] = info[i];
			wString[currLevel][i] = mFont.tahoma_7b_dark.getWidth(info[i]);
		} 
	}
	
	int level;	
	/**
	 * When a deeper column was open, only that deepest one is cleared before level drops to
	 * currLevel.
	 */
	public void addPopUp(int currLevel, String[] info){
		if (level > currLevel) this.info[level] = null;
		level = currLevel;
		this.info[currLevel] = new String[info.length];
		wString[currLevel] = new int[info.length];
		for (int i = 0; i < info.length; i++){
			this.info[currLevel][i] = info[i];
			wString[currLevel][i] = mFont.tahoma_7b_dark.getWidth(info[i]);
		} 
		
		init();
	}
	
	public void init(){
		// Columns are 98 pixels apart, so level 1 starts at x 108.
		x[level] = level * (popupWidth + 2) + 10;	
		y[level] = (CCanvas.h >= 200)?(CCanvas.h - 180)>>1:(CCanvas.h - 176)>>1;		
		w[level] = popupWidth;
		h[level] = ((info[level].length) * 26) + 20;
		
		// On screens taller than 200 this pushes y down until it is at least 69.
		if (CCanvas.h > 200) 
			while (y[level] - 69 < 0)
				y[level]++;
		
		menuX = x[0];
		menuY = y[0];
		// Holds x[0] plus the span of all open columns and is passed as the width to the hit test;
		// at level 1 it is 10 + 196 = 206.
		menuW = menuX + (popupWidth + 2) * (level + 1);
		// The tallest open column: a shorter deeper column leaves the lower entries of the others
		// inside the menu.
		menuH = 0;
		for (int i = 0; i <= level; i++)
			if (h[i] > menuH) menuH = h[i];
		int wCharInfo = 90;
		if (CCanvas.w < 200) wCharInfo = 82;
		// With w 240 and level 1 the limit is 206 - 150 = 56; a menu that fits on screen gets 0.
		cmxLim = menuW - (CCanvas.w - wCharInfo);
		if (cmxLim < 0) cmxLim = 0;
		
		// Aims to bring the newest column to the right edge, capped by cmxLim; at w 240 and level
		// 1 this gives 98 + 144 = 242, cut to 56.
		cmtoX = (popupWidth + 2) * level + CCanvas.w - popupWidth;
		if (cmtoX > cmxLim) cmtoX = cmxLim;		
	}
	
	public void paint(mGraphics g){
		try{
			g.translate(-cmx, 0);
			// The deepest column is drawn first, so shallower columns paint over it.
			for (int i = menuCount - 1; i >= 0; i--) {
				if (info[i] != null && info[i].length != 0) {
					g.translate(-cmxSub[i], 0);
					CScreen.paintBorderRect(g, x[i], y[i], info[i].length);

					// paint logo game
					if (i == 0 && CScreen.h >= 200)
						g.drawImage(MenuScr.gI().logoGameSmall, x[i] + (popupWidth >> 1), y[i] - 26, 3, false);

					// Rows are 26 pixels apart from y + 10, the same spacing the tap code divides
					// by. The selected row uses the btn1 images.
					for (int a = 0; a < info[i].length; a++) {
						if (select[i] == a) {
							Command.paintOngMau(CScreen.btn1left, CScreen.btn1mid, CScreen.btn1right, x[i] + 10, y[i] + 10 + a * 26, 76, g);
						} else {
							Command.paintOngMau(CScreen.btn0left, CScreen.btn0mid, CScreen.btn0right, x[i] + 10, y[i] + 10 + a * 26, 76, g);
						}
						mFont.tahoma_7b_dark.drawString(g, info[i][a], x[i] + (popupWidth >> 1), y[i] + 17 + a * 26, 2);
					}
				}
			}
			// Undoes all horizontal translation so later drawing is unshifted.
			g.translate(-g.getTranslateX(), 0);
		} catch (Exception e){
		}
	}
    
    int menuX, menuY, menuW, menuH;
    private boolean touch;
    private int cmRun;

	public void moveCamera() {
		// cmRun is a fling speed in hundredths of a pixel per frame that loses a tenth each frame
		// and stops below 100, so 1000 moves 10, 9, 8 ... pixels. While the target is in range,
		// cmx follows it directly.
		if (cmRun != 0 && !pointerIsDowning) {
			cmtoX += cmRun / 100;
			if (cmtoX < 0) {
				cmtoX = 0;
			} else if (cmtoX > cmxLim) {
				cmtoX = cmxLim;
			} else {
				cmx = cmtoX;
			}
			cmRun = cmRun * 9 / 10;
			if (cmRun < 100 && cmRun > -100) {
				cmRun = 0;
			}
		}
		if (cmx != cmtoX && !pointerIsDowning) {
			// Each frame moves a quarter of the remaining gap, counted in sixteenths, with the
			// remainder kept in cmdx. A gap of 40 moves 10; a gap of 3 moves 0 and then 1.
			cmvx = (cmtoX - cmx) << 2;
			cmdx += cmvx;
			cmx += (cmdx >> 4);
			cmdx &= 0xf;
		}
		for (int i = 0; i < menuCount; i++) {
			if (cmxSub[i] != cmtoXSub[i]) {
				cmvxSub[i] = (cmtoXSub[i] - cmxSub[i]) << 2;
				cmdxSub[i] += cmvxSub[i];
				cmxSub[i] += (cmdxSub[i] >> 4);
				cmdxSub[i] = cmdxSub[i] & 0xf;
			}
		}
	}

	private int waitToPerform;
	public void update() {
		moveCamera();
		
		// Counts down the delay set on release. At zero, a valid selection first closes columns
		// deeper than the tapped one, then passes level and entry to MenuScr.
		if (waitToPerform > 0) {
			waitToPerform--;
			if (waitToPerform == 0 && select[currLevel] != -1) {
				CRes.out("curr level = " + currLevel + " level= " + level);
                
				if (currLevel < level) {
					for (int i = currLevel + 1; i <= level; i++)					
						info[i] = null;
					level = currLevel;
					init();
					MenuScr.gI().curMenuLevel = currLevel;
					MenuScr.gI().select = select[currLevel];
					MenuScr.gI().getMenuLevel();
					return;
				} 
				MenuScr.gI().curMenuLevel = currLevel;
				MenuScr.gI().select = select[currLevel];
				MenuScr.gI().getMenuLevel();
			}
		}
	}	

	public void updateMenuKey() {		
		// A release outside the menu bounds while not dragging closes every column and reopens the
		// root menu.
		if (CCanvas.isPointerJustRelease
				&& !CCanvas.isPointer(menuX, menuY, menuW, menuH) && !pointerIsDowning) {
            for (int i = 0; i < menuCount; i++) {
                info[i] = null;
            }
            addPopUp(0, MenuScr.menuString);
            pointerDownFirstX = 0;
            pointerDownTime = 0;
            pointerIsDowning = false;
            CCanvas.clearAllPointerEvent();
            return;
        }

		if (CCanvas.isPointerDown) {
			// A press inside the menu seeds the history with the start x and stops a running
			// fling, noting that one was running so this touch only stops it.
			if (!pointerIsDowning && CCanvas.isPointer(menuX, menuY, menuW, menuH)) {
				for (int i = 0; i < pointerDownLastX.length; i++) {
					pointerDownLastX[i] = CCanvas.px;
				}
				pointerDownFirstX = CCanvas.px;
				pointerIsDowning = true;
				isDownWhenRunning = cmRun != 0;
				cmRun = 0;
			}else
			if (pointerIsDowning) {
				pointerDownTime++;
				// Holding still for more than 5 frames, or 10 at high frame rate, cancels the
				// selection. Setting the first x to -1000 keeps the release from counting as a
				// tap.
				if (pointerDownTime > (CScreen.isUseHighFrameRate() ? 10 : 5) && pointerDownFirstX == CCanvas.px && !isDownWhenRunning) {	
					pointerDownFirstX = -1000;
					select[currLevel] = -1;
				}
				
				int dx = CCanvas.px - pointerDownLastX[0];
				for (int i = 0; i < menuCount; i++)
					if (CCanvas.isPointer(x[i] - cmx, y[i] + 10, w[i], h[i])
							&& dx != 0 && select[i] != -1){
						select[level] = -1;
						break;
					}

				for (int i = pointerDownLastX.length - 1; i > 0; i--)
					pointerDownLastX[i] = pointerDownLastX[i - 1];
				pointerDownLastX[0] = CCanvas.px;
				cmtoX -= dx;
				if (cmtoX < 0){
					cmtoX = 0;
				}
				if (cmtoX > cmxLim){
					cmtoX = cmxLim;
				}
				// Beyond either bound the drag moves cmx at half speed.
				if (cmx < 0 || cmx > cmxLim) {
					dx /= 2;
				}
				cmx -= dx;
				if (cmx < -(CCanvas.h/3))
					wantUpdateList = true;
				else 
					wantUpdateList = false;
			}
		}

		if (CCanvas.isPointerJustRelease && pointerIsDowning) {	
			int dx = CCanvas.px - pointerDownLastX[0];	
			CCanvas.isPointerJustRelease = false;
			// A tap moves under 20 pixels both since the last frame and since the press. Its row
			// is (py - (y + 10)) / 26, so py = y + 70 picks row 2, and the action runs 10 frames
			// later.
			if (CRes.abs(dx) < 20 && CRes.abs(CCanvas.px - pointerDownFirstX) < 20 && !isDownWhenRunning) {
	            // click an' thao tac chon
				cmRun = 0;
	            cmtoX = cmx;
					for (int i = 0; i < menuCount; i++) {
						if (CCanvas.isPointer(x[i] - cmx, y[i] + 10, w[i], h[i])) {
							select[i] = (CCanvas.py - (y[i] + 10)) / 26;
							// The padding under the last entry chooses nothing.
							if (info[i] != null && select[i] >= info[i].length) select[i] = -1;
							currLevel = i;
                    	}
					}
					pointerDownFirstX = -1000;
					pointerDownTime = 0;
					waitToPerform = 10;
			} else if (select[level] != -1 && pointerDownTime > 5) {
				pointerDownTime = 0;
				waitToPerform = 1;
			} else 
				if (select[level] == -1 && !isDownWhenRunning) {
				if (cmx < 0) {
	                cmtoX = 0;
	            } else if (cmx > cmxLim) {
	                cmtoX = cmxLim;
				} else {
					// The sum equals px minus the x two frames back. Past 10 either way it becomes
					// a fling of 10 pixels per frame against the drag, otherwise none; a 15-pixel
					// drag left gives cmRun 1000.
					int s = (CCanvas.px - pointerDownLastX[0])
							+ (pointerDownLastX[0] - pointerDownLastX[1])
							+ (pointerDownLastX[1] - pointerDownLastX[2]);
					if (s > 10){
						s = 10;
					}
					else if (s < -10){
						s = -10;
					}
					else {
						s = 0;
					}
						cmRun = -s * 100;		
	            }                
            }
			pointerIsDowning = false;
            pointerDownTime = 0;
            CCanvas.isPointerJustRelease = false;
		}
        // Key presses and holds are cleared on every call.
        CCanvas.clearKeyPressed();	
		CCanvas.clearKeyHold();	
	}
}
