/*
 * Static registry of item templates keyed by id, with shortcuts for a template's part and icon.
 */
package item;

import lib2.MyHT;

public class ItemTemplates {
    public static MyHT itemTemplates = new MyHT("item template");
    
    public static void add(ItemTemplate it){
        // The key is the id in decimal text, so 42 is stored under "42" and lookups must use that
        // form.
        itemTemplates.put(it.id + "", it);
    }
    
    public static ItemTemplate get(String id){
        return (ItemTemplate)itemTemplates.get(id);
    }

    /**
     * The id must have been added, because a null from get makes this throw NullPointerException;
     * getIcon behaves the same way.
     */
    public static short getPart(String itemTemplateID) {
        return get(itemTemplateID).part;
    }

    public static short getIcon(String itemTemplateID){
        return get(itemTemplateID).iconID;
    }
}
