package javax.microedition.lcdui;

import android.graphics.Canvas;

/**
 * Holds the Canvas of the frame being drawn; lib.mGraphics draws on it.
 */
public class Graphics {

	public Canvas canvas;
	// Save count taken when the frame starts: mGraphics.setClip restores to it, so a new clip
	// replaces the old one instead of intersecting it.
	public int saveCount;

	public Graphics() {
	}

	public void setCanvas(Canvas canvas) {
		this.canvas = canvas;
		saveCount = canvas.save();
	}
}
