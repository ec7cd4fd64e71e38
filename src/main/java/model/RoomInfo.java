package model;

/**
 * One row of the room list. An id of -1 is a header row, a boardID of -1 asks for an empty board.
 */
public class RoomInfo {
	public int id;
	public int boardID;
	public int lv;
	public int money;
	public String name = "";
	public String playerMax = "";
}
