/*
 * Pairs an image with a numeric id.
 */
package model;

import javax.microedition.lcdui.Image;

public class ImageIcon {
    public Image img;
    public int id;

    public ImageIcon(int id, Image img){
        this.id = id;
        this.img = img;
    }
}
