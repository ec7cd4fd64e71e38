package selnoVo;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.quabelio.army.MainActivity;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

import lib.Rms;
import lib.TCanvas;
import lib.mGraphics;
import lib.myEditText;

import lib2.TField;

import network.Command;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import screen.CScreen;
import screen.ServerListScreen;

import server.GameServer;

import static org.robolectric.Shadows.shadowOf;
/**
 * The phone's part, under Robolectric: starts MainActivity as Android does, gives the canvas its
 * frames (update, then draw into a bitmap), and hands it taps, the Back key and typed text.
 */
public class Phone {
	public final MainActivity activity;
	public final CCanvas canvas;
	public final Bitmap screen;

	/**
	 * Starts the app with the server list setting (RMS "MAlink", as ServerListScreen.loadIP reads
	 * it) holding the given servers, written "name:host:port,...".
	 */
	public Phone(String servers) throws Exception {
		// No music is bundled: an unprepared player reports an error, as on a phone.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow
				.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
		MainActivity.instance = controller.get();
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bo);
		String[] list = servers.split(",");
		out.writeBoolean(false);
		out.writeByte(list.length);
		for (String server : list) {
			String[] f = server.split(":");
			out.writeUTF(f[0]);
			out.writeUTF(f[1]);
			out.writeShort(Integer.parseInt(f[2]));
			out.writeByte(0);
		}
		Rms.saveRMS("MAlink", bo.toByteArray());
		activity = controller.setup().get();
		canvas = MyMidlet.canvas;
		screen = Bitmap.createBitmap(TCanvas.realWidth, TCanvas.realHeight, Bitmap.Config.ARGB_8888);
	}

	/** Starts the app on the stand-in and waits for the server screen with its green light. */
	public static Phone start(GameServer server) throws Exception {
		Phone phone = new Phone("Local:127.0.0.1:" + server.port);
		if (!phone.until(() -> CCanvas.curScr == ServerListScreen.instance && ServerListScreen.testConnect == 2, 600))
			throw new AssertionError("no connection to the stand-in");
		return phone;
	}

	/** The text of the open message dialog, its lines joined by spaces; null when none is open. */
	public static String dialogText() {
		if (CCanvas.currentDialog != CCanvas.msgdlg)
			return null;
		return String.join(" ", CCanvas.msgdlg.info);
	}

	public void frames(int n) throws InterruptedException {
		for (int i = 0; i < n; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			canvas.update();
			canvas.draw(new Canvas(screen));
			Thread.sleep(10);
		}
	}

	/**
	 * Runs frames until the condition holds; false when it still does not after max frames.
	 */
	public boolean until(BooleanSupplier done, int max) throws InterruptedException {
		for (int i = 0; i < max; i++) {
			if (done.getAsBoolean())
				return true;
			frames(1);
		}
		return done.getAsBoolean();
	}

	/** A free loopback port that the server list setting can hold (it keeps ports as shorts). */
	public static int freePort() {
		for (int p = 20000 + (int) (Math.random() * 10000);; p++) {
			try (ServerSocket s = new ServerSocket(p)) {
				return p;
			} catch (Exception e) {
			}
		}
	}

	/** A tap on a command's own box. */
	public void tap(Command c) throws InterruptedException {
		tap(c.x + c.w / 2, c.y + CScreen.cmdH / 2);
	}

	/** A tap on a text field; its native edit box opens. */
	public void tap(TField tf) throws InterruptedException {
		tap(tf.x + tf.width / 2, tf.y + tf.height / 2);
	}

	/** A tap on a soft key slot at the bottom: 0 left, 1 centre, 2 right. */
	public void softKey(int slot) throws InterruptedException {
		tap(slot * (CCanvas.w - CScreen.cmdW) / 2 + CScreen.cmdW / 2, CCanvas.h - CScreen.cmdH / 2 - 1);
	}

	/** A tap at logical coordinates, as the screen's touch events bring it. */
	public void tap(int x, int y) throws InterruptedException {
		touch(MotionEvent.ACTION_DOWN, x, y);
		frames(2);
		touch(MotionEvent.ACTION_UP, x, y);
		frames(3);
	}

	private void touch(int action, int x, int y) {
		long t = SystemClock.uptimeMillis();
		int z = mGraphics.zoomLevel;
		MotionEvent e = MotionEvent.obtain(t, t, action, x * z + z / 2, y * z + z / 2, 0);
		activity.dispatchTouchEvent(e);
		e.recycle();
	}

	public void back() throws InterruptedException {
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		frames(3);
	}

	/** Types into the native edit box that is open, as the soft keyboard would. */
	public void type(String text) throws InterruptedException {
		shadowOf(Looper.getMainLooper()).idle();
		MainActivity.currentEditText.setText(text);
		frames(2);
	}

	/** Taps a text field, types into the edit box it opens, then Back hides the keyboard and the box. */
	public void enter(TField tf, String text) throws InterruptedException {
		tap(tf);
		if (!myEditText.isVisible)
			throw new AssertionError("no edit box opened");
		type(text);
		back();
		if (myEditText.isVisible)
			throw new AssertionError("the edit box is still open");
	}

	public void shot(File file) throws Exception {
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/** An RMS record (as lib.Rms names its file) that an earlier run left: call it before the app starts. */
	public static void saveRMSBeforeStart(String name, byte[] data) throws Exception {
		try (FileOutputStream out = RuntimeEnvironment.getApplication().openFileOutput(name + MyMidlet.version, 0)) {
			out.write(data);
		}
	}

	/** A drag from (x, y) by dy, 10 px a frame, then the release where it ended. */
	public void drag(int x, int y, int dy) throws InterruptedException {
		touch(MotionEvent.ACTION_DOWN, x, y);
		frames(2);
		for (int d = 10; d <= Math.abs(dy); d += 10) {
			touch(MotionEvent.ACTION_MOVE, x, y + Integer.signum(dy) * d);
			frames(1);
		}
		touch(MotionEvent.ACTION_UP, x, y + Integer.signum(dy) * (Math.abs(dy) / 10 * 10));
		frames(3);
	}
}
