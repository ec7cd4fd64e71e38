/*
 * Holds the image pieces of one part, with the constructor sizing the slot array by type.
 */
package model;

public class Part {
    public PartImage[] pi;
    public int type;

    /**
     * Types 0 to 5 get 4, 10, 10, 7, 2 and 1 slots, all starting null; any other type leaves pi
     * null.
     */
    public Part(int type) {
        this.type = type;
        if (type == 0) {
            this.pi = new PartImage[4];
        }
        if (type == 1) {
            this.pi = new PartImage[10];
        }
        if (type == 2) {
            this.pi = new PartImage[10];
        }
        if (type == 3) {
            this.pi = new PartImage[7];
        }
        if (type == 4) {
            this.pi = new PartImage[2];
        }
        if (type == 5) {
            this.pi = new PartImage[1];
        }
    }
}
