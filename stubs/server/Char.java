// Stand-in for the game server: part of stubs/, used by the tests and the start command.
// A character: the player an account plays with (reply 9 sends it to the client).
package server;

import java.util.List;

public class Char {

	public final int id; // IDDB
	public final String name;
	// Appearance: part ids (also the item template ids), as screen.CreateCharScr sends them.
	public short head, leg, body, wing, wp, hat;
	public int level = 1, perCent;
	public int xu = 1000, luong = 10;
	public int kd, kda;
	public int busyHammer, nHammer = 1;
	public boolean trainingSuccess = true;
	public int menuType;

	public Char(int id, String name, short head, short leg, short body, short wing, short wp, short hat) {
		this.id = id;
		this.name = name;
		this.head = head;
		this.leg = leg;
		this.body = body;
		this.wing = wing;
		this.wp = wp;
		this.hat = hat;
	}

	// Friends, messages and clan (server.Social).
	public final java.util.List<Char> friends = new java.util.ArrayList<>();
	public final java.util.List<Social.Mail> mail = new java.util.ArrayList<>(); // received
	public Social.Clan clan;
	public int clanRole; // 0 leader, 1 deputy, 2 member
	public long clanJoined;
	// Shop, inventory, gems and points (Items.java): the box and the bag are lists, the body (by part kind)
	// and the balo have fixed slots; Items.init fills them on first use.
	public List<Items.Item> itemBox, itemBag;
	public Items.Item[] itemBody, itemBalo;
	public int point = 3;
	public int[] ability = { 100, 10, 10, 10, 10, 10 }, tiso = { 10, 1, 2, 1, 1, 1 };
}
