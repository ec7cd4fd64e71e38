package model;

/**
 * One player found by a search.
 */
public class PlayerInfo {
	public int IDDB;
	public String name;
}
