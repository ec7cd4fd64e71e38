/*
 * Shows a startup splash, then connects to the selected server. update advances loadStep by one
 * per call up to 56 and animates the logo in and back out, while paint draws either the current
 * logo frame or a please-wait text. At step 55 it picks the server, saving the default choice when
 * none was stored, and calls LoginScr.connect once.
 */
package lib2;

import selnoVo.CCanvas;
import selnoVo.MyMidlet;

import javax.microedition.lcdui.Image;

import lib.Rms;
import lib.mGraphics;

import model.L;

import screen.CScreen;
import screen.ServerListScreen;

public class SplashScr extends CScreen {
	/**
	 * Counts update calls from 0 to 56: at 50 the logo starts animating back out, 55 triggers the
	 * connection and 56 stops the counting.
	 */
	int loadStep = 0;
	Image img;
	/**
	 * Row of the logo sprite sheet, kept within 0..4.
	 */
	int frame = 0;
	boolean isPaint;
	boolean loadScreen;

	public SplashScr() {
		w = CCanvas.w;
		h = CCanvas.h;
		loadScreen = true;
		// The sheet holds 71x51 frames stacked vertically, and paint selects one with 51 * frame.
		logo = CCanvas.loadImage("/gui/lg.png");
	}

	public void paint(mGraphics g) {
		g.setColor(0);
		g.fillRect(0, 0, w, h, false);

		if (isPaint) {
			g.drawRegion(logo, 0, 51 * frame, 71, 51, 0, CCanvas.w / 2,
					CCanvas.h / 2, 3, false);

		} else if (mFont.tahoma_7b_white != null && loadStep >= 50) {
			mFont.tahoma_7b_white.drawString(g, L.pleaseWait(),
					CCanvas.w / 2, CCanvas.h / 2, 2, mFont.tahoma_7b_dark);
		}
	}

	public void show() {
		super.show();

	}

	public void goWithoutSplash() {
		// Jumping straight to 56 skips the step-55 branch in update, so this path loads the server
		// list but does not connect.
		loadStep = 56;
		CCanvas.loadScreen();
		loadScreen = false;
		isPaint = false;
		logo = null;

		ServerListScreen.loadIP();
	}

	public void update() {
		if (highFrameRate())
			return;

		if (isPaint) {
			if (loadStep < 50) {
				// Frame climbs to 4 over the first four counted steps, then at steps 50 to 54
				// drops 3, 2, 1, 0 and clamps, hiding the logo just before step 55.
				frame++;
				if (frame > 4)
					frame = 4;
			} else {
				frame--;
				if (frame < 0) {
					frame = 0;
					isPaint = false;
				}
			}
		}

		if (loadScreen) {

			if (loadStep == 0) {
				CCanvas.loadScreen();
				loadScreen = false;
				isPaint = true;
			}

		} else {
			if (loadStep == 55) {
				loadStep = 56;
				logo = null;

				// A value of -1 means no server was saved yet, so index 0 becomes the default and
				// is stored for the next start.
				if (Rms.loadRMSInt("svselect") == -1) {
					ServerListScreen.loadIP();
					ServerListScreen.ipSelect = 0;
					MyMidlet.IP = ServerListScreen.address
							[ServerListScreen.ipSelect];
			        MyMidlet.PORT = ServerListScreen.port
                            [ServerListScreen.ipSelect];
					LoginScr.serverName = ServerListScreen.nameServer[ServerListScreen.ipSelect];

					Rms.saveRMSInt("svselect", ServerListScreen.ipSelect);
				} else {
					ServerListScreen.loadIP();
					ServerListScreen.ipSelect = Rms.loadRMSInt("svselect");

					MyMidlet.IP = ServerListScreen.address
							[ServerListScreen.ipSelect];
					 MyMidlet.PORT = ServerListScreen.port
                     [ServerListScreen.ipSelect];
					LoginScr.serverName = ServerListScreen.nameServer[ServerListScreen.ipSelect];
				}

				LoginScr.connect();

				// Returning skips the increment, but loadStep is already 56, so this branch never
				// runs again.
				return;

			}
		}

		if (loadStep < 56)
			loadStep++;
	}

	private static Image logo;

}
