package player;

import lib.mGraphics;

import lib2.mFont;

import selnoVo.CCanvas;

public class TextInfo {

	/**
	 * Text in a box w wide and h high at (x, y), centred. Text wider than the box is split into
	 * lines shown one after another, each for 40 ticks.
	 */
	public static void paint(mGraphics g, String text, int x, int y, int w, int h, mFont f) {
		if (text == null || text.equals(""))
			return;
		String[] lines = f.splitFontArray(text, w);
		f.drawString(g, lines[(CCanvas.gameTick / 40) % lines.length], x + w / 2, y + (h - f.getHeight()) / 2, 2);
	}
}
