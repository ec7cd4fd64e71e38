package network;

import item.ItemTemplate;
import item.ItemTemplates;

import java.io.DataInputStream;

import lib.Rms;

import lib2.MyVT;

import map.MM;
import map.MapFile;

import model.Part;
import model.PartImage;
import model.PlayerInfo;
import model.RoomInfo;

import player.CPlayer;

import screen.CreateCharScr;
import screen.GameScr;
import screen.MenuScr;
import screen.Panel;
import screen.PrepareScr;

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
					players.addElement(r.readBoolean() ? readPlayer(r) : null);
				gameLogicHandler.onJoinGameSuccess(owner, money, players, roomID);
				break;
			}
			case JOIN_FAIL:
				gameLogicHandler.onJoinGameFail(r.readUTF());
				break;
			case SOMEONE_JOIN:
				gameLogicHandler.onSomeOneJoinBoard(r.readByte(), readPlayer(r));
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
			case PING:
				gameLogicHandler.onPing();
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// A player on a board: int IDDB, UTF name, byte level, short level icon, byte team, boolean ready,
	// then the parts as in reply 9 (head, leg, body, wing, wp, hat).
	private static PlayerInfo readPlayer(DataInputStream r) throws java.io.IOException {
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
