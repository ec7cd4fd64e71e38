/*
 * Shows an animated logo during startup, then loads the stored server list, picks a server and
 * opens the connection. update drives a step counter: at step 0 it loads resources and starts the
 * logo, which opens to its last frame until step 50 and then closes. At step 55 it selects the
 * server and connects, and goWithoutSplash jumps past all of this.
 */
package screen;

import selnoVo.CCanvas;
import selnoVo.MyMidlet;

import javax.microedition.lcdui.Image;

import lib.Rms;
import lib.mGraphics;

import lib2.LoginScr;
import lib2.mFont;

import model.L;

public class SplashScr extends CScreen {
    private static Image logo;

    Image img;

    boolean isPaint;

    int loadStep = 0;
    int frame = 0;
    boolean loadScreen;

    public SplashScr() {
        w = CCanvas.w;
        h = CCanvas.h;
        loadScreen = true;
        logo = CCanvas.loadImage("/gui/lg.png");
    }

    public void paint(mGraphics g) {
        g.setColor(0);
        g.fillRect(0, 0, w, h, false);
        if (isPaint) {
            // Frames are 71 by 51 pixels stacked vertically in one image, so frame 4 is read from
            // y 204.
            g.drawRegion(logo, 0, frame * 51, 71, 51, 0, CCanvas.w / 2, CCanvas.h / 2, 3, false);
        } else if (mFont.tahoma_7b_white != null) {
            if (loadStep >= 50)
                mFont.tahoma_7b_white.drawString(g, L.pleaseWait(), CCanvas.w / 2, CCanvas.h / 2, 2,
                        mFont.tahoma_7b_dark);
        }
    }

    public void show() {
        super.show();
    }

    /**
     * Skips the animation: loads resources and the server list but neither selects a server nor
     * connects.
     */
    public void goWithoutSplash() {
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
            // The frame climbs to 4 and holds there until step 50, then counts down; reaching 0
            // ends the logo.
            if (loadStep < 50) {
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
            // At step 55 the server index is the saved "svselect", or 0 when it is stored as -1,
            // in which case 0 is saved back; loadIP runs first so the arrays exist.
            if (loadStep == 55) {
                loadStep = 56;
                logo = null;
                if (Rms.loadRMSInt("svselect") == -1) {
                    ServerListScreen.loadIP();
                    ServerListScreen.ipSelect = 0;
                    MyMidlet.IP = ServerListScreen.address[ServerListScreen.ipSelect];
                    MyMidlet.PORT = ServerListScreen.port[ServerListScreen.ipSelect];
                    LoginScr.serverName = ServerListScreen.nameServer[ServerListScreen.ipSelect];
                    Rms.saveRMSInt("svselect", ServerListScreen.ipSelect);
                } else {
                    ServerListScreen.loadIP();
                    ServerListScreen.ipSelect = Rms.loadRMSInt("svselect");
                    MyMidlet.IP = ServerListScreen.address[ServerListScreen.ipSelect];
                    MyMidlet.PORT = ServerListScreen.port[ServerListScreen.ipSelect];
                    LoginScr.serverName = ServerListScreen.nameServer[ServerListScreen.ipSelect];
                }

                LoginScr.connect();
                return;
            }
        }
        // Counting stops at 56, so the step-55 branch runs only once.
        if (loadStep < 56)
            loadStep++;
    }
}
