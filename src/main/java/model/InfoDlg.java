/*
 * Shows one global status box near the top of the screen, with all state static. show or showWait
 * set the text and a delay, update counts the delay down once per call and calls hide at zero, and
 * paint draws the box while isShow is set and no dialog is open. In locked mode a spinner is drawn
 * beside the title and the subtitle is ignored.
 */
package model;

import selnoVo.CCanvas;

import lib.mGraphics;

import lib2.mFont;

import screen.CScreen;

public class InfoDlg {

    public static int delay;
    public static boolean isLock, isShow;
    private static String title, subtitke;
    static int startTick;

    public static void show(String title, String subtitle, int delay) {
        if (title == null) {
            return;
        }
        isShow = true;
        InfoDlg.title = title;
        InfoDlg.subtitke = subtitle;
        InfoDlg.delay = delay;
    }

    public static void showWait() {
        // Only this variant resets startTick; showWait(String) keeps the previous one.
        startTick = CCanvas.gameTick;
        show(L.pleaseWait(), null, 1000);
        isLock = true;
    }

    public static void showWait(String message) {
        show(message, null, 700);
        isLock = true;
    }

    public static void paint(mGraphics g) {

        // Nothing is drawn for 20 ticks after startTick, so a wait that ends within 20 ticks is
        // never shown.
        if (CCanvas.gameTick - startTick < 20) {
            return;
        }
        if (!isShow) {
            return;
        }
        // Locked messages with a delay above 4990 stay hidden; the showWait variants use 1000 and
        // 700, so they are drawn.
        if (isLock && delay > 4990) {
            return;
        }
        if (CCanvas.currentDialog != null) {
            return;
        }
        int yDlg = 10;
        CScreen.paintBorderRect(g, CCanvas.hw - 75, yDlg, 150, 55);
        if (isLock) {
            CCanvas.paintShukiren(CCanvas.hw - mFont.tahoma_8b.getWidth(title) / 2 - 10, 38, g);
            mFont.tahoma_7b_white.drawString(g, title, CCanvas.hw + 5, 31, 2);
        } else {
            if (subtitke == null) {
                mFont.tahoma_8b.drawString(g, title, CCanvas.hw, 31, 2);
            } else {
                mFont.tahoma_8b.drawString(g, title, CCanvas.hw, 23, 2);
                mFont.tahoma_7_green2.drawString(g, subtitke, CCanvas.hw, 40, 2);
            }
        }
    }

    public static void update() {
        // A delay of 0 passed to show is never counted down, so that message stays until hide is
        // called; delay 700 hides after 700 updates.
        if (delay > 0) {
            delay--;
            if (delay == 0) {
                hide();
            }
        }
    }

    public static void hide() {
        title = "";
        subtitke = null;
        isLock = false;
        delay = 0;
        isShow = false;
    }
}
