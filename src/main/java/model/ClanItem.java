package model;

/**
 * One item of the clan shop: its price in xu or lượng, duration in hours and required level.
 */
public class ClanItem {
	public int id;
	public String name = "";
	public int xu;
	public int luong;
	public int expDate;
	public int levelRequire;
}
