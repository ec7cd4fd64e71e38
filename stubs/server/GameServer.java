// Stand-in for the game server: part of stubs/, used by the tests and the start command.
// The listener on 127.0.0.1: start(port) for tests, main(port) for the start command.
package server;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class GameServer {

	public final Game game = new Game();
	public final Map<String, Session> sessions = new ConcurrentHashMap<>();
	final Set<Conn> conns = ConcurrentHashMap.newKeySet();
	public final int port; // the bound port (start(0) picks a free one)
	private final ServerSocket listener;
	private volatile boolean running = true;
	// Tests: the link drops as the next request arrives, unread; or in the middle of the next message sent.
	public volatile boolean loseNextRequest, cutNextMessage;
	private Thread acceptThread;

	private GameServer(int port) throws IOException {
		listener = new ServerSocket();
		listener.setReuseAddress(true);
		listener.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port));
		this.port = listener.getLocalPort();
	}

	// Returns once listening; its threads are daemons.
	public static GameServer start(int port) throws IOException {
		GameServer s = new GameServer(port);
		s.acceptThread = daemon(s::accept);
		daemon(s::ping);
		return s;
	}

	// Closes the listener and every connection; a new server knows none of these sessions.
	public void stop() {
		running = false;
		try {
			listener.close();
		} catch (IOException e) {
		}
		for (Conn c : conns)
			c.close();
		try {
			acceptThread.join(); // the port is free once the accept call has returned
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	public static void main(String[] args) throws Exception {
		GameServer s = start(Integer.parseInt(args[0]));
		System.out.println("game server stand-in on 127.0.0.1:" + s.port);
		Thread.sleep(Long.MAX_VALUE);
	}

	Session newSession() {
		Session s = new Session(UUID.randomUUID().toString());
		sessions.put(s.id, s);
		return s;
	}

	private void accept() {
		while (running) {
			try {
				Socket socket = listener.accept();
				Conn c = new Conn(this, socket);
				conns.add(c);
				if (!running)
					c.close();
				daemon(c);
			} catch (IOException e) {
				if (listener.isClosed())
					return;
			}
		}
	}

	// Ping -102 every 3 s to each connection that has its key.
	private void ping() {
		while (running) {
			try {
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				return;
			}
			for (Conn c : conns)
				c.ping();
		}
	}

	private static Thread daemon(Runnable r) {
		Thread t = new Thread(r, "game-server");
		t.setDaemon(true);
		t.start();
		return t;
	}

	// Notices to every player online (tests call them).
	public final Notices notices = new Notices(this);
}
