package player;

/**
 * The battle's players by seat (up to 4 against 4). Without the battle, nothing seats players.
 */
public class PM {
	/**
	 * Seat of the player whose turn it is.
	 */
	public static int curP;
	private static CPlayer[] players = new CPlayer[8];

	public static void clearPlayer() {
		for (int i = 0; i < players.length; i++)
			players[i] = null;
		curP = 0;
	}

	public static CPlayer getCurPlayer() {
		return players[curP];
	}

	public static CPlayer getMyPlayer() {
		return CPlayer.myPlayer;
	}

	public static CPlayer getPlayerByIDDB(int IDDB) {
		for (int i = 0; i < players.length; i++) {
			if (players[i] != null && players[i].IDDB == IDDB)
				return players[i];
		}
		return null;
	}

	public boolean isYourTurn() {
		return getCurPlayer() != null && getCurPlayer() == getMyPlayer();
	}
}
