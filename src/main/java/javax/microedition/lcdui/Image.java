package javax.microedition.lcdui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import lib.MyStream;

/**
 * An image over an android Bitmap. Images hold logical pixels; mGraphics scales them by zoomLevel
 * when drawing.
 */
public class Image {

	public Bitmap image;

	private Image(Bitmap image) {
		this.image = image;
	}

	/**
	 * Loads a bundled image such as "/gui/lg.png"; null when the asset is missing or unreadable.
	 */
	public static Image createImage(String path) {
		InputStream is = MyStream.readFile(path);
		if (is == null)
			return null;
		try {
			Bitmap b = BitmapFactory.decodeStream(is);
			return b == null ? null : new Image(b);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * Decodes encoded image bytes (PNG); null when they are not an image.
	 */
	public static Image createImage(byte[] data, int offset, int length) {
		Bitmap b = BitmapFactory.decodeByteArray(data, offset, length);
		return b == null ? null : new Image(b);
	}

	/**
	 * Builds an image from ARGB pixels; without processAlpha every pixel is opaque.
	 */
	public static Image createRGBImage(int[] rgb, int width, int height, boolean processAlpha) {
		int[] pixels = rgb;
		if (!processAlpha) {
			pixels = new int[width * height];
			for (int i = 0; i < pixels.length; i++)
				pixels[i] = rgb[i] | 0xFF000000;
		}
		return new Image(Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888));
	}

	/**
	 * Maps a resource path to its asset name: "/gui/lg.png" is the asset "gui/lg.png".
	 */
	public static String getLink(String path) {
		return path.startsWith("/") ? path.substring(1) : path;
	}

	/**
	 * Copies the ARGB pixels of the region (x, y, width, height) into rgbData, row by row from
	 * offset, scanlength apart.
	 */
	public void getRGB(int[] rgbData, int offset, int scanlength, int x, int y, int width, int height) {
		image.getPixels(rgbData, offset, scanlength, x, y, width, height);
	}

	public int getWidth() {
		return image.getWidth();
	}

	public int getHeight() {
		return image.getHeight();
	}
}
