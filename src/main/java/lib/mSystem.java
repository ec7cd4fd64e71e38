/*
 * Gathers platform flags and static helpers that the game's network and screen code call into.
 * These cover a device id lookup, reactions to connect, disconnect and login outcomes that raise
 * dialogs on CCanvas, and wait and notify on the shared MessageHandler.LOCK monitor. A blocking
 * HTTP GET returns the response body as text. On that path, openHttpConnection stores the open
 * connection in the static httpConn, and connectHTTP then reads the stream fully and disconnects
 * it.
 */
package lib;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.quabelio.army.MainActivity;

import selnoVo.CCanvas;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import model.InfoDlg;
import model.L;

import network.Command;
import network.GameLogicHandler;
import network.MessageHandler;

import screen.GameScr;
import screen.ServerListScreen;

public class mSystem {
      public static final int yMoney = 10;
 
      public static boolean  isPC =  false;
      public static boolean isSmartPhone = true;
      public static boolean isDrawRGB = true;
      public static int clientType = 7;
      public static boolean isAppStore = false;
      public static boolean isWP = false;
      public static boolean isIphone = false;
      public static boolean disableSound = false;
      /**
       * Returns an empty string if the lookup throws, for example without the phone-state
       * permission; a null id from the service is returned as is.
       */
      public static String getIMEI(){
    	  String number_IMEI = "";
    	  try{
    		    TelephonyManager telephonyManager = (TelephonyManager)MainActivity.instance.getSystemService(Context.TELEPHONY_SERVICE);
        	    number_IMEI = telephonyManager.getDeviceId();
    	  }catch(Exception e){}
    	  return number_IMEI;
      }
      public static void onConnectFail(){
              // On the server list a failure only resets ServerListScreen.testConnect to 0; on any
              // other screen an OK dialog appears whose command carries id 2000 for
              // GameLogicHandler.
              if(CCanvas.curScr ==CCanvas.serverScreen)
            	  ServerListScreen.testConnect = 0;
              else
            	  CCanvas.startOKDlg(L.connectFail(),new Command("", GameLogicHandler.instance, 2000, null));
      }
      public static void onConnectOK(){
            CCanvas.serverScreen.connectOk();
      }
      public static void onDisconnect(){
              // The dialog with command id 2001 is skipped on the server list, but the info dialog
              // and panel are hidden on every screen.
              if (CCanvas.curScr != CCanvas.serverScreen)
            	  CCanvas.startOKDlg(L.serverDis(),new Command("", GameLogicHandler.instance, 2001, null));
          if (InfoDlg.isShow)
            InfoDlg.hide();
          if(CCanvas.panel.isShow)
        	  CCanvas.panel.hide();
        }
      public static void onLoginFail(String s){
    	  // Shows the given message with an OK command of id 5000, handled by GameLogicHandler.
    	  CCanvas.startOKDlg(s,new Command(L.ok(), GameLogicHandler.instance, 5000, null));
      }
      public static void createMap(){
    	  // Does nothing while GameScr.mm is null.
    	  if(GameScr.mm != null)
    		  GameScr.mm.update();
      }
      public static void mNotify(){
    	  try {
    		  // wait and notify must be called while holding LOCK's monitor, hence the
    		  // synchronized blocks; notify wakes one thread parked in mWait, and notifyAll wakes
    		  // every one.
    		  synchronized (MessageHandler.LOCK) {
    			  MessageHandler.LOCK.notify();
    		  }
    	  } catch (Exception e) {
    		  e.printStackTrace ();
    	  }
      }      

      public static void mNotifyAll(){
    	  try {
    		  synchronized (MessageHandler.LOCK) {
    			  MessageHandler.LOCK.notifyAll();
    		  }
    	  } catch (Exception e) {
    		  e.printStackTrace ();
    	  }
      }
      public static void mWait(){
    	  synchronized (MessageHandler.LOCK) {
    		  try {
    			  // Blocks until another thread calls mNotify or mNotifyAll; an interrupt is
    			  // printed and the method returns as if woken.
    			  MessageHandler.LOCK.wait();
    		  } catch (InterruptedException e)    		  {
    			  e.printStackTrace ();
    		  }
    	  }
      }
      public static String connectHTTP2(String link){
    	  return connectHTTP(link);
      }
      public static String connectHTTP(String link)
      {
    	  byte[] res;
    	  try{
        	    // A null stream, from a non-200 reply or a failed open, makes read throw, and the
        	    // catch below turns that into a null result.
        	    InputStream inputstream = openHttpConnection(link);
        	    ByteArrayOutputStream baos = new ByteArrayOutputStream();
        	    byte[] buffer = new byte[4096];
        	    int bytesRead = -1;
        	    // Reads in 4096-byte chunks until end of stream, so the whole body is held in
        	    // memory.
        	    while ((bytesRead = inputstream.read(buffer)) != -1) {
        	        baos.write(buffer, 0, bytesRead);
        	    }
        	    res = baos.toByteArray();
        	    if (inputstream != null) {
        	    	inputstream.close();
        	    	// Closes the connection opened by openHttpConnection, reached through the
        	    	// static httpConn.
        	    	httpConn.disconnect();
        	    }
        	    // The bytes are decoded with the platform's default charset.
        	    return new String(res);
    	  }catch (Exception e) {
    		  e.printStackTrace();
    	  }
    	return null;
      }
      static HttpURLConnection httpConn;
      private static InputStream openHttpConnection(String urlString){
    		InputStream in = null;
    		  try{
    		    URL url = new URL(urlString);
    		    URLConnection urlConn = url.openConnection();
    		    // A non-HTTP URL raises an IOException that is caught below, so null is returned.
    		    if (!(urlConn instanceof HttpURLConnection))
    		      throw new IOException ("URL is not an Http URL");    
    		    // Kept in a static field so connectHTTP can disconnect it after reading; only the
    		    // latest connection is remembered.
    		    httpConn = (HttpURLConnection)urlConn;
    		    httpConn.setAllowUserInteraction(false);
    		    httpConn.setInstanceFollowRedirects(true);
    		    httpConn.setRequestMethod("GET");
    		    httpConn.connect(); 
    		    int response = httpConn.getResponseCode();                 
    		    // Any status other than 200 leaves the stream null; redirects have already been
    		    // followed by this point.
    		    if (response == HttpURLConnection.HTTP_OK) {
    		      in = httpConn.getInputStream();                                 
    		    }                     
    		  }
    		  catch (MalformedURLException e){
    		    e.printStackTrace();
    		  }
    		  catch (IOException e){
    		    e.printStackTrace();
    		  }
    		    return in;
      }

}
