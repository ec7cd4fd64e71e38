package player;

/**
 * One clan member. role 0 is the leader, 1 a deputy, 2 a member.
 */
public class Member {
	public int ID;
	public String name = "";
	public int role;
	public int head, leg, body;
	public int powerPoint;
	public int clanPoint;
	public int donate, receive_donate;
	public String joinTime = "";

	public static String getRole(int role) {
		if (role == 0)
			return "Đội trưởng";
		if (role == 1)
			return "Đội phó";
		return "Thành viên";
	}
}
