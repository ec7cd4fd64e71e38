package screen;

import selnoVo.CCanvas;
import selnoVo.MyMidlet;

import javax.microedition.lcdui.Image;

import lib.mGraphics;
import lib2.MyVT;
import lib2.mFont;
import model.IActionListener;
import model.RoomInfo;
import model.SmallImage;

import player.CPlayer;

/**
 * Paints the scrolling list panels: stats, rooms, top players, friends, inventory, functions and
 * backpack. Each list uses the same row layout, in which the selected row expands by deltaH.
 */
public class Panel implements IActionListener {

    public int W, X, Y;
    public int xScroll, yScroll, wScroll, hScroll;
    /**
     * Extra height added to the selected row. Rows below it are shifted down by this amount.
     */
    int deltaH;
    public int ITEM_HEIGHT;
    // height of the expanded (selected) row
    int ch;
    public int currentListLength;
    int selected;
    public int currentTabIndex;
    public int cmx, cmy;
    /**
     * Loaded once, when the class is initialised, and shared by every panel.
     */
    public static Image imgIcon = CCanvas.loadImage("/gui/icon.png"),
            imgRoomStat = CCanvas.loadImage("/gui/stat.png");
    public MyVT roomList, vFriend;
    public static Image[] imgUpgrade;
    public static int WIDTH_PANEL;
    /**
     * Bonus points per ability, in the same order as strAbility. A value is shown as " (+n)" only
     * when it is positive.
     */
    public byte[] tisoPoint = new byte[6];
    String[] strAbility = new String[]{
        "Sinh lực", "Phòng thủ", "Tấn công", "May mắn",
        "Đồng đội", "Tốc độ"
    };
    /**
     * Must hold at least strAbility.length values; paintLevel reads one per ability.
     */
    int[] currAbility;
    public boolean isDetail;

    /**
     * Rows are ITEM_HEIGHT apart, and every row below the selected one is pushed down by deltaH so
     * the selected row can open up. For example, with ITEM_HEIGHT 24, deltaH 30 and selected 1,
     * row 2 starts at yScroll + 48 + 30 = yScroll + 78.
     */
    private void paintLevel(mGraphics g) {
        g.setClip(xScroll, yScroll, wScroll, hScroll);
        g.translate(0, -cmy);
        for (int i = 0; i < strAbility.length; i++) {
            int xImg = xScroll, yImg = yScroll + i * ITEM_HEIGHT,
                    wImg = 32, hImg = ITEM_HEIGHT - 1,
                    xInfo = xScroll + wImg, yInfo = yScroll + i * ITEM_HEIGHT,
                    wInfo = wScroll - wImg, hInfo = ITEM_HEIGHT - 1;
            mFont f1 = mFont.tahoma_7_grey, f2 = mFont.tahoma_7_grey;

            if (i == selected) {
                hInfo = ch;
                f1 = mFont.tahoma_7b_white;
                f2 = f1;
                // While the selected row is drawn, the clip covers only that row plus its expanded
                // height, so the detail cannot paint over neighbouring rows.
                g.setClip(X + 2, yInfo, wScroll, hImg + deltaH);
            }
            if (i > selected) {
                yImg += deltaH;
                yInfo += deltaH;
            }
            g.setColor(i == selected ? 0x6095 : 0xb1dff2);
            g.fillRect(X + 2, yInfo, WIDTH_PANEL, hInfo, true);
            // Upgrade icons are optional. Rows are still drawn when the array or a single entry is
            // null.
            if (imgUpgrade != null && imgUpgrade[i] != null) {
                g.drawImage(imgUpgrade[i], xImg + 15, yImg + 11, 3, true);
            }
            f1.drawString(g, strAbility[i], xInfo + 5, yInfo + 5, 0);
            f2.drawString(g, currAbility[i] + (tisoPoint[i] > 0 ? " (+" + tisoPoint[i] + ")" : ""), W - 5, yInfo + 5, 1);

            if (i == selected) {
                paintDetail2(g, X + 2, yInfo + ITEM_HEIGHT - 1);
                // paintDetail2 may leave any translation behind. This zeroes it, then rebuilds the
                // state the loop began with: the panel origin at X,Y shifted by -cmx, the clip set
                // to the scroll viewport, and the vertical scroll -cmy. Without it, the rows after
                // the selected one would draw at the wrong place.
                g.translate(-g.getTranslateX(), -g.getTranslateY());
                g.translate(-cmx, 0);
                g.translate(X, Y);
                g.setClip(-1000, -1000, 2000, 2000);
                g.setClip(xScroll, yScroll, wScroll, hScroll);
                g.translate(0, -cmy);
            }
        }
    }

    private void paintRoomList(mGraphics g) {
        g.setClip(xScroll, yScroll, wScroll, hScroll);
        g.translate(0, -cmy);
        for (int i = 0; i < roomList.size(); i++) {
            RoomInfo roomInfo = (RoomInfo) roomList.elementAt(i);
            int xImg = xScroll, yImg = yScroll + i * ITEM_HEIGHT,
                    wImg = 32, hImg = ITEM_HEIGHT - 1,
                    xInfo = xScroll + wImg, yInfo = yScroll + i * ITEM_HEIGHT,
                    wInfo = wScroll - wImg, hInfo = ITEM_HEIGHT - 1;
            mFont f1 = mFont.tahoma_7_grey;
            if (i == selected) {
                hInfo = ch;
                f1 = mFont.tahoma_7_white;
                g.setClip(X + 2, yInfo, wScroll, hImg + deltaH);
            }
            if (i > selected) {
                yImg += deltaH;
                yInfo += deltaH;
            }
            g.setColor(i == selected && roomInfo.id != -1 ? 0x6095 : 0xb1dff2);
            g.fillRect(X + 2, yInfo, WIDTH_PANEL, hInfo, true);
            // A room with id -1 that is not the first entry is drawn as a bold blue header line
            // with no icon. Rows with id -1 never get the selected highlight colour, and they
            // never show money.
            if (roomInfo.id == -1 && i != 0) {
                mFont.tahoma_7b_blue.drawString(g, roomInfo.name, xScroll + 5, yInfo + 5, 0);
            } else {
                try {
                    // The icon strip is a column of 14-pixel frames, counted back from the bottom
                    // by room level. For a 70-pixel image (5 frames), lv 1 gives index 4 and a
                    // source y of 42, while lv 0 gives index 5 and a source y of 56.
                    int index = (mGraphics.getImageHeight(imgIcon) / 14 - roomInfo.lv);
                    g.drawRegion(imgIcon, 0, (index - 1) * 14, 12, 14, 0, xImg + 10, yImg + 11, 3, true);
                } catch (Exception e) {
                    // If drawing the computed frame throws, this falls back to the top frame;
                    // roomInfo.lv * 0 is always 0.
                    g.drawRegion(imgIcon, 0, roomInfo.lv * 0, 12, 14, 0, xImg + 10, yImg + 11, 3, true);
                }
                mFont.tahoma_7_blue.drawString(g, roomInfo.playerMax, xImg + 21, yInfo + 5, 0);
                f1.drawString(g, roomInfo.name, xInfo + 8, yInfo + 5, 0);
                if (roomInfo.id != -1) {
                    mFont.tahoma_7_yellow.drawString(g, roomInfo.money + "", xScroll + wScroll - 5, yInfo + 5, 1, mFont.tahoma_7_grey);
                }
            }
            if (i == selected) {
                paintDetail2(g, X + 2, yInfo + ITEM_HEIGHT - 1);
                g.translate(-g.getTranslateX(), -g.getTranslateY());
                g.translate(-cmx, 0);
                g.translate(X, Y);
                g.setClip(-1000, -1000, 2000, 2000);
                g.setClip(xScroll, yScroll, wScroll, hScroll);
                g.translate(0, -cmy);
            }
        }
    }

    private void paintTop(mGraphics g) {
        g.setClip(xScroll, yScroll, wScroll, hScroll);
        g.translate(0, -cmy);
        // Rows come from the top-player table for the current tab, so currentTabIndex must be a
        // valid index into CPlayer.arrayTopPlayer.
        for (int i = 0; i < CPlayer.arrayTopPlayer[currentTabIndex].length; i++) {
            CPlayer playerInfo = CPlayer.arrayTopPlayer[currentTabIndex][i];
            int xImg = xScroll, yImg = yScroll + i * ITEM_HEIGHT,
                    wImg = 32, hImg = ITEM_HEIGHT - 1,
                    xInfo = xScroll + wImg, yInfo = yScroll + i * ITEM_HEIGHT,
                    wInfo = wScroll - wImg, hInfo = ITEM_HEIGHT - 1;
            mFont f1 = mFont.tahoma_7_grey;
            if (i == selected) {
                hInfo = ch;
                f1 = mFont.tahoma_7_white;
                g.setClip(X + 2, yInfo, wScroll, hImg + deltaH);
            }
            if (i > selected) {
                yImg += deltaH;
                yInfo += deltaH;
            }
            int color;
            // Colour priority is the selected row, then the local player's own entry (matched by
            // IDDB), then the first three ranks, then the default.
            if (i == selected) {
                color = 0x6095;
            } else if (playerInfo.IDDB == MyMidlet.myInfo.IDDB) {
                color = 0x51ffff;
            } else if (i < 3) {
                color = 0xffba51;
            } else {
                color = 0xb1dff2;
            }
            g.setColor(color);

            g.fillRect(X + 2, yInfo, WIDTH_PANEL, hInfo, true);
            if (i != selected) {
                playerInfo.paintHeadOnly(g, xImg + 15, yImg + 11);
            } else {
                // In detail mode the selected row shows the full body, lower down, with look reset
                // to 0 first. Every other row shows only the head.
                if (isDetail) {
                    playerInfo.look = 0;
                    playerInfo.paintBody(g, xImg + 15, yImg + 35);
                } else {
                    playerInfo.paintHeadOnly(g, xImg + 15, yImg + 11);
                }
            }
            (i != selected ? mFont.tahoma_7b_green2 : mFont.tahoma_7b_yellow).drawString(g, playerInfo.rank + ". " + playerInfo.name, xInfo + 15, yInfo + 1, 0);
            // The rank value is right-aligned further left when a clan icon is drawn at wScroll -
            // 28, so the two do not overlap.
            int tam = 25;
            if (playerInfo.clan != null && playerInfo.clan.imgID != 0) {
                tam = 40;
            }
            f1.drawString(g, playerInfo.rankValue, xInfo + wInfo - tam, yInfo + 12, 1);
            f1.drawString(g, playerInfo.getLevelName(), xInfo + 5, yInfo + 12, 0);

            //Status
            if (playerInfo.status == 0) {
                g.drawRegion(imgRoomStat, 0, 0, 7, 7, 0, xImg + wImg + 5, yInfo + 3, 0, true);
            }
            if (playerInfo.status == 1) {
                g.drawRegion(imgRoomStat, 0, 14, 7, 7, 0, xImg + wImg + 5, yInfo + 3, 0, true);
            }
            if (playerInfo.status == 2) {
                g.drawRegion(imgRoomStat, 0, 7, 7, 7, 0, xImg + wImg + 5, yInfo + 3, 0, true);
            }

            SmallImage.drawSmallImage(g, playerInfo.imgLevel, wScroll - 10, hImg / 2 + yInfo,
                    0, 3, true);

            // Clan icon
            if (playerInfo.clan != null && playerInfo.clan.imgID != 0) {
                playerInfo.paintClanIcon(g, wScroll - 28, hImg / 2 + yInfo);
            }

            if (i == selected) {
                paintDetail2(g, X + 2, yInfo + ITEM_HEIGHT - 1);
                g.translate(-g.getTranslateX(), -g.getTranslateY());
                g.translate(-cmx, 0);
                g.translate(X, Y);
                g.setClip(-1000, -1000, 2000, 2000);
                g.setClip(xScroll, yScroll, wScroll, hScroll);
                g.translate(0, -cmy);
            }
        }
    }

    private void paintFriend(mGraphics g) {
        g.setClip(xScroll, yScroll, wScroll, hScroll);
        g.translate(0, -cmy);
        // With no friends, a hint is shown and no rows are drawn. currentListLength must not
        // exceed vFriend.size().
        if (vFriend.size() == 0) {
            mFont.tahoma_7_grey.drawString(g, "Bạn có thể kết bạn bằng cách chọn", xScroll + wScroll / 2, yScroll + hScroll / 2 - 10, 2);
            mFont.tahoma_7_grey.drawString(g, "menu Kết bạn trong phòng chờ", xScroll + wScroll / 2, yScroll + hScroll / 2 + 10, 2);
            return;
        }
        // The row count comes from currentListLength, not vFriend.size().
        for (int i = 0; i < currentListLength; i++) {
            CPlayer playerInfo = (CPlayer) vFriend.elementAt(i);
            int xImg = xScroll, yImg = yScroll + i * ITEM_HEIGHT,
                    wImg = 32, hImg = ITEM_HEIGHT - 1,
                    xInfo = xScroll + wImg, yInfo = yScroll + i * ITEM_HEIGHT,
                    wInfo = wScroll - wImg, hInfo = ITEM_HEIGHT - 1;
            mFont f1 = mFont.tahoma_7_grey;
            if (i == selected) {
                hInfo = ch;
                f1 = mFont.tahoma_7_white;
                g.setClip(X + 2, yInfo, wScroll, hImg + deltaH);
            }
            if (i > selected) {
                yImg += deltaH;
                yInfo += deltaH;
            }
            g.setColor(i == selected ? 0x6095 : 0xb1dff2);
            g.fillRect(X + 2, yInfo, WIDTH_PANEL, hInfo, true);
            if (i != selected) {
                playerInfo.paintHeadOnly(g, xImg + 15, yImg + 11);
            } else {
                if (isDetail) {
                    playerInfo.look = 0;
                    playerInfo.paintBody(g, xImg + 15, yImg + 35);
                } else {
                    playerInfo.paintHeadOnly(g, xImg + 15, yImg + 11);
                }
            }
            (i != selected ? mFont.tahoma_7b_green2 : mFont.tahoma_7b_yellow).drawString(g, playerInfo.name, xInfo + 15, yInfo + 1, 0);
            f1.drawString(g, playerInfo.getLevelName(), xInfo + 5, yInfo + 12, 0);

            //Status
            if (playerInfo.status == 0) {
                g.drawRegion(imgRoomStat, 0, 0, 7, 7, 0, xImg + wImg + 5, yInfo + 3, 0, true);
            }
            if (playerInfo.status == 1) {
                g.drawRegion(imgRoomStat, 0, 14, 7, 7, 0, xImg + wImg + 5, yInfo + 3, 0, true);
            }
            if (playerInfo.status == 2) {
                g.drawRegion(imgRoomStat, 0, 7, 7, 7, 0, xImg + wImg + 5, yInfo + 3, 0, true);
            }

            SmallImage.drawSmallImage(g, playerInfo.imgLevel, wScroll - 10, hImg / 2 + yInfo,
                    0, 3, true);
            // Clan icon
            if (playerInfo.clan != null && playerInfo.clan.imgID != 0) {
                playerInfo.paintClanIcon(g, wScroll - 28, hImg / 2 + yInfo);
            }

            if (i == selected) {
                paintDetail2(g, X + 2, yInfo + ITEM_HEIGHT - 1);
                g.translate(-g.getTranslateX(), -g.getTranslateY());
                g.translate(-cmx, 0);
                g.translate(X, Y);
                g.setClip(-1000, -1000, 2000, 2000);
                g.setClip(xScroll, yScroll, wScroll, hScroll);
                g.translate(0, -cmy);
            }
        }
    }

    private void paintClan(mGraphics g) {
    }

    private void paintClanMember(mGraphics g) {
    }

    private void paintMoney(mGraphics g) {

    }

    private void paintMission(mGraphics g) {
    }

    private void paintInventory(mGraphics g) {
        g.setClip(xScroll, yScroll, wScroll, hScroll);
        g.translate(0, -cmy);
        g.setColor(0x000000);
        for (int i = 0; i < currentListLength; i++) {
            int xImg = xScroll, yImg = yScroll + i * ITEM_HEIGHT,
                    wImg = 32, hImg = ITEM_HEIGHT - 1,
                    xInfo = xScroll + wImg, yInfo = yScroll + i * ITEM_HEIGHT,
                    wInfo = wScroll - wImg, hInfo = ITEM_HEIGHT - 1;
            mFont f1 = mFont.tahoma_7_grey;
            if (i == selected) {
                hInfo = ch;
                f1 = mFont.tahoma_7b_white;
                g.setClip(X + 2, yInfo, wScroll, hImg + deltaH);
            }
            if (i > selected) {
                yImg += deltaH;
                yInfo += deltaH;
            }
            g.setColor(i == selected ? 0x6095 : 0xb1dff2);
            g.fillRect(X + 2, yInfo, WIDTH_PANEL, hInfo, true);
            // Empty inventory slots still get a background row but no icon or text.
            if (CPlayer.arrItemBox[i] != null) {
                // A stack of more than one item moves the icon 5 pixels left to leave room for the
                // count drawn at xImg + 21.
                SmallImage.drawSmallImage(g, CPlayer.arrItemBox[i].template.iconID, xImg + 16 - (CPlayer.arrItemBox[i].quantity > 1 ? 5 : 0), hImg / 2 + yImg, 0, 3, true);
                int xWp = 0;
                // Items of template type 5 have their name shifted 7 pixels right.
                if (CPlayer.arrItemBox[i].template.type == 5) {
                    xWp = 7;
                }
                // The upgrade level is added as " +n" only when it is above 0.
                f1.drawString(g, CPlayer.arrItemBox[i].template.name + (CPlayer.arrItemBox[i].level > 0 ? " +" + CPlayer.arrItemBox[i].level : ""),
                        xInfo + xWp + 5, yInfo + 5, 0);
                if (CPlayer.arrItemBox[i].quantity > 1) {
                    mFont.tahoma_7_yellow.drawString(g, CPlayer.arrItemBox[i].quantity + "", xImg + 21, yImg + 10, 0, mFont.tahoma_7_grey);
                }
            }
            if (i == selected) {
                // The selected slot's item is passed to paintDetail3 even when the slot is null.
                paintDetail3(g, yInfo, CPlayer.arrItemBox[i]);
            }
        }
    }
    static final String[] strFunction;

    private void paintFunction(mGraphics g) {
        g.setClip(xScroll, yScroll, wScroll, hScroll);
        g.translate(0, -cmy);
        g.setColor(0);
        // With no function entries, nothing is drawn after the clip and scroll are set.
        if (strFunction.length == 0) {
            return;
        }
        for (int i = 0; i < currentListLength; i++) {
            // This local xScroll shadows the field with the same value.
            int xScroll = this.xScroll, yImg = yScroll + i * ITEM_HEIGHT,
                    wImg = 32, hImg = ITEM_HEIGHT - 1,
                    xInfo = xScroll + wImg, yInfo = yScroll + i * ITEM_HEIGHT,
                    wInfo = wScroll - wImg, hInfo = ITEM_HEIGHT - 1;
            mFont f1 = mFont.tahoma_7b_dark;
            if (i == selected) {
                hInfo = ch;
                f1 = mFont.tahoma_7b_white;
                g.setClip(X + 2, yInfo, wScroll, hImg + deltaH);
            }
            if (i > selected) {
                yImg += deltaH;
                yInfo += deltaH;
            }
            g.setColor(i == selected ? 0x6095 : 0xb1dff2);
            g.fillRect(X + 2, yInfo, WIDTH_PANEL, hInfo, true);
            // Each function label is centred horizontally in the viewport.
            f1.drawString(g, strFunction[i], xScroll + (wScroll >> 1), yInfo + 5, 2);
            if (i == selected) {
                paintDetail2(g, X + 2, yInfo + ITEM_HEIGHT - 1);
                g.translate(-g.getTranslateX(), -g.getTranslateY());
                g.translate(-cmx, 0);
                g.translate(X, Y);
                g.setClip(-1000, -1000, 2000, 2000);
                g.setClip(xScroll, yScroll, wScroll, hScroll);
                g.translate(0, -cmy);
            }
        }
    }

    private void paintBalo(mGraphics g) {
        g.setClip(xScroll, yScroll, wScroll, hScroll);
        g.translate(0, -cmy);
        g.setColor(0x000000);
        // An empty backpack array shows a single message line instead of rows.
        if (CPlayer.arrItemBalo.length == 0) {
            mFont.tahoma_7_grey.drawString(g, "Balô bị hỏng", xScroll + 5, yScroll + 5, 0);
            return;
        }
        for (int i = 0; i < currentListLength; i++) {
            int xImg = xScroll, yImg = yScroll + i * ITEM_HEIGHT,
                    wImg = 32, hImg = ITEM_HEIGHT - 1,
                    xInfo = xScroll + wImg, yInfo = yScroll + i * ITEM_HEIGHT,
                    wInfo = wScroll - wImg, hInfo = ITEM_HEIGHT - 1;
            mFont f1 = mFont.tahoma_7_grey;
            if (i == selected) {
                hInfo = ch;
                f1 = mFont.tahoma_7b_white;
                g.setClip(X + 2, yInfo, wScroll, hImg + deltaH);
            }
            if (i > selected) {
                yImg += deltaH;
                yInfo += deltaH;
            }
            g.setColor(i == selected ? 0x6095 : 0xb1dff2);
            g.fillRect(X + 2, yInfo, WIDTH_PANEL, hInfo, true);
            // Empty backpack slots draw only the row background.
            if (CPlayer.arrItemBalo[i] != null) {
                SmallImage.drawSmallImage(g, CPlayer.arrItemBalo[i].template.iconID, xImg + 16, hImg / 2 + yImg,
                        0, 3, true);
                int xWp = 0;
                if (CPlayer.arrItemBalo[i].template.type == 5) {
                    xWp = 7;
                }
                f1.drawString(g, CPlayer.arrItemBalo[i].template.name + (CPlayer.arrItemBalo[i].level > 0 ? " +" + CPlayer.arrItemBalo[i].level : ""),
                        xInfo + xWp + 5, yInfo + 5, 0);
            }
            if (i == selected) {
                paintDetail3(g, yInfo, CPlayer.arrItemBalo[i]);
            }
        }
    }
}
