package model;

import javax.microedition.lcdui.Image;

import lib.mGraphics;

/**
 * Frames of frameWidth x frameHeight cut from one image, numbered left to right, then top to
 * bottom (a vertical strip is one column).
 */
public class FrameImage {
	private Image img;
	private int frameWidth, frameHeight;

	public FrameImage(Image img, int frameWidth, int frameHeight) {
		this.img = img;
		this.frameWidth = frameWidth;
		this.frameHeight = frameHeight;
	}

	public void drawFrame(int idx, int x, int y, int transform, int anchor, mGraphics g, boolean isClip) {
		if (img == null)
			return;
		int nCol = Math.max(1, mGraphics.getImageWidth(img) / frameWidth);
		g.drawRegion(img, (idx % nCol) * frameWidth, (idx / nCol) * frameHeight, frameWidth, frameHeight,
				transform, x, y, anchor, isClip);
	}
}
