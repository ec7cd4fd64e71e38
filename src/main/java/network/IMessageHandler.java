/*
 * Callbacks for connection results, disconnection and each received Message.
 */
package network;

public interface IMessageHandler {
	public void onConnectionFail();
	public void onDisconnected();
	public void onMessage(Message msg);
	
	public void onConnectOK();
	
}
