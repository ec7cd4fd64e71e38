/*
 * Plain holder for one game board's room, player and betting state.
 */
package model;

public class BoardInfo {

    public byte boardID, nPlayer, maxPlayer, mode;
    public boolean isPass, isPlaying;
    public int money;
    public String name;
}
