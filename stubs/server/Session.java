// Stand-in for the game server: part of stubs/, used by the tests and the start command.
// A client session: it outlives its connection, so that the client can resume it (-127).
package server;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Session {

	public final String id;
	public volatile Conn conn; // null while the client is away
	public Account account; // the logged-in account
	public int provider = -1; // setProvider (7)
	public String platform; // platform_request (8)

	// Non-special messages since the last resume, counted as Session_ME counts them.
	public int received, sent;
	// What was sent since the last resume, resent from the index the client has reached.
	final List<Msg> log = new ArrayList<>();
	// Requests the client resends after a resume: they were counted on its side before its reset.
	int pendingResends;

	Session(String id) {
		this.id = id;
	}

	public synchronized void send(Msg m) {
		log.add(m);
		sent++;
		if (conn != null) {
			try {
				conn.write(m);
			} catch (IOException e) {
				conn.close();
			}
		}
	}

	synchronized void countReceived() {
		if (pendingResends > 0)
			pendingResends--;
		else
			received++;
	}

	// -127 [0, id, clientSent, clientReceived] on the connection c: what the client missed is sent
	// again; the resume completes once the client has resent what the server missed.
	synchronized void resume(Conn c, int clientSent, int clientReceived) throws IOException {
		if (conn != null && conn != c)
			conn.close();
		conn = c;
		Msg m = new Msg(Conn.RECONNECT);
		m.out.writeByte(1);
		m.out.writeInt(received);
		m.out.writeInt(sent);
		c.write(m);
		for (int i = Math.max(0, clientReceived); i < log.size(); i++)
			c.write(log.get(i));
		pendingResends = Math.max(0, clientSent - received);
		if (pendingResends == 0)
			complete(c);
	}

	// -127 [2]: the resume is complete and both sides restart their counts.
	synchronized void complete(Conn c) throws IOException {
		Msg m = new Msg(Conn.RECONNECT);
		m.out.writeByte(2);
		c.write(m);
		received = 0;
		sent = 0;
		log.clear();
	}

	synchronized void unbind(Conn c) {
		if (conn == c)
			conn = null;
	}
}
