package item;

import javax.microedition.lcdui.Image;

import selnoVo.CCanvas;

/**
 * The battle's bullets are not in the first commit; only the rocket image is used (LoginScr).
 */
public class Bullet {
	public static Image rocket2 = CCanvas.loadImage("/rocket2.png");
}
