package lib;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

/**
 * TCP connection to the game server, with the data streams Session_ME reads and writes.
 */
public class mSocket {

	private Socket socket;
	private DataInputStream in;
	private DataOutputStream out;

	public mSocket(String host, int port) throws IOException {
		socket = new Socket(host, port);
		in = new DataInputStream(socket.getInputStream());
		// Session_ME flushes after each message.
		out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
	}

	public void setKeepAlive(boolean on) throws IOException {
		socket.setKeepAlive(on);
	}

	public DataInputStream getInputStream() {
		return in;
	}

	public DataOutputStream getOutputStream() {
		return out;
	}

	public void close() throws IOException {
		socket.close();
	}
}
