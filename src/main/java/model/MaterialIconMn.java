/*
 * Keeps one static, shared list of ImageIcon entries and finds them by id with a linear scan. The
 * first matching entry wins. A missing id gives false or a null Image. addIcon does not check for
 * duplicate ids.
 */
package model;

import javax.microedition.lcdui.Image;

import lib2.MyVT;

public class MaterialIconMn
{
  public static MyVT icons = new MyVT("icons");
  
  public static void addIcon(ImageIcon img)
  {
    icons.addElement(img);
  }
  
  public static boolean isExistIcon(int id)
  {
    boolean isExits = false;
    for (int i = 0; i < icons.size(); i++) {
      if (((ImageIcon)icons.elementAt(i)).id == id)
      {
        isExits = true;
        break;
      }
    }
    return isExits;
  }
  
  public static Image getImageFromID(int id)
  {
    Image img = null;
    for (int i = 0; i < icons.size(); i++) {
      if (((ImageIcon)icons.elementAt(i)).id == id)
      {
        img = ((ImageIcon)icons.elementAt(i)).img;
        break;
      }
    }
    return img;
  }
}
