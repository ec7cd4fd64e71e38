/*
 * Draws the bar of up to three commands along the bottom of the screen. Without touch at zoom 1 it
 * draws the soft-key bar with plain captions. Otherwise each command either paints itself at its
 * own position or gets a 76-wide button in its corner slot.
 */
package model;

import selnoVo.CCanvas;

import lib.mGraphics;

import lib2.mFont;

import network.Command;

import screen.CScreen;

public class Paint {
	
	public static int hTab = 24;

	public void paintCmdBar(mGraphics g, Command left, Command center, Command right) {
        // Soft-key mode aligns captions left, centre and right at x 5, hw and w - 5.
        if (!CCanvas.isTouch && mGraphics.zoomLevel == 1) {
			CScreen.paintCmd(g);
		}
		mFont f = mFont.tahoma_7b_dark;
		int d = 1;
		if (left != null) {
            int lenCaption = f.getWidth(left.caption);
			// A caption of zero width draws nothing for that command.
			if (lenCaption > 0) {
                if (!CCanvas.isTouch  && mGraphics.zoomLevel == 1) {
					f.drawString(g, left.caption, 5, CCanvas.h - CScreen.cmdH + 5 + d, 0);
				} else {
					// A command with positive x and y has its own position and paints itself.
					if (left.x > 0 && left.y > 0) 
						left.paint(g); 
					else {
						// keyTouch 0, 1 or 2 marks left, centre or right as pressed and switches
						// that button to the btn1 images.
						if (CScreen.keyTouch == 0) {
							Command.paintOngMau(CScreen.btn1left, CScreen.btn1mid, CScreen.btn1right, 1.0F, CCanvas.h - CScreen.cmdH - 1, 76, g);
						} else {
							Command.paintOngMau(CScreen.btn0left, CScreen.btn0mid, CScreen.btn0right, 1.0F, CCanvas.h - CScreen.cmdH - 1, 76, g);
						}
						// x 38 centres the caption on the button drawn from x 1.
						f.drawString(g, left.caption, 38, CCanvas.h - CScreen.cmdH + 5 + d, 2);
					} 
				}
			}
		}

		if (center != null) {
            int lenCaption = f.getWidth(center.caption);
			if (lenCaption > 0) {
                if (!CCanvas.isTouch  && mGraphics.zoomLevel == 1) {
					f.drawString(g, center.caption, CCanvas.hw, CCanvas.h - CScreen.cmdH + 5 + d, 2);
				} else {
					if (center.x > 0 && center.y > 0) 
						center.paint(g); 
					else {
						if (CScreen.keyTouch == 1) {
							Command.paintOngMau(CScreen.btn1left, CScreen.btn1mid, CScreen.btn1right, CCanvas.hw - 38, CCanvas.h - CScreen.cmdH - 1, 76, g);
						} else {
							Command.paintOngMau(CScreen.btn0left, CScreen.btn0mid, CScreen.btn0right, CCanvas.hw - 38, CCanvas.h - CScreen.cmdH - 1, 76, g);
						}
						f.drawString(g, center.caption, CCanvas.hw, CCanvas.h - CScreen.cmdH + 5 + d, 2);
						
					} 
				}
			}
		}
		if (right != null) {
			int lenCaption = f.getWidth(right.caption);
        	if (lenCaption > 0) { 
                if (!CCanvas.isTouch  && mGraphics.zoomLevel == 1) {
					f.drawString(g, right.caption, CCanvas.w - 5, CCanvas.h - CScreen.cmdH + 5 + d, 1);
				} else {
					if (right.x > 0 && right.y > 0) 
						right.paint(g); 
					else {
						if (CScreen.keyTouch == 2) {
							// The right button spans w - 77 to w - 1, with its caption centred at
							// w - 38.
							Command.paintOngMau(CScreen.btn1left, CScreen.btn1mid, CScreen.btn1right, CCanvas.w - 77, CCanvas.h - CScreen.cmdH - 1, 76, g);
						} else {
							Command.paintOngMau(CScreen.btn0left, CScreen.btn0mid, CScreen.btn0right, CCanvas.w - 77, CCanvas.h - CScreen.cmdH - 1, 76, g);
						}
						f.drawString(g, right.caption, CCanvas.w - 38, CCanvas.h - CScreen.cmdH + 5 + d, 2);
						
					} 
				}
			}
		}
	}
	
}
