// Stand-in for the game server: part of stubs/, used by the tests and the start command (see GameServer.java).
// Server notices: what the operators send to every player online.
package server;

import java.io.IOException;

public class Notices {

	private final GameServer server;

	Notices(GameServer server) {
		this.server = server;
	}

	// The banner towed across the top of the screen (GameLogicHandler.onServerInfo).
	public void info(String text) throws IOException {
		Msg m = new Msg(Game.SERVER_INFO);
		m.out.writeUTF(text);
		broadcast(m);
	}

	// A message in an OK dialog (GameLogicHandler.onServerMessage).
	public void message(String text) throws IOException {
		Msg m = new Msg(Game.SERVER_MESSAGE);
		m.out.writeUTF(text);
		broadcast(m);
	}

	// A new version of the game and where to download it (GameLogicHandler.onVersion).
	public void version(String text, String url) throws IOException {
		Msg m = new Msg(Game.VERSION);
		m.out.writeUTF(text);
		m.out.writeUTF(url);
		broadcast(m);
	}

	private void broadcast(Msg m) {
		for (Session s : server.sessions.values())
			if (s.conn != null)
				s.send(m);
	}
}
