package item;

import javax.microedition.lcdui.Image;

import selnoVo.CCanvas;

/**
 * Of the battle's bullets, only the rocket image is used (LoginScr).
 */
public class Bullet {
	public static Image rocket2 = CCanvas.loadImage("/rocket2.png");
}
