/*
 * Opens a bundled asset as a stream after passing the path through Image.getLink; returns null if
 * opening fails.
 */
package lib;

import com.quabelio.army.MainActivity;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

public class MyStream {

	public static InputStream readFile(String path) {
		InputStream m = null;
		try {
			m = MainActivity.asset.open(Image.getLink(path));
		} catch (IOException e) {
			e.printStackTrace();
		}
		return m;
	}
}
