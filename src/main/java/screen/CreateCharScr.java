/*
 * Runs the character-creation screen. It builds a fresh local player, gives it a random head, body
 * and weapon, and lets the user cycle each choice. Touch devices tap a button; key devices move a
 * selection with keys 2 and 8 and then fire the center command. Every change writes item ids
 * straight onto CPlayer.myPlayer and rebuilds point, the stat grid for the current body and
 * weapon. Action 1000 sends the trimmed name and six appearance ids through GameService; action
 * 2000 returns to the login screen.
 */
package screen;

import selnoVo.CCanvas;

import lib.Session_ME;
import lib.mGraphics;
import lib.mSystem;

import lib2.LoginScr;
import lib2.TField;
import lib2.mFont;

import map.BackgroundNew;

import model.CRes;
import model.IActionListener;
import model.L;

import network.Command;
import network.GameService;

import player.CPlayer;

public class CreateCharScr extends CScreen implements IActionListener {

	public static final int nItem = 3;
	/**
	 * Labels for the three choice rows. Each row must be as long as the matching itemArray row (5,
	 * 5, 8), because the same itemIndex reads both.
	 */
	public static final String[][] strItem =
			new String[][] {

					new String[] {
							"Tóc xanh", "Tóc đen", "Tóc cam", "Tóc lá cây", "Tóc xanh dạ"
					},
					new String[] { "SWAT", "SAS", "SEAL", "DELTA", "CYBER" },
					new String[] { "AT", "K98", "MG42", "Banana", "Flint locks",
							"Rocket", "Boomerang", "Lazer" }

	};

	/**
	 * Only read in paint, where a nonzero value draws a level label.
	 */
	int curItemLevel;
	/**
	 * Current choice per row: 0 head, 1 body, 2 weapon.
	 */
	int[] itemIndex = new int[nItem];
	// rows 0..2: head, body, weapon; rows 3..5: wing, leg, hat (matched to the body index)
	int[][] itemArray = new int[][] {
			{ 0, 6, 11, 16, 21 }, { 8, 2, 17, 22, 12 },
			{ 57, 27, 54, 58, 123, 56, 120, 122 }, { 10, 4, 20, 25, 15 },
			{ 7, 1, 18, 23, 13 }, { 9, 3, 19, 24, 14 } };

	int[] idTemplateLeg = new int[] { 10, 15, 20, 25, 30 };
	int[] idTemPlateBody = new int[] { 35, 40, 45, 50, 55 };
	int[] idTemplateBalo = new int[] { 85, 90, 95, 100, 105 };
	int[] idTemplateSung = new int[] { 110, 120, 130, 140, 150, 160, 190, 200 };
	/**
	 * gunDame and gunSpeed are indexed by the weapon choice and added into point; gunNum is drawn
	 * above the preview.
	 */
	int[] gunDame = new int[] { 280, 125, 70, 80, 100, 110, 300, 600 };
	int[] gunSpeed = new int[] { 280, 250, 350, 320, 300, 330, 300, 600 };
	int[] gunNum = new int[] { 1, 2, 3, 4, 5, 3, 1, 1 };

	/**
	 * One row per body choice (5 rows), six stat columns. Weapon damage is added to column 2 and
	 * speed to column 5. Example: body 1 with weapon 0 gives {0, 20, 280, 0, 0, 280}.
	 */
	int[][] point = new int[][] { { 400, 0, 0, 0, 0, 0 }, { 0, 20, 0, 0, 0, 0 },
			{ 0, 0, 20, 0, 0, 0 }, { 0, 0, 0, 40, 0, 0 }, { 0, 0, 0, 0, 40, 0 } };
	int[] point2 = new int[6];

	int wBox = 176;
	int hBox = 176;
	/**
	 * Centres the box using w and h, which are read when the field initialises.
	 */
	int xBox = (w - wBox) >> 1;
	int yBox = (h - hBox) >> 1;

	TField tfChar;
	/**
	 * -1 means the name field has focus; 0 to 2 mark a choice row.
	 */
	int selected;
	Command cmdCreate;

	/**
	 * Maps type 0, 1 and 2 to head, body and weapon; any other type changes nothing.
	 */
	public void setClothesForCharacter(short idItem, int type) {
		CRes.out("set clothes " + idItem);
		if (type == 0) {
			CPlayer.myPlayer.head = idItem;
		}
		if (type == 1) {
			CPlayer.myPlayer.body = idItem;
		}
		if (type == 2) {
			CPlayer.myPlayer.wp = idItem;
		}
	}

	public CreateCharScr() {
		// Lifts the box 6 px before the player, field and button are placed relative to yBox.
		yBox -= 6;
		// The player must exist before randomItem writes onto it.
		CPlayer.myPlayer = new CPlayer();
		CPlayer.myPlayer.look = 0;
		randomItem();
		CPlayer.myPlayer.x = xBox + 43;
		CPlayer.myPlayer.y = yBox + 110;

		tfChar = new TField();
		tfChar.x = xBox + 16;
		tfChar.y = yBox + 10;
		tfChar.width = 138;
		tfChar.height = ITEM_HEIGHT + 2;
		tfChar.setIputType(0);
		tfChar.name = "Tên nhân vật";
		tfChar.isFocus = true;
		selected = -1;
		cmdCreate = new Command("Bắt đầu", this, 1000, null);
		cmdCreate.x = (CCanvas.w / 2) - 38;
		// Puts the 24 px button 3 px under the box if it fits, else pins it to the bottom.
		// Example: h = 240 gives yBox 26; 26+176+3+24 = 229 fits, so y = 205.
		if (yBox + hBox + 3 + 24 <= h) {
			cmdCreate.y = yBox + hBox + 3;
		} else {
			cmdCreate.y = h - 24;
		}
		this.left = cmdCreate;
		if (!CCanvas.isTouch) {
			// Only key devices get a center command; its action 1001 cycles the selected row.
			center = new Command("", this, 1001, null);
		}
		point = new int[][] { { 400, 0, 0, 0, 0, 0 }, { 0, 20, 0, 0, 0, 0 },
				{ 0, 0, 20, 0, 0, 0 }, { 0, 0, 0, 40, 0, 0 }, { 0, 0, 0, 0, 40, 0 } };
		point[itemIndex[1]][2] += gunDame[itemIndex[2]];
		point[itemIndex[1]][5] += gunSpeed[itemIndex[2]];
	}

	@Override
	public void show() {
		Panel.load();
		// Touch shows a top-left back button (action 2000); keys use the field's clear command as
		// the right soft key.
		if (CCanvas.isTouch) {
			this.right = new Command(L.back(), this, 2000, null);
			this.right.img = Command.back;
			this.right.x = 5;
			this.right.y = 5;
		} else {
			this.right = this.tfChar.cmdClear;
		}
		super.show();
	}

	@Override
	public void keyPressed(int keyCode) {
		// Keys reach the name field only while it is selected.
		if (this.selected == -1) {
			this.tfChar.keyPressed(keyCode);
			this.right = this.tfChar.cmdClear;
		}
		super.keyPressed(keyCode);
	}

	@Override
	public void update() {
		CPlayer.myPlayer.action();
		this.tfChar.update();
		if (CCanvas.isTouch) {
			// A tap on the field focuses it on smartphones, or switches to a text box elsewhere;
			// the click is then consumed.
			if (CCanvas.isPointer(this.tfChar.x, this.tfChar.y, this.tfChar.width,
					this.tfChar.height)) {
				if (CCanvas.isPointerClick) {
					if (mSystem.isSmartPhone) {
						this.tfChar.isFocus = true;
					} else {
						this.tfChar.doChangeToTextBox(false);
					}
					CCanvas.isPointerClick = false;
				}
			}
			// On release, hit-tests three 76x24 buttons stacked 28 px apart from yBox+40. A hit
			// advances that row, wrapping to 0, and returns before super.update.
			if (CCanvas.isPointerJustRelease) {
				selected = -1;
				int y = this.yBox + 40;
				for (int i = 0; i < nItem; ++i) {
					if (CCanvas.isPointer(this.xBox + this.wBox - 92, y, 76, 24)) {
						CCanvas.clearAllPointerEvent();
						itemIndex[i]++;
						if (itemIndex[i] > (itemArray[i].length - 1)) {
							itemIndex[i] = 0;
						}
						int index = itemIndex[i];
						int idItem = itemArray[i][index];
						CRes.out("index= " + index);
						setClothesForCharacter((short) idItem, i);
						// A body change also sets leg, wing and hat from rows 4, 3 and 5 at the
						// same index, so the outfit stays matched.
						if (i == 1) {
							int id = this.itemArray[4][index];
							CPlayer.myPlayer.leg = (short) id;
							id = this.itemArray[3][index];
							CPlayer.myPlayer.wing = (short) id;
							id = this.itemArray[5][index];
							CPlayer.myPlayer.hat = (short) id;
							CRes.out(">>> body=" + CPlayer.myPlayer.body + ", leg=" + CPlayer.myPlayer.leg);
						}
						point = new int[][] { { 400, 0, 0, 0, 0, 0 }, { 0, 20, 0, 0, 0, 0 },
								{ 0, 0, 20, 0, 0, 0 }, { 0, 0, 0, 40, 0, 0 },
								{ 0, 0, 0, 0, 40, 0 } };
						point[itemIndex[1]][2] += gunDame[itemIndex[2]];
						point[itemIndex[1]][5] += gunSpeed[itemIndex[2]];
						return;
					}
					y += 28;
				}
			} else if (CCanvas.isPointerDown) {
				int y = this.yBox + 40;
				for (int i = 0; i < nItem; ++i) {
					if (CCanvas.isPointer(this.xBox + this.wBox - 92, y, 76, 24)) {
						selected = i;
						return;
					}
					y += 28;
				}
				selected = -1;
			}
		} else {
			// Key 2 moves up and wraps from -1 to 2. Example: from 0 it reaches -1 and gives focus
			// back to the field.
			if (CCanvas.keyPressed[2]) {
				CCanvas.clearKeyPressed();
				selected--;
				if (selected < -1) {
					selected = 2;
				}
				if (selected == -1) {
					this.tfChar.isFocus = true;
					this.right = this.tfChar.cmdClear;
				} else {
					this.right = new Command(L.back(), this, 2000, null);
					this.tfChar.isFocus = false;
				}
			}
			// Key 8 moves down and wraps from 2 back to -1.
			if (CCanvas.keyPressed[8]) {
				CCanvas.clearKeyPressed();
				selected++;
				if (selected > 2) {
					selected = -1;
				}
				if (selected == -1) {
					this.tfChar.isFocus = true;
					this.right = this.tfChar.cmdClear;
				} else {
					this.right = new Command(L.back(), this, 2000, null);
					this.tfChar.isFocus = false;
				}
			}
		}
		super.update();
	}

	private void randomItem() {
		// Uses each strItem row length as the random range, then applies the picks as a tap would.
		itemIndex[0] = CRes.random(0, strItem[0].length);
		itemIndex[1] = CRes.random(0, strItem[1].length);
		itemIndex[2] = CRes.random(0, strItem[2].length);

		for (int i = 0; i < nItem; ++i) {
			int index = itemIndex[i];
			int idItem = itemArray[i][index];
			setClothesForCharacter((short) idItem, i);
			if (i == 1) {
				int id = this.itemArray[4][index];
				CPlayer.myPlayer.leg = (short) id;
				id = this.itemArray[3][index];
				CPlayer.myPlayer.wing = (short) id;
				id = this.itemArray[5][index];
				CPlayer.myPlayer.hat = (short) id;
				CRes.out(">>> body=" + CPlayer.myPlayer.body + ", leg=" + CPlayer.myPlayer.leg);
			}
		}
		point = new int[][] { { 400, 0, 0, 0, 0, 0 }, { 0, 20, 0, 0, 0, 0 },
				{ 0, 0, 20, 0, 0, 0 }, { 0, 0, 0, 40, 0, 0 }, { 0, 0, 0, 0, 40, 0 } };
		point[itemIndex[1]][2] += gunDame[itemIndex[2]];
		point[itemIndex[1]][5] += gunSpeed[itemIndex[2]];
	}

	@Override
	public void paint(mGraphics g) {
		BackgroundNew.paintBGGameScr(g);
		// Clears any translation so the box and preview draw in screen coordinates.
		g.translate(-g.getTranslateX(), -g.getTranslateY());

		paintBorderRect(g, xBox, yBox, wBox, hBox);
		// View Info
		g.drawImage(CPlayer.bong, CPlayer.myPlayer.x, CPlayer.myPlayer.y, 3,
				false);
		CPlayer.myPlayer.paintPlayer3(g, CPlayer.myPlayer.x, CPlayer.myPlayer.y);
		// Drawn 60 px above the preview; the level label uses the same spot.
		mFont.tahoma_7b_dark.drawString(g, "Số đạn: " + gunNum[itemIndex[2]],
				CPlayer.myPlayer.x, CPlayer.myPlayer.y - 60, 2);
		if (curItemLevel != 0) {
			mFont.tahoma_7b_dark.drawString(g, "Cấp " + (curItemLevel + 1),
					CPlayer.myPlayer.x, CPlayer.myPlayer.y - 60, 2);
		}
		int y = this.yBox + 40;
		for (int i = 0; i < nItem; ++i) {
			if (this.selected == i) {
				Command.paintOngMau(btn1left, btn1mid, btn1right, this.xBox + this.wBox
						- 92, y, 76, g);
			} else {
				Command.paintOngMau(btn0left, btn0mid, btn0right, this.xBox + this.wBox
						- 92, y, 76, g);
			}
			int index = itemIndex[i];
			mFont.tahoma_7b_dark.drawString(g, strItem[i][index], this.xBox
					+ this.wBox - 54, y + 7, 2);
			y += 28;
		}
		int xx = this.xBox + 15;
		for (int i = 0; i < Panel.imgUpgrade.length; ++i) {
			g.drawImage(Panel.imgUpgrade[i], xx, y, 0, false);
			int index = itemIndex[1];
			mFont.tahoma_7b_dark.drawString(g, "" + point[index][i], xx + 25, y + 6,
					0);
			if (i == 2) {
				xx = this.xBox + 15;
				y += 24;
			} else {
				xx += 53;
			}
		}

		this.tfChar.paint(g);
		super.paint(g);
	}

	@Override
	public void perform(int idAction, Object p) {
		CRes.out("action = " + idAction);
		// 10020 only closes the dialog; 10019 also closes the session and shows login.
		if (idAction == 10020) {
			CCanvas.endDlg();
		}
		if (idAction == 10019) {
			Session_ME.gI().close();
			CCanvas.endDlg();
			LoginScr.gI().show();
		}
		if (idAction == 2000) {
			// On iPhone this leaves at once; elsewhere it asks yes or no first.
			if (LoginScr.gI().isLogin2) {
				if (mSystem.isIphone) {
					perform(10019, null);
				} else
					CCanvas.startYesNoDlg(L.note(),
							new Command(L.yes(), this, 10019, null), new Command(
									L.no(), this, 10020, null));
			} else {
				Session_ME.gI().close();
				LoginScr.gI().show();
			}
		}
		if (idAction == 1000) {
			// A wait dialog without cancel appears before the request. The ids go in the order
			// head, leg, body, wing, weapon, hat.
			CCanvas.startWaitDlgWithoutCancel(L.pleaseWait());
			String charName = this.tfChar.getText().trim();
			GameService.gI().createChar(charName, CPlayer.myPlayer.head, CPlayer.myPlayer.leg,
					CPlayer.myPlayer.body, CPlayer.myPlayer.wing, CPlayer.myPlayer.wp, CPlayer.myPlayer.hat);
		}
		if (idAction == 1001) {
			// With the name field selected, action 1001 does nothing.
			if (selected == -1) {
			} else {
				CRes.out("select=" + selected);
				// Same cycling as the tap path, including the body-linked parts and the rebuilt
				// point grid.
				itemIndex[selected]++;
				if (itemIndex[selected] > (itemArray[selected].length - 1)) {
					itemIndex[selected] = 0;
				}
				int index = itemIndex[selected];
				int idItem = itemArray[selected][index];
				setClothesForCharacter((short) idItem, selected);
				if (selected == 1) {

					int id = this.itemArray[4][index];
					CPlayer.myPlayer.leg = (short) id;
					id = this.itemArray[3][index];
					CPlayer.myPlayer.wing = (short) id;
					id = this.itemArray[5][index];
					CPlayer.myPlayer.hat = (short) id;
					CRes.out(">>> body=" + CPlayer.myPlayer.body + ", leg=" + CPlayer.myPlayer.leg);
				}
				point = new int[][] { { 400, 0, 0, 0, 0, 0 }, { 0, 20, 0, 0, 0, 0 },
						{ 0, 0, 20, 0, 0, 0 }, { 0, 0, 0, 40, 0, 0 },
						{ 0, 0, 0, 0, 40, 0 } };
				point[itemIndex[1]][2] += gunDame[itemIndex[2]];
				point[itemIndex[1]][5] += gunSpeed[itemIndex[2]];
			}
		}
	}

}
