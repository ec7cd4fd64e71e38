package screen;

import selnoVo.CCanvas;

import item.Item;

import lib.mGraphics;
import lib2.MyVT;
import lib2.mFont;

import map.MM;
import map.MapFile;
import model.IActionListener;
import model.L;
import model.MsgInfo;
import model.Part;
import model.SmallImage;

import network.Command;
import network.GameService;

import player.CPlayer;
import player.Clan;
import player.ClanMessage;
import player.Member;
import player.TabClanIcon;

// This file is one part of a larger Panel class, holding its screen-drawing and tab-handling code:
// tab setup, the scroll-position update, the main paint dispatch, and several list painters.
// The members it uses that live in other parts are:
//   private void setCmy()
//   private void paintDetail2(mGraphics g, int cx, int cy)
//   private void paintShopEquip(mGraphics g)
//   private void paintMyEquip(mGraphics g)
//   private void paintBietdoi(mGraphics g)
//   private void paintMail(mGraphics g)
//   public static void unload()
//   private void paintLevel(mGraphics g)
//   private void paintRoomList(mGraphics g)
//   private void paintTop(mGraphics g)
//   private void paintFriend(mGraphics g)
//   private void paintClan(mGraphics g)
//   private void paintClanMember(mGraphics g)
//   private void paintMoney(mGraphics g)
//   private void paintMission(mGraphics g)
//   private void paintInventory(mGraphics g)
//   private void paintFunction(mGraphics g)
//   private void paintBalo(mGraphics g)
//   private void paintKhamNam(mGraphics g)
//   private void paintDetail3(mGraphics g, int y, Item item1)
//   private void paintFrameSimple(int x, int y, int w, int h, mGraphics g)
//   private void paintTopInfo(mGraphics g)
//   private void paintTab(mGraphics g)
//   private void paintBottomMoneyInfo(mGraphics g)
//   public void paintDetail(mGraphics g)
public class Panel implements IActionListener {

    public int TAB_W;
    public int W;
    public int H;
    public static int WIDTH_PANEL;
    public int ITEM_HEIGHT;
    public int nMail;
    public int type;
    public int currentTabIndex;
    public int currentListLength;
    public int[] currIndexShop;
    public int[] maxPageShop;
    public int[] currPageShop;
    public Command cmdClose;
    public int X;
    public int Y;
    public int xScroll;
    public int yScroll;
    public int wScroll;
    public int hScroll;
    public int cmx;
    public int cmtoX;
    public int cmy;
    public int cmyLim;
    public int cmtoY;
    public int[] cmyLast;

    public boolean isClose;
    public boolean isShow;
    public boolean isMessage;

    int selected;
    boolean justRelease;
    public int cmdy;
    public int cmvy;
    int cmdx;
    int cmvx;
    private int cmRun;

    private byte typeShop;

    private boolean pointerIsDowning;

    public TabClanIcon tabIcon;
    public boolean isSearchClan;

    public boolean isViewMember;

    public String[][] clansOption;
    public String clanInfo = "";
    int cSelected;
    public Clan[] clans;

    public MyVT member;

    public MyVT myMember;

    public String clanReport = "";
    int ch;
    int deltaH;
    private int position = 0;

    /**
     * Rebuilds the mail rows. An empty list first gets a placeholder world-chat entry (fromID
     * -9999), so the list always has at least one row and titleMail is always rebuilt. Row 0 keeps
     * a blank title. Every other title is the first line of its message, wrapped to WIDTH_PANEL -
     * 10 px.
     */
    public void setTabMail() {
        this.nMail = 0;
        if (this.listMail.size() == 0) {
            MsgInfo info = new MsgInfo();

            info.fromID = -9999;
            info.fromName = "Chat thế giới";
            info.message = "";

            this.listMail.addElement(info);
        }
        this.currentListLength = this.listMail.size();
        this.setCmy();
        if (this.listMail.size() > 0) {
            this.titleMail = new String[this.listMail.size()];
            for (int i = 0; i < this.listMail.size(); i++) {
                String[] s;
                if (i == 0) {
                    s = new String[]{""};
                } else {
                    s = mFont.tahoma_7b_white.splitFontArray(((MsgInfo) listMail.elementAt(i)).message, Panel.WIDTH_PANEL - 10);
                }
                this.titleMail[i] = s[0];
            }
        }
    }

    public MyVT listMail = new MyVT("");
    String[] titleMail;

    /**
     * Tab 0 always has two rows. Any other tab lists the bag plus 7 extra rows.
     */
    private void setTabKhamNamWithMyEquip() {
        if (this.currentTabIndex == 0) {
            this.currentListLength = 2;
        } else {
            Item[] iWears = CPlayer.arrItemBody;
            Item[] iBags = CPlayer.arrItemBag;
            this.currentListLength = iBags.length + 7;
        }
        this.setCmy();
    }

    /**
     * Tab 0 lists the box and tab 1 the balo. Any other tab lists the bag plus 7 extra rows.
     */
    private void setTabInventoryWithMyEquip() {
        if (this.currentTabIndex == 0) {
            this.currentListLength = CPlayer.arrItemBox.length;
        } else if (this.currentTabIndex == 1) {
            this.currentListLength = CPlayer.arrItemBalo.length;
        } else {
            Item[] iWears = CPlayer.arrItemBody;
            Item[] iBags = CPlayer.arrItemBag;
            this.currentListLength = iBags.length + 7;
        }
        this.setCmy();

    }

    private void setTabLevel() {
        this.setCmy();
    }

    public void moveCamera() {
        if (this.type == 0) {
            // Page switching applies only to a shop panel (type 0) shown as CCanvas.panel, and
            // only on a real shop tab. The tab at index arrItemShop.length is the player's own
            // equipment. The shop must also have more than one page, and the pointer must have
            // just been released.
            if (this.justRelease && equals(CCanvas.panel) && this.currentTabIndex < CPlayer.arrItemShop.length && this.maxPageShop[this.currentTabIndex] > 1) {
                if (this.maxPageShop[this.currentTabIndex] > 1) {
                    // Dragging past either end of a shop list switches to the previous/next page
                    if (this.cmy < -50) {
                        // justRelease is cleared before requesting, so one release sends only a
                        // single page request. Going back from page 0 wraps to the last page.
                        this.justRelease = false;
                        if (this.currPageShop[this.currentTabIndex] <= 0) {
                            GameService.gI().requestTab((byte) this.currIndexShop[this.currentTabIndex], (byte) (this.maxPageShop[this.currentTabIndex] - 1));
                        } else {
                            GameService.gI().requestTab((byte) this.currIndexShop[this.currentTabIndex], (byte) (this.currPageShop[this.currentTabIndex] - 1));
                        }
                    } else if (this.cmy > this.cmyLim + 50) {
                        // Going forward from the last page wraps to page 0. The tab index and page
                        // are cast to byte, so both must fit in -128..127.
                        this.justRelease = false;
                        if (this.currPageShop[this.currentTabIndex] >= this.maxPageShop[this.currentTabIndex] - 1) {
                            GameService.gI().requestTab((byte) this.currIndexShop[this.currentTabIndex], (byte) 0);
                        } else {
                            GameService.gI().requestTab((byte) this.currIndexShop[this.currentTabIndex], (byte) (this.currPageShop[this.currentTabIndex] + 1));
                        }
                    }
                }
            }
        }
        if (this.cmx != this.cmtoX) {
            if (!this.pointerIsDowning) {
                // The difference is taken before the shift, because '-' binds tighter than '<<'.
                // With the >>3 below, each frame covers half the remaining gap: cmx 0 and cmtoX
                // 100 give cmdx 400, so cmx becomes 50. The low four bits of cmdx carry over as a
                // remainder.
                this.cmvx = this.cmtoX - this.cmx << 2;
                this.cmdx += this.cmvx;
                this.cmx += this.cmdx >> 3;
                this.cmdx &= 15;
            }
        }
        // Snaps the last few pixels so the slide ends exactly on cmtoX. paint() shows the close
        // button only once the two are equal.
        if (Math.abs(this.cmtoX - this.cmx) < 10) {
            this.cmx = this.cmtoX;
        }
        // A close request retargets the horizontal slide to wScroll.
        if (this.isClose) {
            this.isClose = false;
            this.cmtoX = this.wScroll;
        }
        // The panel is hidden only when both the target and the current offset are within 10 px of
        // wScroll and position is 0. Level panels (type 7) also call unload() here.
        if (this.cmtoX >= this.wScroll - 10 && this.cmx >= this.wScroll - 10 && this.position == 0) {
            this.isShow = false;
            if (this.type == 7) {
                unload();
            }
            this.clearVector();

        }
        // Fling momentum. Each frame moves the target by cmRun/100 px, clamped to 0..cmyLim, and
        // cmy jumps to it only while it is inside that range. cmRun loses a tenth per frame and
        // stops below 100 in magnitude: 1000 moves 10 px, then 9, then 8. Nothing moves while the
        // pointer is down.
        if (this.cmRun != 0) {
            if (!this.pointerIsDowning) {
                this.cmtoY += this.cmRun / 100;
                if (this.cmtoY < 0) {
                    this.cmtoY = 0;
                } else if (this.cmtoY > this.cmyLim) {
                    this.cmtoY = this.cmyLim;
                } else {
                    this.cmy = this.cmtoY;
                }
                this.cmRun = this.cmRun * 9 / 10;
                if (this.cmRun < 100 && this.cmRun > -100) {
                    this.cmRun = 0;
                }
            }

        }

        if (this.cmy != this.cmtoY) {
            if (!this.pointerIsDowning) {
                // Same easing as the horizontal slide, but >>4 gives a quarter of the gap per
                // frame: cmy 0 and cmtoY 100 move cmy to 25. There is no snap here, so the carry
                // in cmdy closes small gaps over several frames.
                this.cmvy = this.cmtoY - this.cmy << 2;
                this.cmdy += this.cmvy;
                this.cmy += this.cmdy >> 4;
                this.cmdy &= 15;
            }

        }
        // Saved every frame so each tab keeps its own scroll position.
        this.cmyLast[this.currentTabIndex] = this.cmy;
    }

    private void clearVector() {
    }

    /**
     * Draws from a clean origin: it undoes any leftover translation, shifts by -cmx for the slide,
     * then moves to (X, Y). The wide clip keeps the frame and tabs from being cut before each list
     * sets its own clip.
     */
    public void paint(mGraphics g) {
        g.translate((-g.getTranslateX()), (-g.getTranslateY()));
        g.translate(-this.cmx, 0);
        g.translate(this.X, this.Y);
        g.setClip(-1000, -1000, 2000, 2000);
        paintFrameSimple(this.X, this.Y, this.W, this.H, g);
        paintTopInfo(g);

        paintBottomMoneyInfo(g);
        paintTab(g);
        // Picks the list painter by panel type. Types 0 and 1 show the player's equipment on the
        // tab after the last shop tab. Type 3 and any unlisted type draw no list.
        switch (this.type) {
            case 0:
            case 1:
                if (this.currentTabIndex == CPlayer.arrItemShop.length) {
                    paintMyEquip(g);
                } else {
                    paintShopEquip(g);
                }
                break;
            case 2:
                if (this.currentTabIndex == 0) {
                    paintInventory(g);
                } else {
                    paintBalo(g);
                }
                break;
            case 4:
                paintMyEquip(g);
                break;
            case 5:
                if (this.currentTabIndex == 0) {
                    paintInventory(g);
                } else if (this.currentTabIndex == 1) {
                    paintBalo(g);
                } else if (this.currentTabIndex == 2) {
                    paintMyEquip(g);
                }
                break;
            case 6:
                paintMail(g);
                break;
            case 7:
                paintLevel(g);
                break;
            case 8:
                paintRoomList(g);
                break;
            case 9:
            case 10:
                paintFriend(g);
                break;
            case 11:
                paintMission(g);
                break;
            case 12:
                paintClan(g);
                break;
            case 13:
                paintClanMember(g);
                break;
            case 14:
                paintMoney(g);
                break;
            case 15:
                paintBietdoi(g);
                break;
            case 16:
                if (this.currentTabIndex == 0) {
                    this.paintBalo(g);
                } else {
                    paintFunction(g);
                }
                break;
            case 17:
                paintMap(g);
                break;
            case 18:
                paintTop(g);
                break;
            case 19:
                if (this.currentTabIndex == 0) {
                    this.paintKhamNam(g);
                }
                if (this.currentTabIndex == 1) {
                    this.paintGhepNgoc(g);
                }
                break;
            case 20:
                if (this.currentTabIndex == 0) {
                    this.paintKhamNam(g);
                }
                if (this.currentTabIndex == 1) {
                    this.paintGhepNgoc(g);
                }
                if (this.currentTabIndex == 2) {
                    paintMyEquip(g);
                }
                break;
            case 21:
                paintClans(g);
                break;
        }
        // The detail view is drawn after CCanvas.resetTrans, outside the list's scroll offset.
        CCanvas.resetTrans(g);
        this.paintDetail(g);
        g.translate((-g.getTranslateX()), (-g.getTranslateY()));
        // The close button appears only once the slide has finished.
        if (this.cmx == this.cmtoX) {
            this.cmdClose.paint(g);
        }
        // Drawn last so the clan icon picker sits over everything else.
        if (this.tabIcon != null && this.tabIcon.isShow) {
            this.tabIcon.paint(g);
        }

    }

    /**
     * Row 0 holds the option buttons and row 1 the clan info line. Rows 2 onward hold searched
     * clans, members or clan messages, read at index i - 2. The selected row grows to ch px and
     * pushes later rows down by deltaH.
     */
    private void paintClans(mGraphics g) {
        g.setClip(this.xScroll, this.yScroll, this.wScroll, this.hScroll);
        {
            g.translate(-this.cmx, -this.cmy);
            g.setColor(0);
            // Centers the option buttons: with xScroll 0, wScroll 160, three options and TAB_W 50,
            // xStart is 80 - 75 = 5.
            int xStart = this.xScroll + this.wScroll / 2;
            xStart -= clansOption.length * TAB_W / 2;
            // With only the two fixed rows there is no data. The report text fills the space
            // instead. In message view, when myMember holds one entry, the empty-clan lines are
            // added, 12 px apart and centered.
            if (this.currentListLength == 2) {
                mFont.tahoma_7_green2.drawString(g, this.clanReport, this.xScroll
                        + this.wScroll / 2, this.yScroll + 24
                        + this.hScroll / 2
                        - mFont.tahoma_7.getHeight() / 2, 2);
                if (this.isMessage && this.myMember.size() == 1) {
                    for (int a = 0; a < L.clanEmpty().length; a++) {
                        mFont.tahoma_7b_dark.drawString(g, L.clanEmpty()[a], this.xScroll
                                + this.wScroll / 2, this.yScroll
                                + 24
                                + this.hScroll
                                / 2
                                - L.clanEmpty().length * 12 / 2
                                + a * 12, 2);
                    }

                }

            }
            for (int i = 0; i < this.currentListLength; i++) {
                int xImg = this.xScroll, yImg = this.yScroll + ITEM_HEIGHT * i, wImg = 24, hImg = ITEM_HEIGHT - 1;
                int xInfo = this.xScroll + wImg, yInfo = this.yScroll + ITEM_HEIGHT * i, wInfo = this.wScroll - wImg, hInfo = ITEM_HEIGHT - 1;

                mFont f = null;
                // Skips rows lying wholly above or below the visible window after scrolling.
                if (yInfo - this.cmy > this.yScroll + this.hScroll || yInfo - this.cmy < this.yScroll - ITEM_HEIGHT) {
                    continue;
                }
                // Row 0: option buttons
                if (i == 0) {
                    for (int j = 0; j < this.clansOption.length; j++) {
                        g.setColor((j == this.cSelected && i == this.selected) ? 24725 : 11657202);
                        g.fillRect(xStart + TAB_W * j, yInfo, TAB_W - 1, 23, false);
                        for (int a = 0; a < this.clansOption[j].length; a++) {
                            f = (j == this.cSelected && i == this.selected) ? mFont.tahoma_7_white : mFont.tahoma_7_grey;
                            // An option label may take several lines, 11 px apart.
                            f.drawString(g, this.clansOption[j][a], TAB_W * j + xStart + TAB_W / 2, this.yScroll + a * 11, 2);
                        }

                    }
                    continue;
                } else if (i == 1) {
                    g.setColor((i == this.selected) ? 24725 : 11657202);
                    g.fillRect(this.xScroll, yInfo, this.wScroll, hInfo, false);
                    f = (i == this.selected) ? mFont.tahoma_7b_white : mFont.tahoma_7b_dark;
                    if (this.clanInfo != null)
                        f.drawString(g, this.clanInfo, this.xScroll + this.wScroll / 2, yInfo + 6, 2);

                } else {
                    mFont f1 = mFont.tahoma_7_grey;
                    if (i == this.selected) {
                        // The selected row is clipped to its expanded height while it is drawn.
                        hInfo = this.ch;
                        f1 = mFont.tahoma_7_yellow;
                        g.setClip(this.X + 2, yInfo, this.wScroll, this.deltaH + hImg);
                    }
                    if (i > this.selected) {
                        yImg += this.deltaH;
                        yInfo += this.deltaH;
                    }
                    g.setColor((i == this.selected) ? 24725 : 11657202);
                    g.fillRect(this.X + 2, yInfo, Panel.WIDTH_PANEL, hInfo, true);
                    if (this.isSearchClan) {
                        if (this.clans != null) {
                            if (this.clans.length == 0) {
                                continue;
                            }
                            // A negative imgID picks a flat color square instead of an icon: -3
                            // uses clanColor[3].
                            if (this.clans[i - 2].imgID >= 0) {
                                SmallImage.drawSmallImage(g, this.clans[i - 2].imgID, xImg + 12, hImg / 2 + yImg, 0, 3, false);
                            } else {
                                g.setColor(TabClanIcon.clanColor[-this.clans[i - 2].imgID]);
                                g.fillRect(xImg + 12 - 5, hImg / 2 + yImg - 5, 10, 10, false);
                            }
                            f1.drawString(g, this.clans[i - 2].name, xInfo + 5, yInfo, 0);
                            f1.drawString(g, this.clans[i - 2].slogan, xInfo + 5, yInfo + 11, 0);
                            f1.drawString(g, Integer.toString(this.clans[i - 2].currMember) + "/" + this.clans[i - 2].maxMember, xInfo + wInfo - 5, yInfo, 1);
                        }
                    } else if (this.isViewMember) {
                        Member m;
                        // A loaded member list takes precedence over the player's own members.
                        if (this.member != null) {
                            m = (Member) this.member.elementAt(i - 2);
                        } else {
                            m = (Member) this.myMember.elementAt(i - 2);
                        }
                        Part ph = CCanvas.parts[59];
                        SmallImage.drawSmallImage(g, ph.pi[CPlayer.CharInfo[0][0][0]].id, ph.pi[CPlayer.CharInfo[0][0][0]].dx + xImg, yImg + 3 + ph.pi[CPlayer.CharInfo[0][0][0]].dy, 0, 0, false);

                        //head
                        ph = CCanvas.parts[m.head];
                        SmallImage.drawSmallImage(g, ph.pi[CPlayer.CharInfo[0][0][0]].id, ph.pi[CPlayer.CharInfo[0][0][0]].dx + xImg, yImg + 3 + ph.pi[CPlayer.CharInfo[0][0][0]].dy, 0, 0, false);
                        f = mFont.tahoma_7b_dark;
                        // Roles 0, 1 and 2 each get their own name color. Any other role uses the
                        // dark font, and the selected row is always white.
                        if (m.role == 0) {
                            if (i != this.selected) {
                                f = mFont.tahoma_7b_red;
                            } else {
                                f = mFont.tahoma_7b_white;
                            }
                        } else if (m.role == 1) {
                            if (i != this.selected) {
                                f = mFont.tahoma_7b_green;
                            } else {
                                f = mFont.tahoma_7b_white;
                            }
                        } else if (m.role == 2) {
                            if (i != this.selected) {
                                f = mFont.tahoma_7b_green2;
                            } else {
                                f = mFont.tahoma_7b_white;
                            }
                        }
                        f.drawString(g, m.name, xInfo + 5, yInfo, 0);
                        f1.drawString(g, L.experience() + ": " + m.powerPoint, xInfo + 5, yInfo + 11, 0);

                    } else if (this.isMessage && ClanMessage.vMessage.size() != 0) {

                        ClanMessage cm = (ClanMessage) ClanMessage.vMessage.elementAt(i - 2);
                        cm.paint(g, xImg, yImg, i == this.selected);

                        if (cm.option != null) {
                            // Option buttons are 40 px wide and right-aligned 2 px from the edge.
                            // With xScroll 0, wScroll 160 and two options, xOptione is 78 and the
                            // buttons are centered at 98 and 138.
                            int xOptione = this.xScroll + this.wScroll - 2 - cm.option.length * 40;
                            for (int j = 0; j < cm.option.length; j++) {
                                if (i == this.selected) {

                                    if (j == this.cSelected) {

                                        g.drawImage(GameScr.imgLbtnFocus2, j * 40 + xOptione + 20, yInfo + hInfo / 2, 3, false);
                                        mFont.tahoma_7_grey.drawString(g, cm.option[j], j * 40 + xOptione + 20, yInfo + 6, 2);
                                    } else {
                                        g.drawImage(GameScr.imgLbtn2, j * 40 + xOptione + 20, yInfo + hInfo / 2, 3, false);
                                        mFont.tahoma_7_grey.drawString(g, cm.option[j], j * 40 + xOptione + 20, yInfo + 6, 2);
                                    }
                                } else {
                                    g.drawImage(GameScr.imgLbtn2, j * 40 + xOptione + 20, yInfo + hInfo / 2, 3, false);
                                    mFont.tahoma_7_grey.drawString(g, cm.option[j], j * 40 + xOptione + 20, yInfo + 6, 2);
                                }

                            }

                        }
                    }
                    // paintDetail2 changes the transform and clip, so the list setup is rebuilt to
                    // draw the remaining rows in place.
                    if (i == this.selected) {
                        this.paintDetail2(g, this.X + 2, this.ITEM_HEIGHT + yInfo - 1);
                        g.translate((-g.getTranslateX()), (-g.getTranslateY()));
                        g.translate(-this.cmx, 0);
                        g.translate(this.X, this.Y);
                        g.setClip(-1000, -1000, 2000, 2000);
                        g.setClip(this.xScroll, this.yScroll, this.wScroll, this.hScroll);
                        g.translate(0, -this.cmy);
                    }
                }
            }
        }
        this.paintScrollArrow(g);
    }

    private void paintScrollArrow(mGraphics g) {
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        if (this.cmy <= 24 || this.currentListLength <= 0) {
            if (this.equals(CCanvas.panel)) {
                if (this.typeShop == 2) {
                    if (this.maxPageShop[this.currentTabIndex] > 0) {

                    }
                }
            }
        }
        if (this.cmy >= this.cmyLim || this.currentListLength <= 0) {
            if (this.equals(CCanvas.panel)) {
                if (this.typeShop == 2) {
                    if (this.maxPageShop[this.currentTabIndex] > 0) {

                    }
                }
            }
        }
    }

    /**
     * Every slot is drawn, without the off-screen skip other lists use. An empty slot shows only
     * its background, but paintDetail3 is still called for it when it is selected.
     */
    private void paintGhepNgoc(mGraphics g) {
        {
            g.setClip(this.xScroll, this.yScroll, this.wScroll, this.hScroll);
            g.translate(0, -this.cmy);
            g.setColor(0);


            for (int i = 0; i < CPlayer.arrItemGhepNgoc.length; i++) {
                int xImg = this.xScroll, yImg = this.yScroll + ITEM_HEIGHT * i, wImg = 32, hImg = ITEM_HEIGHT - 1;
                int xInfo = this.xScroll + wImg, yInfo = this.yScroll + ITEM_HEIGHT * i, wInfo = this.wScroll - wImg, hInfo = ITEM_HEIGHT - 1;

                mFont f = mFont.tahoma_7_grey;
                if (i == this.selected) {
                    hInfo = this.ch;
                    f = mFont.tahoma_7b_white;
                    g.setClip(this.X + 2, yInfo, this.wScroll, this.deltaH + hImg);

                }
                if (i > this.selected) {
                    yImg += this.deltaH;
                    yInfo += this.deltaH;
                }
                g.setColor((i == this.selected) ? 24725 : 11657202);
                g.fillRect(this.X + 2, yInfo, Panel.WIDTH_PANEL, hInfo, true);

                if (CPlayer.arrItemGhepNgoc[i] != null) {
                    SmallImage.drawSmallImage(g, CPlayer.arrItemGhepNgoc[i].template.iconID, xImg + 16, hImg / 2 + yImg, 0, 3, true);
                    // Type 5 items shift their name 7 px to the right.
                    int xWp = (CPlayer.arrItemGhepNgoc[i].template.type != 5) ? 0 : 7;
                    // A level above 0 adds " +level", so level 3 reads "name +3".
                    f.drawString(g, CPlayer.arrItemGhepNgoc[i].template.name + ((CPlayer.arrItemGhepNgoc[i].level > 0) ? " +" + CPlayer.arrItemGhepNgoc[i].level : ""), xInfo + 5 + xWp, yInfo + 5, 0);
                    // The count is drawn only for stacks of two or more.
                    if (CPlayer.arrItemGhepNgoc[i].quantity > 1) {
                        mFont.tahoma_7_yellow.drawString(g, CPlayer.arrItemGhepNgoc[i].quantity + "", xImg + 21, yImg + 10, 0, mFont.tahoma_7_grey);
                    }
                }
                if (i == this.selected) {
                    this.paintDetail3(g, yInfo, CPlayer.arrItemGhepNgoc[i]);

                }
            }
        }
    }

    /**
     * Lists maps with their sizes. At level 4 currentListLength must not exceed the number of boss
     * maps, and at other levels it must not exceed the map count.
     */
    private void paintMap(mGraphics g) {
        g.setClip(this.xScroll, this.yScroll, this.wScroll, this.hScroll);
        g.translate(0, -this.cmy);
        g.setColor(0);
        for (int i = 0; i < this.currentListLength; i++) {
            int xImg = this.xScroll, yImg = this.yScroll + ITEM_HEIGHT * i, wImg = 28, hImg = ITEM_HEIGHT - 1;
            int xInfo = this.xScroll + wImg, yInfo = this.yScroll + ITEM_HEIGHT * i, wInfo = this.wScroll - wImg, hInfo = ITEM_HEIGHT - 1;
            mFont f = mFont.tahoma_7_grey;
            if (i == this.selected) {
                hInfo = this.ch;
                f = mFont.tahoma_7_yellow;
                g.setClip(this.X + 2, yInfo, this.wScroll, this.deltaH + hImg);
            }
            if (i > this.selected) {
                yImg += this.deltaH;
                yInfo += this.deltaH;
            }
            g.setColor((i == this.selected) ? 24725 : 11657202);
            g.fillRect(this.X + 2, yInfo, Panel.WIDTH_PANEL, hInfo, true);
            // Boss maps sit at the end of the list; level 4 shows only those
            int count = 0;
            // Recounted for every row; the count fixes where the boss block starts.
            for (int a = 0; a < MM.mapFiles.size(); a++) {
                MapFile mf = (MapFile) MM.mapFiles.elementAt(a);
                if (mf.mapName.startsWith("Boss")) {
                    count++;
                }

            }
            MapFile map = null;
            if (PrepareScr.currLevel != 4) {
                map = (MapFile) MM.mapFiles.elementAt(i);
            } else {
                // For example, with 20 maps of which 3 are boss maps, rows 0..2 read entries
                // 17..19.
                map = (MapFile) MM.mapFiles.elementAt(MM.mapFiles.size() - count + i);
            }
            f.drawString(g, map.mapName, this.xScroll + 5, yInfo + 5, 0);
            f.drawString(g, map.mapW + "m x" + map.mapH + "m", this.xScroll + this.wScroll - 5, yInfo + 5, 1);
            // Same transform rebuild after paintDetail2 as in paintClans.
            if (i == this.selected) {
                this.paintDetail2(g, this.X + 2, this.ITEM_HEIGHT + yInfo - 1);
                g.translate((-g.getTranslateX()), (-g.getTranslateY()));
                g.translate(-this.cmx, 0);
                g.translate(this.X, this.Y);
                g.setClip(-1000, -1000, 2000, 2000);
                g.setClip(this.xScroll, this.yScroll, this.wScroll, this.hScroll);
                g.translate(0, -this.cmy);
            }
        }

    }

}
