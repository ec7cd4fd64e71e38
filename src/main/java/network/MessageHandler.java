package network;

import item.ItemTemplate;
import item.ItemTemplates;

import java.io.DataInputStream;
import java.io.IOException;

import lib.Rms;

import lib2.MyVT;

import map.MM;
import map.MapFile;

import model.InfoDlg;
import model.MsgInfo;
import model.Part;
import model.PartImage;
import model.PlayerInfo;
import model.RoomInfo;

import player.CPlayer;
import player.Clan;
import player.ClanMessage;
import player.Member;

import screen.CreateCharScr;
import screen.GameScr;
import screen.MenuScr;
import screen.Panel;
import screen.PrepareScr;
import screen.ServerListScreen;

import selnoVo.CCanvas;
import selnoVo.MyMidlet;

public class MessageHandler implements IMessageHandler {

	// Replies, server to client (the stand-in keeps the same numbers).
	static final byte LOGIN_FAIL = 1;
	static final byte LOGIN_OK = 2;
	static final byte GUEST_ID = 3;
	static final byte SERVER_MESSAGE = 4;
	static final byte REGISTER_INFO = 5;
	static final byte PARTS = 6;
	static final byte ITEM_TEMPLATES = 7;
	static final byte MAPS = 8;
	static final byte MY_CHARACTER = 9;
	static final byte NO_CHARACTER = 10;
	// Shop, inventory, gems, points and icons
	// Friends, messages, ranking and clans
	static final byte FRIEND_LIST = 30;
	static final byte ADD_FRIEND_OK = 31;
	static final byte DEL_FRIEND_OK = 32;
	static final byte SEARCH_RESULT = 33;
	static final byte CHAT_FROM = 34;
	static final byte TOP_LIST = 35;
	static final byte CLAN_LIST = 36;
	static final byte MY_CLAN = 37;
	static final byte CLAN_MEMBERS = 38;
	static final byte CLAN_ICON = 39;
	// Rooms and the waiting room
	static final byte ROOM_LIST = 50;
	static final byte JOIN_OK = 51;
	static final byte JOIN_FAIL = 52;
	static final byte SOMEONE_JOIN = 53;
	static final byte SOMEONE_LEAVE = 54;
	static final byte READY = 55;
	static final byte BOARD_CHAT = 56;
	static final byte CHANGE_TEAM = 57;
	static final byte KICKED = 58;
	static final byte MAP_CHANGED = 59;
	// Server notices and the game data download
	static final byte DATA_SIZE = 70;
	static final byte SERVER_INFO = 71;
	static final byte VERSION = 72;
	static final byte BIG_IMAGE = -90;
	static final byte BIG_TABLE = -120;
	static final byte PING = -102;

	// Monitor for mSystem.mWait/mNotify/mNotifyAll.
	public static Object LOCK = new Object();

	protected static MessageHandler instance = new MessageHandler();

	public static MessageHandler gI() {
		return instance;
	}

	private GameLogicHandler gameLogicHandler;

	public void setGameLogicHandler(GameLogicHandler gameLogicHandler) {
		this.gameLogicHandler = gameLogicHandler;
	}

	@Override
	public void onConnectOK() {
		gameLogicHandler.onConnectOK();
	}

	@Override
	public void onConnectionFail() {
		gameLogicHandler.onConnectFail();
	}

	@Override
	public void onDisconnected() {
		gameLogicHandler.onDisconnect();
	}

	// Runs on Session_ME's collector thread; a bad payload is printed and the thread goes on.
	@Override
	public void onMessage(Message msg) {
		try {
			DataInputStream r = msg.reader();
			switch (msg.command) {
			case LOGIN_FAIL:
				gameLogicHandler.onLoginFail(r.readUTF());
				break;
			case LOGIN_OK:
				gameLogicHandler.onLoginSuccess();
				break;
			case GUEST_ID:
				Rms.saveRMSString("userAo", r.readUTF());
				break;
			case SERVER_MESSAGE:
				gameLogicHandler.onServerMessage(r.readUTF());
				break;
			case REGISTER_INFO:
				gameLogicHandler.onRegisterInfo2(r.readUTF(), r.readBoolean(), r.readUTF());
				break;
			case PARTS:
				Part[] parts = new Part[r.readShort()];
				for (int i = 0; i < parts.length; i++) {
					parts[i] = new Part(r.readByte());
					int n = r.readByte();
					for (int j = 0; j < n; j++) {
						PartImage pi = new PartImage();
						pi.id = r.readShort();
						pi.dx = r.readByte();
						pi.dy = r.readByte();
						if (parts[i].pi != null && j < parts[i].pi.length)
							parts[i].pi[j] = pi;
					}
				}
				CCanvas.parts = parts;
				GameScr.isLoadData = true;
				break;
			case ITEM_TEMPLATES:
				for (int n = r.readShort(); n > 0; n--)
					ItemTemplates.add(new ItemTemplate(r.readShort(), r.readByte(), r.readByte(), r.readUTF(),
							r.readUTF(), r.readByte(), r.readInt(), r.readShort(), r.readShort(), r.readBoolean()));
				GameScr.isLoadItem = true;
				break;
			case MAPS:
				MM.mapFiles.removeAllElements();
				for (int n = r.readByte(); n > 0; n--) {
					MapFile mf = new MapFile();
					mf.mapID = r.readByte();
					mf.mapName = r.readUTF();
					mf.iconID = r.readShort();
					mf.mapW = r.readShort();
					mf.mapH = r.readShort();
					MM.mapFiles.addElement(mf);
				}
				GameScr.isLoadMapData = true;
				break;
			case MY_CHARACTER:
				CPlayer p = new CPlayer();
				p.IDDB = r.readInt();
				p.name = r.readUTF();
				p.currLv = r.readByte();
				p.perCent = r.readByte();
				p.strXu = String.valueOf(r.readInt());
				p.strLuong = String.valueOf(r.readInt());
				p.KD = r.readInt();
				p.KDA = r.readInt();
				CPlayer.busyHammer = r.readShort();
				CPlayer.nHammer = r.readShort();
				p.head = r.readShort();
				p.leg = r.readShort();
				p.body = r.readShort();
				p.wing = r.readShort();
				p.wp = r.readShort();
				p.hat = r.readShort();
				p.imgLevel = r.readShort();
				p.stringLevel = p.getLevelName();
				MyMidlet.trainingSuccess = r.readBoolean();
				MenuScr.getIdMenu(r.readByte());
				CPlayer.myPlayer = MyMidlet.myInfo = p;
				break;
			case NO_CHARACTER:
				CCanvas.endDlg();
				new CreateCharScr().show();
				break;
			// Shop, inventory, gems, points and icons
			// Friends, messages, ranking and clans
			case FRIEND_LIST: {
				MyVT friends = new MyVT("friends");
				for (int n = r.readShort(); n > 0; n--)
					friends.addElement(readPlayer(r));
				InfoDlg.hide();
				gameLogicHandler.onFriendList(friends);
				break;
			}
			case ADD_FRIEND_OK:
				InfoDlg.hide();
				gameLogicHandler.onAddFriendResult(r.readInt());
				break;
			case DEL_FRIEND_OK:
				InfoDlg.hide();
				gameLogicHandler.onDelFriendResult(r.readInt());
				break;
			case SEARCH_RESULT: {
				MyVT found = new MyVT("found");
				for (int n = r.readByte(); n > 0; n--) {
					PlayerInfo pi = new PlayerInfo();
					pi.IDDB = r.readInt();
					pi.name = r.readUTF();
					found.addElement(pi);
				}
				InfoDlg.hide();
				gameLogicHandler.onSearchResult(found);
				break;
			}
			case CHAT_FROM: {
				MsgInfo mi = new MsgInfo();
				mi.fromID = r.readInt();
				mi.fromName = r.readUTF();
				mi.message = r.readUTF();
				gameLogicHandler.onChatFrom(mi);
				break;
			}
			case TOP_LIST: {
				byte totalPage = r.readByte();
				byte pageIndex = r.readByte();
				String message = r.readUTF();
				CPlayer[] top = new CPlayer[r.readByte()];
				MyVT list = new MyVT("top");
				for (int i = 0; i < top.length; i++) {
					top[i] = readPlayer(r);
					top[i].rank = r.readInt();
					top[i].rankValue = r.readUTF();
					list.addElement(top[i]);
				}
				CPlayer.arrayTopPlayer = new CPlayer[][] { top };
				InfoDlg.hide();
				gameLogicHandler.onXepHanglist(totalPage, pageIndex, list, message);
				break;
			}
			case CLAN_LIST: {
					Clan[] clans = new Clan[r.readByte()];
					for (int i = 0; i < clans.length; i++)
						clans[i] = readClan(r);
					CCanvas.panel.clans = clans;
					CCanvas.panel.initTabClans();
					InfoDlg.hide();
					break;
			}
			case MY_CLAN: {
				CPlayer me = CPlayer.myPlayer;
				MyVT members = new MyVT("myMember"), messages = new MyVT("vMessage");
				me.clan = r.readBoolean() ? readClan(r) : null;
				if (me.clan != null) {
					me.role = r.readByte();
					for (int n = r.readByte(); n > 0; n--)
						members.addElement(readMember(r));
					for (int n = r.readByte(); n > 0; n--)
						messages.addElement(readClanMessage(r));
				}
				CCanvas.panel.myMember = members;
				ClanMessage.vMessage = messages;
				InfoDlg.hide();
				if (CCanvas.panel.isShow && CCanvas.panel.type == 21)
					CCanvas.panel.setTabClans();
				break;
			}
			case CLAN_MEMBERS: {
				byte n = r.readByte();
				MyVT members = new MyVT("member");
				for (int i = 0; i < n; i++)
					members.addElement(readMember(r));
				InfoDlg.hide();
				gameLogicHandler.onClanMemberList(n, members);
				break;
			}
			case CLAN_ICON:
				if (r.readByte() == 1)
					CCanvas.panel.tabIcon.show(true);
				else
					CCanvas.panel.changeIcon();
				break;
			// Rooms and the waiting room
			case ROOM_LIST: {
				MyVT rooms = new MyVT("roomList");
				for (int n = r.readByte(); n > 0; n--) {
					RoomInfo room = new RoomInfo();
					room.id = r.readInt();
					room.boardID = r.readInt();
					room.lv = r.readByte();
					room.name = r.readUTF();
					room.playerMax = r.readUTF();
					room.money = r.readInt();
					rooms.addElement(room);
				}
				gameLogicHandler.onRoomList(rooms);
				break;
			}
			case JOIN_OK: {
				int owner = r.readInt();
				int money = r.readInt();
				byte roomID = r.readByte();
				Panel.setBoardName(r.readByte(), r.readUTF());
				PrepareScr.currLevel = r.readByte();
				CCanvas.prepareScr.onMapChanged(r.readByte());
				MyVT players = new MyVT("players");
				for (int n = r.readByte(); n > 0; n--)
					players.addElement(r.readBoolean() ? readBoardPlayer(r) : null);
				gameLogicHandler.onJoinGameSuccess(owner, money, players, roomID);
				break;
			}
			case JOIN_FAIL:
				gameLogicHandler.onJoinGameFail(r.readUTF());
				break;
			case SOMEONE_JOIN:
				gameLogicHandler.onSomeOneJoinBoard(r.readByte(), readBoardPlayer(r));
				break;
			case SOMEONE_LEAVE:
				gameLogicHandler.onSomeOneLeaveBoard(r.readInt(), r.readInt());
				break;
			case READY:
				gameLogicHandler.onSomeOneReady(r.readInt(), r.readBoolean());
				break;
			case BOARD_CHAT:
				gameLogicHandler.onChatFromBoard(r.readUTF(), r.readInt());
				break;
			case CHANGE_TEAM:
				gameLogicHandler.onChangeTeam(r.readInt(), r.readByte());
				break;
			case KICKED:
				gameLogicHandler.onKicked(r.readInt(), r.readUTF());
				break;
			case MAP_CHANGED:
				gameLogicHandler.onMapChanged(r.readByte());
				break;
			// Server notices and the game data download
			case DATA_SIZE:
				CCanvas.serverScreen.dataSize = (r.readInt() + 1023) / 1024 + "KB";
				break;
			case SERVER_INFO:
				gameLogicHandler.onServerInfo(r.readUTF());
				break;
			case VERSION:
				gameLogicHandler.onVersion(r.readUTF(), r.readUTF());
				break;
			case BIG_IMAGE: {
				// An atlas image and the share of the data sent so far; after "Hủy" the rest of
				// the transfer is dropped.
				if (!ServerListScreen.isGetData)
					break;
				int i = r.readByte();
				ServerListScreen.percent = r.readByte();
				byte[] png = new byte[r.available()];
				r.readFully(png);
				Rms.saveRMS("Big" + i + ".png", png);
				break;
			}
			case BIG_TABLE: {
				// The atlas table, last: the data is complete, and the server screen follows.
				if (!ServerListScreen.isGetData)
					break;
				int version = r.readByte();
				byte[] table = new byte[r.available()];
				r.readFully(table);
				Rms.saveRMS("dataImage", table);
				Rms.saveRMSInt("vcBig", version);
				ServerListScreen.percent = 100;
				CCanvas.loadBig();
				CCanvas.serverScreen.show();
				break;
			}
			case PING:
				gameLogicHandler.onPing();
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// A friend or a ranked player: int IDDB, UTF name, byte currLv, byte status, short head, leg, body,
	// short imgLevel, short clan icon (0: no clan).
	private static CPlayer readPlayer(DataInputStream r) throws IOException {
		CPlayer p = new CPlayer();
		p.IDDB = r.readInt();
		p.name = r.readUTF();
		p.currLv = r.readByte();
		p.stringLevel = p.getLevelName();
		p.status = r.readByte();
		p.head = r.readShort();
		p.leg = r.readShort();
		p.body = r.readShort();
		p.imgLevel = r.readShort();
		short clanIcon = r.readShort();
		if (clanIcon != 0) {
			p.clan = new Clan();
			p.clan.imgID = clanIcon;
		}
		return p;
	}

	// int ID, UTF name, UTF slogan, UTF leaderName, byte currMember, byte maxMember, short imgID, long date.
	private static Clan readClan(DataInputStream r) throws IOException {
		Clan c = new Clan();
		c.ID = r.readInt();
		c.name = r.readUTF();
		c.slogan = r.readUTF();
		c.leaderName = r.readUTF();
		c.currMember = r.readByte();
		c.maxMember = r.readByte();
		c.imgID = r.readShort();
		c.date = r.readLong();
		return c;
	}

	// int ID, UTF name, byte role, short head, leg, body, int powerPoint, clanPoint, donate,
	// receive_donate, UTF joinTime.
	private static Member readMember(DataInputStream r) throws IOException {
		Member m = new Member();
		m.ID = r.readInt();
		m.name = r.readUTF();
		m.role = r.readByte();
		m.head = r.readShort();
		m.leg = r.readShort();
		m.body = r.readShort();
		m.powerPoint = r.readInt();
		m.clanPoint = r.readInt();
		m.donate = r.readInt();
		m.receive_donate = r.readInt();
		m.joinTime = r.readUTF();
		return m;
	}

	// int id, byte type, int playerId, UTF playerName, byte role, UTF text, byte nOption, the options.
	private static ClanMessage readClanMessage(DataInputStream r) throws IOException {
		ClanMessage cm = new ClanMessage();
		cm.id = r.readInt();
		cm.type = r.readByte();
		cm.playerId = r.readInt();
		cm.playerName = r.readUTF();
		cm.role = r.readByte();
		cm.chat = new String[] { r.readUTF() };
		int n = r.readByte();
		if (n > 0) {
			cm.option = new String[n];
			for (int i = 0; i < n; i++)
				cm.option[i] = r.readUTF();
		}
		return cm;
	}

	// A player on a board: int IDDB, UTF name, byte level, short level icon, byte team, boolean ready,
	// then the parts as in reply 9 (head, leg, body, wing, wp, hat).
	private static PlayerInfo readBoardPlayer(DataInputStream r) throws IOException {
		PlayerInfo p = new PlayerInfo();
		p.IDDB = r.readInt();
		p.name = r.readUTF();
		p.currLv = r.readByte();
		p.stringLevel = p.getLevelName();
		p.imgLevel = r.readShort();
		p.team = r.readByte();
		p.isReady = r.readBoolean();
		p.head = r.readShort();
		p.leg = r.readShort();
		p.body = r.readShort();
		p.wing = r.readShort();
		p.wp = r.readShort();
		p.hat = r.readShort();
		return p;
	}
}
