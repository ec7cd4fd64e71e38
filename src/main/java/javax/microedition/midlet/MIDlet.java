package javax.microedition.midlet;

import android.content.Intent;
import android.net.Uri;

import com.quabelio.army.MainActivity;

/**
 * The application object the game is written against, mapped onto MainActivity.
 */
public class MIDlet {

	/**
	 * Opens the url (http:, tel:, ...) in the app the phone picks for it.
	 */
	public void platformRequest(String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		MainActivity.instance.startActivity(intent);
	}

	/**
	 * Closes the app.
	 */
	public void notifyDestroyed() {
		MainActivity.instance.finish();
	}
}
