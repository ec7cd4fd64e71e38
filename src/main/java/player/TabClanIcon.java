package player;

import lib.mGraphics;

import lib2.mFont;

import network.GameService;

import screen.CScreen;

import selnoVo.CCanvas;

/**
 * The clan icon picker: a grid of the clanColor swatches. Choosing swatch i sends the icon -i
 * with getClan, type 1 (create the clan named text) or 3 (change the icon).
 */
public class TabClanIcon {
	/**
	 * Index 0 is not an icon (imgID 0 means none).
	 */
	public static int[] clanColor = { 0, 0xE53935, 0xFB8C00, 0xFDD835, 0x43A047, 0x00ACC1, 0x1E88E5, 0x8E24AA,
			0xEC407A, 0x6D4C41, 0xFFFFFF };
	private static final int COLS = 5, CELL = 24;
	public boolean isShow;
	public String text;
	private boolean isCreate;
	private int selected = 1;

	public void show(boolean isCreate) {
		this.isCreate = isCreate;
		selected = 1;
		isShow = true;
	}

	private int getW() {
		return COLS * CELL + 28;
	}

	private int getH() {
		return ((clanColor.length - 2) / COLS + 1) * CELL + 50;
	}

	private int getX() {
		return (CCanvas.w - getW()) / 2;
	}

	private int getY() {
		return (CCanvas.h - getH()) / 2;
	}

	public void paint(mGraphics g) {
		int x = getX(), y = getY();
		CScreen.paintBorderRect(g, x, y, getW(), getH());
		mFont.tahoma_7b_white.drawString(g, isCreate && text != null ? text : "Chọn biểu tượng", x + getW() / 2, y + 8, 2);
		for (int i = 1; i < clanColor.length; i++) {
			int cx = x + 14 + (i - 1) % COLS * CELL, cy = y + 30 + (i - 1) / COLS * CELL;
			if (i == selected) {
				g.setColor(0xFFFFFF);
				g.fillRect(cx, cy, CELL, CELL, false);
			}
			g.setColor(clanColor[i]);
			g.fillRect(cx + 4, cy + 4, CELL - 8, CELL - 8, false);
		}
	}

	/**
	 * Nothing moves in the picker; its input is read in updateKey.
	 */
	public void update() {
	}

	/**
	 * Arrow keys (4, 6, 2, 8) move the selection, 5 or a tap on a swatch chooses, the right soft
	 * key (13) closes.
	 */
	public void updateKey() {
		int n = clanColor.length - 1;
		if (CCanvas.keyPressed[4])
			selected = selected > 1 ? selected - 1 : n;
		if (CCanvas.keyPressed[6])
			selected = selected < n ? selected + 1 : 1;
		if (CCanvas.keyPressed[2] && selected - COLS >= 1)
			selected -= COLS;
		if (CCanvas.keyPressed[8] && selected + COLS <= n)
			selected += COLS;
		if (CCanvas.keyPressed[13])
			isShow = false;
		if (CCanvas.keyPressed[5])
			choose();
		if (CCanvas.isPointerJustRelease && CCanvas.isPointerClick) {
			for (int i = 1; i < clanColor.length; i++) {
				if (CCanvas.isPointer(getX() + 14 + (i - 1) % COLS * CELL, getY() + 30 + (i - 1) / COLS * CELL, CELL, CELL)) {
					CCanvas.isPointerJustRelease = false;
					selected = i;
					choose();
					break;
				}
			}
		}
	}

	private void choose() {
		isShow = false;
		GameService.gI().getClan(isCreate ? (byte) 1 : (byte) 3, (short) -selected, text);
	}
}
