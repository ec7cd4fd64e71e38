package network;

import item.ItemTemplate;
import item.ItemTemplates;

import java.io.DataInputStream;

import lib.Rms;

import map.MM;
import map.MapFile;

import model.Part;
import model.PartImage;

import player.CPlayer;

import screen.CreateCharScr;
import screen.GameScr;
import screen.MenuScr;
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
	// Rooms and the waiting room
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
			// Rooms and the waiting room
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
}
