package screen;

import selnoVo.CCanvas;

import item.Item;
import lib2.MyVT;

import model.CRes;
import model.IActionListener;
import model.RoomInfo;

import network.Command;
import network.GameService;

import player.CPlayer;
import player.ClanMessage;

public class Panel implements IActionListener {
	static final String[] strFunction;
	static final int[] size;
	public int ITEM_HEIGHT;
	public int TAB_W;
	public int W;
	public int X;
	public int Y;
	private int cmRun;
	public int cmtoX;
	public int cmtoY;
	public int cmx;
	public int cmxMap;
	public int cmxMapLim;
	public int cmy;
	public int[] cmyLast;
	public int cmyLim;
	public int cmyMap;
	public int cmyMapLim;
	public int[] currIndexShop;
	public int[] currPageShop;
	public int currentListLength;
	public int currentTabIndex;
	String[][] currentTabName;
	int deltaH;
	int deltaHmax;
	public int hScroll;
	public boolean isDetail;
	private boolean isDownWhenRunning;
	public boolean isMessage;
	boolean isMultiItem;
	private int[] lastSelect;
	public int[] lastTabIndex;
	public int[] maxPageShop;
	private int pointerDownFirstX;
	private boolean pointerIsDowning;
	int selected;
	public int tabDistance;
	public int type;
	public boolean updateCmy;
	public int wScroll;
	private int waitToPerform;
	private boolean wantUpdateList;
	private int xMove;
	public int xScroll;
	private int yMove;
	public int yScroll;
	private int[] pointerDownLastX = new int[3];

	private int pointerDownTime;
	int pa1;
	int pa2 = 0;
	boolean trans = false;

	// move map
	private void updateKeyMap() {
		if (CCanvas.keyHold[2]) {
			yMove -= 2;
			cmyMap = yMove - (yScroll + hScroll / 2);
		}
		if (CCanvas.keyHold[8]) {
			yMove += 2;
			cmyMap = yMove - (yScroll + hScroll / 2);
		}

		if (CCanvas.keyHold[4]) {
			xMove -= 2;
			cmxMap = xMove - wScroll / 2;
		}

		if (CCanvas.keyHold[6]) {
			xMove += 2;
			cmxMap = xMove - wScroll / 2;
		}
		
		// mousedown
		if (CCanvas.isPointerDown) {
			pointerIsDowning=true;

			// Record the map offset once when the drag starts. Each later frame measures from this
			// anchor, so small deltas don't pile up.
			if (!trans) {
				pa1 = cmxMap;
				pa2=cmyMap;
				trans = true;
			}
			// Dragging right moves the view left, because the offset grows by pxLast - px.
			cmxMap = pa1 + (CCanvas.pxLast - CCanvas.px);
			cmyMap = pa2 + (CCanvas.pyLast - CCanvas.py);
			
			
		}

		
		// mouseUp
		if (CCanvas.isPointerJustRelease) {	
			trans = false;
			// Put the last pointer position back in step with the current one so the next drag
			// starts with a zero delta.
			CCanvas.pxLast = CCanvas.px;
			CCanvas.pyLast = CCanvas.py;
		}
		if(CCanvas.isPointerClick)
		{
			pointerIsDowning=false;
		}


		// The map offsets always end the frame inside [0, cmxMapLim] and [0, cmyMapLim], whether
		// they came from keys or a drag.
		if (cmxMap < 0) {
			cmxMap = 0;
		}
		if (cmxMap > cmxMapLim) {
			cmxMap = cmxMapLim;

		}

		if (cmyMap < 0) {
			cmyMap = 0;
		}
		if (cmyMap > cmyMapLim) {
			cmyMap = cmyMapLim;

		}
	}

	boolean justRelease;
	int indexCommand;
	int dxCommand;
	int yCommand;
	MyVT command;

	private void updateKeyInDetail() {
		// Needs an open detail, a selected row and at least one command. Otherwise indexCommand
		// could not be wrapped.
		if (!isDetail || selected == -1 || command == null || command.size() == 0)
			return;
		
		if (CCanvas.keyPressed[6]) { 
			indexCommand++;
			if (indexCommand >= command.size()) {
				indexCommand = 0;
			}
			// Clearing the flag uses up the press, so one press moves exactly one step.
			CCanvas.keyPressed[6] = false;
		}
		if (CCanvas.keyPressed[4]) {
			indexCommand--;
			if (indexCommand < 0) {
				indexCommand = command.size() - 1;
			}
			CCanvas.keyPressed[4] = false;			
		}
		if (CCanvas.keyPressed[12] || CCanvas.keyPressed[5]){
			((Command)(command.elementAt(indexCommand))).performAction();
		}

		if (CCanvas.isPointerJustRelease) {
			int size = command.size();
			int xx = X + dxCommand;
			for (int i = 0; i < size; i++) {
				// Buttons are 42x24 and sit in a row with a dxCommand gap before each one,
				// starting at X + dxCommand. With X = 10 and dxCommand = 5 they start at 15, 62
				// and 109. Their y is shifted by the scroll offset.
				if (CCanvas.isPointer(xx, yCommand - cmtoY, 42, 24)) {
					((Command) command.elementAt(i)).performAction();
					CCanvas.isPointerJustRelease = false;
					CCanvas.clearKeyHold();
					CCanvas.clearKeyPressed();
					CCanvas.clearAllPointerEvent();					
					return;
				}
				xx += dxCommand + 42;
			}
			// A release inside the panel that hits no button closes the detail view.
			if (CCanvas.isPointer(X, Y, W, H)) {
				if (isDetail) {
					isDetail = false;
					if (cmtoY > cmyLim) {
						cmtoY = cmyLim;
					}
					selected = -1;
					deltaHmax=deltaH=0;
				pointerIsDowning = false;
				CCanvas.isPointerJustRelease=false;
					
				CCanvas.clearKeyHold();
				CCanvas.clearKeyPressed();
				CCanvas.clearAllPointerEvent();
				}			
			}
		}
		if (CCanvas.isPointerDown) {
			int size = command.size();
			int xx = X + dxCommand;
			for (int i = 0; i < size; i++) {
				if (CCanvas.isPointer(xx, yCommand - cmtoY, 42, 24)) {
					// While the pointer is held, only highlight the button under it; nothing runs
					// until release.
					indexCommand = i ;
					return;
				}
				xx += dxCommand + 42;
			}
		}
		if(CCanvas.isTouch){
			// On touch screens no keyboard focus is kept once the pointer is off every button.
			indexCommand=-1;
		}
	}

	int cSelected;
	
	public ClanMessage getCurrMessage(){
			// Rows 0 and 1 are not messages. Row 2 maps to message 0, so the last row is size + 1.
			if( selected>=2&&selected<=ClanMessage.vMessage.size()+1){
				return(ClanMessage)ClanMessage.vMessage.elementAt(selected-2);
			}
		return null;
	}
	public ClanMessage currMess;
	private void updateKeyClansOption() {
		if (selected == -1) {
			cSelected = -1;
			return;
		}
		if(currClanOption==null){
			CRes.out("null");
			return;
		}
		if (CCanvas.keyPressed[4]) {
			currMess=getCurrMessage();
			cSelected--;
			// Stepping left from the first option wraps to the last one.
			if (selected == 0 && cSelected < 0) {
				cSelected = currClanOption.length - 1;
			}
			if(selected>1&&isMessage){
				if(currMess.option!=null && cSelected < 0)cSelected =currMess.option.length- 1;
			}
			CCanvas.keyPressed[4] = false;
			return;

		}
		if (CCanvas.keyPressed[6]) {
			currMess=getCurrMessage();
			cSelected++;
			if (selected == 0 && cSelected > currClanOption.length - 1) {
				cSelected = 0;
			}
			if(selected >1&&isMessage){
				if(currMess.option!= null&&  cSelected > currMess.option.length - 1)cSelected =0;
			}
			CCanvas.keyPressed[6] = false;
			return;
		}
		
	}

	private void checkOptionSelect() {
		if (type == 21&&selected!=-1) {
			int xStart = 0;
			if (selected == 0) {
				// Clan options are centred in the scroll area. With xScroll 0, wScroll 200, 3
				// options and TAB_W 40, xStart is 40, and px 90 picks option 1.
				xStart = xScroll +   wScroll / 2 - clansOption.length * TAB_W/ 2;
				cSelected = (CCanvas.px-xStart)/TAB_W;
			} else {
				currMess=getCurrMessage();
				if(currMess!=null && currMess.option!=null)
				{
					 // Message options are right-aligned, 40 px each, with a 2 px margin.
					 xStart = xScroll +  wScroll - 2 - currMess.option.length*40;
					 cSelected = (CCanvas.px-xStart)/40;
				}
			}
			// Integer division rounds toward zero, so a point just left of xStart would give 0.
			// This check turns it into -1 instead.
			if(CCanvas.px<xStart){
				cSelected=-1;
				return;
			}
		}
	}
	private void updateKeyClans()
	{
		updateKeyScrollView();
		updateKeyClansOption();
	}

	public void closeDetail() {
		CCanvas.isPointerJustRelease = false;
		isDetail = false;
		if (cmtoY > cmyLim) {
			cmtoY = cmyLim;
		}
		deltaHmax=deltaH=0;
	}
	public String[][] clansOption;
	int[] currClanOption;
	private void getCurrClanOtion()
	{
		if(type!=21)return;
		isClanOption=false;
		CRes.out("select= " + selected);
		// Row 0 lists every clan option. Other message rows get a single option unless a clan
		// search is active.
		if( selected==0)
		{
			currClanOption=new int[clansOption.length];
			for(int i=0;i<currClanOption.length;i++)
			currClanOption[i]=i;
			isClanOption=true;
			return;
		}
		else if(selected==1)
		{
			isClanOption=false;
			
		}
		else 
		if(!isSearchClan ){	
		if (selected > 0) {
			currClanOption = new int[1];
			for (int i = 0; i < currClanOption.length; i++)
				currClanOption[i] = i;
			isClanOption = true;
			return;
		}
		}
		
	}
	private boolean isClanOption;
	public boolean isSearchClan;
	private void updateKeyScrollView() {
		boolean changeFocus = false;
		if (isDetail)
			updateKeyInDetail();
		// update cmy, cmx
		if (CCanvas.keyPressed[2]) { // up
			changeFocus = true;
			if (type == 0) {
				if (!isDetail || selected != 0) {
					selected--;
				}
				if (selected < 0) {
					// When a multi-page shop tab goes past its top, ask the server for the
					// previous page (or the last page when on page 0) instead of wrapping locally.
					// Tab and page indexes are cast to byte.
					if (currentTabIndex < CPlayer.arrItemShop.length
							&& equals(CCanvas.panel)
							&& maxPageShop[currentTabIndex] > 1) {
						if (currPageShop[currentTabIndex] <= 0) {
							GameService.gI().requestTab(
									(byte) currIndexShop[currentTabIndex],
									(byte) (maxPageShop[currentTabIndex] - 1));
						} else {
							GameService.gI().requestTab(
									(byte) currIndexShop[currentTabIndex],
									(byte) (currPageShop[currentTabIndex] - 1));
						}
						CCanvas.keyPressed[2] = false;
						return;
					}
					selected = currentListLength - 1;
					if (isClanOption)
						selected = -1;
				}
			} else {
				selected--;
				// In the room list, rows with id -1 are skipped. Only one such row is skipped per
				// step.
				if (selected > 0 && type == 8) {
					RoomInfo rInfo = (RoomInfo) roomList.elementAt(selected);

					if (rInfo.id == -1)
						selected--;
				}
				if (selected < 0) {
					selected = currentListLength - 1;
					if (isClanOption)
						selected = -1;
				}

			}

			// The selection is remembered per tab so switching tabs can restore it.
			lastSelect[currentTabIndex] = selected;
			cSelected = 0;
			isDetail = false;
			if (cmtoY > cmyLim) {
				cmtoY = cmyLim;
			}
			deltaHmax=deltaH=0;
			getCurrClanOtion();
			CCanvas.keyPressed[2] = false;
		} else if (CCanvas.keyPressed[8]) { // down
			changeFocus = true;
			if (type == 0) {
				if (!isDetail || selected != currentListLength - 1) {
					selected++;
				}
				if (selected > currentListLength - 1) {
					if (currentTabIndex < CPlayer.arrItemShop.length
							&& equals(CCanvas.panel)
							&& maxPageShop[currentTabIndex] > 1) {
						if (currPageShop[currentTabIndex] >= maxPageShop[currentTabIndex] - 1) {
							GameService.gI().requestTab(
									(byte) currIndexShop[currentTabIndex],
									(byte) 0);
						} else {
							GameService.gI().requestTab(
									(byte) currIndexShop[currentTabIndex],
									(byte) (currPageShop[currentTabIndex] + 1));
						}
						CCanvas.keyPressed[8] = false;
						return;
					}
					selected = 0;
				}
			} else {
				selected++;
				if (type == 8 && selected < roomList.size() - 1) {
					RoomInfo rInfo = (RoomInfo) roomList.elementAt(selected);

					if (rInfo.id == -1)
						selected++;
				}
				if (selected > currentListLength - 1) {
					selected = 0;
				}
			}
			lastSelect[currentTabIndex] = selected;
			cSelected = 0;
			isDetail = false;
			if (cmtoY > cmyLim) {
				cmtoY = cmyLim;
			}
			deltaHmax=deltaH=0;
			getCurrClanOtion();
			CCanvas.keyPressed[8] = false;
		}
		if (changeFocus) {
			// Centre the selected row. With ITEM_HEIGHT 24, selected 10 and hScroll 120, cmtoY is
			// 180 before clamping.
			cmtoY = selected * ITEM_HEIGHT - hScroll / 2;

			if (cmtoY > cmyLim)
				cmtoY = cmyLim;
			if (cmtoY < 0)
				cmtoY = 0;
			// At the ends, jump straight to the target instead of easing toward it.
			if (selected == currentListLength || selected == 0) {
				cmy = cmtoY;
			}
		}
		if (CCanvas.isPointerDown) {
			justRelease = false;
			if ((!pointerIsDowning) && CCanvas.isPointer(xScroll, yScroll, wScroll, hScroll)) {
				// Fill the whole history with the press position so the first fling sum is zero.
				for(int i=0;i<pointerDownLastX.length;i++)
				pointerDownLastX[i] = CCanvas.py;
				pointerDownFirstX = CCanvas.py;
				pointerIsDowning = true;
				// A press during a fling only stops the fling; it must not count as a tap.
				isDownWhenRunning = cmRun != 0;

				cmRun = 0;
			} else if (pointerIsDowning && !isDetail) {
				pointerDownTime++;
				// A hold longer than 5 frames without moving selects the row under the pointer.
				// Setting -1000 makes it fire once.
				if (pointerDownTime > 5 && pointerDownFirstX == CCanvas.py && !isDownWhenRunning){
					pointerDownFirstX = -1000;
					// With cmtoY 48, py 100, yScroll 40 and ITEM_HEIGHT 24, the row is 108 / 24 =
					// 4.
					selected = (cmtoY + CCanvas.py -yScroll)/ ITEM_HEIGHT;
						if(selected>=currentListLength)selected=-1;
						checkOptionSelect();
					}
				int dx = CCanvas.py - pointerDownLastX[0];
				// Any movement cancels the selection.
				if(dx!=0&&selected!=-1) 
					{
					selected=-1;
					cSelected=-1;
				}
				// Shift the history so index 0 is always the newest position.
				for (int i = pointerDownLastX.length-1; i >0; i--) {
					pointerDownLastX[i] =pointerDownLastX[i - 1];
				}
				pointerDownLastX[0] = CCanvas.py;
				cmtoY -= dx;
				if (cmtoY < 0)
					cmtoY = 0;
				if (cmtoY > cmyLim)
					cmtoY = cmyLim;
				// cmy may go past its limits, but only at half speed. cmtoY stays clamped and
				// pulls it back.
				if(cmy <0|| cmy > cmyLim)
					dx/=2;
				cmy -= dx;
				// Pulling more than a third of the screen height above the top sets
				// wantUpdateList.
				if (cmy < -(CCanvas.h/3))
					wantUpdateList = true;
				else
					wantUpdateList = false;
			}
		}
		
		if (CCanvas.isPointerJustRelease&&pointerIsDowning) {
			int dx = CCanvas.py - pointerDownLastX[0];
			CCanvas.isPointerJustRelease = false;
			// A tap moves less than 20 px since the last frame and since the press.
			if (CRes.abs(dx) < 20 && CRes.abs(CCanvas.py - pointerDownFirstX) < 20 && !isMultiItem) {
				cmRun = 0;
				cmtoY = cmy;
				pointerDownFirstX = -1000;
				if (!isDetail){
					selected = (cmtoY + CCanvas.py -yScroll)/ ITEM_HEIGHT;
					isDetail = true;
					updateCmy=true;
					if(selected>=currentListLength){
						selected=-1;
						isDetail=false;
						deltaHmax=deltaH=0;
						updateCmy=false;
					}
					checkOptionSelect();
					pointerDownTime = 0;
					waitToPerform = 1;
					deltaHmax=0;deltaH=0;
				} else {
					if(command!=null){
														int size = command.size();
							int xx = X + dxCommand;
							for (int i = 0; i < size; i++) {
								if (CCanvas.isPointer(xx, yCommand - cmtoY, 42, 24)) {
									((Command) command.elementAt(i)).performAction();
									CCanvas.isPointerJustRelease = false;
									CCanvas.clearKeyHold();
									CCanvas.clearKeyPressed();
									CCanvas.clearAllPointerEvent();
									pointerIsDowning = false;
									pointerDownTime = 0;
									CCanvas.isPointerJustRelease = false;
									return;
								}
								xx += dxCommand + 42;
							}
							}
					selected = -1;
					isDetail = false;
					deltaHmax=deltaH=0;
					updateCmy = false;
				}
			} else {
				if (selected != -1&& pointerDownTime > 5) {
					justRelease = true;
					pointerDownTime = 0;
					waitToPerform = 1;
					deltaHmax=deltaH=0;
				} else {
					if (selected == -1 && !isDownWhenRunning) {
						justRelease = true;
						// After an overscroll, settle back to the nearest limit instead of
						// flinging.
						if(cmy<0)
							cmtoY=0; 
						else if( cmy>cmyLim)
							cmtoY=cmyLim; 
						else{
							// fling speed from the last three pointer moves
							int s = CCanvas.py - pointerDownLastX[0]
									+ (pointerDownLastX[0] - pointerDownLastX[1])
									+(pointerDownLastX[1] - pointerDownLastX[2]);
							if (s > 10)
								s = 10;
							else if (s < -10)
								s = -10;
							else
								s = 0;
							cmRun = -s * 100;
						}
						
					}
				}
			}
			pointerIsDowning = false;
			pointerDownTime = 0;
			CCanvas.isPointerJustRelease = false;
		}
	}

	private void updateKeyInTabBar() {
		int oldTabIndex = currentTabIndex;
		// update cmy, cmx
		if (!isDetail) {
			if (CCanvas.keyPressed[6]) { // right
				currentTabIndex++;
				if (currentTabIndex >= currentTabName.length)
					currentTabIndex = 0;
				selected = lastSelect[currentTabIndex];
				lastTabIndex[type] = currentTabIndex;
			} 
			if (CCanvas.keyPressed[4]) { // left
				currentTabIndex--;
				if (currentTabIndex < 0)
					currentTabIndex = currentTabName.length - 1;
				selected = lastSelect[currentTabIndex];
				lastTabIndex[type] = currentTabIndex;
			}
		}
		if (CCanvas.isPointerJustRelease) {
			int t = 0;
			for (int i = 0; i < currentTabName.length; i++) {
				// Tab i starts at TAB_W * i + tabDistance * (i + 1). With TAB_W 50 and tabDistance
				// 4, tabs start at 4, 58 and 112.
				t += tabDistance;
				if (CCanvas.isPointer(TAB_W * i + t, 2, TAB_W, 25)) {
					currentTabIndex = i;
					lastTabIndex[type] = i;
					CCanvas.isPointerJustRelease = false;
					selected = lastSelect[currentTabIndex];
					break;
				}
			}
		}
		// Nothing is reloaded unless the tab actually changed.
		if (oldTabIndex == currentTabIndex)
			return;

		switch (type) {
		case 0:
		case 1:
			
			int oldcmx = cmx;
			setTabShop();
			// Restore the horizontal offset from before the switch, and set cmtoX to match.
			cmtoX=cmx = oldcmx;
			break;
		case 5:
			setTabInventoryWithMyEquip();
			break;
		case 2:
			if (currentTabIndex == 0) {
				setTabInventory();
			} else {
				currentListLength = CPlayer.arrItemBalo.length;
				setCmy();
			}
			break;
		case 16:
			if (currentTabIndex == 0) {
				currentListLength = CPlayer.arrItemBalo.length;
			} else {
				currentListLength = strFunction.length;
			}
			setCmy();
			break;
		case 19:
			
			if (currentTabIndex == 0) {
				currentListLength = CPlayer.arrItemKhamNam.length;
			} else  {
				currentListLength = CPlayer.arrItemGhepNgoc.length;
			}
			setCmy();
			break;
		case 20:
			if (currentTabIndex == 0) {
				currentListLength = CPlayer.arrItemKhamNam.length;
			} else if (currentTabIndex == 1) {
				currentListLength = CPlayer.arrItemGhepNgoc.length;
			} else {
				setTabMyEquip();
			}
			setCmy();
			break;
		case 18:
			setTabTop();
			break;
		}
		// setCmy resets the selection, so the per-tab selection has to be restored after it.
		selected = lastSelect[currentTabIndex];
		if (isDetail) {
			isDetail = false;
			deltaHmax=deltaH=0;
			if (cmtoY > cmyLim)
				cmtoY = cmyLim;
		}
		// Clear all input so the press that switched tabs is not reused by the list.
		CCanvas.clearKeyHold();
		CCanvas.clearKeyPressed();
		CCanvas.clearAllPointerEvent();

	}

	private void setCmy() {
		// With 10 rows of 24 and hScroll 150, the limit is 90. A list shorter than the view gives
		// 0.
		cmyLim = currentListLength * ITEM_HEIGHT - hScroll;
		if (cmyLim < 0)
			cmyLim = 0;
		// Restore this tab's last scroll position, clamped to the new limit.
		cmy = cmtoY = cmyLast[currentTabIndex];
		if (cmy < 0)
			cmtoY = cmy = 0;
		if (cmy > cmyLim)
			cmy = cmtoY = cmyLim;
		// Touch screens start with no row selected.
		selected =  CCanvas.isTouch?-1:0;
		isDetail = false;
		deltaHmax=deltaH=0; 
		if (cmtoY > cmyLim)
			cmtoY = cmyLim;
	}

	public void setTabShop() {
		ITEM_HEIGHT = 24;
		// The last tab is the bag only when there is no panel2. It lists seven rows beyond the bag
		// items.
		if (currentTabIndex == currentTabName.length - 1&&CCanvas.panel2==null) {
			/** last tab: own bag */
			currentListLength = CPlayer.arrItemBag.length + 7;

		} else {
			// Keep the tab index inside the shop array before indexing it.
			if (currentTabIndex > CPlayer.arrItemShop.length - 1) {
				currentTabIndex = CPlayer.arrItemShop.length - 1;
			}
			currentListLength = CPlayer.arrItemShop[currentTabIndex].length;
		}
		setCmy();

	}

	MyVT shopBietDoi;

	private void setTabShopBietDoi(MyVT vShop) {
		shopBietDoi = vShop;
		currentListLength = shopBietDoi.size();
		setCmy();
	}

	private void setTabMyEquip() {
		Item[] arrItemBody = CPlayer.arrItemBody;
		Item[] iBags = CPlayer.arrItemBag;
		currentListLength = iBags.length + 7;
		setCmy();

	}

	private void setTabKhamnam() {
		currentListLength = 2;

		setCmy();
	}

	private void setTabInventory() {
		if (currentTabIndex == 0) {
			currentListLength = CPlayer.arrItemBox.length;
		} else {
			currentListLength = CPlayer.arrItemBalo.length;

		}
		setCmy();
	}

	public MyVT roomList;
	public int H;
}
