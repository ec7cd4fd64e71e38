/*
 * Shows a message dialog near the bottom of the screen, or a full-screen wait view with logo and
 * spinner when isWait is set. setInfo wraps the text to the dialog width, sizes the box and places
 * the touch buttons. show and pleasewait make this CCanvas.currentDialog. The face index is
 * static, so every dialog shares it.
 */
package model;

import selnoVo.CCanvas;

import lib.mGraphics;

import lib2.LoginScr;
import lib2.mFont;

import map.BackgroundNew;

import network.Command;

import screen.CScreen;
import screen.GameScr;

public class MsgDlg extends Dialog {

	public static int face;
	public String[] info;
	public boolean isWait;	
	int dialogHeight;
	private int padLeft = 25;
	/**
	 * Side margin by screen width: 10 up to 176, 80 above 320, 25 otherwise.
	 */
	public MsgDlg() {		
		if (CCanvas.w <= 176) padLeft = 10;
		if (CCanvas.w > 320) padLeft = 80;
	}
	
	public void pleasewait(){
		setInfo(L.pleaseWait(), null, null, null);
		CCanvas.currentDialog = this;
	}
	
	@Override
	public void show() {
		if (CCanvas.menu != null && CCanvas.menu.showMenu)
			CCanvas.menu.showMenu = false;

		CCanvas.currentDialog = this;
	}

	public void setInfo(String info) {		
		// Wraps to the screen width minus both margins and 20, which is 170 pixels at width 240.
		// Boxes of up to four lines stay 80 high.
		this.info = mFont.tahoma_7b_dark.splitFontArray(info, CCanvas.w - (padLeft * 2 + 20));
		dialogHeight = 80;
		if (this.info.length >= 5) 
			dialogHeight = this.info.length * mFont.tahoma_7b_dark.getHeight() + 20;	
	}
	/**
	 * Resets face to -1 and recomputes the margin, so a face has to be set after this call.
	 */
	public void setInfo(String info, Command left, Command center, Command right) {
		face = -1;
		padLeft = 25;
		if (CCanvas.w <= 176) padLeft = 10;
		if (CCanvas.w > 320) padLeft = 80;		
		this.info = mFont.tahoma_7b_dark.splitFontArray(info, CCanvas.w - (padLeft * 2 + 20));
		this.left = left;
		this.center = center;
		this.right = right;
		dialogHeight = 80;
		if (this.info.length >= 5) 
			dialogHeight = (this.info.length) * mFont.tahoma_7b_dark.getHeight() + 40;		
		
		// On touch screens the 76-wide buttons sit 50 above the bottom: left ends 5 left of
		// centre, right starts 5 right of it, and the centre one is centred.
		if (CCanvas.isTouch) {			
			if (left != null) {
				this.left.x = CCanvas.w / 2 - 76 - 5;
				this.left.y = CCanvas.h - 50;
			}
			if (right != null) {
				this.right.x = CCanvas.w / 2 + 5;
				this.right.y = CCanvas.h - 50;
			}
			if (center != null) {
				this.center.x = CCanvas.w / 2 - 38;
				this.center.y = CCanvas.h - 50;
			}	
		}
		
		this.isWait = false;
	}

	@Override
	public void paint(mGraphics g) {
		// In wait mode nothing is drawn for the first 20 ticks after startTick, except on the
		// login screen.
		if (isWait && CCanvas.curScr != LoginScr.gI() && (CCanvas.gameTick - CCanvas.startTick < 20)) return;
		// The box bottom sits 38 pixels above the screen bottom.
		int yDlg = CCanvas.h - dialogHeight - 38;
		int wDlg = CCanvas.w - padLeft * 2;
		// box dialog
		CScreen.paintBorderRect2(g, padLeft, yDlg, wDlg, dialogHeight);
		// Face dialog
		if (face != -1) SmallImage.drawSmallImage(g, face, padLeft + 14, yDlg, 0, CRes.BOTTOM_LEFT, false);
		
		// Centres the text block in the box, shifted 4 pixels up.
		int yStart = (dialogHeight - this.info.length * mFont.tahoma_7b_dark.getHeight()) / 2 + yDlg - 4;
		// info dialog
		if (!isWait) {
			int y = yStart;
			for (int i = 0; i < info.length; i++) {
				mFont.tahoma_7b_dark.drawString(g, info[i], CCanvas.hw, y, 2);
				y += mFont.tahoma_7b_dark.getHeight() + 2;
			}
			// Dialog's own paint runs after the text.
			super.paint(g);
		} else {
			int y = yStart + 8;
			// The wait view covers the whole screen and draws in screen coordinates.
			BackgroundNew.paintBGGameScr(g);
			g.translate(-g.getTranslateX(), -g.getTranslateY());

			g.drawImage(GameScr.logoGame, CCanvas.hw, CCanvas.hh - 30, 3, false);
			
			
			CCanvas.paintShukiren(CCanvas.hw, CCanvas.hh + 40, g);
			y = CCanvas.hh + 60;
			for (int i = 0; i < info.length; i++)  {
				mFont.drawStringBorder(g, info[i], CCanvas.hw, y, 2);
				y += mFont.tahoma_7b_dark.getHeight();
			}
		}
	}
	
	@Override
	public void update() {
		super.update();
	}
}
