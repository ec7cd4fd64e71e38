package screen;

import selnoVo.CCanvas;

import item.Item;
import item.ItemOption;

import javax.microedition.lcdui.Image;
import lib2.MyVT;
import lib2.mFont;
import map.MapFile;

import model.CRes;
import model.ClanItem;
import model.IActionListener;
import model.InfoDlg;
import model.L;
import model.MsgInfo;
import model.RoomInfo;

import network.Command;
import network.GameService;

import player.CPlayer;
import player.Clan;
import player.TabClanIcon;

public class Panel implements IActionListener {

    MyVT command;
    public static String boardName2;
    public boolean isDetail;
    public int type;
    public int ITEM_HEIGHT;
    public static Image item;
    public int currentTabIndex;
    private int[] lastSelect;
    int selected;
    int selectedShop;
    public int hScroll;
    public int cmy;
    public int cmtoY;
    public int cmyLim;
    int cmvxDelta;
    int cmdxDelta;
    int deltaH;
    int deltaHmax;
    int ch;
    private byte typeShop;
    int tShop;
    public TabClanIcon tabIcon;
    private int waitToPerform;
    int pointLeft;
    String[] des1;
    String[][] splitCommand;
    private Item currItem;
    public MyVT vFriend;
    public MyVT roomList;
    MyVT shopBietDoi;
    public MyVT listMail = new MyVT("");

    public int currentListLength;



    public void update() {
        if (this.selected == -1) {
            this.deltaHmax = (this.deltaH = 0);
        }
        if ((this.isDetail) && (this.deltaH != this.deltaHmax)) {
            // Eases deltaH toward deltaHmax in 1/16 fixed point: each frame adds about a quarter
            // of the remaining gap. The low four bits of cmdxDelta carry the remainder to the next
            // frame. Example: a gap of 40 gives cmvxDelta 160, so deltaH grows by 10 and the carry
            // is 0.
            this.cmvxDelta = (this.deltaHmax - this.deltaH << 2);
            this.cmdxDelta += this.cmvxDelta;
            // The arithmetic shift floors, so a negative gap still closes, and the mask keeps the
            // carry within 0..15.
            this.deltaH += (this.cmdxDelta >> 4);
            this.cmdxDelta &= 0xF;
        }
        // On touch screens the shop highlight lasts only tShop frames, then it is cleared to -1.
        if (CCanvas.isTouch) {
            if (this.tShop > 0) {
                this.tShop -= 1;
            } else {
                this.selectedShop = -1;
            }
        }
        moveCamera();
        // While the clan icon tab is shown it takes the update, and a pending fire waits without
        // counting down.
        if ((this.tabIcon != null) && (this.tabIcon.isShow)) {
            this.tabIcon.update();
        } else if (this.waitToPerform > 0) {
            this.waitToPerform -= 1;
            // The fire is delayed by waitToPerform frames and runs once, when the counter reaches
            // exactly 0.
            if (this.waitToPerform == 0) {
                // Remembers the row per tab, so lastSelect must have an entry for every tab index
                // this panel can show.
                this.lastSelect[this.currentTabIndex] = this.selected;
                CRes.out(new StringBuilder().append("DO FIRE AT ").append(this.selected).toString());
                switch (this.type) {
                    case 0:
                    case 1:
                        // In shop panels the tab after the last shop tab (index
                        // arrItemShop.length) is the player's own equipment.
                        if (this.currentTabIndex == CPlayer.arrItemShop.length) {
                            doFireMyEquip();
                        } else {
                            doFireShop();
                        }
                        break;
                    case 2:
                        if (this.currentTabIndex == 0) {
                            doFireInventory();
                        } else if (this.currentTabIndex == 1) {
                            doFireBalo();
                        }
                        break;
                    // Type 3 has no fire action, and any type not listed, such as 12, also does
                    // nothing.
                    case 3:
                        break;
                    case 4:
                        doFireMyEquip();
                        break;
                    case 5:
                        if (this.currentTabIndex == 0) {
                            doFireInventory();
                        } else if (this.currentTabIndex == 1) {
                            doFireBalo();
                        } else {
                            doFireMyEquip();
                        }
                        break;
                    case 6:
                        doFireMail();
                        break;
                    case 7:
                        doFireLevel();
                        break;
                    case 8:
                        doFireRoomlist();
                        break;
                    case 9:
                        doFireFriend();
                        break;
                    case 10:
                        doFireTopPlayer();
                        break;
                    case 11:
                        doFireMission();
                        break;
                    case 13:
                        doFireClanMember();
                        break;
                    case 14:
                        doFireMoney();
                        break;
                    case 15:
                        doFireBietDoi();
                        break;
                    case 16:
                        if (this.currentTabIndex == 0) {
                            doFireBalo();
                        } else {
                            doFireFunction();
                        }
                        break;
                    case 17:
                        doFireMap();
                        break;
                    case 18:
                        doFireTop();
                        break;
                    case 19:
                        if (this.currentTabIndex == 0) {
                            doKhamNam();
                        }
                        if (this.currentTabIndex == 1) {
                            doFireGhepNgoc();
                        }
                        break;
                    case 20:
                        if (this.currentTabIndex == 0) {
                            doKhamNam();
                        }
                        if (this.currentTabIndex == 1) {
                            doFireGhepNgoc();
                        }
                        if (this.currentTabIndex == 2) {
                            doFireMyEquip();
                        }
                        break;
                    case 21:
                        doFireClanOption();
                        break;
                    default:
                }
                // Scrolls the camera so the selected row plus its detail block of height ch fits
                // in the hScroll viewport. Example: ITEM_HEIGHT 20, selected 5, ch 60, cmy 0,
                // hScroll 100 gives 160 > 100, so cmtoY = 60.
                if ((this.selected != -1) && (this.isDetail)) {
                    if (this.selected * this.ITEM_HEIGHT + this.ch > this.cmy + this.hScroll) {
                        this.cmtoY = (this.cmy + (this.selected * this.ITEM_HEIGHT + this.ch - this.cmy - this.hScroll));
                    }
                    // Runs after the bottom check, so if the row's top is above cmy, showing the
                    // top wins.
                    if (this.selected * this.ITEM_HEIGHT < this.cmy) {
                        this.cmtoY = (this.cmy + (this.selected * this.ITEM_HEIGHT - this.cmy));
                    }
                }
            }
        }
    }

 
    /**
     * Every item fire handler checks the index against currentListLength and the slot for null. An
     * empty slot opens no popup and leaves command as it was.
     */
    private void doFireGhepNgoc()
    {
        if ((this.selected != -1) && (this.selected < this.currentListLength) && (CPlayer.arrItemGhepNgoc[this.selected] != null))
        {
            this.command = new MyVT("");
            this.command.addElement(new Command("Nhập ngọc", this, 2002, null));
            this.command.addElement(new Command("Hủy nhập", this, 2003, null));
         

            addMyEquipDetail(CPlayer.arrItemGhepNgoc[this.selected]);
        }
    }


    private void doFireMap() {
        if (this.selected != -1) {
            this.command = new MyVT("cmd do fire map");
            this.command.addElement(new Command(L.ok(), this, 1092, null));


            this.des1 = null;
            // Must run after command is filled: splitCommand gets one wrapped caption array per
            // command, in the same order.
            splitCommandName();

            // The detail height is 33 for the command row (only when there are commands), plus 54,
            // plus one row. Example: ITEM_HEIGHT 20 gives ch 107 and deltaHmax 88.
            this.ch = (this.command.size() > 0 ? 33 : 0);
            this.ch += 54;
            this.ch += this.ITEM_HEIGHT;

            this.deltaH = 0;
            this.deltaHmax = (this.ch - (this.ITEM_HEIGHT - 1));
        }
    }

    private void addMapFile(MapFile map) {
    }

    private void doFireClanMember() {
    }

    private void doFireMission() {
    }

    private void doFireMoney() {
        if (this.selected != -1) {
            this.command = new MyVT("command fire money");
            // Row 3 is captioned differently, but every row sends the same action, 1084.
            if (this.selected == 3) {
                this.command.addElement(new Command("Đổi", this, 1084, null));
            } else {
                this.command.addElement(new Command("Nạp tiền", this, 1084, null));
            }

            initPopupDetail("", null);
        }
    }

    private void addClanMoreDetail(Clan clan) {
    }

    private void doFireLevel() {
        if ((this.selected != -1) && (this.selected < this.currentListLength)) {
            // With no points left, a dialog is shown instead of a popup and command is left
            // unchanged.
            if (this.pointLeft <= 0) {
                CCanvas.startOKDlg("Bạn hãy tiếp tục chiến đấu để có thêm điểm tiềm năng.");
            } else {
                this.command = new MyVT("cmd dofire level");
                if (this.pointLeft > 0) {
                    this.command.addElement(new Command("Tăng", this, 1060, null));
                }
                // Keypad devices start with the first command highlighted. Touch devices start
                // with none and pick by tapping.
                if (!CCanvas.isTouch) {
                    this.selectedShop = 0;
                } else {
                    this.selectedShop = -1;
                }

                if (this.pointLeft > 0) {
                    initPopupDetail("", null);
                }
            }
        }
    }

    private void doFireRoomlist() {
        GameScr.trainingMode = false;
        // Leaving the list closes any open detail: the camera target is clamped back into range
        // and the expand animation is reset.
        this.isDetail = false;
        if (this.cmtoY > this.cmyLim) {
            this.cmtoY = this.cmyLim;
        }
        this.deltaHmax = (this.deltaH = 0);

        if (this.selected != -1) {
            // Row 0 is not a room. It triggers action 1094 instead.
            if (this.selected == 0) {
                perform(1094, null);
            } else {
                RoomInfo info = (RoomInfo) this.roomList.elementAt(this.selected);
                // Rooms with id -1 do nothing.
                if (info.id != -1) {
                    // A boardID of -1 means no board was chosen, so an empty one is requested for
                    // the room's level. Otherwise that board is joined with an empty password.
                    if (info.boardID == -1) {
                        GameService.gI().requestEmptyRoom((byte) 1, info.lv, null);
                    }

                    Panel.boardName2 = new StringBuilder().append(L.area()).append(" ").append(info.boardID).toString();
                    // The room and level are stored before any request is sent, and the wait
                    // dialog is shown in both cases.
                    PrepareScr.currentRoom = info.id;
                    PrepareScr.currLevel = info.lv;
                    if (info.boardID != -1) {
                        GameService.gI().joinBoard(info.id, info.boardID, "");
                    }
                    InfoDlg.showWait();
                }
            }
        }
    }

    private void doFireFriend() {
        if (this.selected != -1) {
            this.command = new MyVT("cmd do fire friend");
            CPlayer p = (CPlayer) this.vFriend.elementAt(this.selected);
            this.command.addElement(new Command("Chat", this, 1073, p));
            this.command.addElement(new Command(L.deleteFriend(), this, 1070, p));

            CPlayer c = (CPlayer) this.vFriend.elementAt(this.selected);
            // The "|1|" prefix is one of the style tags the popup text uses, like the "|n|0|" tags
            // built in addShopItem.
            initPopupDetail(new StringBuilder().append("|1|").append(c.stringLevel).toString(), null);
        }
    }

    private void doFireTop() {
        if (this.selected != -1) {
            this.command = new MyVT("cmd do fire top player");
            // The player is picked from the list of the current tab, and both commands carry that
            // player as their argument.
            CPlayer p = CPlayer.arrayTopPlayer[this.currentTabIndex][this.selected];
            this.command.addElement(new Command("Tán gẫu", this, 1073, p));
            this.command.addElement(new Command(L.makeFriend(), this, 1037, p));
            initPopupDetail("", null);
        }
    }

    private void doFireTopPlayer() {
        if (this.selected != -1) {
            this.command = new MyVT("cmd do fire top player");
            this.command.addElement(new Command("Tán gẫu", this, 1073, null));
            this.command.addElement(new Command(L.more(), this, 1071, null));

            initPopupDetail("", null);
        }
    }

    private void doFireInventory() {
        if ((this.selected != -1) && (this.selected < this.currentListLength) && (CPlayer.arrItemBox[this.selected] != null)) {
            this.command = new MyVT("cmd do fire inventory");
            this.command.addElement(new Command("Lấy ra", this, 1053, null));


            addMyEquipDetail(CPlayer.arrItemBox[this.selected]);
        }
    }

    private void doFireBalo() {
        if ((this.selected != -1) && (this.selected < this.currentListLength) && (CPlayer.arrItemBalo[this.selected] != null)) {
            this.command = new MyVT("cmd do fire balo");
            // During a match a balo item can be used. Anywhere else it can only be deleted.
            if ((CCanvas.curScr instanceof GameScr)) {
                this.command.addElement(new Command("Sử dụng", this, 1057, null));
            } else {
                this.command.addElement(new Command("Xóa", this, 1056, null));
            }


            addMyEquipDetail(CPlayer.arrItemBalo[this.selected]);
        }
    }

    private void doKhamNam() {
        if ((this.selected != -1) && (this.selected < this.currentListLength) && (CPlayer.arrItemKhamNam[this.selected] != null)) {
            this.command = new MyVT("");
            this.command.addElement(new Command("Đính ngọc", this, 1098, null));
            this.command.addElement(new Command("Hủy đính", this, 1099, null));


            addMyEquipDetail(CPlayer.arrItemKhamNam[this.selected]);
        }
    }

    private void doFireFunction() {
        if ((this.selected != -1) && (this.selected < this.currentListLength)) {
            // Only rows 0 and 1 act. Each forwards its action to the game screen, then closes the
            // detail and hides this panel.
            switch (this.selected) {
                case 0:
                    CCanvas.gameScr.perform(1003, null);
                    this.isDetail = false;
                    if (this.cmtoY > this.cmyLim) {
                        this.cmtoY = this.cmyLim;
                    }
                    this.deltaHmax = (this.deltaH = 0);
                    hide();
                    break;
                case 1:
                    CCanvas.gameScr.perform(1005, null);
                    this.isDetail = false;
                    if (this.cmtoY > this.cmyLim) {
                        this.cmtoY = this.cmyLim;
                    }
                    this.deltaHmax = (this.deltaH = 0);
                    hide();
                    break;
            }
        }
    }

    public void doFireMail() {
        if (this.selected != -1) {
            // Row 0 of listMail is the chat entry. Mail commands are only offered for rows above
            // it.
            MsgInfo msg = (MsgInfo) this.listMail.elementAt(this.selected);


            this.command = new MyVT("cmd do fire mail");
            if (this.selected > 0) {
                this.command.addElement(new Command(L.delete(), this, 1030, null));
                this.command.addElement(new Command(L.deleteAll(), this, 1031, null));

                this.command.addElement(new Command(L.newMess(), this, 1032, msg));
                // Mail from "ADMIN" cannot be added as a friend.
                if (!msg.fromName.equals("ADMIN")) {
                    this.command.addElement(new Command(L.addFriend(), this, 1033, msg));
                }
            } else {
                this.command.addElement(new Command("Chat", this, 1035, null));
            }
            // Opening any row marks it read before its detail is built.
            msg.isRead = true;
            addMailDetail(msg);
        }
    }

    private void splitCommandName() {
        this.splitCommand = new String[this.command.size()][];
        for (int i = 0; i < this.command.size(); i++) {
            Command cmd = (Command) this.command.elementAt(i);
            // Captions wrap at width 36 in tahoma_7.
            this.splitCommand[i] = mFont.tahoma_7.splitFontArray(cmd.caption, 36);
        }
    }

    private void doFireShop() {
        if ((this.selected != -1) && (this.selected < this.currentListLength)) {
            this.command = new MyVT("cmd do fire shop");
            this.currItem = CPlayer.arrItemShop[this.currentTabIndex][this.selected];
            // Shop type 1: an item priced in both xu and luong offers one buy per currency (1101
            // and 1102). Otherwise it offers fixed quantities 1, 10 and 50 (1020 to 1022).
            if ((this.typeShop == 1) && (this.currItem != null)) {
                if ((this.currItem.buyCoin > 0) && (this.currItem.buyGold > 0)) {
                    this.command.addElement(new Command(new StringBuilder().append(L.buy()).append(" ").append(L.xu()).toString(), this, 1101, this.currItem));
                    this.command.addElement(new Command(new StringBuilder().append(L.buy()).append(" ").append(L.luong()).toString(), this, 1102, this.currItem));
                } else {
                    this.command.addElement(new Command(new StringBuilder().append(L.buy()).append(" 1").toString(), this, 1020, this.currItem));
                    this.command.addElement(new Command(new StringBuilder().append(L.buy()).append(" 10").toString(), this, 1021, this.currItem));
                    this.command.addElement(new Command(new StringBuilder().append(L.buy()).append(" 50").toString(), this, 1022, this.currItem));
                }
            }
            // Shop type 0 offers the per-currency pair or a single buy. Any other shop type adds
            // no commands but still shows the item.
            if (this.typeShop == 0) {
                if ((this.currItem.buyCoin > 0) && (this.currItem.buyGold > 0)) {
                    this.command.addElement(new Command(new StringBuilder().append(L.buy()).append(" ").append(L.xu()).toString(), this, 1101, this.currItem));
                    this.command.addElement(new Command(new StringBuilder().append(L.buy()).append(" ").append(L.luong()).toString(), this, 1102, this.currItem));
                } else {
                    this.command.addElement(new Command(L.buy(), this, 1020, this.currItem));
                }
            }
            addShopItem(this.currItem);
            if (!CCanvas.isTouch) {
                this.selectedShop = 0;
            } else {
                this.selectedShop = -1;
            }
        }
    }

    public void doFireBietDoi() {
        if (this.selected != -1) {
            this.command = new MyVT("cmd do fire biet doi");
            ClanItem item = (ClanItem) this.shopBietDoi.elementAt(this.selected);
            // xu takes priority over luong, and -1 means that price is not offered. With both at
            // -1 the item is shown with no buy command.
            if (item.xu != -1) {
                this.command.addElement(new Command(L.buy(), this, 1090, item));
            } else if (item.luong != -1) {
                this.command.addElement(new Command(L.buy(), this, 1091, item));
            }
            addBietDoiItem(item);
        }
    }

    public void doFireMyEquip() {
        if ((this.selected != -1) && (this.selected < this.currentListLength)) {
            // Rows 0..6 are body slots. Higher rows map into the bag with an offset of 7, so row 9
            // is arrItemBag[2].
            if (this.selected < 7) {
                if (CPlayer.arrItemBody[this.selected] != null) {
                    this.command = new MyVT("cmd o fire my equip");
                    this.command.addElement(new Command("Tháo ra", this, 1050, null));
                    this.command.addElement(new Command("Sử dụng", this, 1093, null));
                    addBodyDetail(CPlayer.arrItemBody[this.selected]);
                }
            } else if (CPlayer.arrItemBag[(this.selected - 7)] != null) {
                this.command = new MyVT("cmd do fire my equip");
                // This checks the type of the shared CCanvas.panel, not this.type. Types 19 and 20
                // are the gem screens and get gem commands.
                if ((CCanvas.panel != null) && ((CCanvas.panel.type == 19) || (CCanvas.panel.type == 20))) {
                    Item ttt = CPlayer.arrItemBag[(this.selected - 7)];
                    if (!ttt.isKhamNam) {
                        // Type 12 items cannot be equipped. Types 12, 14 and 15 get "Nhập ngọc"
                        // with the item attached, and all other types get "Sử dụng".
                        if (ttt.template.type != 12) {
                            this.command.addElement(new Command("Trang bị", this, 1051, null));
                        }
                        if ((ttt.template.type == 12) || (ttt.template.type == 14) || (ttt.template.type == 15)) {
                            this.command.addElement(new Command("Nhập ngọc", this, 2000, ttt));
                        } else {
                            this.command.addElement(new Command("Sử dụng", this, 1059, null));
                        }
                    }

                    // Compared by reference: an item currently placed in gem slot 0 or 1 can only
                    // be removed from it.
                    if (ttt == CPlayer.arrItemKhamNam[0]) {
                        this.command.addElement(new Command("Hủy đính", this, 1100, ttt));
                    } else if (ttt == CPlayer.arrItemKhamNam[1]) {
                        this.command.addElement(new Command("Hủy đính", this, 1100, ttt));
                    } else if ((!ttt.isSocketing) && (ttt.template.type != 10)) {
                        if (!ttt.isKhamNam) {
                            // A gem can be set when at least one socket is free (nSocket greater
                            // than the gem count), or always for type 12.
                            if ((ttt.nSocket - ttt.gems.size() > 0) || (ttt.template.type == 12)) {
                                this.command.addElement(new Command("Đính ngọc", this, 1097, CPlayer.arrItemBag[(this.selected - 7)]));
                            }
                        } else {
                            this.command.addElement(new Command("Đóng", this, 2001, null));
                        }
                    }
                } else {
                    Item temp = CPlayer.arrItemBag[(this.selected - 7)];
                    int numHealItem;
                    // Type 10 and type 5 items may be moved to the balo when they are not in it
                    // already. Ids 220 and 221 are always eligible, up to 2 copies.
                    if (temp.template.type == 10) {
                        if ((!temp.isInBalo) || (temp.template.id == 220) || (temp.template.id == 221)) {
                            numHealItem = calculateMaxHealingItem(temp.template.id);

                            // For ids other than 220 and 221 the count is -1, so this limit never
                            // blocks them.
                            if (numHealItem < 2) {
                                this.command.addElement(new Command("Cất vào balô", this, 1054, null));
                            }
                        }
                    } else if (temp.template.type == 5) {
                        this.command.addElement(new Command("Trang bị", this, 1051, null));
                        if ((!temp.isInBalo) || (temp.template.id == 220) || (temp.template.id == 221)) {
                            numHealItem = calculateMaxHealingItem(temp.template.id);

                            if (numHealItem < 2) {
                                this.command.addElement(new Command("Cất vào balô", this, 1054, null));
                            }
                        }
                    } else {
                        this.command.addElement(new Command("Trang bị", this, 1051, null));
                    }
                    this.command.addElement(new Command("Cất vào rương", this, 1052, null));
                    // Shop panels (types 0 and 1) offer selling. Every other panel offers use.
                    if ((CCanvas.panel.type == 1) || (CCanvas.panel.type == 0)) {
                        this.command.addElement(new Command("Bán", this, 1058, null));
                    } else {
                        this.command.addElement(new Command("Sử dụng", this, 1059, null));
                    }
                }


                addMyEquipDetail(CPlayer.arrItemBag[(this.selected - 7)]);
            }
        }
    }

    /**
     * Counts how many copies of id 220 or 221 the balo holds, despite the name. Any other id
     * returns -1.
     */
    private int calculateMaxHealingItem(int id) {
        if ((id == 220) || (id == 221)) {
            int count = 0;
            int count1 = 0;
            for (int i = 0; i < CPlayer.arrItemBalo.length; i++) {
                if (CPlayer.arrItemBalo[i] != null) {
                    if (CPlayer.arrItemBalo[i].template.id == 220) {
                        count++;
                    }
                    if (CPlayer.arrItemBalo[i].template.id == 221) {
                        count1++;
                    }
                }
            }
            return id == 220 ? count : id == 221 ? count1 : -1;
        }
        return -1;
    }

    private void doFireItem() {
        if (this.selected != -1) {
            this.command = new MyVT("cmd do  fire item");
            this.command.addElement(new Command(L.buy(), this, 1001, null));

            initPopupDetail("", null);
            CCanvas.prepareScr.isTouchItem = false;
            perform(1000, null);
        }
    }

    public Item getCurI() {
        // Returns null when nothing is selected. Otherwise the index is used in the current shop
        // tab without a range check.
        return this.selected == -1 ? null : CPlayer.arrItemShop[this.currentTabIndex][this.selected];
    }


    public void addShopItem(Item item1) {
        String chat = "";

        // Options flagged isCompareOption are removed first. item1.itemOption is then replaced
        // with the filtered copy, so the item itself is changed.
        if (item1.itemOption != null) {
            ItemOption[] temp = copyItemOptionArray(item1.itemOption);
            for (int i = 0; i < item1.itemOption.length; i++) {
                if (item1.itemOption[i].isCompareOption) {
                    temp = deleteOneOption(temp, item1.itemOption[i]);
                }
            }
            item1.itemOption = copyItemOptionArray(temp);

            // isCompare chooses the layout: plain option text, only the comparison rows, or option
            // text with a signed difference.
            boolean isCompare = compareWithBodyItem(item1);

            for (int i = 0; i < item1.itemOption.length; i++) {
                // Options 15, 16 and 17 are never listed.
                if ((item1.itemOption[i].optionTemplate.id != 15) && (item1.itemOption[i].optionTemplate.id != 16) && (item1.itemOption[i].optionTemplate.id != 17)) {
                    String optionString;
                    if (!isCompare) {
                        optionString = item1.itemOption[i].getOptionString();
                        if (!optionString.equals("")) {
                            if (i != 0) {
                                chat = new StringBuilder(String.valueOf(chat)).append("\n").toString();
                            }
                            chat = new StringBuilder(String.valueOf(chat)).append("|0|0|").append(optionString).toString();
                        }
                    } else if (item1.itemOption[i].isCompareOption) {
                        optionString = new StringBuilder(String.valueOf(item1.itemOption[i].getOptionName())).append(item1.itemOption[i].num).toString();
                        if (!optionString.equals("")) {
                            if (i != 0) {
                                chat = new StringBuilder(String.valueOf(chat)).append("\n").toString();
                            }
                            // The style tag follows the sign: positive values get |1|, negative
                            // values |7|, and zero |0|.
                            if (item1.itemOption[i].num > 0) {
                                chat = new StringBuilder(String.valueOf(chat)).append("|1|0|").append(optionString).toString();
                            } else if (item1.itemOption[i].num < 0) {
                                chat = new StringBuilder(String.valueOf(chat)).append("|7|0|").append(optionString).toString();
                            } else {
                                chat = new StringBuilder(String.valueOf(chat)).append("|0|0|").append(optionString).toString();
                            }
                        }
                    } else if (item1.itemOption[i].num != 0) {
                        // Only non-zero differences show a suffix. Example: num 5 gives " (+5)"
                        // and num -3 gives " (-3)".
                        optionString = new StringBuilder(String.valueOf(item1.itemOption[i].getOptionString())).append(" (").append(item1.itemOption[i].num > 0 ? "+" : "").append(item1.itemOption[i].num).append(")").toString();

                        if (!optionString.equals("")) {
                            if (i != 0) {
                                chat = new StringBuilder(String.valueOf(chat)).append("\n").toString();
                            }
                            if (item1.itemOption[i].num > 0) {
                                chat = new StringBuilder(String.valueOf(chat)).append("|1|0|").append(optionString).toString();
                            } else if (item1.itemOption[i].num < 0) {
                                chat = new StringBuilder(String.valueOf(chat)).append("|7|0|").append(optionString).toString();
                            } else {
                                chat = new StringBuilder(String.valueOf(chat)).append("|0|0|").append(optionString).toString();
                            }
                        }
                    } else {
                        optionString = item1.itemOption[i].getOptionString();
                        if (!optionString.equals("")) {
                            if (i != 0) {
                                chat = new StringBuilder(String.valueOf(chat)).append("\n").toString();
                            }
                            chat = new StringBuilder(String.valueOf(chat)).append("|0|0|").append(optionString).toString();
                        }
                    }
                }
            }
        }
        // Every popup ends with the level requirement, a "--" separator line and the template
        // description, even when the item has no options.
        chat = new StringBuilder(String.valueOf(chat)).append("\n|0|0|Cấp độ yêu cầu: ").append(item1.template.strRequire).toString();
        chat = new StringBuilder(String.valueOf(chat)).append("\n--").toString();
        chat = new StringBuilder(String.valueOf(chat)).append("\n|3|").append(item1.template.description).toString();

        initPopupDetail(chat, item1);
    }

}
