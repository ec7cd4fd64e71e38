package network;

import javax.microedition.lcdui.Image;

import lib.mGraphics;
import lib2.Music;
import lib2.mFont;
import model.IActionListener;
import screen.CScreen;
import selnoVo.CCanvas;

public class Command {

	// Image shown instead of a button (CreateCharScr's back command). No image is shipped for
	// it, so it stays null and that command paints as a captioned button.
	public static Image back;

	public String caption;
	public String[] subCaption;
	public IActionListener actionListener;
	public int idAction;
	public Object p;
	public Image img;
	// A command with x and y both nonzero is painted and hit-tested at its own box.
	public int x, y;
	public int w = CScreen.cmdW;
	public boolean isFocus;
	public boolean isPlaySoundButton = true;

	public Command(String caption, IActionListener actionListener, int idAction, Object p) {
		this.caption = caption;
		this.actionListener = actionListener;
		this.idAction = idAction;
		this.p = p;
	}

	public Command(String caption, int idAction) {
		this.caption = caption;
		this.idAction = idAction;
	}

	public Command(String caption, int idAction, int x, int y) {
		this.caption = caption;
		this.idAction = idAction;
		this.x = x;
		this.y = y;
	}

	public void performAction() {
		if (isPlaySoundButton)
			Music.play(Music.CLICK, 10.0F);
		if (actionListener != null)
			actionListener.perform(idAction, p);
	}

	// The wide button of the server list's menu column; its caption is set or changed later.
	public void setType() {
		w = 160;
	}

	// Released inside the box after a click, as CScreen tests the soft-key slots.
	public boolean isPointerPressInside() {
		return CCanvas.isPointerHoldIn(x, y, w, CScreen.cmdH) && CCanvas.isPointerClick
				&& CCanvas.isPointerJustRelease;
	}

	// As in Paint.paintCmdBar, a command with an empty caption and no image draws nothing.
	public void paint(mGraphics g) {
		if (img != null) {
			g.drawImage(img, x, y, 0, false);
			return;
		}
		if (caption == null || caption.length() == 0)
			return;
		if (isFocus)
			paintOngMau(CScreen.btn1left, CScreen.btn1mid, CScreen.btn1right, x, y, w, g);
		else
			paintOngMau(CScreen.btn0left, CScreen.btn0mid, CScreen.btn0right, x, y, w, g);
		mFont.tahoma_7b_dark.drawString(g, caption, x + w / 2, y + 7, 2);
	}

	/**
	 * A bar w px wide at (x, y): the left cap, the middle image repeated, the right cap. The last
	 * middle tile is placed flush against the right cap, so the bar never runs past x + w.
	 */
	public static void paintOngMau(Image left, Image mid, Image right, float x, int y, int w, mGraphics g) {
		int lw = mGraphics.getImageWidth(left);
		int mw = mGraphics.getImageWidth(mid);
		int rw = mGraphics.getImageWidth(right);
		float end = x + w - rw;
		g.drawImage(left, x, y, 0, false);
		if (mw > 0) {
			for (float xx = x + lw; xx < end; xx += mw)
				g.drawImage(mid, Math.min(xx, end - mw), y, 0, false);
		}
		g.drawImage(right, end, y, 0, false);
	}
}
