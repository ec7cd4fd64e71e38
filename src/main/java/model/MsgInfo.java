/*
 * Plain record of one message: sender id and name, text, and read and replied flags.
 */
package model;

public class MsgInfo {

	public int fromID;
	public String fromName;
	public String message;
	public boolean isRead;
	public boolean isReply;
}
