// Stand-in for the game server: part of stubs/, used by the tests and the start command.
// One client connection: the framing and XOR key of lib.Session_ME, the session it serves, pings.
package server;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.concurrent.ThreadLocalRandom;

public class Conn implements Runnable {

	static final byte GET_KEY = -27, RECONNECT = -127, PING = -102;

	private final GameServer server;
	private final Socket socket;
	private final DataInputStream in;
	private final DataOutputStream out;
	private byte[] key; // folded; null until sent, and until then every frame is plain
	private int curR, curW;
	public Session session;

	Conn(GameServer server, Socket socket) throws IOException {
		this.server = server;
		this.socket = socket;
		socket.setTcpNoDelay(true);
		in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
		out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
	}

	// Session_Cmd.isBigMessage: only the command byte is encrypted, then an int size and plain data.
	static boolean isBig(byte cmd) {
		return cmd == -90 || cmd == -120 || cmd == -31 || cmd == -41 || cmd == -60;
	}

	public void run() {
		try {
			Msg m = read();
			if (m.cmd != GET_KEY)
				return;
			if (m.in.readByte() == -1) {
				session = server.newSession();
				session.conn = this;
				sendKey(session.id);
			} else {
				sendKey(""); // resume: the client ignores this id and sends -127 next
			}
			while (true) {
				m = read();
				if (m.cmd == RECONNECT) {
					resume(m);
				} else if (m.cmd != GET_KEY && m.cmd != PING && session != null) {
					if (server.loseNextRequest) {
						server.loseNextRequest = false;
						return;
					}
					session.countReceived();
					try {
						server.game.handle(session, m);
					} catch (Exception e) {
						e.printStackTrace(); // a bad request: the connection goes on
					}
				}
			}
		} catch (IOException e) {
			// closed by either side
		} finally {
			close();
			server.conns.remove(this);
			if (session != null)
				session.unbind(this);
		}
	}

	// -127 [0, …] asks to resume a session; -127 [2] says that what the server missed has been resent.
	private void resume(Msg m) throws IOException {
		if (m.in.readByte() == 2) {
			if (session != null)
				session.complete(this);
			return;
		}
		Session s = server.sessions.get(m.in.readUTF());
		int clientSent = m.in.readInt();
		int clientReceived = m.in.readInt();
		if (s == null || session != null) {
			Msg lost = new Msg(RECONNECT);
			lost.out.writeByte(0);
			write(lost);
			close();
			return;
		}
		session = s;
		s.resume(this, clientSent, clientReceived);
	}

	private synchronized void sendKey(String sessionId) throws IOException {
		byte[] k = new byte[ThreadLocalRandom.current().nextInt(8, 17)];
		ThreadLocalRandom.current().nextBytes(k);
		Msg m = new Msg(GET_KEY);
		m.out.writeByte(k.length);
		m.out.write(k);
		m.out.writeUTF(sessionId);
		write(m);
		for (int i = 0; i < k.length - 1; i++)
			k[i + 1] ^= k[i];
		key = k;
	}

	private Msg read() throws IOException {
		byte cmd = in.readByte();
		int size;
		if (key == null) {
			size = in.readUnsignedShort();
		} else {
			cmd = readKey(cmd);
			size = (readKey(in.readByte()) & 0xFF) << 8 | (readKey(in.readByte()) & 0xFF);
		}
		byte[] data = new byte[size];
		in.readFully(data);
		if (key != null)
			for (int i = 0; i < size; i++)
				data[i] = readKey(data[i]);
		return new Msg(cmd, data);
	}

	synchronized void write(Msg m) throws IOException {
		byte[] data = m.data();
		if (key == null) {
			out.writeByte(m.cmd);
			out.writeShort(data.length);
		} else if (isBig(m.cmd)) {
			out.writeByte(writeKey(m.cmd));
			out.writeInt(data.length);
		} else {
			if (data.length > 0xFFFF)
				throw new IOException("message " + m.cmd + " too long: " + data.length);
			out.writeByte(writeKey(m.cmd));
			out.writeByte(writeKey((byte) (data.length >> 8)));
			out.writeByte(writeKey((byte) data.length));
			for (int i = 0; i < data.length; i++)
				data[i] = writeKey(data[i]);
		}
		if (data.length > 1 && server.cutNextMessage) {
			server.cutNextMessage = false;
			out.write(data, 0, data.length / 2);
			out.flush();
			close();
			throw new IOException("cut");
		}
		out.write(data);
		out.flush();
	}

	synchronized void ping() {
		if (key == null)
			return;
		try {
			write(new Msg(PING));
		} catch (IOException e) {
			close();
		}
	}

	private byte readKey(byte b) {
		b ^= key[curR];
		curR = (curR + 1) % key.length;
		return b;
	}

	private byte writeKey(byte b) {
		b ^= key[curW];
		curW = (curW + 1) % key.length;
		return b;
	}

	public void close() {
		try {
			socket.close();
		} catch (IOException e) {
		}
	}
}
