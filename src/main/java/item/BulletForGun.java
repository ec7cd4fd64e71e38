/*
 * Pairs a gun id with its bullet image and bullet type, kept in a shared static list. Callers add
 * entries to vBulls, then getBull or isExistBull scan it by gun id.
 */
package item;

import javax.microedition.lcdui.Image;

import lib2.MyVT;

import model.CRes;

public class BulletForGun {
    public short gunID;
    public Image bullImage;
    public byte bullType;
    public static int nMustGet;
    /**
     * Shared list of every registered bullet, searched linearly by gunID.
     */
    public static MyVT vBulls = new MyVT("vBulls");

    public BulletForGun(short gunID, Image bullImage, byte bullType) {
        CRes.out("gun id create " + gunID);
        this.gunID = gunID;
        this.bullImage = bullImage;
        this.bullType = bullType;
    }

    /**
     * Returns the first entry whose gunID equals the argument, so later duplicates are never
     * reached; the short gunID widens to int for the comparison.
     */
    public static BulletForGun getBull(int gunID) {
        BulletForGun b = null;
        for (int i = 0; i < vBulls.size(); i++) {
            b = (BulletForGun) vBulls.elementAt(i);
            if (b.gunID == gunID) {
                return b;
            }
        }
        // No entry matched, including when the list is empty.
        return null;
    }

    /**
     * Gives the same answer as checking getBull(gunID) != null.
     */
    public static boolean isExistBull(int gunID) {
        for (int i = 0; i < vBulls.size(); i++) {
            BulletForGun b = (BulletForGun) vBulls.elementAt(i);
            if (b.gunID == gunID) {
                return true;
            }
        }
        return false;
    }
}
