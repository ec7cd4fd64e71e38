package screen;

import selnoVo.CCanvas;

import item.Item;
import lib.mSystem;
import lib2.MyVT;

import map.MM;
import map.MapFile;

import model.CRes;
import model.ClanItem;
import model.IActionListener;
import model.InfoDlg;
import model.InputDlg;
import model.L;
import model.MsgInfo;

import network.Command;
import network.GameService;

import player.CPlayer;
import player.Clan;
import player.Member;
import player.TabClanIcon;

/**
 * Handles every command raised by this panel and its dialogs, dispatched by action id. Actions
 * that return early skip the clearEvent call at the end.
 */
public class Panel implements IActionListener {
    int amount;
    public int cmtoY;
    public int cmyLim;
    MyVT command;
    int[] currAbility;
    private Item currItem;
    public int currentListLength;
    public int currentTabIndex;
    int deltaH;
    int deltaHmax;
    public boolean isDetail;
    public boolean isFindRoom;
    private int[] lastSelect;
    public int[] lastTabIndex;
    int pointLeft;
    int selected;
    public TabClanIcon tabIcon;
    public int type;
    public String clanReport = "";
    public MyVT listMail = new MyVT("");
    public byte[] tisoPoint = new byte[6];

    /**
     * Builds the popup text for a clan item: name, duration in hours, a separator, then the
     * required level.
     */
    public void addBietDoiItem(ClanItem item) {
        String chat = "";
        chat += "|0|1|" + item.name;
        chat += "\n|0|1|Thời gian: " + item.expDate + " giờ";
        chat += "\n--";
        chat += "\n|3|Cấp độ yêu cầu: " + item.levelRequire;
        initPopupDetail(chat, null);
    }

    @Override
    public void perform(int idAction, Object object) {
        // Every action id is logged before dispatch.
        CRes.out("id action=" + idAction);
        // Ids 5001 to 5004 all send clanRemote for the member with codes 0, 1, 2 and -1
        // respectively, then close the detail view.
        if (idAction == 5001) {
            Member m = (Member)object;
            GameService.gI().clanRemote(m.ID, (byte)0);
            closeDetail();
        }
        else if (idAction == 5002) {
            Member m = (Member)object;
            GameService.gI().clanRemote(m.ID, (byte)1);
            closeDetail();
        }
        else if (idAction == 5003) {
            Member m = (Member)object;
            GameService.gI().clanRemote(m.ID, (byte)2);
            closeDetail();
        }
        else if (idAction == 5004) {
            Member m = (Member)object;
            GameService.gI().clanRemote(m.ID, (byte)-1);
            closeDetail();
        }
        else if (idAction == 4000) {
            Clan cl = (Clan)object;
            if (cl != null) {
                isDetail = false;
                closeDetail();
                GameService.gI().clanMessage(2, null, cl.ID);
            }
        }
        else if (idAction == 4001) {
            Clan cl = (Clan)object;
            if (cl != null) {
                InfoDlg.showWait();
                // clanReport shows the wait text until the member list for this clan arrives.
                clanReport = L.pleaseWait();
                GameService.gI().clanMember(cl.ID);
            }
            // The detail view closes even when the clan is null.
            closeDetail();
        }
        else if (idAction == 2007) {
            InfoDlg.showWait();
            String text = CCanvas.inputDlg.tfInput.getText();
            if (text == null || text.equals(""))
                return;
            GameService.gI().clanMessage(0, text, -1);
            CCanvas.endDlg();
        }
        else if (idAction == 2006) {
            String text = CCanvas.inputDlg.tfInput.getText();
            if (text == null || text.equals(""))
                return;
            InfoDlg.showWait();
            CCanvas.endDlg();
            GameService.gI().searchClan(text);
        }
        else if (idAction == 2004) {
            // A blank slogan shows a message and leaves the input dialog open. A non-blank one is
            // sent with the player's current clan image id.
            if ("".equals(CCanvas.inputDlg.tfInput.getText()))
                CCanvas.startOKDlg(L.clan_slogan_blank());
            else {
                String tex = CCanvas.inputDlg.tfInput.getText();
                if (tex == null || tex.equals(""))
                    return;
                GameService.gI().getClan((byte)4, (short)CPlayer.myPlayer.clan.imgID, tex);
                CCanvas.endDlg();
            }
        }
        else if (idAction == 2005) {
            CCanvas.endDlg();
        }
        else if (idAction == 2002) {
            // Sends the whole arrItemGhepNgoc array, including any null slots.
            GameService.gI().ghepNgoc(CPlayer.arrItemGhepNgoc);
            // Closing the detail view. The scroll target is clamped back to cmyLim and the detail
            // height is zeroed. The same three steps repeat after most item actions below.
            isDetail = false;
            if (cmtoY > cmyLim)
                cmtoY = cmyLim;
            deltaHmax = deltaH = 0;
        }
        else if (idAction == 2003) {
            if (selected == -1) return;
            // Only the first bag item with the same template id gets its isKhamNam flag cleared.
            // The slot is then emptied even if no bag item matched.
            for (int i = 0; i < CPlayer.arrItemBag.length; i++) {
                Item cur = CPlayer.arrItemBag[i];
                if (cur != null && cur.template.id == CPlayer.arrItemGhepNgoc[selected].template.id) {
                    cur.isKhamNam = false;
                    break;
                }
            }
            CPlayer.arrItemGhepNgoc[selected] = null;
            isDetail = false;
            if (cmtoY > cmyLim)
                cmtoY = cmyLim;
            deltaHmax = deltaH = 0;
        }
        else if (idAction == 2001) {
            isDetail = false;
            if (cmtoY > cmyLim)
                cmtoY = cmyLim;
            deltaHmax = deltaH = 0;
        }
        else if (idAction == 2000) {
            Item it = (Item)object;
            // The item goes into the first empty slot. When every slot is taken, it is not placed
            // and not flagged, but the detail view still closes.
            for (int i = 0; i < CPlayer.arrItemGhepNgoc.length; i++) {
                if (CPlayer.arrItemGhepNgoc[i] != null)
                    continue;
                CPlayer.arrItemGhepNgoc[i] = it;
                CPlayer.arrItemGhepNgoc[i].isKhamNam = true;
                break;
            }
            isDetail = false;
            if (cmtoY > cmyLim)
                cmtoY = cmyLim;
            deltaHmax = deltaH = 0;
        }
        else if (idAction == 1000)
            CCanvas.prepareScr.perform(1013, null);
        else if (idAction == 1001)
            buyItem(currItem,1);
        else if (idAction == 1002)
            CCanvas.endDlg();
        else if (idAction == 1003) {
            buyItem(getCurI(), amount);
        }
        else if (idAction == 1004) {
            buyItem(getCurI(),amount);
        }
        else if (idAction == 1006) {
            if ("".equals(CCanvas.inputDlg.tfInput.getText()))
                CCanvas.startOKDlg(L.clan_name_blank());
            else {
                // tabIcon is created on first use and keeps the typed clan name for the later
                // reply to getClan.
                if (tabIcon == null){
                    tabIcon = new TabClanIcon();
                }

                tabIcon.text = CCanvas.inputDlg.tfInput.getText();

                GameService.gI().getClan((byte)1, (short)-1, null);
            }
            CCanvas.endDlg();
            InfoDlg.hide();
        }
        else if (idAction == 1007)
        {
            CCanvas.endDlg();
            InfoDlg.hide();
        }
        else if (idAction == 1009) hide();
        else if (idAction == 1020) {
            // Ids 1020 to 1022 only set the quantity, to 1, 10 or 50. The purchase itself
            // continues in 1028.
            amount = 1;
            perform(1028, object);
        }
        else if (idAction == 1021) {
            amount = 10;
            perform(1028, object);
        }
        else if (idAction == 1022) {
            amount = 50;
            perform(1028, object);
        }
        else if (idAction == 1026)
            CCanvas.endDlg();
        else if (idAction == 1027) {
            isFindRoom = false;
            CCanvas.endDlg();
        }
        else if (idAction == 1028) {
            CCanvas.endDlg();
            String price = "";
            Item item = (Item)object;
            // Coin price wins over gold price when both are set. Example: buyCoin 20 with amount
            // 10 shows "200" plus the coin label.
            if (item.buyCoin > 0){
                price = ""+(item.buyCoin * amount) + " " + L.xu();
            }
            else if (item.buyGold > 0)
            {
                price = ""+(item.buyGold * amount) + " " + L.luong();
            }
            // An item with neither price is requested directly with type 0 and no confirmation
            // dialog.
            if (price.equals(""))
            {
                // amount is sent as a byte. The preset values 1, 10 and 50 all fit.
                GameService.gI().requestBuyItem ((byte)0,item.template.id,(byte)amount);
            }
            else
            {
                // The confirmation's Yes carries the item on to 1029. No goes to 1026, which only
                // closes the dialog.
                String s = amount > 1?amount+" vật phẩm "+item.template.name:"vật phẩm "+item.template.name;
                String bancochac = L.bancochac1()+s+L.bancochac2()+price+L.bancochac3();
                CCanvas.startYesNoDlg(bancochac , new Command(L.yes(), this, 1029, object), new Command(L.no(), this, 1026, null));
            }
        }
        else if (idAction == 1101) {
            CCanvas.endDlg();
            Item item = (Item)object;
            GameService.gI().requestBuyItem ((byte)0,item.template.id,(byte)amount);
        }
        else if (idAction == 1102) {
            CCanvas.endDlg();
            Item item = (Item)object;
            GameService.gI().requestBuyItem ((byte)1,item.template.id,(byte)amount);
        }
        else if (idAction == 1029) {
            Item item = (Item)object;
            buyItem(item,amount);
        }
        else if (idAction == 1030) {
            if (selected != -1) {
                // selected is used as an index into listMail. The tab is rebuilt so the list
                // length matches the shortened list.
                listMail.removeElementAt(selected);
                setTabMail();
                isDetail = false;
                if (cmtoY > cmyLim)
                    cmtoY = cmyLim;
                deltaHmax = deltaH = 0;
            }
        }
        else if (idAction == 1031) {
            listMail.removeAllElements();
            setTabMail();
            isDetail = false;
            if (cmtoY > cmyLim)
                cmtoY = cmyLim;
            deltaHmax = deltaH = 0;
        }
        else if (idAction == 1032) {
            MsgInfo pI = (MsgInfo)object;
            // The chat dialog's OK command carries the message object, so 1034 can read the sender
            // id from it.
            CCanvas.inputDlg.setInfo("Tán gẫu với "+pI.fromName,new Command("",this,1034,object), new Command(L.close(), this, 1026, null),0);
            CCanvas.inputDlg.show();
            if (CCanvas.isTouch)
                CCanvas.inputDlg.tfInput.doChangeToTextBox(false);
        }
        else if (idAction == 1033) {
            MsgInfo pI = (MsgInfo)object;
            GameService.gI().friend((byte)1,pI.fromID);
            InfoDlg.showWait();
        }
        else if (idAction == 1034) {
            // Empty text sends nothing and leaves the dialog open.
            if (CCanvas.inputDlg.tfInput.getText().equals("")) {
                clearEvent();
                return;
            }
            MsgInfo pI = (MsgInfo)object;
            GameService.gI().chatTo(pI.fromID, CCanvas.inputDlg.tfInput.getText());
            CCanvas.endDlg();
        }
        else if (idAction == 1035)
        {
            CCanvas.inputDlg.setInfo("Chat thế giới",new Command("",this,1036,object), new Command(L.close(), this, 1026, null),0);
            CCanvas.inputDlg.show();
            if (CCanvas.isTouch)
                CCanvas.inputDlg.tfInput.doChangeToTextBox(false);
        }
        else if (idAction == 1036) {
            if (CCanvas.inputDlg.tfInput.getText().equals("")) {
                clearEvent();
                return;
            }
            // A target id of -1 is used for the world chat opened by 1035.
            GameService.gI().chatTo(-1, CCanvas.inputDlg.tfInput.getText());
            CCanvas.endDlg();
        }
        else if (idAction == 1037)
        {
            CPlayer pI = (CPlayer)object;
            GameService.gI().friend((byte)1, pI.IDDB);
            InfoDlg.showWait();
        }
        else if (idAction == 1050) {
            // Ids 1050 to 1056 send moveItem with different codes. Some send the raw selected
            // index, others selected minus 7.
            GameService.gI().moveItem((byte)5,(byte)selected);
            isDetail = false;
            if (cmtoY > cmyLim)
                cmtoY = cmyLim;
            deltaHmax = deltaH = 0;
        }
        else if (idAction == 1051) {
            // Rows below 7 are not bag slots, so the bag index is selected minus 7. Example:
            // selected 9 is bag slot 2.
            GameService.gI().moveItem((byte)4,(byte)(selected-7));
            isDetail = false;
            if (cmtoY > cmyLim)
                cmtoY = cmyLim;
            deltaHmax = deltaH = 0;
        }
        else if (idAction == 1052) {
            GameService.gI().moveItem((byte)1,(byte)(selected-7));
            isDetail = false;
            if (cmtoY > cmyLim)
                cmtoY = cmyLim;
            deltaHmax = deltaH = 0;
        }
        else if (idAction == 1053) {
            GameService.gI().moveItem((byte)0,(byte)selected);
            isDetail = false;
            if (cmtoY > cmyLim)
                cmtoY = cmyLim;
            deltaHmax = deltaH = 0;
        }
        else if (idAction == 1054) {
            GameService.gI().moveItem((byte)6,(byte)(selected - 7));
            isDetail = false;
            if (cmtoY > cmyLim)
                cmtoY = cmyLim;
            deltaHmax = deltaH = 0;
        }
        else if (idAction == 1055) {
            GameService.gI().moveItem((byte)7,(byte)(selected - 7));
            isDetail = false;
            if (cmtoY > cmyLim)
                cmtoY = cmyLim;
            deltaHmax = deltaH = 0;
        }
        else if (idAction == 1056) {
            GameService.gI().moveItem((byte)7,(byte)(selected));
            isDetail = false;
            if (cmtoY > cmyLim)
                cmtoY = cmyLim;
            deltaHmax = deltaH = 0;
        }
        else if (idAction == 1057) {
            GameService.gI().useItem((byte)(selected));
            isDetail = false;
            if (cmtoY > cmyLim)
                cmtoY = cmyLim;
            deltaHmax = deltaH = 0;
            hide();
        }
        else if (idAction == 1058) {
            // Rows above the bag (selected below 7) are ignored.
            if (selected - 7 >= 0) {
                GameService.gI().sellItemInBag((byte)(selected - 7));
                isDetail = false;
                if (cmtoY > cmyLim)
                    cmtoY = cmyLim;
                deltaHmax = deltaH = 0;
            }
        }
        else if (idAction == 1059) {
            if (selected - 7 >= 0) {
                GameService.gI().useItemInBag((byte)(selected - 7));
                isDetail = false;
                if (cmtoY > cmyLim)
                    cmtoY = cmyLim;
                deltaHmax = deltaH = 0;
            }
        }
        else if (idAction == 1060) {
            // A point is spent only while at least one remains.
            if (pointLeft - 1 >= 0) {
                pointLeft--;
                perform(1063, null);
            }
        }
        else if (idAction == 1063) {
            // selected must be a valid index into both currAbility and tisoPoint (0 to 5). The
            // local value is raised by that stat's ratio, without waiting for the server.
            GameService.gI().addPoint((byte)selected);

            currAbility[selected] += tisoPoint[selected];
            perform(1064, null);
        }
        else if (idAction == 1064)
        {
            // The command list is rebuilt each time. The increase command appears only while
            // points remain.
            command = new MyVT("cmd action 1-64");
            if (pointLeft > 0)
            {
                command.addElement(new Command("Tăng", this, 1060, null));
            }
        }
        else if (idAction == 1070)
        {
            InfoDlg.showWait();
            GameService.gI().friend((byte)2, ((CPlayer)object).IDDB);
        }
        else if (idAction == 1072) {
            setTypeClan();
        }
        else if (idAction == 1073) {
            CPlayer c = (CPlayer)object;
            CCanvas.inputDlg.setInfo("Tán gẫu với "+c.name,new Command("",this,1074,c), new Command(L.close(), this, 1026, null),0);
            CCanvas.inputDlg.show();
            if (CCanvas.isTouch)
                CCanvas.inputDlg.tfInput.doChangeToTextBox(false);
        }
        else if (idAction == 1074) {
            if (CCanvas.inputDlg.tfInput.getText().equals("")) {
                clearEvent();
                return;
            }
            CPlayer c = (CPlayer)object;
            GameService.gI().chatTo(c.IDDB, CCanvas.inputDlg.tfInput.getText());
            CCanvas.endDlg();
        }
        else if (idAction == 1090) {
            GameService.gI().getShopBietDoi((byte)1, (byte)0, ((ClanItem)object).id);
            CCanvas.startOKDlg(L.pleaseWait());
        }
        else if (idAction == 1091) {
            GameService.gI().getShopBietDoi((byte)1, (byte)1, ((ClanItem)object).id);
            CCanvas.startOKDlg(L.pleaseWait());
        }
        else if (idAction == 1092) {
            InfoDlg.showWait();
            int count = 0;
            for (int i = 0; i < MM.mapFiles.size(); i++){
                // Counts maps whose name starts with "Boss".
                if (((MapFile)MM.mapFiles.elementAt(i)).mapName.startsWith("Boss"))
                    count++;
            }
            // On level 4 the list shows only boss maps, taken from the end of mapFiles. This
            // relies on boss maps being stored last. Example: 20 maps with 3 boss maps and
            // selected 1 gives index 18.
            GameService.gI().mapSelect(MM.getMapFileByIndex(PrepareScr.currLevel != 4?selected:MM.mapFiles.size()-count+selected).mapID);
            hide();
        }
        else if (idAction == 1093) {
            GameService.gI().useItemInBody((byte)selected);

            isDetail = false;
            if (cmtoY > cmyLim)
                cmtoY = cmyLim;
            deltaHmax = deltaH = 0;
        }
        else if (idAction == 1094) {
            isFindRoom = true;
            // A fresh InputDlg is made so the room and area prompts do not share state. OK is
            // routed to CCanvas.panel.
            CCanvas.inputDlg = new InputDlg();
            Command ok = new Command(L.ok(), CCanvas.panel, 1095, null);
            CCanvas.inputDlg.setInfo("Nhập số phòng",ok, new Command(L.close(), this, 1027, null),1);
            if (mSystem.clientType == 1)
                CCanvas.inputDlg.tfInput.name = "Nhập số phòng";
            CCanvas.inputDlg.show();
            if (CCanvas.isTouch)
                CCanvas.inputDlg.tfInput.doChangeToTextBox(true, ok);
        }
        else if (idAction == 1095) {
            CCanvas.endDlg();
            if (CCanvas.inputDlg.tfInput.getText() == null || CCanvas.inputDlg.tfInput.getText().equals("")) {
                clearEvent();
                return;
            }
            // parseInt throws NumberFormatException on text that is not a whole number.
            int roomID = Integer.parseInt(CCanvas.inputDlg.tfInput.getText());
            // The room id travels to 1096 as a String in the command object.
            Command ok = new Command(L.ok(), CCanvas.panel, 1096, roomID+"");
            CCanvas.inputDlg = new InputDlg();
            CCanvas.inputDlg.setInfo("Nhập khu vực",ok, new Command(L.close(), this, 1027, null),1);
            CCanvas.inputDlg.tfInput.name = "Nhập khu vực";
            CCanvas.inputDlg.show();
            if (CCanvas.isTouch)
                CCanvas.inputDlg.tfInput.doChangeToTextBox(false, ok);
        }
        else if (idAction == 1096) {
            int roomID = Integer.parseInt((String)object);
            CCanvas.endDlg();
            if (CCanvas.inputDlg.tfInput.getText() == null || CCanvas.inputDlg.tfInput.getText().equals("")) {
                System.out.println("return^^^^^");
                clearEvent();
                return;
            }
            int zoneID = Integer.parseInt(CCanvas.inputDlg.tfInput.getText());
            // Room and area are packed into one number. Example: room 12, area 3 gives "12003". An
            // area of 1000 or more would carry into the room part.
            GameService.gI().requestEmptyRoom((byte)2,(byte)-1,""+(roomID * 1000 + zoneID));
            InfoDlg.showWait();
        }
        else if (idAction == 1097) {
            ((Item) object).iInBag = selected - 7;
            ((Item)object).isKhamNam = true;
            // Template type 12 fills slot 1 and any other type fills slot 0. A second pick of the
            // same kind replaces the first.
            if (((Item)object).template.type == 12)
                CPlayer.arrItemKhamNam[1] = (Item) object;
            else
                CPlayer.arrItemKhamNam[0] = (Item) object;

            // Once both slots are filled, the view switches to tab 0 and restores that tab's last
            // selection.
            if (CPlayer.arrItemKhamNam[0] != null && CPlayer.arrItemKhamNam[1] != null)
            {
                currentTabIndex = 0;
                lastTabIndex[type] = 0;
                selected = lastSelect[currentTabIndex];
                if (type == 19) {
                    currentListLength = CPlayer.arrItemKhamNam.length;
                    setCmy();
                }
                else if (type == 20) {
                    // currentTabIndex was just set to 0, so only the first branch runs here.
                    if (currentTabIndex == 0)
                    {
                        currentListLength = CPlayer.arrItemKhamNam.length;
                    }
                    else
                    {
                        setTabMyEquip();
                    }

                    setCmy();
                }
            }
            isDetail = false;
            if (cmtoY > cmyLim)
                cmtoY = cmyLim;
            deltaHmax = deltaH = 0;
        }
        else if (idAction == 1098) {
            // Both slots are required. Each missing one shows its own message and keeps the
            // current state.
            if (CPlayer.arrItemKhamNam[0] == null){
                CCanvas.startOKDlg("Vui lòng vào hành trang, chọn vật phẩm có lỗ để đính ngọc");
                return;
            }
            if (CPlayer.arrItemKhamNam[1] == null){
                CCanvas.startOKDlg("Vui lòng vào hành trang, chọn ngọc để đính vào vật phẩm");
                return;
            }
            GameService.gI().khamNam(CPlayer.arrItemKhamNam[0].iInBag, CPlayer.arrItemKhamNam[1].iInBag);
            // A new two-slot array empties both slots after the request is sent.
            CPlayer.arrItemKhamNam = new Item[2];
            isDetail = false;
            if (cmtoY > cmyLim)
                cmtoY = cmyLim;
            deltaHmax = deltaH = 0;
        }
        else if (idAction == 1099) {
            // Clears the flag on the bag item through the stored bag index, then empties the slot.
            // selected must be 0 or 1 here.
            CPlayer.arrItemBag[CPlayer.arrItemKhamNam[selected].iInBag].isKhamNam = false;
            CPlayer.arrItemKhamNam[selected] = null;
            isDetail = false;
            if (cmtoY > cmyLim)
                cmtoY = cmyLim;
            deltaHmax = deltaH = 0;
        }
        else if (idAction == 1100) {
            ((Item) object).isKhamNam = false;
            Item p1 = ((Item) object);
            // Removes the item from whichever slot its type selects, using the same type-12 rule
            // as 1097.
            if (p1.template.type == 12)
                CPlayer.arrItemKhamNam[1] = null;
            else
                CPlayer.arrItemKhamNam[0] = null;
            isDetail = false;
            if (cmtoY > cmyLim)
                cmtoY = cmyLim;
            deltaHmax = deltaH = 0;
        }
        // Actions 1034, 1036, 1074, 1095 and 1096 call clearEvent themselves before returning
        // early. The other early returns do not reach this line.
        clearEvent();
    }
}
