/*
 * Immutable-by-convention description of an item kind: type, gender, level, strength requirement,
 * icon and part ids. One instance per template id is built from constructor arguments.
 */
package item;

public class ItemTemplate {
    public short id;
    public byte type;
    public byte gender;
    public String name;
    public String description;
    public byte level;
    public int strRequire;
    public short iconID;
    public short part;
    public boolean isUpToUp;
    public String[] subName;
    public int w, h;

    /**
     * Sets every field except subName, w and h, which stay null and 0 until assigned elsewhere.
     */
    public ItemTemplate(short templateID, byte type, byte gender, String name, String description, byte level,
            int strRequire, short iconID, short part, boolean isUpToUp) {
        this.id = templateID;
        this.type = type;
        this.gender = gender;
        this.name = name;
        this.description = description;
        this.level = level;
        this.strRequire = strRequire;
        this.iconID = iconID;
        this.part = part;
        this.isUpToUp = isUpToUp;
    }
}
