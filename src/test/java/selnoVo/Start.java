package selnoVo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import server.GameServer;

/**
 * The start command (see README): runs the game server stand-in (stubs/server) on -Dstart.port
 * and the app, then reads the script named by -Dstart.script, a command a line: "tap X Y"
 * (logical coordinates), "drag X Y DY" (a drag from X Y by DY), "back", "type TEXT" (into the
 * open edit box), "wait FRAMES", "shot NAME" (saves the screen as NAME.png under -Dstart.shots).
 */
@RunWith(J2meRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void run() throws Exception {
		File shots = new File(System.getProperty("start.shots", "shots"));
		int port = Integer.parseInt(System.getProperty("start.port"));
		GameServer server = GameServer.start(port);
		Phone phone = new Phone("Local:127.0.0.1:" + port);
		BufferedReader in = new BufferedReader(new InputStreamReader(
				new FileInputStream(System.getProperty("start.script")), "UTF-8"));
		for (String line; (line = in.readLine()) != null;) {
			String[] a = line.trim().split(" ", 2);
			if (a[0].equals("tap")) {
				String[] xy = a[1].trim().split(" +");
				phone.tap(Integer.parseInt(xy[0]), Integer.parseInt(xy[1]));
			} else if (a[0].equals("drag")) {
				String[] xy = a[1].trim().split(" +");
				phone.drag(Integer.parseInt(xy[0]), Integer.parseInt(xy[1]), Integer.parseInt(xy[2]));
			} else if (a[0].equals("back")) {
				phone.back();
			} else if (a[0].equals("type")) {
				phone.type(a.length > 1 ? a[1] : "");
			} else if (a[0].equals("wait")) {
				phone.frames(Integer.parseInt(a[1].trim()));
			} else if (a[0].equals("shot")) {
				File f = new File(shots, a[1].trim() + ".png");
				phone.shot(f);
				System.out.println("shot " + f.getAbsolutePath());
			} else if (a[0].length() > 0) {
				System.out.println("? " + line);
			}
		}
		server.stop();
	}
}
