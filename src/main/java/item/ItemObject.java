/*
 * Plain holder for an item's id, image, grid indices, type and position.
 */
package item;

import javax.microedition.lcdui.Image;

public class ItemObject {
    public int id;
    public Image image;
    public int indexX;
    public int indexY;
    public int type;
    public int where;//vi tri
}
