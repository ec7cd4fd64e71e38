/*
 * Sends outgoing messages and takes the handler that receives incoming ones.
 */
package network;

public interface ISession {
	void sendMessage(Message message);

	void setHandler(IMessageHandler messageHandler);
}
