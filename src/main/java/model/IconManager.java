/*
 * Holds up to 20 clans in a MyVT. Until 20 are stored, new clans are appended at the end; after
 * that, the entry at index 19 is dropped and the new one is inserted at index 0.
 */
package model;

import javax.microedition.lcdui.Image;

import lib2.MyVT;

public class IconManager {
    public MyVT icon;
    public IconManager() {
        icon = new MyVT("icon");
    }
    public void addIcon(player.Clan clan){
        if (icon.size()<20){
            icon.addElement(clan);
            CRes.out("save icon");
        }
        else{
            icon.removeElementAt(19);
            icon.insertElementAt(clan, 0);
        }
    }

    public boolean isExist(int clanID){

        return false;
    }
    public Image getImage(int clanID){
        
        return null;
    }
    public void test(){
        
    }
}
