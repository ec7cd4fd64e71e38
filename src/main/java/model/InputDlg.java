/*
 * A dialog that shows wrapped message lines above one or two text fields, with OK and back
 * commands. The constructor, or initChatTextField, lays out tfInput centred near the bottom of the
 * screen. setInfo then sets single-field mode, or setPayment adds tfInput2 above it. One of them
 * must run before paint, because paint reads info. Each frame, update chooses the right command
 * from tfInput's text. In two-field mode it also toggles focus on key flags 2 or 8. keyPress sends
 * keys to the focused field, and show clears tfInput and makes this the current dialog.
 */
package model;

import selnoVo.CCanvas;

import lib.mGraphics;

import lib2.TField;
import lib2.mFont;

import network.Command;

import screen.CScreen;

public class InputDlg
  extends Dialog
{
  Command back;
  public IAction backAction;
  public IAction okAction;
  public String[] info;
  public TField tfInput;
  public TField tfInput2;
  /**
   * Vertical lift applied to the field and message lines: 15 on touch screens, 0 otherwise.
   */
  int dis = 0;
  
  /**
   * Width is the screen width less 70, capped at 300, then centred: w=240 gives width 170 and
   * x=(240-170)>>1=35; w=480 caps at 300 and gives x=90.
   */
  public InputDlg()
  {
    this.dis = (CCanvas.isTouch ? 15 : 0);
    this.tfInput = new TField();
    this.tfInput.width = (CCanvas.w - 70);
    if (this.tfInput.width > 300) {
      this.tfInput.width = 300;
    }
    this.tfInput.x = (CCanvas.w - this.tfInput.width >> 1);
    this.tfInput.y = (CCanvas.h - CScreen.ITEM_HEIGHT - 58 - this.dis);
    this.tfInput.height = (CScreen.ITEM_HEIGHT + 2);
    this.tfInput.isFocus = true;
    
    this.tfInput.cmdClear.x = (CCanvas.w / 2 + 5);
    this.tfInput.cmdClear.y = (this.tfInput.y + 40);
    // Without touch, the field's clear command becomes the right command inherited from Dialog;
    // update later swaps it with back.
    if (!CCanvas.isTouch) {
      this.right = this.tfInput.cmdClear;
    }
  }
  
  /**
   * Repeats the constructor layout on a brand-new TField, so any text or focus held by the
   * previous tfInput is discarded.
   */
  public void initChatTextField()
  {
    this.dis = (CCanvas.isTouch ? 15 : 0);
    this.tfInput = new TField();
    this.tfInput.width = (CCanvas.w - 70);
    if (this.tfInput.width > 300) {
      this.tfInput.width = 300;
    }
    this.tfInput.x = (CCanvas.w - this.tfInput.width >> 1);
    this.tfInput.y = (CCanvas.h - CScreen.ITEM_HEIGHT - 58 - this.dis);
    this.tfInput.height = (CScreen.ITEM_HEIGHT + 2);
    this.tfInput.isFocus = true;
    
    this.tfInput.cmdClear.x = (CCanvas.w / 2 + 5);
    this.tfInput.cmdClear.y = (this.tfInput.y + 40);
    if (!CCanvas.isTouch) {
      this.right = this.tfInput.cmdClear;
    }
  }
  
  /**
   * Reuses tfInput as the lower field with input type 1, and builds tfInput2 with type 3 and the
   * same size, 30 px higher. Focus starts on tfInput2 so the two isFocus flags stay opposite,
   * which the toggles in update rely on.
   */
  public void setPayment(String info, Command ok, Command back)
  {
    this.tfInput.name = "Mã thẻ";
    this.tfInput.setText("");
    this.tfInput.setIputType(1);
    
    this.tfInput2 = new TField();
    this.tfInput2.name = "Số seri";
    this.tfInput2.setIputType(3);
    this.tfInput2.width = this.tfInput.width;
    this.tfInput2.height = this.tfInput.height;
    this.tfInput2.x = this.tfInput.x;
    this.tfInput2.y = (this.tfInput.y - 30);
    this.tfInput2.isFocus = true;
    this.tfInput.isFocus = false;
    this.tfInput2.cmdClear.x = (CCanvas.w / 2 + 5);
    this.tfInput2.cmdClear.y = (this.tfInput.y + 40);
    if (!CCanvas.isTouch) {
      this.right = this.tfInput2.cmdClear;
    }
    // An empty back caption is replaced with the L.close() text.
    if (back.caption.equals("")) {
      back.caption = L.close();
    }
    // Message text is wrapped into lines at most 40 px narrower than the screen.
    this.info = mFont.tahoma_7b_lightblue.splitFontArray(info, CCanvas.w - 40);
    if (CCanvas.isTouch)
    {
      // On touch screens OK and back sit side by side, 40 px below tfInput.
      ok.x = (CCanvas.w / 2 - 80);
      ok.y = (this.tfInput.y + 40);
      back.x = (CCanvas.w / 2 + 5);
      back.y = ok.y;
    }
    this.back = back;
    this.center = ok;
    // The passed OK command is mutated: its caption is overwritten with "OK".
    this.center.caption = "OK";
  }
  
  /**
   * Single-field mode: dropping tfInput2 makes paint, keyPress and update skip it; type becomes
   * tfInput's input type.
   */
  public void setInfo(String info, Command ok, Command back, int type)
  {
    this.tfInput2 = null;
    this.tfInput.name = "";
    this.tfInput.setText("");
    this.tfInput.setIputType(type);
    if (back.caption.equals("")) {
      back.caption = L.close();
    }
    this.info = mFont.tahoma_7b_lightblue.splitFontArray(info, CCanvas.w - 40);
    if (CCanvas.isTouch)
    {
      ok.x = (CCanvas.w / 2 - 80);
      ok.y = (this.tfInput.y + 40);
      back.x = (CCanvas.w / 2 + 5);
      back.y = ok.y;
    }
    this.back = back;
    this.center = ok;
    this.center.caption = "OK";
  }
  
  @Override
  public void paint(mGraphics g)
  {
    // The border box grows by 30 px upward when tfInput2 exists; its height is 85 on touch and 65
    // otherwise.
    CScreen.paintBorderRect2(g, this.tfInput.x - 10, CCanvas.h - 105 - this.dis - (this.tfInput2 != null ? 30 : 0), this.tfInput.width + 20, (CCanvas.isTouch ? 85 : 65) + (this.tfInput2 != null ? 30 : 0));
    // Lines are centred around h-95: 4 lines with a 12 px font start at h-95-24, and another 30 px
    // higher in two-field mode. Spacing uses the lightblue font height while drawing uses the dark
    // font.
    int y = CCanvas.h - 45 - 50 - (this.info.length >> 1) * mFont.tahoma_7b_lightblue.getHeight() - (this.tfInput2 == null ? 0 : 30);
    for (int i = 0; i < this.info.length; i++)
    {
      mFont.tahoma_7b_dark.drawString(g, this.info[i], CCanvas.hw, y - this.dis, 2);
      y += mFont.tahoma_7b_lightblue.getHeight();
    }
    if (this.tfInput2 != null) {
      this.tfInput2.paint(g);
    }
    this.tfInput.paint(g);
    // The base dialog paints last, so its commands draw over the fields.
    super.paint(g);
  }
  
  @Override
  public void keyPress(int keyCode)
  {
    if (this.tfInput.isFocus) {
      this.tfInput.keyPressed(keyCode);
    }
    if ((this.tfInput2 != null) && (this.tfInput2.isFocus)) {
      this.tfInput2.keyPressed(keyCode);
    }
    super.keyPress(keyCode);
  }
  
  @Override
  public void update()
  {
    // Only tfInput's text is checked, even when tfInput2 is shown.
    if (this.tfInput.getText().equals("")) {
      this.right = this.back;
    } else {
      this.right = this.tfInput.cmdClear;
    }
    if (this.tfInput2 != null)
    {
      if (CCanvas.keyPressed[2])
      {
        // The flag is cleared so one press flips focus once; flipping both flags moves focus from
        // one field to the other.
        CCanvas.keyPressed[2] = false;
        this.tfInput.isFocus = (!this.tfInput.isFocus);
        
        this.tfInput2.isFocus = !this.tfInput2.isFocus;
      }
      else if (CCanvas.keyPressed[8])
      {
        CCanvas.keyPressed[8] = false;
        this.tfInput.isFocus = (!this.tfInput.isFocus);
        
        this.tfInput2.isFocus = !this.tfInput2.isFocus;
      }
      this.tfInput2.update();
    }
    this.tfInput.update();
    super.update();
  }
  
  @Override
  public void show()
  {
    // Only tfInput is cleared; tfInput2 keeps its text.
    this.tfInput.clearAllText();
    CCanvas.currentDialog = this;
  }
}
