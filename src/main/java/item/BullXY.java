/*
 * Plain holder for a bullet's integer x and y coordinates.
 */
package item;

public class BullXY {
    public int x, y;
}
