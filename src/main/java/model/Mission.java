/*
 * Plain record of one mission: progress toward require, plus completed and reward-claimed flags.
 */
package model;

public class Mission {
	public int id;
	public int level;
	public String name;
	public String reward;
	public int have;
	public int require;
	public boolean isComplete;
	public boolean isGetReward;
}
