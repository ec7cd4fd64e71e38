// Stand-in for the game server: part of stubs/, used by the tests and the start command.
// One message: a command byte and its payload (written through out, or read through in).
package server;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

public class Msg {

	public final byte cmd;
	public final DataOutputStream out;
	public final DataInputStream in;
	private final ByteArrayOutputStream bytes;

	// A message to send.
	public Msg(int cmd) {
		this.cmd = (byte) cmd;
		bytes = new ByteArrayOutputStream();
		out = new DataOutputStream(bytes);
		in = null;
	}

	// A received message.
	Msg(byte cmd, byte[] data) {
		this.cmd = cmd;
		bytes = null;
		out = null;
		in = new DataInputStream(new ByteArrayInputStream(data));
	}

	// A fresh copy each call: Conn encrypts it in place, and a logged message may be sent again.
	byte[] data() {
		return bytes.toByteArray();
	}
}
