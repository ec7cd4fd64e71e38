package lib2;

import android.graphics.Paint;
import android.graphics.Typeface;

import lib.mGraphics;

/**
 * The game's fonts: a colour, bold or not, and a size in logical pixels, drawn with the system
 * typeface. x and y are logical and give the top of the text; align is 0 left, 1 right, 2 centre.
 */
public class mFont {

	private static final MyVT fonts = new MyVT("fonts");

	public static mFont tahoma_7 = new mFont(0x000000, false, 11);
	public static mFont tahoma_7_white = new mFont(0xFFFFFF, false, 11);
	public static mFont tahoma_7_grey = new mFont(0x5A5A5A, false, 11);
	public static mFont tahoma_7_yellow = new mFont(0xFFFF00, false, 11);
	public static mFont tahoma_7_red = new mFont(0xFF0000, false, 11);
	public static mFont tahoma_7_green = new mFont(0x008A00, false, 11);
	public static mFont tahoma_7_green2 = new mFont(0x40FF40, false, 11);
	public static mFont tahoma_7_blue = new mFont(0x0000FF, false, 11);
	public static mFont tahoma_7b_dark = new mFont(0x1A1A1A, true, 11);
	public static mFont tahoma_7b_white = new mFont(0xFFFFFF, true, 11);
	public static mFont tahoma_7b_yellow = new mFont(0xFFFF00, true, 11);
	public static mFont tahoma_7b_red = new mFont(0xFF0000, true, 11);
	public static mFont tahoma_7b_green = new mFont(0x008A00, true, 11);
	public static mFont tahoma_7b_green2 = new mFont(0x40FF40, true, 11);
	public static mFont tahoma_7b_blue = new mFont(0x0000FF, true, 11);
	public static mFont tahoma_7b_lightblue = new mFont(0x66CCFF, true, 11);
	public static mFont tahoma_7b_unfocus = new mFont(0x808080, true, 11);
	public static mFont tahoma_8b = new mFont(0x000000, true, 12);
	public static mFont smallFontYellow = new mFont(0xFFFF00, false, 10);

	private final int color;
	private final boolean bold;
	private final int size;
	private Paint paint;
	private int height;

	private mFont(int color, boolean bold, int size) {
		this.color = color;
		this.bold = bold;
		this.size = size;
		build();
		fonts.addElement(this);
	}

	/**
	 * Rebuilds every font at the current zoomLevel; TCanvas calls it once the zoom is known.
	 */
	public static void initFont() {
		for (int i = 0; i < fonts.size(); i++)
			((mFont) fonts.elementAt(i)).build();
	}

	private void build() {
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setColor(0xFF000000 | color);
		p.setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
		p.setTextSize(size * mGraphics.zoomLevel);
		Paint.FontMetrics fm = p.getFontMetrics();
		height = (int) Math.ceil((fm.descent - fm.ascent) / mGraphics.zoomLevel);
		paint = p;
	}

	public void drawString(mGraphics g, String st, int x, int y, int align) {
		if (st == null)
			return;
		Paint p = paint;
		float rx = (x + g.getTranslateX()) * mGraphics.zoomLevel;
		if (align == 1)
			rx -= p.measureText(st);
		else if (align == 2)
			rx -= p.measureText(st) / 2;
		g.graphics.canvas.drawText(st, rx, (y + g.getTranslateY()) * mGraphics.zoomLevel - p.ascent(), p);
	}

	/**
	 * The text outlined one pixel wide in borderFont.
	 */
	public void drawString(mGraphics g, String st, int x, int y, int align, mFont borderFont) {
		borderFont.drawString(g, st, x - 1, y, align);
		borderFont.drawString(g, st, x + 1, y, align);
		borderFont.drawString(g, st, x, y - 1, align);
		borderFont.drawString(g, st, x, y + 1, align);
		drawString(g, st, x, y, align);
	}

	/**
	 * Menu captions; drawn as drawString.
	 */
	public void drawString2(mGraphics g, String st, int x, int y, int align) {
		drawString(g, st, x, y, align);
	}

	/**
	 * White bold text outlined in dark, readable over any background.
	 */
	public static void drawStringBorder(mGraphics g, String st, int x, int y, int align) {
		tahoma_7b_white.drawString(g, st, x, y, align, tahoma_7b_dark);
	}

	public int getHeight() {
		return height;
	}

	public int getWidth(String st) {
		return Math.round(paint.measureText(st) / mGraphics.zoomLevel);
	}

	/**
	 * Splits the text into lines no wider than maxWidth: at each '\n', then between words; a word
	 * wider than a line is cut between characters.
	 */
	public String[] splitFontArray(String src, int maxWidth) {
		MyVT lines = new MyVT("lines");
		String[] paragraphs = src.split("\n", -1);
		for (int i = 0; i < paragraphs.length; i++) {
			String line = "";
			String[] words = paragraphs[i].split(" ", -1);
			for (int k = 0; k < words.length; k++) {
				String word = words[k];
				String joined = k == 0 ? word : line + " " + word;
				if (getWidth(joined) <= maxWidth) {
					line = joined;
					continue;
				}
				if (k > 0)
					lines.addElement(line);
				while (word.length() > 1 && getWidth(word) > maxWidth) {
					int n = word.length() - 1;
					while (n > 1 && getWidth(word.substring(0, n)) > maxWidth)
						n--;
					lines.addElement(word.substring(0, n));
					word = word.substring(n);
				}
				line = word;
			}
			lines.addElement(line);
		}
		String[] result = new String[lines.size()];
		lines.copyInto(result);
		return result;
	}

	/**
	 * Returns text with every occurrence of from replaced by to.
	 */
	public static String replace(String text, String from, String to) {
		return text.replace(from, to);
	}
}
