/*
 * Receives server events through IGameLogicHandler and turns them into screen changes. Login
 * success stores or overwrites saved credentials and may open the menu; room, friend, ranking,
 * money and clan data are routed into the shared CCanvas panel; board events update the prepare
 * screen. Many callbacks have empty bodies. Dialogs opened here carry Commands with numeric action
 * IDs whose listener is this handler or the midlet, and perform dispatches on those IDs. It can
 * request room lists, close dialogs, open URLs through platformRequest, or go back to the login or
 * server list screens. All state it touches lives in static fields of CCanvas, MyMidlet, LoginScr
 * and the screens.
 */
package network;

import selnoVo.CCanvas;
import selnoVo.MyMidlet;

import javax.microedition.lcdui.Image;

import lib.mSystem;

import lib2.LoginScr;
import lib2.MyVT;
import lib2.SMS;
import lib2.mFont;

import model.AvatarInfo;
import model.CRes;
import model.IActionListener;
import model.InfoDlg;
import model.L;
import model.MsgInfo;
import model.PlayerInfo;
import model.UserData;

import player.PM;

import screen.MenuScr;
import screen.Panel;
import screen.PrepareScr;
import screen.ServerListScreen;

public class GameLogicHandler implements IGameLogicHandler,IActionListener{
	public static boolean isTryGetIPFromWap=false;
	/**
	 * Single shared instance created at class load; gI returns it, and the Commands built in
	 * onKicked and onURL name it as their listener.
	 */
	public static GameLogicHandler instance = new GameLogicHandler();

	public static GameLogicHandler gI() {
		return instance;
	}

	public void onConnectFail() {
		mSystem.onConnectFail();
	}

	
	public void onConnectOK() {
		mSystem.onConnectOK();
		
	}

	
	public void onDisconnect() {
		mSystem.onDisconnect();
		
	}

	
	public void onLoginFail(String info) {
		mSystem.onLoginFail(info);
		
	}

	
	public void onLoginSuccess() {
		// A remember value of 1 keeps the typed username and password under the RMS keys for the
		// next launch; any other value overwrites both keys.
		if (LoginScr.remember==1){
			CRes.saveRMS_String("armyUser", LoginScr.gI().tU.getText());
			CRes.saveRMS_String("armyPass", LoginScr.gI().tP.getText());
		}else{
			CRes.saveRMS_String("armyUser","");
			CRes.saveRMS_String("armyPass","");
		}
		
		// The menu opens here only once training has succeeded; otherwise the current screen and
		// any dialog stay as they are.
		if (MyMidlet.trainingSuccess){
			CCanvas.endDlg();
			MenuScr.gI().show();
		}
	}

	
	public void onRoomList(MyVT roomList) {
		// The open dialog and info popup are closed before the panel is switched to the room list
		// and shown.
		CCanvas.endDlg();
		InfoDlg.hide();
		CCanvas.panel.roomList = roomList;
		CCanvas.panel.setTypeRoomlist();
		CCanvas.panel.show();
	}

	
	public void onBoardList(byte roomID, MyVT boardList) {

	}

	
	public void onJoinGameSuccess(int ownerBoardID, int money, MyVT players, byte roomID) {
		PrepareScr.currentRoom = roomID;
		CCanvas.prepareScr.show(ownerBoardID, money, players);
	}

	
	public void onJoinGameFail(String info) {
		// Action 1000 on OK makes perform request a fresh room list.
		Command cmdOK = new Command("OK", this,1000,null);
		CCanvas.msgdlg.setInfo(info, null, cmdOK, null);
		CCanvas.msgdlg.show();
	}

	
	public void onSomeOneJoinBoard(int seat, PlayerInfo joinPersonInfo) {
		// seat is used directly as the index into the prepare screen's player vector, so it must
		// be below that vector's current size.
		CCanvas.prepareScr.players.setElementAt(joinPersonInfo, seat);
	}

	
	public void onSomeOneLeaveBoard(int leave, int newOwner) {
		CCanvas.prepareScr.playerLeave(leave);
		CCanvas.prepareScr.ownerID = newOwner;
	}

	
	public void onSomeOneReady(int id, boolean isReady) {
		// The info dialog is hidden only when the ready change concerns the local player.
		if (id==MyMidlet.myInfo.IDDB)
			InfoDlg.hide();
		CCanvas.prepareScr.setReady(id,isReady);
	}

	
	public void onOwnerSetMoney(int money) {

	}

	
	public void onChatFromBoard(String fromPlayerName, int fromPlayerID) {
		if (CCanvas.prepareScr.isShowing())
		{
			// While currLevel is 7, board chat is not shown on the prepare screen; the game screen
			// shows it in every case.
			if (PrepareScr.currLevel!=7){
				CCanvas.prepareScr.showChat(fromPlayerID,fromPlayerName,90);
			}
		}else if (CCanvas.gameScr.isShowing()){
			CCanvas.gameScr.showChat(fromPlayerID,fromPlayerName);
		}
	}

	
	public void onKicked(int playerKick, String forceingCause) {
		CCanvas.prepareScr.playerLeave(playerKick);
		if (PrepareScr.currLevel!=7){
			//the server kicked this player
			if (playerKick==MyMidlet.myInfo.IDDB){
				// Action 1005 makes perform close this dialog and leave the board or game screen.
				CCanvas.startOKDlg(forceingCause,new Command("OK",instance,1005,null));
			}
			else{
				// Another player's entry is blanked in place (empty name, IDDB -1) instead of
				// being removed from PM.
				if (PM.getPlayerByIDDB(playerKick)!=null){
					PM.getPlayerByIDDB(playerKick).name="";
					PM.getPlayerByIDDB(playerKick).IDDB=-1;
				}
			}
		}else{
			//this player is in training
			if (playerKick==MyMidlet.myInfo.IDDB){
				if (CCanvas.curScr==CCanvas.prepareScr){
					MenuScr.gI().show();
					// A room list is requested only from level 2 upward; lower levels just land on
					// the menu.
					if (MyMidlet.myInfo.currLv >=2)
						GameService.gI().requestRoomList();
				}
				
			}
			else{
				//update the other player
				if (PM.getPlayerByIDDB(playerKick)!=null){
					PM.getPlayerByIDDB(playerKick).name="";
					PM.getPlayerByIDDB(playerKick).IDDB=-1;
				}
			}
		}
	}

	
	public void onStartGame(byte MapID, byte turn, MyVT playerInfo, int time, byte currWind) {

	}

	
	public void onMove(byte moveID, byte status, int timeInterval, byte[] moveInfo, int timeRespond) {

	}

	
	public void onForceLose(byte forceLoseType, byte winPlayerID_CaptainID, int tstTimeLastMove) {

	}

	
	public void onMoveAndWin(byte roomID, byte boardID, int whoWin, byte x1, byte y1) {

	}

	
	public void onOpponentWantDraw(byte roomID, byte boardID) {

	}

	
	public void onGameDraw(byte roomID, byte boardID) {

	}

	
	public void onDenyDraw(byte roomID, byte boardID) {

	}

	
	public void onWantLose(byte who, byte currPlayer, int timeLimit) {

	}

	
	public void onRichestList(int totalPlayer, MyVT richestList) {

	}

	
	public void onStrongestList(int totalPlayer, MyVT strongestList) {

	}

	public void onXepHanglist(byte totalPage, byte pageIndex, MyVT strongestList, String message) {
		CCanvas.panel.setTypeTopPlayer();
		CCanvas.panel.show();
	}
	//===========REGISTER INFO================
	
	public void onRegisterInfo(String message, boolean canOnlineRegister, String smsContent, String serviceNumber) {

	}

	
	public void onRegisterInfo2(String message, boolean canOnlineRegister, String smsContent) {
		// A refused online registration shows the nickname-exists message. Otherwise an SMS to
		// smsContent is offered, with yes and no handled by the midlet as actions 1000 and 1001.
		if (!canOnlineRegister){
			CCanvas.startOKDlg(L.ExistsNick());
		}
		else
		{
			SMS.sendSMS(message,"sms://"+smsContent, new Command(L.yes(),MyMidlet.instance,1000,null), new Command(L.no(),MyMidlet.instance,1001,null));
		}
	}

	
	public void onChargeMoneySms(String message, String smsContent) {
		SMS.sendSMS(message,"sms://"+smsContent, new Command(L.yes(),MyMidlet.instance,1000,null), new Command(L.no(),MyMidlet.instance,1001,null));		
	}

	
	public void onFriendList(MyVT flist) {
		CCanvas.panel.setTypeFriend(flist);
		CCanvas.panel.show();
	}

	
	public void onInviteList(MyVT inviterList) {

	}

	
	public void onSearchResult(MyVT searchList) {
		if (searchList.size()>0)
		{
			// Every result whose name equals the text typed in the input dialog triggers an
			// add-friend request. If none match, nothing is shown; the not-found message appears
			// only for an empty list.
			for (int i=0;i<searchList.size();i++){
				
				PlayerInfo ch=(PlayerInfo)searchList.elementAt(i);
				if (ch.name.equals(CCanvas.inputDlg.tfInput.getText()))		
				{
					CCanvas.startWaitDlg(L.them()+" "+ch.name + " "+L.vao());

					GameService.gI().addFriend(ch.IDDB);
				}
			}
		}
		else
			CCanvas.startOKDlg(L.notFindID());
	}

	
	public void onAddFriendResult(int result) {
		CCanvas.endDlg();
		// The result code is not inspected: the dialog is closed and friend is called with 0 and
		// -1, as after a delete.
		GameService.gI().friend((byte)0,-1);
	}
	
	public void onDelFriendResult(int result) {
		
		CCanvas.startOKDlg(L.deleteFriendSc());
		GameService.gI().friend((byte)0,-1);
		
	}

	
	public void onMatchResult(MyVT match) {

	}

	
	public void onChatFrom(MsgInfo msg) {
		// A fromID of -1 marks a system message, which is shown in the info popup as "name:
		// message".
		if(msg.fromID==-1){
			//System
			onServerInfo(msg.fromName+": "+msg.message);
		}else{
			//PRIVATE CHAT
			if (CCanvas.panel.listMail.size()==0){
				MsgInfo mgs = new MsgInfo();
				mgs.fromID=-9999;
				mgs.fromName="Chat thế giới";
				mgs.message="";
				
				CCanvas.panel.listMail.addElement(mgs);
			}
			CCanvas.panel.listMail.insertElementAt(msg, 1);
		
			// The list is capped at 20: when a 21st entry arrives, the last and oldest one is
			// dropped.
			if (CCanvas.panel.listMail.size()>20){
				CCanvas.panel.listMail.removeElementAt(CCanvas.panel.listMail.size()-1);
			}
			
			// nMail counts every received private message; the mail tab is rebuilt only while it
			// is the one on display.
			++CCanvas.panel.nMail;
			if (CCanvas.panel.isShow && CCanvas.panel.type==Panel.TYPE_MAIL){
				CCanvas.panel.setTabMail();
			}

			
		}
		
		
	}

	
	public void onMyUserData(UserData myInfo) {

	}

	
	public void onAvatar(AvatarInfo playerInfo) {

	}

	
	public void onPing() {

	}

	
	public void onAvatarList(MyVT avList) {

	}
	
	public void onBuyAvtarSuccess(short avID) {
	
		
		
	}

	
	public void onMoneyInfo(MyVT msgView) {
		CCanvas.panel.setTypeMoney();
		CCanvas.panel.show();
	}

	
	public void onServerInfo(String info) {
		CCanvas.infoPopup.setInfo(info);
		CCanvas.infoPopup.show();
		
		
	}
	
	public void onServerMessage(String info) {
		
		CCanvas.startOKDlg(info);
	
	}

	
	public void onVersion(String info, String url) {
		// Both the download command and the middle command carry url with action 1002, which opens
		// it and then ends the midlet; close uses 1003 to only dismiss.
		Command cmdDownload=new Command("Download",this,1002,url);
		CCanvas.msgdlg.setInfo(info,cmdDownload,new Command("",this,1002,url),new Command(L.close(),this,1003,null));
		CCanvas.msgdlg.show();
		
	}

	
	public void onURL(String message, String url,byte type) {
		
		// Each "@username" in the url becomes the local player's name when one is known; otherwise
		// the url is used unchanged.
		if (MyMidlet.myInfo!=null && MyMidlet.myInfo.name!=null)
			url = mFont.replace(url, "@username", 
					MyMidlet.myInfo.name );

		// Type 0 on CCanvas.isBB leaves the first command slot empty. Types 1 and 2 always fill
		// all three, and type 2 also ends the open dialog first; any other type shows nothing.
		if (type==0){
			if (CCanvas.isBB){
				CCanvas.msgdlg.setInfo(message,null, new Command(L.exit(),instance,1002,url),new Command(L.no(),instance,1003,null));
				
			}else{
				CCanvas.msgdlg.setInfo(message,new Command(L.exit(),instance,1002,url),new Command("",instance,1002,url),new Command(L.no(),instance,1003,null));
			} 
			CCanvas.msgdlg.show();
		}
		else if (type==1){
			CCanvas.msgdlg.setInfo(message,new Command(L.exit(),instance,1002,url),new Command("",instance,1002,url),new Command(L.no(),instance,1003,null));
			CCanvas.msgdlg.show();
		}
		else if (type==2){
			
			CCanvas.msgdlg.setInfo(message,new Command(L.exit(),instance,1002,url),new Command("",instance,1002,url),new Command(L.no(),instance,1003,null));
			CCanvas.endDlg();
			CCanvas.msgdlg.show();
		}
		
	}

	
	public void onAdminCommandResponse(String responseMessage) {

	}

	
	public void onSomeOneFinish(byte socket, byte matchResult, int finishPlayer, byte finishPosition, int increaseMoney, int increaseExp) {

	}

	
	public void onStopGame(byte roomID, byte boardID, int whoShowCards, byte[] cardsShow) {

	}

	
	public void onMoveError(byte playerID, byte moveID, String errorMessage) {

	}

	
	public void onSetMoneyError(String errorMessage) {
		CCanvas.startOKDlg(errorMessage);
	}
	
	public void onFireArmy(byte whoFire, byte type, short x, short y, short angle, byte force) {
	}

	
	public void onMoveArmy(byte whoMove, short x, short y) {
		
	}

	
	public void onUpdateXY(byte whoUpdateXY, short x, short y) {
	}
	
	public void onUpdateHP(byte type, short damage) {
	}
	 
	public void onNextTurn(byte timeRemain) {
	}

	
	public void onWind(byte skyID) {
		
	}

	
	public void onUseItem(int targetUserIDDB, byte featureType) {
	}

	
	public void onChooseGun(int chooseUserIDDB, byte gunID) {
	}

	
	public void onStartArmy(byte mapID, byte totalPlayer, short[] x, short[] y) {
	}
	
	public void onMapChanged(byte newMap) {
		CCanvas.endDlg();
		CCanvas.prepareScr.onMapChanged(newMap);
	}

	
	public void onChangeTeam(int userID, byte newTeam) {
		InfoDlg.hide();
		CCanvas.prepareScr.onChangeTeam(userID, newTeam);
	}

	
	public void onBonusMoney(int userID, int bonusMoney, int totalCurrentMoney) {
	}

	
	public void onClanMemberList(byte totalMem, MyVT clanList) {
		CCanvas.panel.member = clanList;
		CCanvas.panel.isViewMember = true;
		CCanvas.panel.isSearchClan = false;
		CCanvas.panel.initTabClans();
	}
	
	public void onGetImage(short avID, Image image){
		// Avatar images are passed on only while the prepare screen is current; otherwise they are
		// not used.
		if (CCanvas.curScr==CCanvas.prepareScr)
			CCanvas.prepareScr.getPlayerIcon(avID,image);
		
	}
	
	
	/**
	 * Each action ID is checked with its own if, and every block matches one ID, so at most one
	 * block runs per call.
	 */
	public void perform(int idAction, Object p) {
		if (idAction==5000){
			// Action 5000 exits the application when LoginScr is in its isLogin2 state and
			// otherwise only closes the dialog.
			if(LoginScr.gI().isLogin2){
				MyMidlet.exit();
			}else{
				CCanvas.endDlg();
			}
		}
		if (idAction==1000){
			GameService.gI().requestRoomList();
		}
		if (idAction==1001){
			CCanvas.endDlg();
		}
		if (idAction==1002){
			// p must be the url String set on the Command. If platformRequest throws, the
			// exception is swallowed and notifyDestroyed is skipped because it sits in the same
			// try.
			String url = (String)p;
			try {
				MyMidlet.instance.platformRequest(url);
				MyMidlet.instance.notifyDestroyed();
			} catch (Exception e) {
			}
		}
		if (idAction==1003){
			CCanvas.endDlg();
		}
		if (idAction==1004){
			String url = (String)p;
			try {
				MyMidlet.instance.platformRequest(url);
			} catch (Exception e) {
			}
			// Unlike 1002, the midlet keeps running and the dialog is closed whether or not the
			// request succeeded.
			CCanvas.endDlg();
		}
		if (idAction==1005){
			CCanvas.endDlg();
			// After a kick, the prepare screen goes back to the menu while the game screen first
			// runs doExitWhenKicked; both request rooms from level 2 up.
			if (CCanvas.curScr==CCanvas.prepareScr){
				MenuScr.gI().show();
				if (MyMidlet.myInfo.currLv >=2)
					GameService.gI().requestRoomList();
			}else if (CCanvas.curScr==CCanvas.gameScr){
				CCanvas.gameScr.doExitWhenKicked();
				if (MyMidlet.myInfo.currLv >=2)
				GameService.gI().requestRoomList();
			}
		}
		
		
		if(idAction==2000){
			// With exactly one server configured there is no list to pick from, so the application
			// exits instead.
			if(ServerListScreen.nameServer != null && ServerListScreen.nameServer.length ==1){
				MyMidlet.exit();
				return;
			}
			// The server list screen is created once, on first need, and reused afterwards.
			if (CCanvas.serverScreen==null)
				CCanvas.serverScreen = new ServerListScreen();
			CCanvas.serverScreen.show();
			CCanvas.endDlg();
		}
		if(idAction==2001){
			// When loadScreen is false, the login screen is shown (or the application exits in the
			// isLogin2 state) and both panels are hidden; when true it behaves like action 2000.
			if(ServerListScreen.loadScreen == false){
				CCanvas.endDlg();
				if(!(LoginScr.gI().isLogin2==true)){
					LoginScr.gI().show();
				}else{
					MyMidlet.exit();
				}
				if(CCanvas.panel.isShow)
					CCanvas.panel.hide();
				if(CCanvas.panel2 != null && CCanvas.panel2.isShow)
					CCanvas.panel2.hide();
			}else{
				if (ServerListScreen.nameServer != null && ServerListScreen.nameServer.length ==1){
					MyMidlet.exit();
					return;
				}
				if (CCanvas.serverScreen==null)
					CCanvas.serverScreen = new ServerListScreen();
				CCanvas.serverScreen.show();
				CCanvas.endDlg();
			}
		}
	}
}
