package lib;

public class Session_Cmd {

	final short MAX_SENDMESSAGE = 200;

	final byte GET_KEY = -27;
	final byte PING = -102;
	final byte RECONNECT = -127;

	// commands whose payload length is sent as an int
	boolean isBigMessage(byte command) {
		return command == -90
				|| command == -120
				|| command == -31
				|| command == -41
				|| command == -60;
	}
}
