/*
 * Runs the game as a full-screen Android activity. onCreate builds the game object, places its
 * canvas under a scroll view that holds native text inputs, and publishes the activity through
 * static fields. Text input is shown or removed by setting action and currentEditText and then
 * posting to a handler, which runs updateGUIState on the main thread. A touch above the input, or
 * the back, menu or settings key, closes it.
 */
package com.quabelio.army;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import selnoVo.CCanvas;
import selnoVo.MyMidlet;

import lib.TCanvas;
import lib.mVector;
import lib.myEditText;

import lib2.LoginScr;
import lib2.TField;

public class MainActivity extends Activity implements Runnable {

	public static MainActivity instance;
	public static Vibrator vibrator;
	public static AssetManager asset;

	/**
	 * Pending view change for updateGUIState: 0 means none, 1 shows currentEditText and 2 removes
	 * it.
	 */
	public static int action = 0;
	public static RelativeLayout mainView;
	public static ScrollView scrollView;
	public static RelativeLayout subview;
	/**
	 * Registered input fields; dispatchTouchEvent matches their ID against currentEditText.ID.
	 */
	public static mVector allField = new mVector();
	public static myEditText currentEditText;
	public static int nextID = 0;

	public static MyMidlet gmidlet;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		asset = getAssets();

		instance = MainActivity.this;
		gmidlet = new MyMidlet();
		gmidlet.initGame(this);
		// MyMidlet.canvas only exists after initGame, so setView must come after it.
		setView(MyMidlet.canvas);
		TCanvas.gCanvas = this;

		KeyguardManager km = (KeyguardManager) getSystemService(Activity.KEYGUARD_SERVICE);
		KeyguardManager.KeyguardLock kl = km.newKeyguardLock("keyguard");
		kl.disableKeyguard();

	}

	public void setView(TCanvas panel) {

		// The canvas is added first, so the scroll view and any edit text inside it are drawn on
		// top of the game.
		mainView = new RelativeLayout(this);
		mainView.addView(panel);
		scrollView = new ScrollView(this);
		subview = new RelativeLayout(this);
		scrollView.addView(subview);
		mainView.addView(scrollView);
		setContentView(mainView);
		mainView.setFocusable(true);
		mainView.setFocusableInTouchMode(true);
		scrollView.setFocusable(true);
		scrollView.setFocusableInTouchMode(true);
		subview.setFocusable(true);
		subview.setFocusableInTouchMode(true);
	}

	public void destroy() {
		onDestroy();
	}

	@Override
	public void onDestroy() {

		// The field list is emptied before the process is ended on the next line.
		allField.removeAllElements();
		android.os.Process.killProcess(android.os.Process.myPid());
		super.onDestroy();
	}

	/**
	 * The counter is incremented before it is returned, so the first ID handed out is 1, then 2,
	 * and so on.
	 */
	public static int getID() {
		nextID++;
		return nextID;
	}

	public void update(int action_, myEditText editText) {
		action = action_;
		currentEditText = editText;
		// The thread only posts a message. The handler was created on the main thread, so
		// updateGUIState runs there, where views may be changed.
		new Thread() {
			public void run() {
				Looper.prepare();
				handler.sendEmptyMessage(0);
			}
		}.start();
	}

	public void removeEditText() {
		if (currentEditText != null) {
			// Only queues a removal when an input is showing; updateGUIState clears
			// currentEditText afterwards.
			action = 2;
			new Thread() {
				public void run() {
					Looper.prepare();
					handler.sendEmptyMessage(0);
				}
			}.start();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (myEditText.isVisible && currentEditText != null) {
			for (int i = 0; i < allField.size(); i++) {
				TField tf = (TField) allField.elementAt(i);
				if (tf.ID == currentEditText.ID) {
					// Closes only on touches above the input box. For example, with y 400 and
					// height 60, a touch at y 300 closes it and one at y 350 does not.
					if (ev.getY() < myEditText.y - myEditText.height) {
						myEditText.isVisible = false;
						if (CCanvas.inputDlg != null
								&& CCanvas.inputDlg.tfInput != null
								&& CCanvas.inputDlg.tfInput.editText != null) {
							CCanvas.inputDlg.tfInput.editText.notHide = false;
						}
						CCanvas.endDlg();

						instance.removeEditText();
					}
				}
			}
		}
		// The event is always passed on, so the canvas still gets the touch even after the input
		// closes.
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void run() {
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			updateGUIState();
		}
	};

	public void updateGUIState() {
		// Setting action back to 0 in each case stops a repeated message from repeating the
		// change.
		if (action != 0) {
			switch (action) {
			case 1:
				// Any earlier input is cleared, so at most one edit text is in the subview at a
				// time.
				subview.removeAllViews();
				subview.addView(currentEditText);
				action = 0;
				currentEditText.requestFocus();
				currentEditText.setFocusable(true);
				currentEditText.setFocusableInTouchMode(true);
				InputMethodManager inputMethodManager = (InputMethodManager) instance
						.getSystemService(Activity.INPUT_METHOD_SERVICE);
				inputMethodManager.showSoftInput(currentEditText, 0);
				break;
			case 2:
				subview.removeView(currentEditText);
				action = 0;
				currentEditText = null;
				break;
			}
		}
	}

	@Override
	protected void onResume() {
		// When the canvas has flagged a resume, the dialog is closed and login runs again.
		// LoginScr is created first if it does not exist yet.
		if (CCanvas.isResume) {
			if (LoginScr.instance == null)
				LoginScr.instance = new LoginScr();
			CCanvas.isResume = false;
			CCanvas.endDlg();
			LoginScr.instance.doLogin();
		}
		super.onResume();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent ev) {
		boolean result = true;
		switch (keyCode) {

		// These three keys are consumed (true is returned). They close a visible input, or else go
		// to the canvas back-button logic.
		case KeyEvent.KEYCODE_BACK:
		case KeyEvent.KEYCODE_MENU:
		case KeyEvent.KEYCODE_SETTINGS:
			
			if (myEditText.isVisible) {
				myEditText.isVisible = false;
				instance.removeEditText();
			} else {
				CCanvas.checkBackButton();
			}
			break;
		// Home exits the game and still falls through to the default system handling below.
		case KeyEvent.KEYCODE_HOME:
			MyMidlet.exit();
			result = false;
			break;
		default:
			result = false;
			break;
		}
		if (!result) {
			result = super.onKeyDown(keyCode, ev);
		}
		return result;
	}

}
