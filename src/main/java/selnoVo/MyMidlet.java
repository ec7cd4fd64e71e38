/*
 * Starts the game by creating the CCanvas, loading the provider id and server address, wiring the
 * network handler chain and starting the canvas. This is reached either through initGame(Context)
 * from Android or through startApp on the MIDlet path. The static instance and canvas let other
 * code reach it, and exit tears down through destroyApp.
 */
package selnoVo;

import android.content.Context;

import java.io.InputStream;

import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

import lib.MyStream;
import lib.Session_ME;

import model.CRes;
import model.IActionListener;
import model.L;

import network.GameLogicHandler;
import network.GameService;
import network.MessageHandler;

import player.CPlayer;

public class MyMidlet extends MIDlet implements IActionListener {

	public static final byte BIG_PROVIDER = 0;
	public static byte PROVIDER;
	public static final String version = "3.2.7";
	boolean isStartGame;
	public static String AGENT;
	public static byte filePackVersion;

	public static MyMidlet instance;
	public static CCanvas canvas;
	public static CPlayer myInfo;

	public static String IP = "192.168.1.88";
	public static int PORT = 19150;
	public static boolean[] isVip = new boolean[10];
	public static boolean trainingSuccess;
	public static boolean isTeamClient = true;

	public MyMidlet() {
		instance = this;
	}

	public void init() {
		CRes.init();
		InputStream is = MyStream.readFile("/provider.txt");
		// A missing file or text that is not a byte number is swallowed, and PROVIDER keeps its
		// current value.
		try {
			byte[] data = new byte[is.available()];
			is.read(data);
			is.close();
			String str = new String(data, "UTF-8");
			PROVIDER = Byte.parseByte(str);
			CRes.out("PROVIDER= " + PROVIDER);
		} catch (Exception e) {
		}
		String ipp = CRes.loadIP();
		if (ipp != null) {
			try {
				int p = ipp.indexOf(":");
				String ipStr = ipp.substring(0, p);
				String portStr = ipp.substring(p + 1, ipp.length());
				IP = ipStr;
				PORT = Integer.parseInt(portStr);
			} catch (Exception e) {
			}
		}
		// Incoming data flows from the session to MessageHandler to GameLogicHandler, and
		// GameService sends through the same session.
		MessageHandler.gI().setGameLogicHandler(GameLogicHandler.gI());
		Session_ME.gI().setHandler(MessageHandler.gI());
		GameService.gI().setSession(Session_ME.gI());
	}

	protected void destroyApp(boolean unconditional) {
		if (canvas != null) {
			canvas.stopGame();
			canvas = null;
		}
		notifyDestroyed();
	}

	public void initGame(Context c) {
		// The canvas is created before settings load and is started only after the network chain
		// is wired.
		canvas = new CCanvas(c);
		init();
		canvas.start();
	}

	public void initGame() {
		canvas = new CCanvas();
		init();
		canvas.start();
	}

	protected void pauseApp() {
	}

	protected void startApp() throws MIDletStateChangeException {
		// The flag keeps repeated startApp calls from building a second canvas.
		if (!isStartGame) {
			initGame();
			canvas.displayMe(instance);
			isStartGame = true;
		}
	}

	public static void exit() {
		// Depends on the constructor having set instance.
		instance.destroyApp(false);
	}

	@Override
	public void perform(int idAction, Object p) {
		// Action 1000 reports a successful send, 1001 a failed one, and 1002 exits the game.
		if (idAction == 1000) {
			CCanvas.startOKDlg(L.sendSuccess());
		}
		if (idAction == 1001) {
			CCanvas.startOKDlg(L.sendFail());
		}
		if (idAction == 1002) {
			exit();
		}
	}

}
