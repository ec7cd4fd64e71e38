package network;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

public class Message {

	public byte command;
	private ByteArrayOutputStream os;
	private DataOutputStream dos;
	private DataInputStream dis;

	// A message to send: its payload is written through writer().
	public Message(int command) {
		this.command = (byte) command;
		os = new ByteArrayOutputStream();
		dos = new DataOutputStream(os);
	}

	// A received message: its payload is read through reader().
	public Message(byte command, byte[] data) {
		this.command = command;
		dis = new DataInputStream(new ByteArrayInputStream(data));
	}

	public DataInputStream reader() {
		return dis;
	}

	public DataOutputStream writer() {
		return dos;
	}

	// A fresh copy each call: Session_ME encrypts the returned array in place, and a resent
	// message must start again from the plain bytes.
	public byte[] getData() {
		return os.toByteArray();
	}
}
