package effect;

import java.io.DataInputStream;

import javax.microedition.lcdui.Image;

import lib.MyStream;
import lib.mGraphics;

import model.CRes;

/**
 * Frames of one effect. img is a column of frames, frameW x frameH each. The data file holds
 * shorts: frameW, frameH, the length of arrFrame, then arrFrame (the frame shown at each step).
 */
public class EffectData {
	public int ID;
	public int[] arrFrame;
	public Image img;
	private int frameW, frameH;

	public void readData(String path) {
		try {
			DataInputStream dis = new DataInputStream(MyStream.readFile(path));
			frameW = dis.readShort();
			frameH = dis.readShort();
			arrFrame = new int[dis.readShort()];
			for (int i = 0; i < arrFrame.length; i++)
				arrFrame[i] = dis.readShort();
			dis.close();
		} catch (Exception e) {
			CRes.out("effect data " + path + ": " + e);
		}
	}

	/**
	 * Draws frame with its bottom centre at (x, y). The format has one layer, so layer is not used.
	 */
	public void paintFrame(mGraphics g, int frame, int x, int y, int trans, int layer) {
		g.drawRegion(img, 0, frame * frameH, frameW, frameH, trans, x, y, 33, false);
	}
}
