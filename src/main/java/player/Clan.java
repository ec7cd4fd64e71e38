package player;

/**
 * One clan. imgID is a small-image id, or minus an index of TabClanIcon.clanColor; 0 is no icon.
 * date is the founding time in milliseconds.
 */
public class Clan {
	public int ID;
	public String name = "";
	public String slogan = "";
	public String leaderName = "";
	public int currMember, maxMember;
	public int imgID;
	public long date;
}
