/*
 * A single-line text input field for a game UI that holds its text, caret position and horizontal
 * scroll offset, and paints a tiled frame with the text, or the name as a placeholder when empty.
 * Each frame, update() ticks the caret-blink and key-confirm countdowns and, on pointer release,
 * calls setTextBox, which either clears the text or opens a native editor placed over the field.
 * Every edit path (clear, insertText, setText, clearAllText) rebuilds the password mask and calls
 * setOffset, so paint can place text and caret from offsetX. Each instance adds itself to
 * MainActivity.allField and takes an ID during construction.
 */
package lib2;

import com.quabelio.army.MainActivity;

import selnoVo.CCanvas;

import javax.microedition.lcdui.Image;

import lib.mGraphics;
import lib.myEditText;

import model.CRes;
import model.IActionListener;
import model.L;

import network.Command;

import screen.CScreen;

/**
 * Implements IActionListener so that its own cmdClear command, with action id 1000, is routed back
 * to perform and deletes one character.
 */
public class TField implements IActionListener {

    public boolean lockArrow = false;
    public boolean paintFocus = true;
    public String name = "";
    public String title = "";
    public boolean isFocus;
    public int x;
    public int y;
    public int width;
    public int height;
    private String text = "";
    private String passwordText = "";
    private String paintedText = "";
    private int caretPos = 0;
    private static final int CARET_SHOWING_TIME = 5;
    private static final int CARET_WIDTH = 1;
    private int counter = 0;
    public boolean isPaintCarret;
    public boolean justReturnFromTextBox;
    /**
     * Passed to the native editor as its input limit in doChangeToTextBox.
     */
    private int maxTextLenght = 500;
    private int indexOfActiveChar = 0;
    /**
     * Horizontal scroll in pixels, added to the text's x position; setOffset keeps it at or below
     * zero.
     */
    private int offsetX = 0;
    private static final int TEXT_GAP_X = 4;
    static int tick;
    public Command cmdClear;
    public Command cmdExit;
    public myEditText editText;
    public int inputType = 0;
    public int mode = 0;

    public TField() {
        text = "";
        init();
    }

    /**
     * The caret stays at 0 here, so it starts before any text passed in.
     */
    public TField(String text, int maxLen, int inputType) {
        this.text = text;
        this.maxTextLenght = maxLen;
        this.inputType = inputType;
        init();
    }
    public boolean visible = false;
    public boolean isSetClip = true;

    /**
     * The command argument is not used; this behaves exactly like the one-argument form.
     */
    public void doChangeToTextBox(boolean notHide, Command ok) {
        doChangeToTextBox(notHide);
    }

    /**
     * Empties the field first, so the native editor always starts blank. Position and width are
     * multiplied by mGraphics.zoomLevel, and the height is a fixed 30 logical pixels. The editor
     * gets this field's ID and is handed to the activity with code 1.
     */
    public void doChangeToTextBox(boolean notHide) {
        CRes.out("do change to tbookx");
        clearAllText();


        isFocus = true;
        myEditText.isVisible = true;
        editText = new myEditText(MainActivity.instance, width * mGraphics.zoomLevel, 30 * mGraphics.zoomLevel);
        editText.setPosition(x * mGraphics.zoomLevel, y * mGraphics.zoomLevel);
        editText.notHide = notHide;
        this.isFocus = true;
        editText.setmyInputType(this.inputType);
        editText.setMaxTextInput(this.maxTextLenght);
        editText.setVisible(true);
        editText.ID = ID;
        MainActivity.instance.update(1, editText);
    }

    public void clear() {
        // Backspace: removes the character before the caret. For example, "abc" with the caret at
        // 2 becomes "ac" with the caret at 1. Nothing happens when the caret is at 0.
        if (caretPos > 0 && text.length() > 0) {
            text = text.substring(0, caretPos - 1) + text.substring(caretPos, text.length());
            caretPos--;
            setOffset();


            setPasswordText();
        }
    }

    // Scrolls the text horizontally so that the caret stays inside the field.
    public void setOffset() {
        if (inputType == INPUT_TYPE_PASSWORD) {
            paintedText = passwordText;
        } else {
            paintedText = text;
        }
        // Once the text has been scrolled and its right end now lies left of
        // width-17-typingModeAreaWidth (after a deletion, say), the text is pulled right so its
        // end sits at width-10-typingModeAreaWidth.
        if (offsetX < 0) {
            if (mFont.tahoma_8b.getWidth(paintedText) + offsetX < width - 4 - 13 - typingModeAreaWidth) {
                offsetX = width - 10 - typingModeAreaWidth - mFont.tahoma_8b.getWidth(paintedText);
            }
        }
        // If the caret has scrolled off the left edge, the text is shifted so the caret lands 40
        // pixels in from the left.
        if (offsetX + mFont.tahoma_8b.getWidth(paintedText.substring(0, caretPos)) <= 0) {
            offsetX = -mFont.tahoma_8b.getWidth(paintedText.substring(0, caretPos));
            offsetX += 40;
        } else {
            // If the caret goes past the right margin, it is pinned near the right edge. With
            // width 100, typingModeAreaWidth 0 and a 120-pixel prefix, 120 >= 78 gives offsetX =
            // 90 - 120 - 8 = -38, so the caret is drawn at about 82.
            if (offsetX + mFont.tahoma_8b.getWidth(paintedText.substring(0, caretPos)) >= width - 22 - typingModeAreaWidth) {
                offsetX = (width - 10 - typingModeAreaWidth) - mFont.tahoma_8b.getWidth(paintedText.substring(0, caretPos)) - 8;
            }
        }
        // Clamp: short text never starts to the right of the left gap.
        if (offsetX > 0) {
            offsetX = 0;
        }
    }

    private void keyPressedAscii(int keycode) {
    }

    private void keyPressedAny(int keycode) {
    }

    /**
     * True only for ASCII digits and letters; every other character, accented letters included,
     * gives false.
     */
    public static boolean setNormal(char c) {
        if ((c >= '0' && c <= '9')
                || (c >= 'A' && c <= 'Z')
                || (c >= 'a' && c <= 'z')) {
            return true;
        }
        return false;
    }

    public boolean keyPressed(int keycode) {
        // Codes -8, 8 and 204 are all treated as backspace.
        if ((keycode == -8) || (keycode == 8)||(keycode==204)) {
            clear();
            return true;
        } else {
                       // Any code from 'A' to 'z' (this also covers '[' through '`') sets the
                       // static isQwerty, so the change affects every field.
                       if (keycode >= 'A' && keycode <= 'z') {
                isQwerty = true;
                typingModeAreaWidth = 0;
            }
            if (isQwerty) {
                if (keycode == '-') {
                    // A second '-' while the previous key is still active replaces the character
                    // before the caret, if any, with '_'. Resetting lastKey to -1984 makes a third
                    // press start over.
                    if (keycode == lastKey && keyInActiveState < MAX_TIME_TO_CONFIRM_KEY[typeXpeed] && caretPos > 0) {
                        text = text.substring(0, caretPos - 1) + '_' + text.substring(caretPos);
                        paintedText = text;
                        setPasswordText();
                        setOffset();
                        lastKey = -1984;
                        return false;
                    } else {
                        lastKey = '-';
                    }
                }
                // In qwerty mode every code from space upward goes to keyPressedAscii, including a
                // first '-' after lastKey has been recorded.
                if (keycode >= ' ') {
                    keyPressedAscii(keycode);
                    return false;
                }
            }
            // changeModeKey cycles mode through 0..3, matching the entries of modeNotify.
            // keyInActiveState 1 lets the next update finish the step without resetting mode,
            // because lastKey is the mode key.
            if (keycode == changeModeKey) {
                mode++;
                if (mode > 3) {
                    mode = 0;
                }
                keyInActiveState = 1;
                lastKey = keycode;
                return false;
            } else {
                // '*' and '#' are remapped to ':' and ';' so that the range '0'..';' (ASCII 48-59)
                // covers the digits plus these two keys.
                if (keycode == '*') {
                    keycode = ':';
                }
                if (keycode == '#') {
                    keycode = ';';
                }
                if (keycode >= '0' && keycode <= ';') {

                    if (inputType == INPUT_TYPE_ANY || inputType == INPUT_TYPE_PASSWORD || inputType == INPUT_ALPHA_NUMBER_ONLY) {
                        keyPressedAny(keycode);
                    } else if (inputType == INPUT_TYPE_NUMERIC) {
                        keyPressedAscii(keycode);
                        keyInActiveState = 1;
                    }
                    return true;
                } else {
                    // Any other key ends a pending multi-tap sequence.
                    indexOfActiveChar = 0;
                    lastKey = -1984;
                    // Codes 14 and 15 move the caret left and right unless lockArrow is set.
                    // showCaretCounter 10 keeps the caret solid for ten updates. At either end of
                    // the text the move is skipped and the method falls through to return true.
                    if (keycode == 14 && !lockArrow) {
                        if (caretPos > 0) {
                            caretPos--;
                            setOffset();
                            showCaretCounter = 10;
                            return false;
                        }
                    } else if (keycode == 15 && !lockArrow) {
                        if (caretPos < text.length()) {
                            caretPos++;
                            setOffset();
                            showCaretCounter = 10;
                            return false;
                        }
                    } else {
                        // Code 19 deletes like backspace but returns false.
                        if (keycode == 19) {
                            clear();
                            return false;
                        }
                        lastKey = keycode;
                    }
                }
                return true;
            }
        }
    }

    public void keyHold(int keycode) {
    }

    /**
     * Draws the frame from 29x25 tiles: the left cap at source x 0, the right cap at 87 and the
     * middle tile at 29, taken from imgTf1 when focused and imgTf0 otherwise. With w=116, the loop
     * runs (116-58)/29 = 2 times, at x+29 and x+58, and x+w-58 is also x+58.
     */
    public void paintInputTf(mGraphics g, boolean focus, int x, int y, int w, int h, int xText, int yText, String text, String info) {
        g.setColor(0);
        if (focus) {
            g.drawRegion(imgTf1, 0, 0, 29, 25, 0, x, y, 0, false);
            g.drawRegion(imgTf1, 87, 0, 29, 25, 0, x + w - 29, y, 0, false);
            g.drawRegion(imgTf1, 29, 0, 29, 25, 0, x + w - 29 - 29, y, 0, false);
            for (int i = 0; i < ((w - 29 - 29) / 29); i++) {
                g.drawRegion(imgTf1, 29, 0, 29, 25, 0, i * 29 + x + 29, y, 0, false);
            }
        } else {
            g.drawRegion(imgTf0, 0, 0, 29, 25, 0, x, y, 0, false);
            g.drawRegion(imgTf0, 87, 0, 29, 25, 0, x + w - 29, y, 0, false);
            g.drawRegion(imgTf0, 29, 0, 29, 25, 0, x + w - 29 - 29, y, 0, false);
            for (int i = 0; i < ((w - 29 - 29) / 29); i++) {
                g.drawRegion(imgTf0, 29, 0, 29, 25, 0, i * 29 + x + 29, y, 0, false);
            }
        }

        // This clip is still in effect after return; paint resets it only when isSetClip is true.
        g.setClip(x + 3, y + 1, w - 4, h);
        if (text != null && !text.equals("")) {
            if (focus) {
                mFont.tahoma_8b.drawString(g, text, xText, yText + 2, 0);
            } else {
                mFont.tahoma_7b_unfocus.drawString(g, text, xText, yText + 2, 0);
            }
        } else {
            if (info != null) {
                if (focus) {
                    mFont.tahoma_8b.drawString(g, info, xText, yText + 2, 0);
                } else {
                    mFont.tahoma_7b_unfocus.drawString(g, info, xText, yText + 2, 0);
                }
            }
        }
    }

    public void paint(mGraphics g) {
        if (isSetClip) {
            g.setClip(0, 0, CCanvas.w, CCanvas.h);
        }
        boolean isFocus = this.isFocused();
        if (inputType == INPUT_TYPE_PASSWORD) {
            paintedText = passwordText;
        } else {
            paintedText = text;
        }
        // The text starts at x + 4 + offsetX and is centred vertically on the tahoma_8b font
        // height; name is the placeholder shown when the text is empty.
        paintInputTf(g, isFocus, x, y - 1, width, height, offsetX + 4 + x, y + (height - mFont.tahoma_8b.getHeight()) / 2, paintedText, name);
        g.setColor(0);
        if (isFocused() && isPaintCarret) {

            // Blinking caret
            if (keyInActiveState == 0 && (showCaretCounter > 0 || (counter / CARET_SHOWING_TIME) % 2 == 0)) {
                // The caret is hidden while keyInActiveState > 0. Otherwise it shows while
                // showCaretCounter > 0, or during alternate five-update phases of counter (shown
                // for 0-4, hidden for 5-9).
                g.setColor(0x7A1125);
                // The caret x is the pixel width of the text before the caret, measured on the
                // same string that paintInputTf draws, so it lines up under password masking.
                g.fillRect(offsetX + 5 + x + mFont.tahoma_8b.getWidth(paintedText.substring(0, caretPos)) - CARET_WIDTH, y + ((height - CARET_HEIGHT) / 2) + 5, CARET_WIDTH, CARET_HEIGHT, false);
            }
            if ((text != null) && (text.length() > 0)) {
                if (CCanvas.isTouch && isFocus) {
                    // Anchor 3 is HCENTER|VCENTER in MIDP Graphics. The icon sits inside the hit
                    // zone that setTextBox tests from width-20.
                    g.drawImage(imgClear, x + width - 13, y + height / 2 + 3, 3, false);
                }
            }
        }
        if (isSetClip) {
            g.setClip(0, 0, CCanvas.w, CCanvas.h);
        }
    }

    private boolean isFocused() {
        return isFocus;
    }
    /**
     * Indexed by typeXpeed; the default of 2 gives an 11-update window for the '-' doubling.
     */
    private static final int[] MAX_TIME_TO_CONFIRM_KEY = new int[]{18, 14, 11, 9, 6, 4, 2};
    /**
     * Static, so every instance shares it; init sets it to 20.
     */
    private static int CARET_HEIGHT = 0;
    /**
     * -1984 is the sentinel for no pending key.
     */
    private int lastKey = -1984;
    /**
     * Countdown in update() calls; while it is above zero, the password mask shows the last
     * character and the caret is hidden.
     */
    private int keyInActiveState = 0;
    public static int typeXpeed = 2;

    /**
     * Creates cmdClear with action 1000 aimed at this field, then registers in
     * MainActivity.allField and takes an ID that doChangeToTextBox later copies to the native
     * editor.
     */
    private void init() {
        CARET_HEIGHT = 20;
        cmdClear = new Command(L.delete(), this, 1000, null);
        typingModeAreaWidth = 0;
        MainActivity.allField.addElement(this);
        ID = MainActivity.getID();
    }
    /**
     * MAX_SHOW_CARET_COUNER is a compile-time constant, so this initial value is 10 even though it
     * is declared below.
     */
    private int showCaretCounter = MAX_SHOW_CARET_COUNER;
    private static final int MAX_SHOW_CARET_COUNER = 10;
    public static final int INPUT_TYPE_ANY = 0;
    public static final int INPUT_TYPE_NUMERIC = 1;
    public static final int INPUT_TYPE_PASSWORD = 2;
    public static final int INPUT_ALPHA_NUMBER_ONLY = 3;
    public static boolean isQwerty;
    public static int typingModeAreaWidth;
    public static final String[] modeNotify = {"abc", "Abc", "ABC", "123"};
    public static int changeModeKey = 11;
    /**
     * These images are loaded once, when the class is initialised.
     */
    public static Image imgClear = CCanvas.loadImage("/gui2/er.png");
    public static Image imgTf0 = CCanvas.loadImage("/gui2/tf0.png");
    public static Image imgTf1 = CCanvas.loadImage("/gui2/tf1.png");
    public static Image imgTf = CCanvas.loadImage("/gui/tf.png");
    public static final int NOKIA = 0;
    public static final int MOTO = 1;
    public static final int ORTHER = 2;
    public boolean isTouch = false;
    public int ID;

    // Masks the text with '*', revealing the last typed character while a key is still active.
    private void setPasswordText() {
        // With text "abcd", the caret at 4 and a key still active, the mask is "***d"; otherwise
        // every character is '*'. For other input types passwordText is left unchanged.
        if (inputType == INPUT_TYPE_PASSWORD) {
            passwordText = "";
            for (int i = 0; i < text.length(); i++) {
                passwordText += "*";
            }
            if (keyInActiveState > 0 && caretPos > 0) {
                passwordText = passwordText.substring(0, caretPos - 1) + text.charAt(caretPos - 1) + passwordText.substring(caretPos, passwordText.length());
            }
        }
    }

    /**
     * Meant to be called once per frame; the caret is painted only after the first call sets
     * isPaintCarret.
     */
    public void update() {
        isPaintCarret = true;

        counter++;
        if (keyInActiveState > 0) {
            keyInActiveState--;
            // When the countdown reaches 0, mode 1 ("Abc") drops back to 0 unless the last key was
            // the mode key. The mask is rebuilt to hide the revealed character.
            if (keyInActiveState == 0) {
                indexOfActiveChar = 0;
                if (mode == 1 && lastKey != changeModeKey) {
                    mode = 0;
                }
                lastKey = -1984;


                setPasswordText();
            }
        }
        if (showCaretCounter > 0) {
            showCaretCounter--;

        }
        // Taps are handled on pointer release, once per field per frame.
        if (CCanvas.isPointerJustRelease) {
            setTextBox();
        }

    }

    public void clearAllText() {
        CRes.out("clear all text");
        text = "";
        caretPos = 0;
        setOffset();
        setPasswordText();
    }

    public void setTextBox() {

        // The clear-icon zone overlaps the field, so it is tested first, while paint shows the
        // icon. Resetting the pointer flags keeps other handlers from acting on the same tap.
        if (isFocus && CCanvas.isTouch && text.length() > 0 && CCanvas.isPointerHoldIn(x + width - 20, y, 40, height)) {
            CCanvas.isPointerClick = false;
            CCanvas.isPointerDown = false;
            CCanvas.isPointerJustRelease = false;
            clearAllText();
            // Focus is kept after clearing so the user can type again straight away.
            isFocus = true;
        } else if (CCanvas.isPointerHoldIn(x, y, width, height)) {
            CCanvas.isPointerClick = false;
            CCanvas.isPointerDown = false;
            CCanvas.isPointerJustRelease = false;
            CScreen.clearKey();
            doChangeToTextBox(false);
        } else {
            // A release anywhere outside the field drops its focus, so tapping one field unfocuses
            // the others as they update.
            isFocus = false;
        }
    }

    public String getText() {
        return this.text;
    }

    /**
     * Null is ignored; otherwise the caret moves to the end of the new text and the view scrolls
     * to it.
     */
    public void setText(String text) {
        if (text != null) {

            this.text = text;
            paintedText = text;
            setPasswordText();
            caretPos = text.length();
            setOffset();
        }
    }

    /**
     * Inserts at the caret and moves the caret past the inserted text. For example, "ac" with the
     * caret at 1 plus "b" gives "abc" with the caret at 2.
     */
    public void insertText(String text) {
        this.text = this.text.substring(0, caretPos) + text + this.text.substring(caretPos);
        setPasswordText();
        caretPos += text.length();
        setOffset();
    }

    public int getMaxTextLenght() {
        return maxTextLenght;
    }

    public void setMaxTextLenght(int maxTextLenght) {
        this.maxTextLenght = maxTextLenght;
    }

    public int getIputType() {
        return inputType;
    }

    public void setIputType(int iputType) {
        this.inputType = iputType;
    }

    @Override
    public void perform(int idAction, Object p) {
        switch (idAction) {
            case 1000:
                clear();
                break;

        }
    }
}
