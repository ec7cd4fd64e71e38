package lib;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * J2ME-style drawing on the frame's Canvas. The game works in logical pixels: coordinates, sizes
 * and images are logical, and everything is drawn multiplied by zoomLevel (TCanvas divides touch
 * coordinates by it). translate and setClip behave as in J2ME: the translation adds up, and a clip
 * is given in translated coordinates and replaces the previous one.
 *
 * The last argument of fillRect, drawRect, drawImage and drawRegion is set by the lists that scroll
 * inside a clip (the panels): such a draw is skipped when it lies wholly outside the current clip.
 */
public class mGraphics {

	public static int zoomLevel = 1;

	// anchors, as in javax.microedition.lcdui.Graphics
	private static final int HCENTER = 1;
	private static final int VCENTER = 2;
	private static final int RIGHT = 8;
	private static final int BOTTOM = 32;

	public Graphics graphics;
	private int translateX, translateY;
	// current clip in absolute logical coordinates
	private boolean hasClip;
	private int clipX, clipY, clipW, clipH;

	private final Paint fill = new Paint();
	// no filtering: images are scaled up pixel by pixel
	private final Paint bitmapPaint = new Paint();
	private final Rect src = new Rect();
	private final RectF dst = new RectF();
	private final Matrix matrix = new Matrix();

	/**
	 * Make one per frame, over the Graphics that TCanvas hands to paint.
	 */
	public mGraphics(Graphics graphics) {
		this.graphics = graphics;
		fill.setColor(0xFF000000);
		bitmapPaint.setFilterBitmap(false);
	}

	public void setColor(int rgb) {
		fill.setColor(0xFF000000 | rgb);
	}

	public void translate(int x, int y) {
		translateX += x;
		translateY += y;
	}

	public int getTranslateX() {
		return translateX;
	}

	public int getTranslateY() {
		return translateY;
	}

	public void setClip(int x, int y, int w, int h) {
		Canvas c = graphics.canvas;
		c.restoreToCount(graphics.saveCount);
		graphics.saveCount = c.save();
		hasClip = true;
		clipX = x + translateX;
		clipY = y + translateY;
		clipW = w;
		clipH = h;
		c.clipRect(clipX * zoomLevel, clipY * zoomLevel, (clipX + w) * zoomLevel, (clipY + h) * zoomLevel);
	}

	public void fillRect(int x, int y, int w, int h, boolean isClip) {
		if (isClip && outsideClip(x, y, w, h))
			return;
		rect(x, y, w, h);
	}

	/**
	 * Outline covering w + 1 by h + 1 pixels, as in J2ME.
	 */
	public void drawRect(int x, int y, int w, int h, boolean isClip) {
		if (w < 0 || h < 0 || isClip && outsideClip(x, y, w + 1, h + 1))
			return;
		rect(x, y, w + 1, 1);
		rect(x, y + h, w + 1, 1);
		rect(x, y + 1, 1, h - 1);
		rect(x + w, y + 1, 1, h - 1);
	}

	private void rect(int x, int y, int w, int h) {
		if (w <= 0 || h <= 0)
			return;
		int ax = x + translateX, ay = y + translateY;
		graphics.canvas.drawRect(ax * zoomLevel, ay * zoomLevel, (ax + w) * zoomLevel, (ay + h) * zoomLevel, fill);
	}

	public void drawImage(Image img, float x, int y, int anchor, boolean isClip) {
		if (img == null)
			return;
		drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), 0, x, y, anchor, isClip);
	}

	/**
	 * Draws the region (xSrc, ySrc, w, h) of img with a J2ME Sprite transform (0 none,
	 * 1 mirror+rot180, 2 mirror, 3 rot180, 4 mirror+rot270, 5 rot90, 6 rot270, 7 mirror+rot90),
	 * placed by the anchor on the transformed size. A null image draws nothing.
	 */
	public void drawRegion(Image img, int xSrc, int ySrc, int w, int h, int transform, float x, float y, int anchor, boolean isClip) {
		if (img == null || w <= 0 || h <= 0)
			return;
		// the four transforms from 4 up turn the region a quarter, swapping width and height
		int dw = transform >= 4 ? h : w;
		int dh = transform >= 4 ? w : h;
		if ((anchor & HCENTER) != 0)
			x -= dw / 2;
		else if ((anchor & RIGHT) != 0)
			x -= dw;
		if ((anchor & VCENTER) != 0)
			y -= dh / 2;
		else if ((anchor & BOTTOM) != 0)
			y -= dh;
		if (isClip && outsideClip(x, y, dw, dh))
			return;
		Canvas c = graphics.canvas;
		float ax = (x + translateX) * zoomLevel, ay = (y + translateY) * zoomLevel;
		src.set(xSrc, ySrc, xSrc + w, ySrc + h);
		if (transform == 0) {
			dst.set(ax, ay, ax + w * zoomLevel, ay + h * zoomLevel);
			c.drawBitmap(img.image, src, dst, bitmapPaint);
			return;
		}
		c.save();
		c.translate(ax, ay);
		c.scale(zoomLevel, zoomLevel);
		c.concat(transformMatrix(transform, w, h));
		dst.set(0, 0, w, h);
		c.drawBitmap(img.image, src, dst, bitmapPaint);
		c.restore();
	}

	/**
	 * Maps a point (u, v) of a w by h region to (a*u + b*v + c, d*u + e*v + f) in the transformed
	 * region, whose top left is (0, 0).
	 */
	private Matrix transformMatrix(int transform, int w, int h) {
		float a = 0, b = 0, c = 0, d = 0, e = 0, f = 0;
		switch (transform) {
		case 1: // mirror, then rotate 180: upside down
			a = 1; e = -1; f = h;
			break;
		case 2: // mirror
			a = -1; c = w; e = 1;
			break;
		case 3: // rotate 180
			a = -1; c = w; e = -1; f = h;
			break;
		case 4: // mirror, then rotate 270
			b = 1; d = 1;
			break;
		case 5: // rotate 90 clockwise
			b = -1; c = h; d = 1;
			break;
		case 6: // rotate 270 clockwise
			b = 1; d = -1; f = w;
			break;
		case 7: // mirror, then rotate 90
			b = -1; c = h; d = -1; f = w;
			break;
		default:
			a = 1; e = 1;
			break;
		}
		matrix.setValues(new float[] { a, b, c, d, e, f, 0, 0, 1 });
		return matrix;
	}

	private boolean outsideClip(float x, float y, int w, int h) {
		if (!hasClip)
			return false;
		float ax = x + translateX, ay = y + translateY;
		return ax + w <= clipX || ay + h <= clipY || ax >= clipX + clipW || ay >= clipY + clipH;
	}

	/**
	 * Layout size of an image, in logical pixels; 0 for a missing image.
	 */
	public static int getImageWidth(Image img) {
		return img == null ? 0 : img.getWidth();
	}

	public static int getImageHeight(Image img) {
		return img == null ? 0 : img.getHeight();
	}

	/**
	 * Size in the bitmap's own pixels, the coordinates of Image.getRGB. Images are stored in
	 * logical pixels, so it equals the layout size.
	 */
	public static int getRealImageWidth(Image img) {
		return img.image.getWidth();
	}

	public static int getRealImageHeight(Image img) {
		return img.image.getHeight();
	}
}
