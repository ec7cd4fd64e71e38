/*
 * Plain holder for an avatar's id, name, price, image and raw bytes.
 */
package model;

import javax.microedition.lcdui.Image;

public class AvatarInfo {
    public short ID;
    public String name;
    public int price;
    public Image img;
    public byte[] rawData;
}
