/*
 * One piece of a part: an id plus byte offsets limited to -128..127.
 */
package model;

public class PartImage {
    public byte dx;
    public byte dy;
    public short id;
}
