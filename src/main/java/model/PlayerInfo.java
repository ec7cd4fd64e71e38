package model;

import player.CPlayer;

/**
 * A player as the server describes it: one found by a search, or one seated on a board, with its
 * team and ready mark there.
 */
public class PlayerInfo extends CPlayer {
	public int team;
	public boolean isReady;
}
