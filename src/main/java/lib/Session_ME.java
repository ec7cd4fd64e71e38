/*
 * Runs the client's single socket session: a length-prefixed message protocol, XOR encryption once
 * the server sends a key, and automatic session resumption after a drop. connect starts a
 * NetworkInit thread that opens the socket, starts the Sender and MessageCollector threads and
 * sends GET_KEY. The collector's key and RECONNECT replies drive the flags getKeyComplete and
 * sysComplete, and the Sender only drains its queue while both are set. A RunGame thread calls
 * checkConnection about every 40 ms to close silent links and start a resume or a new session. The
 * sent and received counters, with the store of recent messages, let lost messages be sent again
 * after a resume.
 */
package lib;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.Vector;

import network.IMessageHandler;
import network.ISession;
import network.Message;

/**
 * Single shared session reached through gI; the static instance is created when the class loads.
 */
public class Session_ME extends Session_Cmd implements ISession {

	/**
	 * Keeps the RunGame loop running; it is set true once that loop starts.
	 */
	public static boolean bRun = false;
	/**
	 * Set by the 20-second connect watchdog so a later connect failure is not reported a second
	 * time.
	 */
	public static boolean isCancel;
	public DataInputStream dis;
	private DataOutputStream dos;
	private mSocket sc;

	/**
	 * Outgoing queue and the loop that drains it; it lives across reconnects, so messages queued
	 * while disconnected are sent after the next connect.
	 */
	private final Sender sender = new Sender();
	/**
	 * Each loop checks that it is still the thread stored here, so replacing or nulling these
	 * fields ends the old loops.
	 */
	public volatile Thread collectorThread, sendThread, initThread;

	/**
	 * Starts the RunGame connection monitor as soon as the session object is created.
	 */
	public Session_ME() {
		new RunGame().start();
	}

	// --------------------------------------------------------------------------
	protected static Session_ME instance = new Session_ME();

	public static Session_ME gI() {
		return instance;
	}

	// --------------------------------------------------------------------------
	public volatile boolean connecting;
	public volatile boolean connected;
	public IMessageHandler messageHandler;
	public String sessionID;
	public String strRecvByteCount = "";

	/**
	 * Rolling XOR key built by getKey; null until the server sends one.
	 */
	public byte[] key = null;
	/**
	 * sysComplete is false while a resumed session is being synchronised, which keeps the Sender
	 * from sending; getKeyComplete turns on encryption of every byte sent and received.
	 */
	boolean sysComplete = true, getKeyComplete;
	String lastHost;
	int lastPort;
	/**
	 * Used to tell a link that dies within 500 ms of opening (a connection failure) from a later
	 * drop.
	 */
	long timeConnected;

	/**
	 * Drops queued messages not yet written to the socket.
	 */
	public void clearSendingMessage() {
		sender.sendingMessage.removeAllElements();
	}

	public boolean isConnected() {
		return connected;
	}

	@Override
	public void setHandler(IMessageHandler messageHandler) {
		this.messageHandler = messageHandler;
	}

	/**
	 * Does nothing while a link is open or an attempt is running; host and port are kept so
	 * checkConnection can reconnect on its own.
	 */
	public synchronized void connect(String host, int port) {
		System.out.println("connect to " + host + " port " + port);
		if (!connected) {
			if (connecting)
				return;
			System.out.println("connecting");
			initThread = new Thread(new NetworkInit(host, port));
			connecting = true;
			initThread.start();
			lastHost = host;
			lastPort = port;
		}
	}

	/**
	 * Counts resume attempts since the last successful connect; after four, checkConnection gives
	 * up resuming and opens a new session.
	 */
	int reconnectTurn=0;
	public void reConnect(String host, int port) {
		reconnectTurn++;
		connect(host, port);
	}

	/**
	 * True while a resume of the previous session is in progress; it decides whether GET_KEY asks
	 * for a new session or a resume.
	 */
	boolean reconnect;

	class NetworkInit implements Runnable {
		private final String host;
		int port;

		NetworkInit(String host, int port) {
			this.host = host;
			this.port = port;
		}

		/**
		 * Runs on initThread; a watchdog thread cancels the attempt if it is still connecting
		 * after 20 seconds.
		 */
		public void run() {
			isCancel = false;
			final Thread init = Thread.currentThread();
			new Thread(new Runnable() {
				public void run() {
					try {
						Thread.sleep(20000);
					} catch (InterruptedException e) {
					}
					// this connection still connecting after the timeout: give up
					if (connecting && initThread == init) {
						try {
							sc.close();
						}catch(Exception e){}
						isCancel = true;
						connecting = false;
						connected = false;
						// Failure is only reported when no session was ever established or the
						// server refused the last resume.
						if(!isReconnectOk || !firstTimeConnect)
							messageHandler.onConnectionFail();
						timeDis=lasttimeDis = System.currentTimeMillis();
						reconnect=false;
						System.out.println("is cancel= "+isCancel);
					}
				}
			}).start();
			connecting = true;
			Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
			// Set before connecting so the Sender and collector loops, which run only while
			// connected, keep going once started.
			connected = true;
			try {
				doConnect(host, port);
				messageHandler.onConnectOK();
				firstTimeConnect=true;
				reconnectTurn=0;
			} catch (Exception ex) {
				ex.printStackTrace();
				// Waits briefly so a cancellation by the watchdog can be seen before this failure
				// is reported.
				try{Thread.sleep(500);}catch(InterruptedException e){}
				if (!isCancel) {
					if (messageHandler != null){
						close();
						if(!isReconnectOk || !firstTimeConnect)
							messageHandler.onConnectionFail();
					}
				}
			}
		}

		/**
		 * Both worker threads start before GET_KEY is sent so the key reply can be read;
		 * connecting clears only after GET_KEY is written.
		 */
		public void doConnect(String host, int port) throws Exception {
			sc = new mSocket(host, port);
			sc.setKeepAlive(true);
			dos = sc.getOutputStream();
			dis = sc.getInputStream();

			(sendThread = new Thread(sender)).start();

			collectorThread = new Thread(new MessageCollector());
			collectorThread.start();

			timeConnected = System.currentTimeMillis();
			// ask a session for communicate
			Message m = new Message(GET_KEY);
			if (!reconnect)
				m.writer().writeByte(-1); // khoi tao session
			else
				m.writer().writeByte(0); // noi lai session
			
			// Sent straight to the socket because the Sender waits for getKeyComplete; after
			// cleanNetwork it is still false, so this goes out unencrypted.
			doSendMessage(m);
			connecting = false;

		}
	}

	/**
	 * Time of the last ordinary message received; checkConnection closes the link when it is more
	 * than 10 seconds old.
	 */
	public long timeRecv = System.currentTimeMillis();
	public long lastTimeRecv = System.currentTimeMillis();

	/**
	 * Moment the link was found down; checkConnection starts a reconnect five seconds later.
	 */
	public long timeDis = System.currentTimeMillis();
	public long lasttimeDis = System.currentTimeMillis();
	public int second = 0;
	public int disSecond = 0;
	public int recvByteCount;
	public int sendByteCount;
	boolean firstTimeConnect;

	/**
	 * When connected, closes a link with no ordinary message for over 10 seconds; when down and
	 * idle, waits five seconds and then resumes or restarts the session.
	 */
	public synchronized void checkConnection() {
		try {
			if (isConnected() && !connecting) {
				lastTimeRecv = System.currentTimeMillis();
				// Whole seconds since the last ordinary message; at 11 the link is closed.
				second = (int) (lastTimeRecv - timeRecv) / 1000;
				if (second > 10) {
					close();
					sysComplete = false;
					if (messageHandler != null) {
						// A link that lived over 500 ms counts as a disconnect, a shorter one as a
						// connect failure; with isReconnectOk set neither is reported.
						if (System.currentTimeMillis() - timeConnected > 500) {
							if(!isReconnectOk) 
								messageHandler.onDisconnected();
							timeDis=lasttimeDis = System.currentTimeMillis();
							disSecond = 0;
						} else {
							if(!isReconnectOk)
								messageHandler.onConnectionFail();
						}
					}
				}
			} else {
				if (!connecting) {
					// Keeps the receive timer current while down so a new link doesn't time out at
					// once.
					timeRecv = lastTimeRecv = System.currentTimeMillis();
					if (!reconnect) {
						lasttimeDis=System.currentTimeMillis();
						disSecond = (int) (lasttimeDis - timeDis)/1000;
						// Checked every 40 ms, so the exact fifth second is caught; disSecond is
						// reset right away so the branch runs once.
						if (disSecond == 5 && lastHost != null) {
							reconnect=true;
							disSecond = 0;
							sysComplete = false;
						
							// Resume is tried only with a known session ID and fewer than four
							// earlier attempts.
							if (reconnectTurn < 4 && sessionID != null ) {
								// reconnect
								if (!isConnected()) {
									reConnect(lastHost, lastPort);
								}
							} else {
								// close session
								close();
								sysComplete = true;
								sessionID = null;
								
								// Clearing the session and reconnect flag makes the next GET_KEY
								// request a brand new session.
								firstTimeConnect = false;
								reconnect=false;
								connect(lastHost, lastPort);
							}
							
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * GET_KEY, RECONNECT and PING are left out of the message counters and the resend store.
	 */
	boolean isSpecialMess(Message message) {
		return ((message.command == GET_KEY)
				|| (message.command == RECONNECT) || (message.command == PING));
	}

	/**
	 * Queues the message and also keeps the latest 200 ordinary ones, dropping the oldest, for
	 * resending after a resume.
	 */
	@Override
	public void sendMessage(Message message) {
		sender.AddMessage(message);
		if (isSpecialMess(message) == false) {
			if (vResendMessage.size() >= MAX_SENDMESSAGE)
				vResendMessage.removeElementAt(0);
			vResendMessage.addElement(message);
		}
	}

	/**
	 * Drains the queue in order on sendThread, checking every 10 ms.
	 */
	private class Sender implements Runnable {
		private final Vector sendingMessage;

		public Sender() {
			sendingMessage = new Vector();
		}

		public void AddMessage(Message message) {
			sendingMessage.addElement(message);
		}

		public void run() {
			while (Session_ME.this.connected && sendThread == Thread.currentThread()) {
				try {
					// Nothing is sent until the key has arrived and any resume has finished
					// synchronising.
					if (getKeyComplete && sysComplete) {
						while (sendingMessage.size() > 0) {
							Message msg = (Message) sendingMessage.elementAt(0);
							sendingMessage.removeElementAt(0);
							doSendMessage(msg);
							if (isSpecialMess(msg) == false) {
								// Counts ordinary messages written, the number sent to the server
								// as the client's total during a resume.
								svRecived_ClSended++;
								
							}
						}
					}
					try {
						Thread.sleep(10); // cho 1 loop 10ms lan
					} catch (InterruptedException e) {
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Ordinary messages kept since the last completed synchronisation, oldest first.
	 */
	public Vector vResendMessage = new Vector();
	public int svRecived_ClSended; // client gui di bao nhieu so den server
	public int svSended_ClRecived; // client nhan duoc bao nhieu so tu server gui
									// ve
	boolean isReconnectOk=true;
	
	/**
	 * Writes kept messages from index onward directly, then sends RECONNECT type 2 to end
	 * synchronisation.
	 */
	public void resendMessageFromIndex(int index) {
		try {
			for (int i = index; i < vResendMessage.size(); i++) {
				Message m = (Message) vResendMessage.elementAt(i);
				doSendMessage(m);
				System.out.println("gui lai message " + m.command);
			}
			sendSessionID( (byte) 2);
		} catch (Exception ioe) {
			ioe.printStackTrace();
		}
		// The store is emptied even if sending failed part way.
		vResendMessage.removeAllElements();
	}


	public void recevieSessionID(String sessionID) {
		this.sessionID = sessionID;
		System.out.println("nhan session "+sessionID);
	}

	/**
	 * With no session ID there is nothing to resume, so both flags are set and the Sender may
	 * start.
	 */
	public void sendSessionID(byte type) {
		System.out.println("sendSession"+sessionID);
		if (sessionID == null) {
			sysComplete = true;
			getKeyComplete = true;
			return;
		}
		try {
			Message m = new Message(RECONNECT);
			m.writer().write(type);
			// Type 0 carries the session ID and both counters for the server to compare; other
			// types send only the type byte.
			if (type == 0) {
				m.writer().writeUTF(sessionID);
				m.writer().writeInt(svRecived_ClSended);
				m.writer().writeInt(svSended_ClRecived);
			}
			doSendMessage(m);
			System.out.println("gui len server da send= "+svSended_ClRecived+" da nhan = "+svRecived_ClSended);
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Frame is one command byte, a two-byte big-endian length and the payload; once the key is
	 * known every byte passes through writeKey.
	 */
	private synchronized void doSendMessage(Message m) throws IOException {
		byte[] data = m.getData();
		try {
			if (getKeyComplete) {
				byte b = writeKey(m.command);
				dos.writeByte(b);
			} else {
				dos.writeByte(m.command);
			}
			if (data != null) {
				int size = data.length;
				if (getKeyComplete) {
					// Size 300 is split into 1 and 44, each encrypted with the next key position.
					int byte1 = writeKey((byte) (size >> 8));
					dos.writeByte(byte1);
					int byte2 = writeKey((byte) (size & 0xFF));
					dos.writeByte(byte2);
				} else {
					dos.writeShort(size);
				}

				// -- encrypt data ---
				if (getKeyComplete) {
					for (int i = 0; i < data.length; i++)
						data[i] = writeKey(data[i]);
				}
				// -------------------
				dos.write(data);
				// Five is added to the payload length for each frame in this count.
				sendByteCount += data.length + 5;
			} else {
				dos.writeShort(0);
				sendByteCount += 5;
			}
			dos.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// ------------------------------------------------------------------------------

	class MessageCollector implements Runnable {
		/**
		 * Reads frames until the link is closed, this thread is replaced or a read fails.
		 */
		public void run() {
			Message message = null;
			try {
				while (isConnected() && collectorThread == Thread.currentThread()
						&& (message = readMessage()) != null) {
					try {
						// Key and resume replies are handled here; only other messages reach the
						// handler and reset the silence timer.
						if (message.command == GET_KEY) {
							getKey(message);
						} else if (message.command == RECONNECT) {
							Synchronous(message);
						} else {
							messageHandler.onMessage(message);
							timeRecv = lastTimeRecv = System.currentTimeMillis();
							second = 0;
						}
						
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} catch (Exception e) {
			}
			// Still connected and still the current collector means the link broke on its own, not
			// through close.
			if(connected && collectorThread == Thread.currentThread()){
				if (messageHandler != null) {
					if (System.currentTimeMillis() - timeConnected > 500) {
						if(!isReconnectOk)
							messageHandler.onDisconnected();
						// Starts the five-second wait before checkConnection tries to reconnect.
						timeDis=lasttimeDis = System.currentTimeMillis();
						disSecond = 0;
					} else {
						if(!isReconnectOk ){
							messageHandler.onConnectionFail();
						}
						
					}
					reconnect = false;
				}
				if (sc != null) {
					cleanNetwork();
				}
			}
			
		}

		/**
		 * Handles the server's resume reply: 0 refuses the session, 1 accepts with the server's
		 * counters, 2 ends synchronisation.
		 */
		public void Synchronous(Message ms) {
			try {
				byte r = ms.reader().readByte();
				System.out.println("dong bo du lieu r= " + r);
				if (r == 0) {
					isReconnectOk = false;
					clearReconnect();
					messageHandler.onDisconnected();
					close();
				}
				if (r == 1) {
					// dong bo message
					for (int i=0; i<vResendMessage.size(); i++) {
						Message m = (Message) vResendMessage.elementAt(i);
						System.out.println("mss luu lai = "+ m.command);
					}
					// Reset so later drops are not reported while resuming is allowed again.
					isReconnectOk = true;
					int svRe = ms.reader().readInt();
					int svSe = ms.reader().readInt();
					System.out.println(" 1 ..... sv nhan duoc " + svRe + " server tra ve " + svSe);
					System.out.println(" 2 ..... client send len " + svRecived_ClSended + " client nhan duoc " + svSended_ClRecived);

					if (svRe != svRecived_ClSended) {
						// Resends the last (sent minus server received) kept messages: with 10
						// kept, 25 sent and 22 received, index is 7 and elements 7 to 9 go again.
						int index = vResendMessage.size() - (svRecived_ClSended - svRe);
						if (index < 0)
							index = 0;
						System.out.println("index= "+index);
						resendMessageFromIndex(index);
					}

				}

				// Synchronisation done: counters restart from zero and the Sender may send again.
				if (r == 2) {
					sysComplete = true;
					svSended_ClRecived=0;
					svRecived_ClSended=0;
					vResendMessage.removeAllElements();
				}
				System.out.println("reconnect ok="+isReconnectOk);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		/**
		 * The key bytes are chained by XOR, so received 1, 2, 4 become 1, 3, 7; the session ID
		 * that follows is kept only for a new session.
		 */
		private void getKey(Message message) throws IOException {
			byte keySize = message.reader().readByte();
			System.out.println("keysize= " + keySize);
			// With size 0 no key is set and encryption stays off.
			if (keySize != 0) {
				key = new byte[keySize];
				int i;
				for (i = 0; i < keySize; i++) {
					key[i] = message.reader().readByte();
				}
				for (i = 0; i < key.length - 1; i++) {
					key[i + 1] ^= key[i];
				}
				getKeyComplete = true;
				String ss = message.reader().readUTF();
				if (!reconnect)
					sessionID = ss;

			}
			// Once keyed during a resume, the client sends its session ID and counters to ask for
			// synchronisation.
			if (reconnect) {
				sendSessionID((byte) 0);
			}
		}

		/**
		 * Reads a frame whose length is a four-byte int; no readKey step runs on this path, so the
		 * read key position does not move.
		 */
		private Message readMessage2(byte cmd) throws Exception {
			Message msg;
			int size = dis.readInt();
			if (size < 0)
				throw new IOException("Invalid message size " + size);
			// Reads in pieces of at most 8192 bytes until size bytes have arrived.
			int chunk = Math.min(size, 8192);
			ByteArrayOutputStream bos = new ByteArrayOutputStream(chunk);
			byte[] buf = new byte[chunk];
			int len = 0;
			int byRead = 0;
			while (byRead < size) {
				len = dis.read(buf, 0, Math.min(buf.length, size - byRead));
				if (len == -1)
					throw new EOFException();
				if (len > 0) {
					bos.write(buf, 0, len);
					byRead += len;
				}
			}
			byte[] data = bos.toByteArray();
			recvByteCount += byRead + 5;

			msg = new Message(cmd, data);
			if (isSpecialMess(msg) == false) {
				svSended_ClRecived++;
			}
			System.out.println("nhan duoc cmd "+cmd+ " o vi tri so "+svSended_ClRecived);

			return msg;
		}

		/**
		 * Decrypts the command byte first because it decides whether the length is two bytes or
		 * four.
		 */
		private Message readMessage() throws Exception {
			byte cmd = dis.readByte();
			if (getKeyComplete)
				cmd = readKey(cmd);
			Message msg;
			if (isBigMessage(cmd)) {
				return readMessage2(cmd);
			}
			int size;

			if (getKeyComplete) {
				byte b1 = dis.readByte();
				byte b2 = dis.readByte();
				// Both length bytes are decrypted, then joined big-endian as unsigned values.
				size = (((readKey(b1)) & 0xff) << 8)
						| ((readKey(b2)) & 0xff);
				
			} else {
				size = dis.readUnsignedShort();
				
			}

			byte[] data = new byte[size];
			int len = 0;
			int byRead = 0;
			while (len != -1 && byRead < size) {
				len = dis.read(data, byRead, size - byRead);
				if (len > 0) {
					byRead += len;
					recvByteCount += byRead + 5;
					int Kb = Session_ME.gI().recvByteCount
							+ Session_ME.gI().sendByteCount;
					// Shows total bytes moved as whole kilobytes and tenths: 2560 bytes gives 2
					// and 512 / 102 = 5, so 2.5Kb.
					strRecvByteCount = Kb / 1024 + "." + (Kb % 1024) / 102
							+ "Kb";

				}
			}
			// A stream that ends before size bytes ends the collector loop through EOFException.
			if (byRead < size)
				throw new EOFException();
			
			// -- read encrypted data --

			if (getKeyComplete) {
				for (int i = 0; i < data.length; i++)
					data[i] = readKey(data[i]);
			}
			// -------------------

			msg = new Message(cmd, data);
			if (isSpecialMess(msg) == false) {
				svSended_ClRecived++;
			}
			System.out.println("nhan duoc cmd "+cmd+ " o vi tri so "+svSended_ClRecived);
			return msg;
		}

	}

	/**
	 * Returns the session to a disconnected state: key positions, timers and flags are reset and
	 * the socket and streams are closed.
	 */
	private void cleanNetwork() {
		System.out.println("mat ket noi da gui len tong cong "+svRecived_ClSended+" nhan ve tong cong "+svSended_ClRecived);
		 // Both key positions restart at 0 so they match the server's cipher on the next key.
		 curR = 0;
		 curW = 0;
		 timeDis=lasttimeDis = System.currentTimeMillis();
		 timeRecv = lastTimeRecv = System.currentTimeMillis();
		try {

			// Clearing connected, together with nulling the thread fields below, ends the Sender
			// and collector loops.
			getKeyComplete = false;
			key = null;
			reconnect = false;
			connected = false;
			connecting = false;
			if (sc != null) {
				sc.close();
				sc = null;
			}
			if (dos != null) {
				dos.close();
				dos = null;
			}
			if (dis != null) {
				dis.close();
				dis = null;
			}
			sendThread = null;
			collectorThread = null;
			
			try {
				// Dividing by zero throws ArithmeticException, which is caught at once, so the
				// only effect is a printed stack trace.
				int s = 1 / 0;
			} catch (Exception e) {
				e.printStackTrace();
			}
			System.gc();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	// ------------------------------------------------------------------------------

	public void close() {
		System.out.println("Đóng socket");
		cleanNetwork();
	}

	/**
	 * Separate positions for reading and writing, since each direction uses the key in its own
	 * sequence.
	 */
	private byte curR, curW;

	/**
	 * XORs with the current key byte and moves on, wrapping: with a key of 3 bytes, position 2 is
	 * used, then 3 wraps to 0.
	 */
	private byte readKey(byte b) {
		int i = (b & 0xFF) ^ (key[curR++] & 0xFF);
		if (curR >= key.length)
			curR %= key.length;
		return (byte) (i);
	}

	/**
	 * Same as readKey, but on the write position; doSendMessage calls it under its lock.
	 */
	private byte writeKey(byte b) {
		int i = (b & 0xFF) ^ (key[curW++] & 0xFF);
		if (curW >= key.length)
			curW %= key.length;
		return (byte) (i);
	}

	/**
	 * Monitor loop started by the constructor, calling checkConnection about every 40 ms.
	 */
	class RunGame implements Runnable {
		public void start() {
			new Thread(this).start();
		}

		public void run() {
			try {
				Thread.sleep(100);
			} catch (Exception e) {
			}
			// The loop runs until bRun is cleared.
			bRun = true;
			while (bRun) {
				long st = System.currentTimeMillis();
				checkConnection();
				// Time spent in checkConnection; if it took 5 ms the thread sleeps about 35 ms.
				long remainTime = System.currentTimeMillis() - st;
				try {
					if (remainTime < 40) {
						long timeSleep, t1, t2;
						// Sleeps again whenever a sleep ends before the asked time has passed.
						do {
							t1 = System.currentTimeMillis();
							timeSleep = 40 - remainTime;
							Thread.sleep(timeSleep);
							t2 = System.currentTimeMillis();
						} while (t2 - t1 < timeSleep);
					} else {
						Thread.sleep(1);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Drops the session ID so the next connect asks for a new session.
	 */
	public void clearReconnect() {
		sessionID =null;
		reconnect = false;
		
	}

}
