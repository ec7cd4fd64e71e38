package model;

import lib.mGraphics;

import network.Command;

import screen.CScreen;

import selnoVo.CCanvas;

/**
 * Base of the dialogs shown over the screen (CCanvas.currentDialog), with their three soft keys.
 */
public class Dialog {
	public Command left, center, right;

	public void show() {
		CCanvas.currentDialog = this;
	}

	/**
	 * Runs the soft key that was pressed or tapped, as CScreen.input does for screens: centre
	 * (key 5), left (key 12), right (key 13).
	 */
	public void update() {
		if (CCanvas.keyPressed[5] || CScreen.getCmdPointerLast(center)) {
			CCanvas.keyPressed[5] = false;
			CScreen.keyTouch = -1;
			CCanvas.isPointerJustRelease = false;
			if (center != null)
				center.performAction();
		}
		if (CCanvas.keyPressed[12] || CScreen.getCmdPointerLast(left)) {
			CCanvas.keyPressed[12] = false;
			CScreen.keyTouch = -1;
			CCanvas.isPointerJustRelease = false;
			if (left != null)
				left.performAction();
		}
		if (CCanvas.keyPressed[13] || CScreen.getCmdPointerLast(right)) {
			CCanvas.keyPressed[13] = false;
			CScreen.keyTouch = -1;
			CCanvas.isPointerJustRelease = false;
			if (right != null)
				right.performAction();
		}
	}

	public void paint(mGraphics g) {
		CCanvas.paintz.paintCmdBar(g, left, center, right);
	}

	/**
	 * Typed keys; the soft keys are read in update, so the base dialog takes none.
	 */
	public void keyPress(int keyCode) {
	}
}
