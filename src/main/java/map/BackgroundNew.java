/*
 * Loads and paints a layered, scrolling parallax background behind the game scene, with all state
 * held in static fields. loadBG derives screen fractions and, only when the requested id or the
 * variant bgType differs from the last load, resets the per-layer scroll state, picks the layer
 * count, clouds, animations and effects for that id, loads each layer image with its sampled edge
 * colours, then calls getYBackground to stack the layers vertically. Each frame, paintBGGameScr
 * draws the layers from farthest (highest index) to nearest through paintBackgroundtLayer, which
 * tiles one layer against the camera and fills bands above or below it through fillRect and
 * fillRect2. The detailed path needs paintBG, which only a non-low-graphics loadBG sets; otherwise
 * a flat fill with the single strip image tam is drawn.
 */
package map;

import selnoVo.CCanvas;

import effect.BackgroudEffect;
import effect.Camera;
import effect.EffecMn;

import javax.microedition.lcdui.Image;

import lib.mGraphics;

import lib2.LoginScr;

import model.AnimateEffect;
import model.CRes;

import screen.CScreen;
import screen.GameScr;
import screen.ServerListScreen;

public class BackgroundNew {

    private static int fw;
    /**
     * Screen-size fractions, recomputed on every loadBG call; gW23 holds gH - 120, not a width
     * fraction.
     */
    public static int gW, gH, gW2, gH2, gW3, gH3, cmdBarH, gW23, gH23, csPadMaxH;
    public static int gW34, gH34, gW6, gH6;
    /**
     * layerSpeed divides the camera x for each layer, so a larger entry scrolls that layer more
     * slowly; bgH holds each layer's height for stacking and colour fills.
     */
    public static int yb1, yb2, yb3, layerSpeed[], bgH[];
    /**
     * Set per background in loadBG (12 by default, 7 or 8 for some ids).
     */
    public static int transY;
    /**
     * isBoltEff enables the white flash in drawSun1 and is cleared by each reload; boltActive
     * marks a flash in progress.
     */
    public static boolean isBoltEff, boltActive;
    /**
     * Single strip image loaded instead of the layers in low-graphics mode and tiled by the
     * fallback branch of paintBGGameScr.
     */
    public static Image tam;
    /**
     * Per-layer horizontal drift; paintBackgroundtLayer advances moveX by moveXSpeed / zoomLevel
     * only while moveX is non-zero, so a layer drifts only if loadBG starts it at a non-zero
     * value.
     */
    public static float moveX[], moveXSpeed[];
    public static Image imgCloud, imgSun, imgSun2;
    public static int[] cloudX;
    public static int[] cloudY, bgW;
    public static int tBolt, sunX, sunY, sunX2, sunY2;
    /**
     * When true, loadBG loads only tam and paintBGGameScr always takes its fallback branch.
     */
    public static boolean lowGraphic;
    public static int borderCenterH, borderCenterW, borderConnerH, borderConnerW;
    public static int gsgreenField1Y, gsgreenField2Y, gshouseY, gsmountainY, gssh, gsskyHeight, gssw;
    /**
     * Taken from CRes.SKYCOLOR indexed by the background id on each reload.
     */
    public static int skyColor;
    /**
     * Background ids passed to loadBG; each also forms the start of its layer file names, as in
     * "/bg/b" + id + layer index.
     */
    public static final int FOREST = 1;
    public static final int BEACH = 2;
    public static final int SNOW_MOUNTAIN = 6;
    public static final int MOUTAIN_FOREST = 0;
    public static final int ISLAND = 7;
    public static final int HOADIEMSON = 8;
    public static final int CEMETERY = 11;
    public static final int KAMISAMA = 12;
    public static final int NUCLEAR = 14;
    public static final int METAL_SLUG = 15;
    public static final int CITY = 16;
    public static final int IRAC = 17;

    /**
     * lastBgID and lastType remember the last loaded id and variant so loadBG can skip a reload;
     * starting at -1 forces the first load. bgType 0 loads plain file names, any other value
     * appends "-" + bgType.
     */
    public static byte bgID, lastBgID = -1, lastType = -1, bgType;
    /**
     * Becomes true at the end of a non-low-graphics reload and gates the detailed branch of
     * paintBGGameScr.
     */
    public static boolean paintBG = false;
    /**
     * Current background id, chosen by the switch in loadBG and by paintBGGameScr; -1 until the
     * first load.
     */
    public static int typeBg = -1;
    public static int firstY;
    /**
     * yb holds the top y of each layer, index 0 being the nearest and lowest on screen; its size
     * of 5 caps a background at five layers.
     */
    public static int[] yb = new int[5], bgRain = new int[]{1, 4, 11}, bgRainFont = new int[]{-1};
    /**
     * nBg and nCloud are only assigned in loadBG cases that name them, so an id without its own
     * value keeps the count from the previous load (nCloud starts at 2).
     */
    public static int nBg = 0, nCloud = 2, bgLayer0y, bgLayer1y, colorTop[], colorBotton[];
    public static byte typeMap, mapID, zoneID;
    public static int lastBg = -1;
    public static Image imgBG[];
    public static Image[] imgBorder = new Image[3];
    /**
     * Entries are background ids from the constants above, plus one -1.
     */
    public static int[] mapBgID = new int[]{6, 2, 14, 14, 7, 8, 0, 6, 11, 7, 7, 12, 12, 2, 15, 15, 15, 15, 2, 2,
            1, 8, 0, 0, 12, 12, 12, -1, 8, 11, 14, 2, 1, 15, 7, 1, 6, 8, 11, 11};

    /**
     * Rebuilds the background for id typeBG; CScreen must already hold the screen size, because
     * every derived size and layer position comes from it.
     */
    public static void loadBG(int typeBG) {
        gW = CScreen.w;
        gH = CScreen.h;
        gW2 = gW >> 1;
        gH2 = gH >> 1;
        gW3 = gW / 3;
        gH3 = gH / 3;
        gW23 = gH - 120;
        // Two thirds of the height, the base line from which getYBackground stacks layers; for gH
        // 320 it is 213.
        gH23 = (gH << 1) / 3;
        gW34 = (gW * 3) / 4;
        gH34 = (gH * 3) / 4;
        gW6 = gW / 6;
        gH6 = gH / 6;

        CRes.out("load bg id= "+typeBG + " lastBgID= "+lastBgID +" last type= "+lastType);
        // Runs on every call, even when the reload below is skipped.
        BackgroudEffect.clearImage();
        // Reload guard: the same id with the same bgType does nothing further, and typeBG -1 never
        // loads.
        if ((lastBgID != typeBG || lastType != bgType) && typeBG != -1) {
               CRes.out("1");
            transY = 12;
            lastBgID = (byte) typeBG;
            lastType = bgType;
            // Defaults for five layers; cases below override them, and MOUTAIN_FOREST swaps in
            // four speeds.
            layerSpeed = new int[]{1, 2, 3, 7, 8};
            moveX = new float[]{0, 0, 0, 0, 0};
            moveXSpeed = new float[]{0, 0, 0, 0, 0};
            typeBg = typeBG;
            isBoltEff = false;
            firstY = Camera.y;

            // Old images are dropped first, so any image the new load does not reach stays null.
            imgBG = null;
            imgCloud = null;
            imgSun = null;
            firstY = -1;
            // Clears existing effects so only the ones the chosen case registers below remain.
            EffecMn.vEff.removeAllElements();
             CRes.out("2");
            // Both animations are cleared; only some cases recreate them, and only when lowGraphic
            // is false.
            GameScr.aniBack = null;
            GameScr.aniFront = null;
            switch (typeBg) {
            case MOUTAIN_FOREST:
               
                if(!lowGraphic){
                      GameScr.aniBack = new AnimateEffect((byte) 1, true, 5, 0);
                               GameScr.aniFront = new AnimateEffect((byte) 1, true, 5, 0);
                }
                // Registers two background effects under the key "eff"; the dotted strings are
                // passed to BackgroudEffect as they stand.
                BackgroudEffect.keyValueAction("eff", "12.0.300.137.-1.1");
                BackgroudEffect.keyValueAction("eff", "12.0.800.200.-1.1");

                layerSpeed = new int[]{1, 3, 5, 7};
                nBg = 4;
                nCloud = 3;
                if (bgType == 2) {
                    transY = 8;
                }

                break;
               case FOREST:
               
                if(!lowGraphic){
                      GameScr.aniBack = new AnimateEffect((byte) 1, true, 5, 0);
                               GameScr.aniFront = new AnimateEffect((byte) 1, true, 5, 0);
                }
                BackgroudEffect.keyValueAction("eff", "11.0.300.137.-1.1");
                BackgroudEffect.keyValueAction("eff", "11.0.800.200.-1.1");
                transY = 7;
                nBg = 4;
                break;
               case BEACH:
                BackgroudEffect.keyValueAction("eff", "4.0.240.237.-1.50.3");
             BackgroudEffect.keyValueAction("eff", "4.0.1000.237.-1.70.3");
           // Layer index 2 starts at 1 so it keeps drifting, 2 / zoomLevel pixels per frame.
           moveX = new float[]{0, 0, 1, 0, 0};
           moveXSpeed = new float[]{0, 0, 2, 0, 0};
                nBg = 5;
                break;
                 case SNOW_MOUNTAIN:
                   if(!lowGraphic){
                   GameScr.aniBack = new AnimateEffect((byte) 3, true, 40, 0);
                               GameScr.aniFront = new AnimateEffect((byte) 3, true, 20, 0);
                   }
              BackgroudEffect.keyValueAction("eff", "4.0.180.260.-1.50.3");
             BackgroudEffect.keyValueAction("eff", "4.0.830.250.-1.70.3");
           // Only the nearest layer drifts here, by 1 / zoomLevel per frame.
           moveX = new float[]{1, 0, 0, 0, 0};
           moveXSpeed = new float[]{1, 0, 0, 0, 0};
                nBg = 5;
            break;
            case ISLAND:
                   if(!lowGraphic){
                    GameScr.aniBack = new AnimateEffect((byte) 1, true, 5, 0);
                               GameScr.aniFront = new AnimateEffect((byte) 1,  true, 5, 0);
                   }
                             BackgroudEffect.keyValueAction("eff", "15.0.340.300.-1.100.3");
                             BackgroudEffect.keyValueAction("eff", "15.0.900.280.-1.120.3");
                             nBg = 4;
                            break;
               case HOADIEMSON:
                 BackgroudEffect.keyValueAction("eff", "14.0.240.360.-1.70.3");
             BackgroudEffect.keyValueAction("eff", "14.0.1000.360.-1.50.3");
                transY = 8;
                  // Only layer index 1 drifts.
                  moveX = new float[]{0, 1, 0, 0, 0};
           moveXSpeed = new float[]{0, 1, 0, 0, 0};
                nBg = 5;
                break;
              case CEMETERY:
                transY = 7;
                   nBg = 4;
                break;           
            case KAMISAMA:
              // The two nearest layers drift at different speeds; nCloud 6 matches the six cloud
              // slots filled later.
              moveX = new float[]{1, 1, 0, 0, 0};
           moveXSpeed = new float[]{2, 1, 0, 0, 0};
                nBg = 3;
                nCloud = 6;
                break;
            case NUCLEAR:
              BackgroudEffect.keyValueAction("eff", "13.0.300.250.-1.60.3");
             BackgroudEffect.keyValueAction("eff", "13.0.800.250.-1.50.3");
                nBg = 4;
                break;
            case METAL_SLUG:
              BackgroudEffect.keyValueAction("eff", "13.0.270.232.-1.50.3");
             BackgroudEffect.keyValueAction("eff", "13.0.780.232.-1.60.3");
                nBg = 4;
                break;  
            case CITY:
                nBg = 3;
                break;  
            case IRAC:
                nBg = 3;
                break;  
            default:
                break;
                }
            CRes.out("3");
            skyColor = CRes.SKYCOLOR[typeBg];
            // Low-graphics mode loads only the strip image and skips layers, clouds and paintBG.
            if(lowGraphic){
                  tam =CCanvas.loadImageRMS("/bg/b151.png");
            }else{
            try {
                  if (!lowGraphic) {
                        // Arrays are re-created with this background's layer count, so every
                        // colour starts at 0 until sampled.
                        imgBG = new Image[nBg];
                        bgW = new int[nBg];
                        bgH = new int[nBg];
                        colorBotton = new int[nBg];
                        colorTop = new int[nBg];
                        CRes.out("4");
                        for (int i = 0; i < nBg; i++) {
                            CRes.out("5 i= "+i+" link= /bg/b" + typeBg + i + ".png");
                            // Path example: id 2, layer 3 gives "/bg/b23.png" when bgType is 0,
                            // and "/bg/b23-1.png" when bgType is 1.
                            if (bgType == 0) {
                                imgBG[i] = CCanvas.loadImageRMS("/bg/b" + typeBg + i + ".png");
                            } else {
                                 CRes.out("link type= /bg/b" + typeBg + i + "-" + bgType + ".png");
                                imgBG[i] = CCanvas.loadImageRMS("/bg/b" + typeBg + i + "-" + bgType + ".png");                   
                            }
                            CRes.out("6");
                            if (imgBG[i] != null) {
                                // sample the top and bottom centre pixels to fill the gaps around the layer
                                int[] xx = new int[1];
                                // Reads one pixel at the horizontal centre of row 0; the bottom
                                // sample below reads the last row, height - 1.
                                imgBG[i].getRGB(xx, 0, 1, mGraphics.getRealImageWidth(imgBG[i]) / 2, 0, 1, 1);
                                  CRes.out("7");
                                colorTop[i] = xx[0];
                                xx = new int[1];
                                imgBG[i].getRGB(xx, 0, 1, mGraphics.getRealImageWidth(imgBG[i]) / 2, mGraphics.getRealImageHeight(imgBG[i]) - 1, 1, 1);
                                   CRes.out("8");
                                colorBotton[i] = xx[0];
                                bgW[i] = mGraphics.getImageWidth(imgBG[i]);
                                bgH[i] = mGraphics.getImageHeight(imgBG[i]);
                            } else if (nBg > 1) {
                                  CRes.out("9");
                                imgBG[i] = CCanvas.loadImageRMS("/bg/b" + typeBg + "0.png");
                                bgW[i] = mGraphics.getImageWidth(imgBG[i]);
                                bgH[i] = mGraphics.getImageHeight(imgBG[i]);

                            }
                         
                        }
                        CRes.out("5");
                    }
                // Must follow the image loop, since getYBackground reads the bgH values filled
                // above.
                getYBackground(typeBg);
                CRes.out("6");
                // Cloud arrays are re-created with nCloud entries; each branch fills only the
                // slots it names.
                cloudX = new int[nCloud];
                cloudY = new int[nCloud];
                if (typeBg == MOUTAIN_FOREST) {
                    // With gW 240, the clouds sit at x 80, 160 and 20, and 120, 120 and 150 pixels
                    // above the nearest layer's top.
                    cloudX[0] = gW/ 2 - 40;
                    cloudY[0] = yb[0] - 120;
                    cloudX[1] = gW / 2 + 40;
                    cloudY[1] = yb[0] - 120;
                    cloudX[2] = gW / 2 - 100;
                    cloudY[2] = yb[0] - 150;
                    imgCloud = CCanvas.loadImageRMS("/bg/cl0.png");
                } else if (typeBg == BEACH) {
                      imgCloud =CCanvas.loadImageRMS("/bg/cl0.png");
                    cloudX[0] = gW / 2 - 40;
                    // yb[yb.length - 1] is yb[4], the farthest of BEACH's five layers.
                    cloudY[0] = yb[yb.length - 1] ;
                    cloudX[1] = gW / 2 + 40;
                    cloudY[1] = yb[yb.length - 1] + 20;
                } else if (typeBg == HOADIEMSON) {
                    // With bgType 0 the path is "/bg/sun9.png"; with bgType 2 it is
                    // "/bg/sun9-2.png".
                    imgSun = CCanvas.loadImageRMS("/bg/sun9" + (bgType == 0?"":"-"+bgType) + ".png");
                    imgSun2 = CCanvas.loadImageRMS("/bg/sun10"+ (bgType == 0?"":"-"+bgType) + ".png");
                   
                    sunX = gW / 2 - 30;
                    sunY = yb[3] + 60;
                    sunX2 = gW / 2 + 20;
                    sunY2 = yb[3] + 10;

                } 
                else if (typeBG == KAMISAMA) {
                    imgCloud = CCanvas.loadImageRMS("/bg/cl2.png");
                    cloudX[0] = gW / 2 - 40;
                    cloudY[0] = yb[0] - 120;
                    cloudX[1] = gW / 2 + 40;
                    cloudY[1] = yb[0] - 120;
                    cloudX[2] = gW / 2 - 100;
                    cloudY[2] = yb[0] - 150;
                    cloudX[3] = gW / 2 + 100;
                    cloudY[3] = yb[0] - 140;
                    cloudX[4] = gW / 2 - 40;
                    cloudY[4] = yb[0] - 170;
                    cloudX[5] = gW / 2 + 40;
                    cloudY[5] = yb[0] - 190;
                } else {
                    imgCloud = null;
                    imgSun = null;
                    imgSun2 = null;
                }
                CRes.out("7");
            } catch (Exception e) {
                CRes.out("BG ERR");
            }
                   // paintBG always ends true here, whatever the load reached.
                   paintBG = false;
            if (!paintBG) {
                paintBG = true;               
            }
            
            }
            
        }

       
    }

    /**
     * Draws layer idx (1-based; ly = idx - 1) tiled across the screen, shifted up by Camera.y >>
     * move_y, so a larger move_y moves it less: Camera.y 160 with move_y 4 shifts it 10 pixels.
     * colorTop or colorBotton of -1 skips that fill.
     */
    public static void paintBackgroundtLayer(mGraphics g, int idx, int move_y, int colorTop, int colorBotton) {
        try{
        int ly = idx - 1;    
        // Drift is advanced only for layers that loadBG started at a non-zero offset.
        if (moveX[ly] != 0) {
            moveX[ly] += moveXSpeed[ly] / mGraphics.zoomLevel;
        }
        int cmy = Camera.y;
        float cmx = Camera.x;
        if (layerSpeed[ly] != 0) {
            int tt = 0;
            // Start x example: camera x 300, drift 0, speed 3 gives 300 / 6 = 50, modulo width 200
            // is 50, so tiles start at -50 and step by 199 (width - 1, overlapping one pixel) to
            // -50, 149, 348 until past gW.
            float i = -((((moveX[ly] + cmx) / (layerSpeed[ly] * 2)) % bgW[ly]));
            for (; i < gW; i +=  (bgW[ly]-1)) {
                g.drawImage(imgBG[ly], i, yb[ly] - (move_y > 0 ? cmy >> move_y : 0), 0,false);
                tt++;
            }
        } else {
            // A zero speed tiles the layer from x 0 without following the camera.
            for (int i = 0; i < gW; i += bgW[ly]) {
                g.drawImage(imgBG[ly], i, yb[ly] - (move_y > 0 ? cmy >> move_y : 0), 0,false);
            }
        }
        // Every caller shown passes colorTop only for its farthest layer, which takes the first
        // branch and fills from above the screen down to that layer's top.
        if (colorTop != -1) {
            if (ly == nBg - 1) {
                  fillRect2(g, colorTop, 0, -(cmy >> move_y), gW, yb[ly], move_y);     
            } else {
                 fillRect(g, colorTop, 0, yb[ly-1] + bgH[ly-1] , gW, yb[ly] - (yb[ly-1] + bgH[ly-1]), move_y);
            }
        }
        // The nearest layer fills from its bottom to the screen bottom; farther layers fill from
        // their bottom to 200 pixels past the top of the next nearer layer, which is drawn later
        // over the overlap.
        if (colorBotton != -1) {
            if(ly == 0){
                  fillRect(g, colorBotton, 0, yb[ly] + bgH[ly], gW, gH - (yb[ly] + bgH[ly]), move_y);
            }else{
                  fillRect(g, colorBotton, 0, yb[ly] + bgH[ly], gW, yb[ly -1] - (yb[ly] + bgH[ly])+200, move_y);
            }
        }
        }catch(Exception e){}
    }

      /**
       * Paints the whole background for one frame, farthest layer first, each with a smaller
       * move_y than the one behind it so nearer layers follow the camera more.
       */
      public static void paintBGGameScr(mGraphics g) {
          if(CCanvas.curScr != LoginScr.gI()) {
          // Undoes any current translation and clips to the full screen, except on the login
          // screen.
          g.translate(-g.getTranslateX(), -g.getTranslateY());
          g.setClip(0, 0, CScreen.w,CScreen.h);
          }
          // The detailed layers need a completed reload, normal graphics and both ServerListScreen
          // flags; any other case takes the flat fallback.
          if (paintBG && !lowGraphic && ServerListScreen.bigOk && ServerListScreen.loadScreen) {
             if (typeBg == MOUTAIN_FOREST) {//mat dat
                   paintBackgroundtLayer(g, 4, 12, colorTop[3], colorBotton[3]);               
                   paintBackgroundtLayer(g, 3, 8,  -1, colorBotton[2]);
                    paintBackgroundtLayer(g, 2, 6,  -1, colorBotton[1]);
                    paintBackgroundtLayer(g, 1, 4,  -1, -1);
                int yBg = yb[0];
                int size = bgH[0];
                // A fixed-colour band 200 pixels tall under the nearest layer, following the
                // camera at the same shift as that layer.
                fillRect(g, 734785, 0, (yBg + size), gW, 200, 4);  
             } else if (typeBg == FOREST) {//rung
                  // Band shift for the fillRect2 call below: Camera.y >> 3 normally, >> 2 when the
                  // camera is above -50, so Camera.y -80 gives -20 rather than -10.
                  int cmy = Camera.y >> 3;
                  if (Camera.y < -50) {
                        cmy = Camera.y >> 2;
                   }
                   paintBackgroundtLayer(g, 4, 6,  -1, -1);             
                  int color1 = colorBotton[3];
                   int yColor1 = yb[3];
                   int size1 = bgH[3];
                   fillRect(g, color1, 0, (yColor1 + size1), gW, 200, 6);

                    paintBackgroundtLayer(g, 3, 3, -1, -1);         
                      // Fills from above the screen down to the top edge of layer 3 with that
                      // layer's sampled top colour, over anything already drawn there.
                      fillRect2(g, colorTop[2], 0, -cmy, gW, yb[2], 3);          
                    
                    int color2 = colorBotton[2];
                int yColor2 = yb[2];
                int size2 = bgH[2];
                fillRect(g, color2, 0, (yColor2 + size2), gW, 200, 3);            
                 paintBackgroundtLayer(g, 2, 2, -1, -1);                            
                 paintBackgroundtLayer(g, 1, 1, -1, colorBotton[0]);  
            } else if (typeBg == BEACH) {//bien
                paintBackgroundtLayer(g, 5, 20, colorTop[4], colorBotton[4]);
                paintBackgroundtLayer(g, 4, 16, -1, colorTop[2]);
                paintBackgroundtLayer(g, 3, 10, -1, colorBotton[2]);
              paintBackgroundtLayer(g, 2, 4,  -1, colorBotton[1]);
                paintBackgroundtLayer(g, 1, 2,  -1, colorBotton[0]);
               // BEACH leaves imgSun null after loadBG, so from here only the flash can show.
               drawSun1(g);
               paintCloud(g);
            } 
             else if (typeBg == SNOW_MOUNTAIN) {
                paintBackgroundtLayer(g, 5, 10, colorTop[4], colorBotton[4]);
                 // Far effects go between the farthest layer and the nearer ones.
                 BackgroudEffect.paintFarAll(g);
                paintBackgroundtLayer(g, 4, 7, -1, colorBotton[3]);
                paintBackgroundtLayer(g, 3, 4, -1, colorBotton[2]);
              paintBackgroundtLayer(g, 2, 3,  -1, colorBotton[1]);
                paintBackgroundtLayer(g, 1, 2,  -1, colorBotton[0]);
            
            }  else if (typeBg == ISLAND) {
                paintBackgroundtLayer(g, 4, 12, colorTop[3], colorBotton[3]);  
                paintBackgroundtLayer(g, 3, 10, -1, colorBotton[2]);
                paintBackgroundtLayer(g, 2, 8, -1, colorBotton[1]);
                paintBackgroundtLayer(g, 1, 6, -1, colorBotton[0]);
            }
              else if (typeBg == HOADIEMSON) {
                        paintBackgroundtLayer(g, 5, 10, colorTop[4], colorBotton[4]);
                        BackgroudEffect.paintFarAll(g);
                        paintBackgroundtLayer(g, 4, 7, -1, colorBotton[3]);
                        paintBackgroundtLayer(g, 3, 4, -1, colorBotton[2]);
                      paintBackgroundtLayer(g, 2, 3,  -1, colorBotton[1]);
                        paintBackgroundtLayer(g, 1, 2,  -1, colorBotton[0]);
            } else if (typeBg == CEMETERY) {  // mo dia
                            paintBackgroundtLayer(g, 4, 6, colorTop[3], colorBotton[3]);               
                            paintBackgroundtLayer(g, 3, 5, -1, colorBotton[2]);
                            paintBackgroundtLayer(g, 2, 4,  -1, colorBotton[1]);
                            paintBackgroundtLayer(g, 1, 3, -1, colorBotton[0]);
            } 
              else if (typeBg == KAMISAMA) {//kamisama
                            // No layer here gets a top fill, so the whole screen is first filled
                            // with a flat sky colour, and fixed bottom colours replace the sampled
                            // ones.
                            g.setColor(0x8bcaff);
               g.fillRect(0, 0, CCanvas.w, CCanvas.h, false);
               paintBackgroundtLayer(g, 3, 4, -1, 0xdbffff);
                paintBackgroundtLayer(g, 2, 3,  -1, 0xdbffff);
                paintBackgroundtLayer(g, 1, 2,  -1, 0xdbffff);
                paintCloud( g);
            }
           else if (typeBg == NUCLEAR) {
                paintBackgroundtLayer(g, 4, 6, colorTop[3], colorBotton[3]);               
                paintBackgroundtLayer(g, 3, 5, -1, colorBotton[2]);
                paintBackgroundtLayer(g, 2, 4,  -1, colorBotton[1]);
                paintBackgroundtLayer(g, 1, 3, -1, colorBotton[0]);
            } else if (typeBg == METAL_SLUG) {
                paintBackgroundtLayer(g, 4, 6, colorTop[3], colorBotton[3]);               
                paintBackgroundtLayer(g, 3, 5, -1, colorBotton[2]);
                paintBackgroundtLayer(g, 2, 4,  -1, colorBotton[1]);
                paintBackgroundtLayer(g, 1, 3, -1, colorBotton[0]);
            }
            else if (typeBg == CITY) {
                paintBackgroundtLayer(g, 3, 5, colorTop[2], colorBotton[2]);               
                paintBackgroundtLayer(g, 2, 4,  -1, colorBotton[1]);
                paintBackgroundtLayer(g, 1, 3, -1, colorBotton[0]);
            }
            else if (typeBg == IRAC) {
                paintBackgroundtLayer(g, 3, 5, colorTop[2], colorBotton[2]);               
                paintBackgroundtLayer(g, 2, 4,  -1, colorBotton[1]);
                paintBackgroundtLayer(g, 1, 3, -1, colorBotton[0]);
            }
              }else {
                    // Fallback: a flat fill, then tam tiled at a quarter of the camera x from
                    // mid-screen, moving down with Camera.y >> 3; with Camera.x 400 and width 128
                    // the first tile starts at -100.
                    g.setColor(0x82bcad);
                    g.fillRect(0, 0, CCanvas.w, CCanvas.h, false);
                        if (tam != null) {
                               for (int i = -((Camera.x >> 2) % mGraphics.getImageWidth(tam))
                                      ; i < CCanvas.w; i += mGraphics.getImageWidth(tam)) {

                              g.drawImage(tam, i, (CCanvas.h >> 1)+( Camera.y>>3) , 0, false);
                                }  
                         }
                g.setColor(0x4c8390);
                // Fills from the bottom of the strip to the bottom of the screen, following the
                // strip's vertical offset.
                g.fillRect(0, (CCanvas.h >> 1)+( Camera.y>>3) + mGraphics.getImageHeight(tam), gW, CCanvas.h, false);

                } 
          }

     /**
      * Draws imgSun if loaded, then the lightning flash: every 200th game tick starts it, tBolt
      * counts 1 to 10, and the white screen fill lands on counts 2, 4, 6 and 8 and on the reset to
      * 0, which is five frames out of ten.
      */
     public static void drawSun1(mGraphics g) {
        if (imgSun != null) {
            g.drawImage(imgSun, sunX, sunY, 0,false);
        }
        if (isBoltEff) {
            if (CCanvas.gameTick % 200 == 0) {
                boltActive = true;
            }
            if (boltActive) {
                tBolt++;
                if (tBolt == 10) {
                    tBolt = 0;
                    boltActive = false;
                }
                if (tBolt % 2 == 0) {
                    g.setColor(0xffffff);
                    g.fillRect(0, 0, CCanvas.w, CCanvas.h,false);
                }
            }
        }

    }

    /**
     * Draws the second sun image at its own position when loaded; not called in this class.
     */
    public static void drawSun2(mGraphics g) {
        if (imgSun2 != null) {
            g.drawImage(imgSun2, sunX2, sunY2,0, false);
        }
    }

    /**
     * Sets yb for each layer of background type, starting from gH23 and placing each farther layer
     * above the nearer one with per-background overlap constants. Example: gH 320 gives wY 213;
     * for MOUTAIN_FOREST with bgH[0] 100 and bgH[1] 80, yb[0] is 163 and yb[1] is 113.
     */
    public static void getYBackground(int type) {
        int wY = gH23;
        switch (type) {
            
            case MOUTAIN_FOREST://mat dat
                 yb[0] = wY - bgH[0] + 50;
                yb[1] = yb[0] - bgH[1] + 30;
                yb[2] = yb[1] - bgH[2] + 40;
               yb[3] = yb[2] - bgH[3]+ 40;
                break;  
             case FOREST://rung
                     // Only the first two FOREST positions use layer heights; the two farther
                     // layers sit fixed 90 and 25 pixels higher.
                     yb[0] = wY - bgH[0] + 200;
                      yb[1] = yb[0] - bgH[1] ;
                       yb[2] = yb[1] - 90;
                         yb[3] = yb[2] - 25;
                         break;   
                       case BEACH: //bien
                        yb[0] = wY - bgH[0] + 150;
                         yb[1] = yb[0] - bgH[1] - 60;
                           yb[2] = yb[1] - bgH[2] - 40;
                            yb[3] = yb[2] - bgH[3]- 10;
                            yb[4] = yb[3] - bgH[4];
                        break;
                   case SNOW_MOUNTAIN:
                        yb[0] = wY - bgH[0] + 100;
                          yb[1] = yb[0] - bgH[1] - 30;
                           yb[2] = yb[1] - bgH[2] +10;
                      yb[3] = yb[2] - bgH[3] + 15;
                         yb[4] = yb[3] - bgH[4] + 15;
                        break;
                        
                            case ISLAND:
                 yb[0] = wY - bgH[0] + 20;
                  yb[1] = yb[0] - bgH[1]+10;
                   yb[2] = yb[1] - bgH[2]+20;
                 
                  yb[3] = yb[1] - bgH[2] - 60;
              break;
                   case HOADIEMSON:
                        yb[0] = wY - bgH[0] + 150;
                         yb[1] = yb[0] - bgH[1];
                         yb[2] = yb[1] - bgH[2];
                        yb[3] = yb[2] - bgH[3] + 40;
                         yb[4] = yb[3] - bgH[4];
                        break;
                      case CEMETERY://mo dia
                        yb[0] = wY - bgH[0] + 80;
                          yb[1] = yb[0] - bgH[1];
                        yb[2] = yb[1] - bgH[2] +10;
                       yb[3] = yb[2] - bgH[3] +70;
                        break;
                 case KAMISAMA://kamisama
                     // KAMISAMA ignores the heights and spaces its three layers 40 pixels apart,
                     // starting 40 below the base line.
                     yb[0] = wY + 40;
                      yb[1] =  yb[0] - 40;
                       yb[2] =  yb[1] - 40;
                         break;
                    case NUCLEAR:
                        yb[0] = wY - bgH[0] + 80;
                        yb[1] = yb[0] - bgH[1] - 5;
                        yb[2] = yb[1] - bgH[2] +10;
                       yb[3] = yb[2] - bgH[3] + 20;
                        break;
                    case METAL_SLUG:
                       yb[0] = wY - bgH[0] + 60;
                       yb[1] = yb[0] - bgH[1] - 15;
                       yb[2] = yb[1] - bgH[2] +10;
                        yb[3] = yb[2] - bgH[3] - 30;
                        break;
                  case CITY:
                       yb[0] = wY - bgH[0] + 90;
                        yb[1] = yb[0] - bgH[1];
                        yb[2] = yb[1] - bgH[2] - 50;
                        break;
            case IRAC:
                       // Like KAMISAMA, heights are ignored, with fixed 40-pixel spacing starting
                       // 60 above the base line.
                       yb[0] = wY -60;
                        yb[1] = yb[0] - 40;
                        yb[2] = yb[1] - 40;
                        break;  
            default:
                        break;
                }

    }

    /**
     * Moves the band up by the absolute camera y >> move_y and grows its height by the same amount
     * when move_y is non-zero, so the bottom edge stays at y + h: Camera.y -64 with move_y 3 gives
     * y - 8 and h + 8.
     */
    public static void fillRect2(mGraphics g, int col, int x, int y, int w, int h, int move_y) {
        g.setColor(col);
        int cmy = Camera.y;
        g.fillRect(x, y - (Math.abs(cmy) >> move_y), w, h + (move_y != 0 ? Math.abs(cmy) >> move_y : 0), false);
    }

    /**
     * Like fillRect2 but with the signed camera y: Camera.y 80 with move_y 4 gives y - 5 and h +
     * 5, while a negative camera lowers the top and shrinks the band; with move_y 0 nothing
     * changes.
     */
    public static void fillRect(mGraphics g, int col, int x, int y, int w, int h, int move_y) {
        g.setColor(col);
        int cmy = Camera.y;
        g.fillRect(x, y - (move_y != 0 ? cmy >> move_y : 0), w, h + (move_y != 0 ? cmy >> move_y : 0), false);
    }

    /**
     * Draws nCloud clouds at fixed x positions, following only one eighth of the camera y.
     */
    public static void paintCloud(mGraphics g) {
        if (imgCloud != null) {
            for (int i = 0; i < nCloud; i++) {
                int index = i;
                if (index > 3) {
                    index = 3;
                }
                  g.drawImage(imgCloud, cloudX[i], cloudY[i] - (Camera.y >> 3), 3,false);
            }
        }
    }

    /**
     * True when mGraphics.zoomLevel is above 1.
     */
    public static boolean isHDVersion() {
        return mGraphics.zoomLevel > 1;
    }

}
