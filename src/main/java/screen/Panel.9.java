package screen;

import selnoVo.CCanvas;
import selnoVo.MyMidlet;

import item.Item;
import item.ItemOption;

import lib.mGraphics;
import lib2.MyVT;

import map.MM;
import map.MapFile;

import model.CRes;
import model.IActionListener;
import model.InfoDlg;
import model.L;
import model.MsgInfo;

import network.Command;
import network.GameService;

import player.CPlayer;
import player.Clan;
import player.ClanMessage;
import player.Member;

public class Panel implements IActionListener {
	
	static final String[] strFunction;
    
    static final int[] size;
    public int ITEM_HEIGHT;
    int cSelected;
    private CPlayer charInfo;

    public Clan[] clans;
    public String[][] clansOption;
    
    public int cmtoY;
    public int cmy;   
    public int[] cmyLast;
    public int cmyLim;
    
    MyVT command;
    

    int[] currAbility;
    public Clan currClan;
    private Item currItem;
    public Member currMem;
    public ClanMessage currMess;
    public int currentListLength;
    public int currentTabIndex;


    public int hScroll;
    public boolean isMessage;
    public boolean isSearchClan;
    public boolean isShow;
    public boolean isViewMember;
    public MyVT member;
    public MyVT myMember;

    public int[] partID;
    int pointLeft;
    private boolean pointerIsDowning;
    public MyVT roomList;
    int selected;
    public int type;
    private byte typeShop;
    public MyVT vFriend;
    public String clanInfo = "";
    public String clanReport = "";
    
    String[] strAbility = {"Sinh lực", "Phòng thủ", "Tấn công", "May mắn", "Đồng đội", "Tốc độ"};
    public short[] ability = new short[6];

	private void clearEvent() {
		// Pointer and key state is cleared so input already queued is not handled again by the
		// next screen.
		pointerIsDowning = false;
		CCanvas.clearAllPointerEvent();
		CCanvas.clearKeyPressed();
		CCanvas.clearKeyHold();
	}


	private void buyItem(Item item, int quantity) {
		// Coin takes precedence over gold. If neither price is positive, no request is sent but
		// the dialog still closes. quantity must fit in a byte: for example, 200 becomes -56 after
		// the cast.
		if (item.buyCoin > 0) {
			GameService.gI().requestBuyItem((byte) 0, item.template.id, (byte) quantity);
		} else if (item.buyGold > 0) {
			GameService.gI().requestBuyItem((byte) 1, item.template.id, (byte) quantity);
		}
		CCanvas.endDlg();
	}
	
	private void restartPoint(){
		pointLeft = MyMidlet.myInfo.point;
		currAbility = new int[6];
		for (int i = 0; i < 6; ++i) {
			currAbility[i] = ability[i];
        }
	}


	public void onChatFromMe(String text, String to) {
	}


	public void onCancelChat() {
	}
	
	public void setTypeShop(byte typeShop) {
		this.typeShop = typeShop;
		type = 0;
		setType(0);
		setTabShop();	
	}
	
	public void setTypeTop() {
		type = 18;
		setType(0);
		setTabTop();
	}
	private void setTabTop() {
		ITEM_HEIGHT = 24;
		currentListLength = CPlayer.arrayTopPlayer[currentTabIndex].length;
		CRes.out(">>>> n top " + currentTabIndex + " = " + currentListLength);
		setCmy();
	}

	public void setTypeInventory() {
		type = 2;
		setType(0);
		setTabInventory();
	}
	public void setTypeInventoryWithMyEquip() {
		type = 5;
		setType(0);
		setTabInventoryWithMyEquip();
	}
	
	public void setTypeKhamNamWithMyEquip() {
		type = 20;
		setType(0);
		setTabKhamNamWithMyEquip();
		
		// Gem slots and isKhamNam flags are reset so no selection carries over from a previous
		// opening.
		for (int i = 0; i < CPlayer.arrItemGhepNgoc.length; i++) {
			CPlayer.arrItemGhepNgoc[i]=null;
		}
		for (int i = 0; i < CPlayer.arrItemBag.length; i++) {
			if(CPlayer.arrItemBag[i]!=null)CPlayer.arrItemBag[i].isKhamNam=false;
		}
	}

	public void setTypeBalo() {
		// The label is rebuilt on each opening so it always offers the opposite of the current
		// icon state.
		Panel.strFunction[0] = (GameScr.iconOn ? "Tắt" : "Bật") + " icon";
		type = 16;
		setType(0);
		// Tab 0 lists balo items; the other tab lists strFunction entries.
		if(currentTabIndex==0)
			currentListLength = CPlayer.arrItemBalo.length;
		else
			currentListLength = strFunction.length;

		setCmy();
	}
	
	public void setTypeMail() {
		type = 6;
		setType(0);
		setTabMail();
	}
	
	public void setTypeMyEquip() {
		type = 4;
		// Unlike the other panels, this one opens on tab 1.
		setType(1);
		setTabMyEquip();
	}
	
	public void setTypeKhamNam() {
		type = 19;
		setType(0);
		setTabKhamnam();
		
		for (int i = 0; i < CPlayer.arrItemGhepNgoc.length; i++) {
			CPlayer.arrItemGhepNgoc[i]=null;
		}
		for (int i = 0; i < CPlayer.arrItemBag.length; i++) {
			if(CPlayer.arrItemBag[i]!=null)CPlayer.arrItemBag[i].isKhamNam=false;
		}
	}

	public void setTypeMoney() {
	}

	public void setTypeMap() {
		type = 17;
		setType(0);
		int n = 0;
		for (int i = 0; i < MM.mapFiles.size(); ++i) {
            MapFile mf = (MapFile) MM.mapFiles.elementAt(i);
            if (mf.mapName.startsWith("Boss")) {
            	n++;
            }
        }
		// Maps named with the "Boss" prefix are listed only at level 4; every other level lists
		// the rest.
		if(PrepareScr.currLevel!=4)
			currentListLength = MM.mapFiles.size() - n;
		else
			currentListLength = n;
		setCmy();
	}

	public void setTypeRoomlist() {
		type = 8;
		setType(0);
		currentListLength = roomList.size();
		setCmy();
	}
	public void setTypeFriend(MyVT v) {
		vFriend = v;
		CRes.out(new StringBuilder().append("set friend size= ").append(v.size()).toString());
		type = 9;
		setType(0);
		currentListLength = vFriend.size();
		setCmy();
	}
	
	public void setTypeTopPlayer() {
	}

	public void setTypeClan() {
		type = 21;
		setType(0);
		setTabClans();
		
	}
	public Clan getCurrClan() {
        // Rows 0 and 1 are reserved for the option row and the list header, so list entries start
        // at selected 2. For example, selected 2 maps to clans[0]. This matches currentListLength
        // being count + 2.
        if (selected >= 2 && selected <= 1 + clans.length) {
            return clans[selected - 2];
        }
        return null;
    }
	public Member getCurrMember() {
		
		Member m = null;
        // member holds another clan's members while it is being viewed; when it is null, the
        // player's own myMember list is shown.
        if (selected >= 2 && selected <= 1 + ((member != null) ? member.size() : myMember.size())) {
            m = (Member) ((member != null) ? member.elementAt(selected - 2) : myMember.elementAt(selected - 2));
        }
		return m;
	}
	public void addClanMemberDetail(Member info) {
        String str = "|0|1|" + info.name;
        // Role 2 gets a different display prefix from the other roles.
        str += ((info.role == 2) ? "\n|0|1|" : "\n|1|1|") + Member.getRole(info.role);
        str = str + "\n|3|1|" + L.experience() + ": " + info.powerPoint;
        str += "\n--";
        str = str + "\n|3|" + L.join_date() + ": " + info.joinTime;
        initPopupDetail(str, null);
        // The order head, leg, body is fixed for partID. currItem and charInfo are cleared so the
        // popup draws these parts.
        partID = new int[]{info.head, info.leg, info.body};
        currItem = null;
        charInfo = null;
    }
	public void addMessageDetail(ClanMessage info) {
        String str = "|0|" + info.playerName;
        str += "\n|1|" + Member.getRole(info.role);
        // Stats and parts are added only when the sender is still in myMember. Otherwise partID
        // keeps whatever value it had.
        for (int i = 0; i < myMember.size(); ++i) {
            Member m = (Member) myMember.elementAt(i);
            if (info.playerId == m.ID) {
                str = str + "\n|3|" + L.clan_point() + ": " + m.clanPoint;
                str = str + "\n|3|" + L.give_pea() + ": " + m.donate + L.time();
                str = str + "\n|3|" + L.receive_pea() + ": " + m.receive_donate + L.time();
                partID = new int[]{m.head, m.leg, m.body};
                break;
            }
        }
        str += "\n--";
        for (int j = 0; j < info.chat.length; ++j) {
            str = str + "\n" + info.chat[j];
        }
        // Only type 1 messages show the received count against maxCap.
        if (info.type == 1) {
            str = str + "\n|0|" + L.received() + " " + info.recieve + "/" + info.maxCap;
        }
        initPopupDetail(str, null);
        charInfo = null;
    }
	
	/**
	 * partID and charInfo are cleared first so a popup opened here never shows a previous
	 * character. getCurrClanOtion runs on every path.
	 */
	private void doFireClanOption() {
		partID = null;
		charInfo = null;
		if (CPlayer.myPlayer.clan == null) {
			if (selected == 0) {
				this.closeDetail();
				if (this.cSelected == 0) {
					searchClan();
				} else if (this.cSelected == 1) {
					InfoDlg.showWait();
					creatClan();
				}
			} else if (selected == -1) {
				// Nothing selected: only the clan options below are refreshed.
			}
			else if (selected == 1) {
				if (this.isSearchClan) {
					GameService.gI().searchClan("");
				} else if (this.isViewMember && this.currClan != null) {
					CCanvas.startYesNoDlg(L.do_u_want_join_clan() + currClan.name, new Command(L.yes(), this, 4000, currClan),
							new Command(L.no(), this, 4005, currClan));
				}
			} else if (this.isSearchClan) {
				this.currClan = this.getCurrClan();
				if (currClan != null) {
					command = new MyVT("");
					command.addElement(new Command(L.request_join_clan(), this, 4000, currClan));
					command.addElement(new Command(L.view_clan_member(), this, 4001, currClan));
					this.addClanDetail(this.currClan);
				}
			} else if (this.isViewMember) {
				this.currMem = this.getCurrMember();
				if (currMem != null) {
					command = new MyVT("");
					command.addElement(new Command(L.close(), this, 8000, currClan));
					this.addClanMemberDetail(this.currMem);
				}
			}
		} 
		else {
			if (selected == 0) {
				this.closeDetail();
				if (this.isMessage) {
					CRes.out("isMessage");
					// cSelected indexes clansOption as built in initTabClans. With one member the
					// list is only {member}, so 0 opens the member view instead of chat.
					if (this.cSelected == 0) {
						if (myMember.size() > 1) {
							chatClan();
						} else {
							member = null;
							isSearchClan = false;
							isViewMember = true;
							isMessage = false;
							currentListLength = myMember.size() + 2;
							initTabClans();
						}
					}
					if (this.cSelected == 1) {
						member = null;
						isSearchClan = false;
						isViewMember = true;
						isMessage = false;
						currentListLength = myMember.size() + 2;
						initTabClans();
					}
				} else if (this.isViewMember) {
					CRes.out("isMember cSelect= " + cSelected);
					if (this.cSelected == 0) {
						isSearchClan = false;
						isViewMember = false;
						isMessage = true;
						currentListLength = ClanMessage.vMessage.size() + 2;
						initTabClans();
					}
					// These indexes shift with member count. With one member, 1 is slogan and 2 is
					// the getClan 3 request. With more members, 1 is leave, 2 is slogan and 3 is
					// getClan 3. Changing the arrays in initTabClans requires changing this too.
					if (this.cSelected == 1) {
						if (myMember.size() > 1) {
							GameService.gI().leaveClan();
						} else {
							chagenSlogan();
						}
					}
					if (this.cSelected == 2) {
						if (myMember.size() > 1) {
							chagenSlogan();
						} else {
							GameService.gI().getClan((byte) 3, (short) -1, null);
						}
					}
					if (this.cSelected == 3) {
						GameService.gI().getClan((byte) 3, (short) -1, null);
					}
				}
			} else if (selected == 1) {
				if (this.isSearchClan) {
					GameService.gI().searchClan("");
				} 
			} else if (this.isSearchClan) {
				this.currClan = this.getCurrClan();
				if (currClan != null) {
					command = new MyVT("");
					command.addElement(new Command(L.view_clan_member(), this, 4001, currClan));
					this.addClanDetail(getCurrClan());
				}
			} else if (this.isViewMember) {
				CRes.out("TOI DAY 1");
				this.currMem = this.getCurrMember();
				if (currMem != null) {
					command = new MyVT("");
					CRes.out("TOI DAY 2");
					if (member != null) {
						command.addElement(new Command(L.close(), this, 8000, null));
						CRes.out("TOI DAY 3");
					}
					else if (myMember != null) {
						CRes.out("TOI DAY 4");
						CRes.out("my role= " + CPlayer.myPlayer.role);
						// A lower role number outranks a higher one here. Kicking is offered only
						// when the player's role number is below the member's.
						if (CPlayer.myPlayer.IDDB == currMem.ID || CPlayer.myPlayer.role == 2) {
							command.addElement(new Command(L.close(), this, 8000, currMem));
						}
						if (CPlayer.myPlayer.role < 2 && CPlayer.myPlayer.IDDB != currMem.ID) {
							if (currMem.role == 0 || currMem.role == 1) {
								command.addElement(new Command(L.close(), this, 8000, currMem));
							}
							if (currMem.role == 2) {
								CRes.out("PHong phó bang");
								command.addElement(new Command(L.create_clan_co_leader(), this, 5002, currMem));
							}
							if (CPlayer.myPlayer.role == 0) {
								command.addElement(new Command(L.create_clan_leader(), this, 5001, currMem));
								if (currMem.role == 1) {
									command.addElement(new Command(L.disable_clan_mastership(), this, 5003, currMem));
								}
							}
						}
						if (CPlayer.myPlayer.role < currMem.role) {
							command.addElement(new Command(L.kick_clan_mem(), this, 5004, currMem));
						}
					}
					this.addClanMemberDetail(currMem);
				}
			} else if (this.isMessage) {
				this.currMess = this.getCurrMessage();
				if (currMess != null) {
					CRes.out("curr Mess type= " + currMess.type);
					if (currMess.type == 0) {
						command = new MyVT("");
						command.addElement(new Command(L.close(), this, 8000, currMess));
						addMessageDetail(currMess);
					} else if (currMess.type == 2) {
						if (currMess.option != null) {
							// For a type 2 message, option 0 sends joinClan with 1 and option 1
							// sends it with 0.
							if (cSelected == 0) {
								GameService.gI().joinClan(currMess.id, (byte) 1);
							} else if (cSelected == 1) {
								GameService.gI().joinClan(currMess.id, (byte) 0);
							}
						}
					} else {
						int n = currMess.type;
						
					}
				}
			}
			
		}
		getCurrClanOtion();
	}
	private void searchClan() {
		CCanvas.inputDlg.setInfo(L.input_clan_name(),
				new Command(L.ok(), this, 2006, CCanvas.inputDlg.tfInput.getText()),
				new Command(L.close(), this, 2005, null), 0);
		CCanvas.inputDlg.show();
		if (CCanvas.isTouch && mGraphics.zoomLevel > 1) {
			CCanvas.inputDlg.tfInput.doChangeToTextBox(false);
		}
	}

	private void chagenSlogan() {
		CCanvas.inputDlg.setInfo(L.input_clan_slogan(), new Command(L.ok(), this, 2004, null),
				new Command(L.no(), this, 2005, null), 0);
		CCanvas.inputDlg.show();
		if (CCanvas.isTouch && mGraphics.zoomLevel > 1) {
			CCanvas.inputDlg.tfInput.doChangeToTextBox(false);
		}
	}

	private void chatClan() {
		CCanvas.inputDlg.setInfo(L.chat_clan(), new Command(L.ok(), this, 2007, null),
				new Command(L.close(), this, 2005, null), 0);
		CCanvas.inputDlg.show();
		if (CCanvas.isTouch && mGraphics.zoomLevel > 1) {
			CCanvas.inputDlg.tfInput.doChangeToTextBox(false);
		}

	}
	private void creatClan() {
		CCanvas.inputDlg.setInfo(L.input_clan_name_to_create(),
				new Command("", this, 1006, null),
				new Command("", this, 1007, null), 0);
		CCanvas.inputDlg.show();
		if (CCanvas.isTouch && mGraphics.zoomLevel > 1) {
			CCanvas.inputDlg.tfInput.doChangeToTextBox(false);
		}
	}
	public void setTabClans() {
		GameScr.isNewClanMessage = false;
		ITEM_HEIGHT = 24;
		currentListLength = 2;
		if (CPlayer.myPlayer.clan != null) {
			this.isMessage = true;
			this.isViewMember = false;
			this.isSearchClan = false;
		} else {
			this.isMessage = false;
			this.isViewMember = false;
			this.isSearchClan = true;
		}
		if (CPlayer.myPlayer.clan != null) {
			currentListLength = ClanMessage.vMessage.size() + 2;
		}
		initTabClans();
		// -1 in both selected and cSelected means nothing is chosen until the player taps.
		cSelected = -1;
		
		// Without a clan, the panel opens on search and immediately requests the full clan list.
		if (CPlayer.myPlayer.clan == null) {
			clanReport = L.findingClan();
			GameService.gI().searchClan("");
		}
		selected = -1;
	}

	public void initTabClans() {
		if (this.isSearchClan) {
			currentListLength = (this.clans == null) ? 2 :this.clans.length+2;
			clanInfo = L.clan_list();
        }
        else if (this.isViewMember) {
        	clanReport = "";
        	int j = 0;
            if (this.member == null) {
                j = this.myMember.size();
            } else {
                j = this.member.size();
            }
        	currentListLength = j + 2;
        	clanInfo = L.member() + " " + ((this.currClan != null) ? this.currClan.name : CPlayer.myPlayer.clan.name);
        }
        else if (this.isMessage) {
        	currentListLength = 2 + ClanMessage.vMessage.size();
        	clanInfo = L.msg();
        	clanReport = "";
        }
        if (CPlayer.myPlayer.clan == null) {
			clansOption = new String[][] { L.findClan(), L.createClan() };
		} else {
			if (!this.isViewMember) {
				if (myMember.size() > 1) {
					clansOption = new String[][] { L.chatClan(), L.memberr() };
				} else {
					clansOption = new String[][] { L.memberr() };
				}
			} else {
				if (CPlayer.myPlayer.role > 0) {
					clansOption = new String[][] { L.msgg(), L.leaveClan() };
				} else {
					if (myMember.size() > 1) {
						clansOption = new String[][] { L.msgg(), L.leaveClan(), L.khau_hieuu(), L.bieu_tuongg() };
					} else {
						clansOption = new String[][] { L.msgg(), L.khau_hieuu(), L.bieu_tuongg() };
					}
				}
			}
		}
		// A worked example: 10 rows of 24 with hScroll 200 gives a limit of 40. Short lists clamp
		// to 0.
		cmyLim = currentListLength * ITEM_HEIGHT - hScroll;
		if (cmyLim < 0) {
			cmyLim = 0;
		}
		// The saved offset for this tab is restored, then clamped into 0..cmyLim because the list
		// length may have changed.
		cmtoY = cmy = cmyLast[currentTabIndex];
		if (cmy < 0) {
			cmy = cmtoY = 0;
		}
		if (cmy > cmyLim) {
			cmy = cmtoY = cmyLim;
		}
	}


	public void setTypeClanMember() {
	}
	
	public void setTypeMission(){
		
	}
	
	public void setTypeLevel()
	{
		// ability is reloaded, then copied into currAbility so point changes can be made on the
		// copy.
		load();
		pointLeft = MyMidlet.myInfo.point;
		currAbility = new int[6];
		for (int i = 0; i < 6; ++i) {
			currAbility[i] = ability[i];
        }
		type = 7;
		currentListLength = strAbility.length;
		// An already visible panel keeps its current tab and scroll; only a closed one is reset to
		// tab 0.
		if (!isShow) {
			setType(0);
			setTabLevel();
		}
	}
	
	 public void setTypeShopBietDoi(MyVT vShop) {
			type = 15;
			setType(0);
			setTabShopBietDoi(vShop);
		}
     public void addMailDetail(MsgInfo info) {
        String str = "|0|";
        str = str + "1|" + info.message;
        initPopupDetail(str, null);
     }
     
     /**
      * Compares against the first body item with the same template type where both sides have
      * options, replacing cItem.itemOption with the compared array. Returns false and leaves the
      * item untouched when no such body item exists.
      */
     private boolean compareWithBodyItem(Item  cItem){
 		boolean isComp = false;
 		for (int i = 0; i < CPlayer.arrItemBody.length; i++) {
 			if (CPlayer.arrItemBody[i] != null && CPlayer.arrItemBody[i].template.type == cItem.template.type
 					&& cItem.itemOption != null && CPlayer.arrItemBody[i].itemOption != null) {
 				cItem.itemOption = compareEachOption(cItem.itemOption, CPlayer.arrItemBody[i].itemOption);
 				isComp = true;
 				break;
 			}
 		}
 		return isComp;
 	}
     
     /**
      * The result holds this item's options, each with num set to the difference from the body
      * item, followed by body-only options. iOp1 entries are modified in place.
      */
     private ItemOption[] compareEachOption(ItemOption[] iOp1, ItemOption[] iOp2){
    	 //difference of each option against the same option of the body item
    	 for (int i = 0; i < iOp1.length; i++) {
			for (int j = 0; j < iOp2.length; j++) {
				 if(iOp1[i]!=null && iOp2[j]!=null && iOp1[i].optionTemplate!=null && iOp2[j].optionTemplate!=null){
	 				if(iOp1[i].optionTemplate.id==iOp2[j].optionTemplate.id){
	 					// A worked example: an item option of 30 against the same body option of
	 					// 20 gives num 10.
	 					iOp1[i].num=iOp1[i].param-iOp2[j].param;
	 					break;
	 				}else if(j==iOp2.length-1){//not same and next is end
	 					// An option the body item lacks compares against nothing, so num is its
	 					// full value.
	 					iOp1[i].num=iOp1[i].param;
	 				}
 				}
			}
		}
    	//append body options missing from this item as negative comparisons
    	ItemOption[] itOptions = copyItemOptionArray(iOp1);
    	for (int i = 0; i < iOp2.length; i++) {
			for (int j = 0; j < iOp1.length; j++) {
				
				if(iOp1[j]==null || iOp2[i]==null || iOp1[j].optionTemplate==null || iOp2[i].optionTemplate==null) continue;
				if(iOp2[i].optionTemplate.id==iOp1[j].optionTemplate.id){
					//compared 
						break;
					}
				
				if(j==iOp1.length-1){//not same and next is end
					ItemOption itOptionNewAdding= new ItemOption();
					itOptionNewAdding.optionTemplate=iOp2[i].optionTemplate;
					itOptionNewAdding.param=iOp2[i].param;
					// A body option of 15 that this item lacks is appended with num -15 and
					// flagged isCompareOption.
					itOptionNewAdding.num=iOp2[i].param * -1;
					itOptionNewAdding.isCompareOption=true;
					itOptions=addOneMoreOption(itOptions, itOptionNewAdding);
				}
			}
		}
    	return copyItemOptionArray(itOptions);
     }

}
