/*
 * Hosts a game screen on an Android SurfaceView. The constructor records the screen size and picks
 * an integer zoom level. Surface callbacks start and stop a GThread render loop, and each pass of
 * that loop calls the subclass's update and then paint through one shared Graphics wrapper. Touch
 * input is divided by the same zoom level before it reaches the subclass's pointer handlers, so
 * subclasses work in logical coordinates.
 */
package lib;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.Display;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.quabelio.army.MainActivity;

import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

import lib2.mFont;

@SuppressLint({ "WrongCall", "NewApi" })
public abstract class TCanvas extends SurfaceView implements
SurfaceHolder.Callback, Runnable {
	public SurfaceHolder holder;
	public static boolean bRun;
	static public Context Context;
	public static int FPS = 50;
	public static Activity gCanvas;
	public static TCanvas instance;
	public GThread thread;
	
	// Reused every frame; onDraw points it at the freshly locked canvas before calling paint.
	Graphics graphics = new Graphics();
	protected abstract void paint(Graphics g);
	protected abstract void update();
	
	public TCanvas(){
		super(MainActivity.instance);
	}
	public static int realWidth ,realHeight;
    public static Resources resources;    
    public Display display;
	public TCanvas(Context context){
		super(context);
		
		instance   = this;
		resources = this.getResources();
		holder = this.getHolder();
		Context = context;
            
		// Created but not started here; surfaceCreated replaces it with a fresh thread once the
		// surface exists.
		thread = new GThread(this);
		// Lấy thông tin về màn hình
		display = MainActivity.instance.getWindowManager().getDefaultDisplay();
		    
		realWidth = display.getWidth();  // deprecated
		realHeight = display.getHeight();  // deprecated
		// Check dựa trên thông số máy để chia level

		checkZoomLevel(realWidth, realHeight);
		System.out.println("RealW " + realWidth + " RealH "+ realHeight + " Zoom="+mGraphics.zoomLevel);
		    	
		setFocusable(true);
		setFocusableInTouchMode(true);
		getHolder().addCallback(this);
	}
	
	public void displayMe(MIDlet m)
	{
		MainActivity.instance.setView(this);
	}
	static public String getPlatformName() {
		return "AndroidDevice";
	}
	public void setFullScreenMode(boolean b) {
	}

	// Each test runs on the size left by the previous division. For example, 1080x1920 passes the
	// second test, becomes 270x480 with zoom 4, and fails the rest. A 720x1280 screen first
	// matches the 3x test (240x426), while 480x800 matches only the 2x test. A size matching no
	// test leaves zoomLevel unchanged.
	private void checkZoomLevel(int w, int h) {

		if(w>=1280&&h>=960){
			w/=4;
			h/=4;
			mGraphics.zoomLevel = 4;
		}
		else if(w>=960&&h>=1280){
			w/=4;
			h/=4;
			mGraphics.zoomLevel = 4;
		}
		if((w>=720&&h>=960)){
			w/=3;
			h/=3;
			mGraphics.zoomLevel = 3;
		}
		else if((w>=960&&h>=720)){
			w/=3;
			h/=3;
			mGraphics.zoomLevel = 3;
		}
		if(w>400&&h>600){
			w/=2;
			h/=2;
			mGraphics.zoomLevel = 2;
		}
		else if(w>600&&h>400){
			w/=2;
			h/=2;
			mGraphics.zoomLevel = 2;
		}
		// Runs only after the zoom level has been settled.
		mFont.initFont();
	}
	public void start() {
	}

	public int getHeightz() {
		// Quotient plus remainder, so a height of 1281 at zoom 4 gives 320 + 1 = 321, and 1920
		// gives 480.
		return realHeight/mGraphics.zoomLevel + realHeight%mGraphics.zoomLevel;
	}

	public int getWidthz() {
		return realWidth/mGraphics.zoomLevel + realWidth%mGraphics.zoomLevel;
	}

	protected void onDraw(Canvas g)
	{
		graphics.setCanvas(g);
		paint(graphics);	
	}
	public boolean hasPointerEvents() 
	{
		return true;
	}
	
	protected abstract void onPointerDragged(int x, int y);
	protected abstract void onPointerPressed(int x, int y);
	protected abstract void onPointerReleased(int x, int y);
	
	public boolean onTouchEvent(MotionEvent event)
	{
		int action = event.getAction();
		switch (action)
		{
		case MotionEvent.ACTION_DOWN:
			// The float is cast to int before the integer division, so x = 803.7 at zoom 4 becomes
			// 803 / 4 = 200.
			onPointerPressed((int) event.getX()/mGraphics.zoomLevel, (int) event.getY()/mGraphics.zoomLevel);
			break;
		case MotionEvent.ACTION_UP:
			onPointerReleased((int) event.getX()/mGraphics.zoomLevel, (int) event.getY()/mGraphics.zoomLevel);
			break;
		case MotionEvent.ACTION_MOVE:
			onPointerDragged((int) event.getX()/mGraphics.zoomLevel, (int) event.getY()/mGraphics.zoomLevel);
			break;
		default:
			break;
		}
		return true;
	}

	public class GThread extends Thread {
		private TCanvas screen;
		private SurfaceHolder mHolder;
		private boolean mRun = false;

		public GThread(TCanvas gScreen) {
			this.screen = gScreen;
			mHolder = screen.getHolder();
		}

		public void setRunning(boolean run) {
				this.mRun = run;
		}

		public void run() {
			Looper.prepare();
			long cost = 0;
			while (mRun) {
				long cur = System.currentTimeMillis();
				try {
					// Aims for about 10 ms per pass, so a pass costing 3 ms sleeps 7. Because cur
					// is read before the sleep, cost includes the sleep itself, so after the first
					// pass it is usually 10 or more and only 1 ms is slept.
					if(cost<10)
						Thread.sleep(10-cost);
					else
						Thread.sleep(1);
				} catch (Exception e) {
				}

				// lockCanvas returns null while the surface is unavailable, and that pass then
				// skips both update and draw.
				Canvas c = mHolder.lockCanvas();
				if (c != null) {
					update();
					screen.onDraw(c);
					mHolder.unlockCanvasAndPost(c);
					
				}
				cost =  System.currentTimeMillis() - cur;
			}
		}
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	public void surfaceCreated(SurfaceHolder holder) {
		// start the render loop once the surface exists
		if (!thread.isAlive()) {
			// A finished Thread cannot be restarted, so a new GThread is built each time the
			// surface is created.
			thread = new GThread(this);
			thread.setRunning(true);
			thread.start();
		}
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		bRun = false;
		// The render loop ends with its surface; surfaceCreated starts a new one.
		thread.setRunning(false);
		// join blocks this callback until the loop exits, so no pass uses the canvas after the
		// surface is gone; an interrupt ends the wait silently.
		try {
			thread.join();
		} catch (InterruptedException e) {
		}
	}
	@Override
	public void run() {
		
	}
}
