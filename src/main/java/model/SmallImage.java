/*
 * Serves small images by numeric id, either as regions of the atlas images in imgbig described by
 * the smallImg table, or as standalone images cached in imgNew. drawSmallImage and requestImage
 * choose the source. With no atlases, or for ids the table cannot serve, the cache is used, and a
 * missing entry is built by createImage from a bundled file, the record store or a server request.
 * update ages cached entries and can drop the whole cache, and clearHastable also drops it.
 */
package model;

import selnoVo.CCanvas;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.lcdui.Image;

import lib.Rms;
import lib.mGraphics;

import lib2.MyVT;

import map.BackgroundNew;

import network.GameService;

public class SmallImage {

    /**
     * Set by loadBigRMS and cleared by freeBig; while null, every id uses the standalone cache.
     */
    public static Image[] imgbig;
    /**
     * One row per id: atlas index, x, y, width, height. A null row sends that id to the standalone
     * cache.
     */
    public static int smallImg[][];
    public static byte[] newSmallVersion;
    public static SmallImage instance;
    /**
     * Standalone cache indexed by id; a null slot means the image is not loaded yet or was
     * evicted.
     */
    public static Small[] imgNew = new Small[3000];
    public static MyVT vKeys = new MyVT("vKey");
    public static Image imgEmpty = null;

    public static void loadBigRMS() {
        if (imgbig == null) {
            imgbig = new Image[]{
                        CCanvas.loadImageRMS("/Big0.png"),
                        CCanvas.loadImageRMS("/Big1.png"),
                        CCanvas.loadImageRMS("/Big2.png"),
                        CCanvas.loadImageRMS("/Big3.png"),
                        CCanvas.loadImageRMS("/Big4.png"),
                    };
            // Also builds imgEmpty, the 1x1 placeholder that createImage stores for ids it has to
            // request.
            loadBigImage();
            
            System.gc();
        }
    }

    /**
     * With the atlases dropped, drawing switches to the standalone cache; the table is kept.
     */
    public static void freeBig() {
        imgbig = null;
        System.gc();
    }

    public static void loadBigImage() {
        System.gc();
        imgEmpty = Image.createRGBImage(new int[]{0x88000000}, 1, 1, true);
        
    }

    public static void init() {
        instance = null;
        instance = new SmallImage();
    }

    public void readData(byte[] data) {
    }

    /**
     * Reads from data, or from the dataImage record when data is null. The layout is a short
     * count, then per entry one unsigned byte and four shorts. Any coordinate of 256 or more nulls
     * the entry.
     */
    public static void readImage(byte[] data) {
        try {
            DataInputStream file;
            if (data == null) {
                file = new DataInputStream(new ByteArrayInputStream(Rms.loadRMS("dataImage")));
            } else {
                file = new DataInputStream(new ByteArrayInputStream(data));
            }
            short sum = file.readShort();
            smallImg = new int[sum][5];
            for (int i = 0; i < sum; i++) {
                smallImg[i][0] = file.readUnsignedByte();

                CRes.out("id hinh big= " + smallImg[i][0] + " sum= " + sum);
                smallImg[i][1] = file.readShort();
                smallImg[i][2] = file.readShort();
                smallImg[i][3] = file.readShort();
                smallImg[i][4] = file.readShort();
                if (smallImg[i][1] >= 256 || smallImg[i][3] >= 256 || smallImg[i][2] >= 256 || smallImg[i][4] >= 256) {
                    smallImg[i] = null;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // Entries the truncated data left unread fall back to standalone images.
            for (int i = 0; smallImg != null && i < smallImg.length; i++)
                if (smallImg[i] != null && smallImg[i][3] == 0 && smallImg[i][4] == 0)
                    smallImg[i] = null;
        }
    }

    /**
     * Empties vKeys and replaces the cache, so every id is built again on next use.
     */
    public static void clearHastable() {
        vKeys.removeAllElements();
        imgNew = new Small[3000];
    }

    /**
     * Both branches try the bundled /Small/Small<id>.png first. If it is missing at zoom level 1,
     * or at other zoom levels the stored copy is missing, stale or unreadable, the placeholder is
     * cached and the icon is requested from the server. Caching the placeholder stops later calls
     * from requesting again until the slot is cleared.
     */
    public static void createImage(int id) {
        if (mGraphics.zoomLevel == 1) {
            Image imgRes = CCanvas.loadImage("/Small/Small" + id + ".png");
            if (imgRes != null) {
                imgNew[id] = new Small(imgRes,id);
            } else {
                imgNew[id] = new Small(imgEmpty,id);
                GameService.gI().requestIcon(id);
            }
        } else {
            Image imgRes = CCanvas.loadImage("/Small/Small" + id + ".png");
            if (imgRes != null) {
                imgNew[id] = new Small(imgRes,id);
            } else {
                boolean isRequest = false;
                // Stored copies are keyed by zoom level and id, e.g. zoom 2 and id 15 read record
                // 2Small15.
                byte[] data = Rms.loadRMS(mGraphics.zoomLevel + "Small" + id);
                if (data != null) {
                    if (newSmallVersion != null) {
                        // A stored copy is stale when its length modulo 127 differs from this id's
                        // byte in newSmallVersion. Without that array, any stored copy is used.
                        if (data.length % 127 != newSmallVersion[id]) {
                            isRequest = true;
                        }
                    }
                    if (!isRequest) {
                        Image imgRes2 = Image.createImage(data, 0, data.length);
                        if (imgRes2 != null) {
                            imgNew[id] = new Small(imgRes2,id);
                        } else {
                            isRequest = true;
                        }
                    }
                } else {
                    isRequest = true;
                }
                if (isRequest) {
                    imgNew[id] = new Small(imgEmpty,id);
                    GameService.gI().requestIcon(id);
                }
            }
        }
    }

    public static void drawSmallImage(mGraphics g, int id, float x, float y, int transform, int anchor, boolean isClip) {

        if (imgbig == null) {
            Small img = imgNew[id];
            // The first call for an uncached id only builds the entry, so nothing is drawn that
            // frame.
            if (img == null) {
                createImage(id);

            } else {
                g.drawRegion(img.img, 0, 0, mGraphics.getImageWidth(img.img), mGraphics.getImageHeight(img.img), transform, x, y, anchor, isClip);
            }
 
        } else if (smallImg != null) {
            // The atlas is used only when x and width are each below the atlas width, and y and
            // height are each below its height.
            if (id < smallImg.length && smallImg[id] != null && smallImg[id][1] < mGraphics.getImageWidth(imgbig[smallImg[id][0]]) && smallImg[id][3] < mGraphics.getImageWidth(imgbig[smallImg[id][0]]) && smallImg[id][2] < mGraphics.getImageHeight(imgbig[smallImg[id][0]]) && smallImg[id][4] < mGraphics.getImageHeight(imgbig[smallImg[id][0]])) {
                if (imgbig[smallImg[id][0]] != null) {
                    g.drawRegion(imgbig[smallImg[id][0]], smallImg[id][1], smallImg[id][2], smallImg[id][3], smallImg[id][4], transform, x, y, anchor, isClip);

                }
            } else {
                Small img = imgNew[id];
                if (img == null) {
                    createImage(id);
                } else {
                    img.paint(g, transform, x, y, anchor, isClip);
                }
            }
        } else {
            // With atlases but no table, cached images are drawn only outside the game screen.
            if (CCanvas.curScr != CCanvas.gameScr) {
                Small img = imgNew[id];
                if (img == null) {
                    createImage(id);
                } else {
                    img.paint(g, transform, x, y, anchor, isClip);
                }
            }
        }
    }

    /**
     * Makes the same source choice as drawSmallImage without drawing, so standalone images are
     * built ahead of use.
     */
    public static void requestImage(int id) {
        if (imgbig == null) {
            Small img = imgNew[id];
            if (img == null) {
                createImage(id);
            }

        } else if (smallImg != null) {
            // entries dropped by readImage are null and fall back to a standalone image
            if (id >= smallImg.length || smallImg[id] == null || smallImg[id][1] >= mGraphics.getImageWidth(imgbig[smallImg[id][0]]) || smallImg[id][3] >= mGraphics.getImageWidth(imgbig[smallImg[id][0]]) || smallImg[id][2] >= mGraphics.getImageHeight(imgbig[smallImg[id][0]]) || smallImg[id][4] >= mGraphics.getImageHeight(imgbig[smallImg[id][0]])) {
                Small img = imgNew[id];
                if (img == null) {
                    createImage(id);
                }
            }
        } else {
            if (CCanvas.curScr != CCanvas.gameScr) {
                Small img = imgNew[id];
                if (img == null) {
                    createImage(id);
                }
            }
        }
    }
    /**
     * Every 400th tick, each cached entry is aged, which can clear its slot, and the entries are
     * counted. If more than 200 are seen and lowGraphic is set, the whole cache is dropped. On
     * other ticks the count stays 0, so nothing is dropped.
     */
    public static void  update(){
        int dem=0;
        if(CCanvas.gameTick%400==0){
            for(int i=0;i<imgNew.length;i++){
                if(imgNew[i]!=null){
                    dem++;
                    imgNew[i].update();
                }
            }
        }
        if(dem>200&&BackgroundNew.lowGraphic){
            imgNew = new Small[3000];
        }
}
    
}
