/*
 * A horizontal strip of command tiles, each 60 px wide, that slides up from the bottom edge and
 * scrolls sideways with keys, drags and flings. On close it slides back down and may run the
 * chosen command. Per frame, updateMenuKey reads input, updateMenu moves the camera and the tile
 * heights, and paintMenu draws shifted by -cmx. The scroll fields and tile heights are static, so
 * every Menu instance shares them. Closing sets isClose, and once the last tile reaches the
 * bottom, doCloseMenu runs.
 */
package model;

import selnoVo.CCanvas;

import effect.ChatPopupNR;

import javax.microedition.lcdui.Image;

import lib.mGraphics;

import lib2.MyVT;
import lib2.mFont;

import network.Command;

import screen.CScreen;

public class Menu
{
  public static Image imgMenu0 = CCanvas.loadImage("/gui2/menu0.png");
  public static Image imgMenu1 = CCanvas.loadImage("/gui2/menu1.png");
  public int menuY;
  /**
   * Current y of each tile: starts at CCanvas.h and animates toward menuY while opening, then back
   * to CCanvas.h while closing.
   */
  public static int[] menuTemY;
  public int menuH;
  public int menuW;
  public int menuX;
  public MyVT menuItems;
  /**
   * Drawn horizontal scroll; cmtoX is its target and cmxLim the largest allowed target.
   */
  public static int cmx;
  public static int cmtoX;
  /**
   * cmdx carries the sub-pixel remainder of cmx's easing between frames; cmvx is that frame's step
   * in sixteenths of a pixel.
   */
  int cmdx;
  int cmvx;
  public static int cmxLim;
  /**
   * Set to 50 by startAt and halved every updateMenu until it reaches 0.
   */
  public static int xc;
  private boolean wantUpdateList;
  /**
   * close marks a dismissal without choosing; it stops doCloseMenu from running the selected item,
   * while isClose only drives the slide-down.
   */
  private boolean close;
  boolean disableClose;
  public static int cmdy;
  public static int cmvy;
  /**
   * Set when closing was triggered by a selection; doCloseMenu then runs the selected command.
   */
  private boolean touch;
  /**
   * Frames left before acting on the selection; it counts down only while no tile is moving.
   */
  private int waitToPerform;
  private boolean isDownWhenRunning;
  /**
   * Last three pointer x samples, newest at index 0, used for drag steps and fling speed.
   */
  private int[] pointerDownLastX;
  private int pointerDownFirstX;
  private int pointerDownTime;
  private boolean pointerIsDowning;
  /**
   * Fling velocity in hundredths of a pixel per frame; 0 means no fling.
   */
  private int cmRun;
  public int menuSelectedItem;
  boolean isClose;
  public int tDelay;
  public boolean showMenu;
  public int w;
  
  Command left = new Command(L.select(), 0);
  Command right = new Command(L.close(), 0, CCanvas.w - 71, CCanvas.h - CScreen.cmdH + 1);
  Command center = null;
  /**
   * Per item; when true, choosing that item runs it at once and keeps the menu open.
   */
  public boolean[] isNotClose;
  int pa = 0;
  boolean trans = false;
  
  public Menu()
  {
    this.pointerDownLastX = new int[3];
  }
  
  /**
   * disableClose is set after startAt because startAt resets it to false.
   */
  public void startWithoutCloseButton(MyVT menuItems, int pos)
  {
    startAt(menuItems, pos);
    
    this.disableClose = true;
  }
  
  /**
   * Overrides the computed position, then raises menuY 2 px at a time until the bottom fits:
   * h=320, menuH=60, y=300 ends at 260.
   */
  public void startAt(MyVT menuItems, int x, int y)
  {
    startAt(menuItems, 0);
    this.menuX = x;
    this.menuY = y;
    while (this.menuY + this.menuH > CCanvas.h) {
      this.menuY -= 2;
    }
  }
  
  /**
   * Does nothing while a menu is already shown. A lone "Camera" command runs immediately and no
   * menu opens. An empty list returns with showMenu still false.
   */
  public void startAt(MyVT menuItems, int pos)
  {
    if (!this.showMenu)
    {
      cmtoX = 0;
      cmx = 0;
      this.isClose = false;
      this.touch = false;
      this.close = false;
      this.tDelay = 0;
      if (menuItems.size() == 1)
      {
        this.menuSelectedItem = 0;
        Command c = (Command)menuItems.elementAt(0);
        if ((c != null) && (c.caption.equals("Camera")))
        {
          c.performAction();
          this.showMenu = false;
          return;
        }
      }
      this.isNotClose = new boolean[menuItems.size()];
      for (int i = 0; i < this.isNotClose.length; i++) {
        this.isNotClose[i] = false;
      }
      this.disableClose = false;
      if (menuItems.size() == 0) {
        return;
      }
      this.menuItems = menuItems;
      this.menuW = 60;
      this.menuH = 60;
      for (int i = 0; i < this.menuItems.size(); i++)
      {
        Command c = (Command)this.menuItems.elementAt(i);
        c.isPlaySoundButton = false;
        // Each caption is wrapped to menuW-16, which is 44 px.
        c.subCaption = mFont.tahoma_7b_dark.splitFontArray(c.caption, this.menuW - 16);
      }
      menuTemY = new int[menuItems.size()];
      // Centres the strip: w=240 with 3 tiles gives (240-180)/2=30; with 5 tiles the result is
      // negative and becomes 1.
      this.menuX = ((CCanvas.w - this.menuItems.size() * this.menuW) / 2);
      if (this.menuX < 1) {
        this.menuX = 1;
      }
      this.menuY = (CCanvas.h - this.menuH - (Paint.hTab + 1) - 1);
      if (CCanvas.isTouch) {
        this.menuY -= 3;
      }
      this.menuY += 27;
      for (int i = 0; i < menuTemY.length; i++) {
        // All tiles start at the screen bottom so they slide up.
        menuTemY[i] = CCanvas.h;
      }
      this.showMenu = true;
      this.menuSelectedItem = 0;
      // How far the strip can scroll: 5 tiles on a 240 px screen give 300-240=60.
      cmxLim = this.menuItems.size() * this.menuW - CCanvas.w;
      if (cmxLim < 0) {
        cmxLim = 0;
      }
      xc = 50;
      // Hit-test width of the strip, clamped to the screen less 2.
      this.w = (menuItems.size() * this.menuW - 1);
      if (this.w > CCanvas.w - 2) {
        this.w = (CCanvas.w - 2);
      }
      if (CCanvas.isTouch)
      {
        // Touch screens start with nothing selected.
        this.menuSelectedItem = -1;
        
        return;
      }
    }
  }
  
  /**
   * True while opening until the last tile reaches menuY, or while closing until it reaches the
   * bottom. The last tile moves last because of the tDelay stagger.
   */
  public boolean isScrolling()
  {
    return ((!this.isClose) && (menuTemY[(menuTemY.length - 1)] > this.menuY)) || ((this.isClose) && (menuTemY[(menuTemY.length - 1)] < CCanvas.h));
  }
  
  /**
   * Ignored while tiles are moving. Key flags 2 and 4 step the selection back and 8 and 6 step it
   * forward, both wrapping. Flag 5 fires center or queues the selection, 12 fires left or queues,
   * and 13 or a tap on right closes.
   */
  public void updateMenuKey()
  {
    if ((this.showMenu) && (!isScrolling()))
    {
      boolean changeFocus = false;
      if ((CCanvas.keyPressed[2]) || (CCanvas.keyPressed[4]))
      {
        changeFocus = true;
        this.menuSelectedItem -= 1;
        if (this.menuSelectedItem < 0) {
          this.menuSelectedItem = (this.menuItems.size() - 1);
        }
      }
      else if ((CCanvas.keyPressed[8]) || (CCanvas.keyPressed[6]))
      {
        changeFocus = true;
        this.menuSelectedItem += 1;
        if (this.menuSelectedItem > this.menuItems.size() - 1) {
          this.menuSelectedItem = 0;
        }
      }
      else if (CCanvas.keyPressed[5])
      {
        if (this.center != null)
        {
          if (this.center.idAction > 0) {
            if (this.center.actionListener == CCanvas.gameScr) {
              CCanvas.gameScr.actionPerform(this.center.idAction, this.center.p);
            } else {
              perform(this.center.idAction, this.center.p);
            }
          }
        }
        else {
          this.waitToPerform = 2;
        }
      }
      else if (CCanvas.keyPressed[12])
      {
        if (isScrolling()) {
          return;
        }
        if (this.left.idAction > 0) {
          perform(this.left.idAction, this.left.p);
        } else {
          this.waitToPerform = 2;
        }
      }
      else if ((!this.disableClose) && ((CCanvas.keyPressed[13]) || (CScreen.getCmdPointerLast(this.right))))
      {
        if (!isScrolling())
        {
          if (!this.close) {
            this.close = true;
          }
          this.isClose = true;
          ChatPopupNR.currChatPopup = null;
        }
        else
        {
          return;
        }
      }
      if (changeFocus)
      {
        // Scrolls so the selected tile lands near screen centre: item 3 on w=240 gives
        // 180+60-120=120, which is clamped to cmxLim=60. The first and last items jump there at
        // once.
        cmtoX = this.menuSelectedItem * this.menuW + this.menuW - CCanvas.w / 2;
        if (cmtoX > cmxLim) {
          cmtoX = cmxLim;
        }
        if (cmtoX < 0) {
          cmtoX = 0;
        }
        if ((this.menuSelectedItem == this.menuItems.size() - 1) || (this.menuSelectedItem == 0)) {
          cmx = cmtoX;
        }
      }
      // A release outside the strip while no drag is active dismisses the menu without running
      // anything.
      if ((!this.disableClose) && (CCanvas.isPointerJustRelease) && (!CCanvas.isPointer(this.menuX, this.menuY, this.w, this.menuH)) && (!this.pointerIsDowning))
      {
        if (!isScrolling())
        {
          this.pointerDownFirstX = (this.pointerDownTime = 0);
          this.pointerIsDowning = false;
          CCanvas.clearAllPointerEvent();
          
          this.isClose = true;
          this.close = true;
          if (ChatPopupNR.currChatPopup != null) {
            ChatPopupNR.currChatPopup = null;
          }
        }
      }
      else
      {
        if (CCanvas.isPointerDown)
        {
          // A press inside the strip starts a drag and seeds the pointer history. If a fling was
          // running it stops, and isDownWhenRunning blocks tap selection for this press.
          if ((!this.pointerIsDowning) && (CCanvas.isPointer(this.menuX, this.menuY, this.w, this.menuH)))
          {
            for (int i = 0; i < this.pointerDownLastX.length; i++) {
              this.pointerDownLastX[i] = CCanvas.px;
            }
            this.pointerDownFirstX = CCanvas.px;
            this.pointerIsDowning = true;
            this.isDownWhenRunning = (this.cmRun != 0);
            this.cmRun = 0;
          }
          else if (this.pointerIsDowning)
          {
            this.pointerDownTime += 1;
            // Holding still for more than 5 frames selects the tile under the pointer:
            // (cmtoX+px-menuX)/menuW, so cmtoX=60, px=100, menuX=1 gives 159/60=2.
            if ((this.pointerDownTime > 5) && (this.pointerDownFirstX == CCanvas.px) && (!this.isDownWhenRunning))
            {
              this.pointerDownFirstX = -1000;
              this.menuSelectedItem = ((cmtoX + CCanvas.px - this.menuX) / this.menuW);
            }
            int dx = CCanvas.px - this.pointerDownLastX[0];
            // Any movement cancels the selection.
            if ((dx != 0) && (this.menuSelectedItem != -1)) {
              this.menuSelectedItem = -1;
            }
            for (int i = this.pointerDownLastX.length - 1; i > 0; i--) {
              this.pointerDownLastX[i] = this.pointerDownLastX[(i - 1)];
            }
            this.pointerDownLastX[0] = CCanvas.px;
            cmtoX -= dx;
            if (cmtoX < 0) {
              cmtoX = 0;
            }
            if (cmtoX > cmxLim) {
              cmtoX = cmxLim;
            }
            // Past either limit, cmx follows the drag at half speed, while cmtoX stays clamped.
            // Pulling more than a third of the screen height past the left sets wantUpdateList.
            if ((cmx < 0) || (cmx > cmxLim)) {
              dx /= 2;
            }
            cmx -= dx;
            if (cmx < -(CCanvas.h / 3)) {
              this.wantUpdateList = true;
            } else {
              this.wantUpdateList = false;
            }
          }
        }
        if ((CCanvas.isPointerJustRelease) && (this.pointerIsDowning))
        {
          int dx = CCanvas.px - this.pointerDownLastX[0];
          CCanvas.isPointerJustRelease = false;
          // A tap (under 20 px from both the previous and the first sample) selects the tile under
          // the pointer and acts after 10 frames.
          if ((CRes.abs(dx) < 20) && (CRes.abs(CCanvas.px - this.pointerDownFirstX) < 20) && (!this.isDownWhenRunning))
          {
            this.cmRun = 0;
            cmtoX = cmx;
            this.pointerDownFirstX = -1000;
            this.menuSelectedItem = ((cmtoX + CCanvas.px - this.menuX) / this.menuW);
            this.pointerDownTime = 0;
            this.waitToPerform = 10;
          }
          else if ((this.menuSelectedItem != -1) && (this.pointerDownTime > 5))
          {
            this.pointerDownTime = 0;
            this.waitToPerform = 1;
          }
          else if ((this.menuSelectedItem == -1) && (!this.isDownWhenRunning))
          {
            // After a drag, an overscrolled strip snaps back to its limit. Otherwise s reduces to
            // px minus the oldest sample. Beyond ±10 it is capped, giving a fling of ∓1000;
            // anything slower gives no fling.
            if (cmx < 0)
            {
              cmtoX = 0;
            }
            else if (cmx > cmxLim)
            {
              cmtoX = cmxLim;
            }
            else
            {
              int s = CCanvas.px - this.pointerDownLastX[0] + (this.pointerDownLastX[0] - this.pointerDownLastX[1]) + (this.pointerDownLastX[1] - this.pointerDownLastX[2]);
              if (s > 10) {
                s = 10;
              } else if (s < -10) {
                s = -10;
              } else {
                s = 0;
              }
              this.cmRun = (-s * 100);
            }
          }
          this.pointerIsDowning = false;
          this.pointerDownTime = 0;
          CCanvas.isPointerJustRelease = false;
        }
        // Key and hold states are cleared each frame while the menu is idle, so keys do not leak
        // to the screen underneath.
        CCanvas.clearKeyPressed();
        CCanvas.clearKeyHold();
      }
    }
  }
  
  /**
   * A fling moves cmtoX by cmRun/100 (10 px for 1000) and decays by 9/10 per frame: 1000, 900, 810
   * and so on. It stops once the speed drops under 100 in magnitude or the strip hits a limit.
   */
  public void moveCamera()
  {
    if ((this.cmRun != 0) && (!this.pointerIsDowning))
    {
      cmtoX += this.cmRun / 100;
      if (cmtoX < 0)
      {
        cmtoX = 0;
      }
      else if (cmtoX > cmxLim)
      {
        cmtoX = cmxLim;
      }
      else
      {
        cmx = cmtoX;
      }
      this.cmRun = (this.cmRun * 9 / 10);
      if ((this.cmRun < 100) && (this.cmRun > -100)) {
        this.cmRun = 0;
      }
    }
    if ((cmx != cmtoX) && (!this.pointerIsDowning))
    {
      // Eases cmx a quarter of the remaining gap per frame and keeps the low four bits as carry: a
      // gap of 40 gives cmvx=160, cmx moves 10, and cmdx returns to 0.
      this.cmvx = cmtoX - cmx << 2;
      this.cmdx += this.cmvx;
      cmx += this.cmdx >> 4;
      this.cmdx &= 0xF;
    }
  }
  
  public void paintMenu(mGraphics g)
  {
    CCanvas.resetTrans(g);
    // Shifts all tiles by the scroll, then resets translation at the end so later painting is
    // unaffected.
    g.translate(-cmx, 0);
    int i = 0;
    while (i < this.menuItems.size())
    {
      if (i == this.menuSelectedItem) {
        g.drawImage(imgMenu1, this.menuX + this.menuW * i + 1, menuTemY[i] + 1, 0, false);
      } else {
        g.drawImage(imgMenu0, this.menuX + this.menuW * i + 1, menuTemY[i] + 1, 0, false);
      }
      String[] sc = ((Command)this.menuItems.elementAt(i)).subCaption;
      if (sc == null) {
        sc = new String[] { ((Command)this.menuItems.elementAt(i)).caption };
      }
      // Centres the caption block in the 60 px tile at 14 px per line: 2 lines start 17 px below
      // the tile's top.
      int yCaptionStart = menuTemY[i] + (this.menuH - sc.length * 14 >> 1) + 1;
      for (int k = 0; k < sc.length; k++) {
        mFont.tahoma_7b_dark.drawString2(g, sc[k], this.menuX + this.menuW * i + this.menuW / 2, yCaptionStart + k * 14, 2);
      }
      i++;
    }
    g.translate(-g.getTranslateX(), -g.getTranslateY());
  }
  
  /**
   * Clears the panels' cp fields. The selected command runs only when closing came from a
   * selection (touch) rather than a dismissal (close).
   */
  public void doCloseMenu()
  {
    this.isClose = false;
    this.showMenu = false;
    CCanvas.panel.cp = null;
    if ((CCanvas.panel2 != null) && (CCanvas.panel2.cp != null)) {
      CCanvas.panel2.cp = null;
    }
    if ((!this.close) && (this.touch) && (this.menuSelectedItem >= 0))
    {
      Command c = (Command)this.menuItems.elementAt(this.menuSelectedItem);
      if (c != null) {
        c.performAction();
      }
    }
  }
  
  /**
   * Runs the selected command without closing the menu.
   */
  public void performSelect()
  {
    if (this.menuSelectedItem >= 0)
    {
      Command c = (Command)this.menuItems.elementAt(this.menuSelectedItem);
      if (c != null) {
        c.performAction();
      }
    }
  }
  
  /**
   * Animates the slide, then handles the pending selection; any exception thrown in the frame is
   * swallowed.
   */
  public void updateMenu()
  {
    try
    {
      moveCamera();
      if (!this.isClose)
      {
        this.tDelay += 1;
        for (int i = 0; i < menuTemY.length; i++) {
          if (menuTemY[i] > this.menuY)
          {
            // Each tile moves half its remaining gap, at least 1 px, and tile i starts only once
            // tDelay exceeds i: from 320 toward 200 it goes 260, 230, and so on.
            int delta = menuTemY[i] - this.menuY >> 1;
            if (delta < 1) {
              delta = 1;
            }
            if (this.tDelay > i) {
              menuTemY[i] -= delta;
            }
          }
        }
        if (menuTemY[(menuTemY.length - 1)] <= this.menuY) {
          this.tDelay = 0;
        }
      }
      else
      {
        this.tDelay += 1;
        for (int i = 0; i < menuTemY.length; i++) {
          if (menuTemY[i] < CCanvas.h)
          {
            // Closing moves half the gap to the bottom plus 2 px, so tiles leave faster than they
            // arrive.
            int delta = (CCanvas.h - menuTemY[i] >> 1) + 2;
            if (delta < 1) {
              delta = 1;
            }
            if (this.tDelay > i) {
              menuTemY[i] += delta;
            }
          }
        }
        if (menuTemY[(menuTemY.length - 1)] >= CCanvas.h)
        {
          this.tDelay = 0;
          doCloseMenu();
        }
      }
      if (xc != 0)
      {
        xc >>= 1;
        if (xc < 0) {
          xc = 0;
        }
      }
      if ((!isScrolling()) && (this.waitToPerform > 0))
      {
        this.waitToPerform -= 1;
        if (this.waitToPerform == 0) {
          // With no selection, or an item that may close, the menu closes with touch set so
          // doCloseMenu runs the item. Items marked in isNotClose run at once instead.
          if (this.menuSelectedItem < 0 || !this.isNotClose[this.menuSelectedItem])
          {
            this.isClose = true;
            this.touch = true;
          }
          else
          {
            performSelect();
          }
        }
      }
    }
    catch (Exception e) {}
  }
  
  /**
   * Empty hook for the center and left commands' idAction; it does nothing unless overridden.
   */
  public void perform(int idAction, Object p) {}
}
