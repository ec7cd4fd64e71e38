/*
 * Keeps overlays in the shared CCanvas.currentPopup list. show appends the popup, hide removes it,
 * and showSingle removes any earlier entry first so the popup appears once, at the end.
 */
package model;

import selnoVo.CCanvas;

import lib.mGraphics;

public abstract class Popup {
    public void update() {}
    public abstract void paint(mGraphics g);
    public void show() {
        CCanvas.currentPopup.addElement(this);
    }
    public void showSingle() {
        if (CCanvas.currentPopup.contains(this)) {
            CCanvas.currentPopup.removeElement(this);
        }
        show();
    }
    public void hide() {
        if (CCanvas.currentPopup.contains(this)) {
            CCanvas.currentPopup.removeElement(this);
        }
    }
}
