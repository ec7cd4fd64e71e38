package model;

/**
 * What one Scroll update reports: the selected row, whether the scroll has settled, and whether
 * the pointer is still down.
 */
public class ScrollResult {
	public int selected;
	public boolean isFinish;
	public boolean isDowning;
}
