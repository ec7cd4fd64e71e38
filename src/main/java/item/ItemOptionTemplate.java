/*
 * Plain holder for an item option's id, name and type.
 */
package item;

public class ItemOptionTemplate {
    public int id;
    public String name;
    public int type;
}
