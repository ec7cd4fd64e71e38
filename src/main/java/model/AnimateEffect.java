/*
 * Shows a weather particle layer over the game view: the constructor scatters particles around the
 * camera, update moves them each tick with the game's wind and recycles those that leave their
 * bounds, and paint draws them in screen space. Each particle is a Position in list whose x and y
 * are kept in tenths of a pixel, and number holds the count that the loops walk. Falling leaves
 * and snow are the only kinds moved and drawn. After stop, particles that leave their bounds are
 * removed instead of respawned, so the effect empties out.
 */
package model;

import selnoVo.CCanvas;

import effect.Camera;
import effect.Effect2;

import java.util.Vector;

import javax.microedition.lcdui.Image;

import lib.mGraphics;

import screen.GameScr;

public class AnimateEffect extends Effect2 {
    /**
     * Frame sheets built lazily on first use and shared by all instances.
     */
    private static FrameImage img, imgSnow;
    private final static byte RAIN = 0;
    private final static byte FALLING_LEAVES = 1;
    private final static byte SNOW = 3;
    private static Image imgTuyet = CCanvas.loadImage("/tuyet.png");
    private static Image imgCoBay = CCanvas.loadImage("/cobay.png");
    private boolean isStop;
    private byte type = RAIN;

    private int number = 0;
    Vector list = new Vector();

    public AnimateEffect(byte type, boolean isStart, int number, int timeLimit) {
        this.type = type;
        this.number = number;
        switch (type) {
            case FALLING_LEAVES:
                // Falling leaves always use 10 particles, whatever count is passed.
                this.number = number = 10;
                if (img == null) {
                    img = new FrameImage(imgCoBay, 16, 10);
                }
                break;
            case SNOW:
                if (imgSnow == null) {
                    imgSnow = new FrameImage(imgTuyet, 5, 5);
                }
        }
        for (int i = 0; i < number; i++) {
            // Positions fall on a 5 px grid starting 20 px left of and above the camera, then are
            // scaled by 10 into tenths.
            Position pos = new Position((Camera.x - 20 + CRes.random((CCanvas.w + 40) / 5) * 5) * 10,
                    (Camera.y - 20 + CRes.random(CCanvas.h / 5) * 5) * 10);
            if (type == SNOW) {
                if (this == GameScr.aniFront) {
                    pos.h = 0;
                } else {
                    pos.h = CRes.random(2) + 1;
                }
            } else {
                pos.h = CRes.random(4);
            }
            // limitY is always a multiple of 4, and color starts as a random phase within it.
            pos.limitY = CRes.random(3) * 4 + 16;
            pos.v = CRes.random(-1, 1);
            pos.color = CRes.random(pos.limitY);
            list.addElement(pos);
        }
    }

    public void stop() {
        isStop = true;
    }

    @Override
    public void paint(mGraphics g) {
        // Undoes any translation and widens the clip 200 px above the screen so particles entering
        // from above are still drawn.
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, -200, CCanvas.w, CCanvas.h + 200);
        switch (type) {
            case FALLING_LEAVES:
                paintFallingLeaves(g);
                break;
            case SNOW:
                for (int i = 0; i < number; i++) {
                    Position pos = (Position) list.elementAt(i);
                    if (pos.h > 0) {
                        // Parallax by depth: with h 2 the offset is -Camera.x, so the particle
                        // scrolls fully with the camera; with h 1 and Camera.x 600 it is 100-600 =
                        // -500, so it moves at five sixths of the camera's speed. Particles with h
                        // 0 are not drawn.
                        int xBG = Camera.x * ((2 - pos.h) * 20) / 120 - Camera.x;
                        imgSnow.drawFrame(pos.h, pos.x / 10 + xBG, pos.y / 10 - Camera.y, 2, 0, g,false);
                    }
                }
                break;
        }
    }

    @Override
    public void update() {        
        switch (type) {
            case FALLING_LEAVES:
                updateFallingLeaves();                
                break;
            case SNOW:
                updateSnow();                
                break;
        }
    }
    private void paintFallingLeaves(mGraphics g){
        for(int i = 0; i< number; i++){
            Position p = (Position) list.elementAt(i);
            // color cycles through limitY ticks split into four frames, e.g. limitY 20 and color
            // 13 give frame 13/5 = 2.
            img.drawFrame(p.color / (p.limitY / 4), p.x / 10 - Camera.x, p.y / 10 - Camera.y, 0, 3, g, false);
        }
    }
    
    private void setLeaveFall(int x0, int y0){
        final Position po = new Position(x0, y0);
        po.limitY = 200;
        po.g = CRes.random(4);
        po.layer = new Layer() {
            @Override
            public void paint(mGraphics g, int x, int y) {
                img.drawFrame(po.g, x0, y0, 0, 3, g, false);
            }

            @Override
            public void update() {
                po.limitY--;
            }
        };
    }
    private void rndPos(Position pos) {
        if (isStop) {
            // number shrinks with the list so the update and paint loops stop at the remaining
            // count.
            list.removeElement(pos);
            number = list.size();
        } else {
            pos.x = (Camera.x - 20 + CRes.random((CCanvas.w + 40) / 5) * 5) * 10;
            pos.y = (Camera.y - CCanvas.hh + CRes.random(CCanvas.h / 5) * 5) * 10;
            if (type == SNOW) {
                pos.h = CRes.random(3);
            } else {
                pos.h = CRes.random(4);
            }
        }
    }

    private void setLimitX(Position pos) {
        // When the on-screen position passes 10 px beyond either edge, it is moved by the screen
        // width plus 20 px so particles wrap around horizontally.
        int xBG = Camera.x * ((2 - pos.h) * 20) / 120;
        if (pos.x / 10 + xBG < Camera.x - 10) {
            pos.x += (CCanvas.w + 20) * 10;
        }
        if (pos.x / 10 + xBG > Camera.x + CCanvas.w + 10) {
            pos.x -= (CCanvas.w + 20) * 10;
        }
    }
    
    private void updateFallingLeaves(){
        boolean isWindLeft;
        // Wind counts as blowing left when its angle is strictly between 90 and 270.
        if (GameScr.windAngle > 90 && GameScr.windAngle < 270) {
            isWindLeft = true;
        } else {            
            isWindLeft = false;
        }
        // Wind power adds to fall speed in tenths, e.g. power 40 gives 5, so a leaf falls 15
        // tenths (1.5 px) per tick.
        int dWindPow = GameScr.windPower >> 3;
        for (int i = 0; i < number; i++) {
            Position p = (Position) list.elementAt(i);
            p.y += dWindPow + 10;
            p.x += (isWindLeft ? -15 : 15) + p.v * 10;
            p.color++;
            if (p.color >= p.limitY) {
                p.color = 0;
            }
            // The lower bound rises with depth: h 0 is recycled 120 px above the bottom of the
            // view and h 3 at the bottom.
            if (p.y / 10 > Camera.y + CCanvas.h - (3 - p.h) * 40 || p.y / 10 < Camera.y - 200
                    || p.x / 10 < Camera.x - CCanvas.hw || p.x / 10 > Camera.x + CCanvas.w + CCanvas.hw){
                if(p.y / 10 > 24)
                   setLeaveFall(p.x / 10 + Camera.x, p.y / 10 + Camera.y);
   
                rndPos(p);
            }
        }
    }
    private void updateSnow(){
        boolean isWindLeft;
        if (GameScr.windAngle > 90 && GameScr.windAngle < 270) {
            isWindLeft = true;
        } else {            
            isWindLeft = false;
        }
        int dWindPow = GameScr.windPower >> 3;
        if (this == GameScr.aniBack) {
            // The back snow layer ignores wind power for its fall speed.
            dWindPow = 0;     
        }
        for (int i = 0; i < number; i++) {
            Position pos = (Position) list.elementAt(i);
            // Deeper particles fall and drift faster, e.g. h 2 with wind 5 moves down 20 tenths (2
            // px) per tick.
            pos.y += (pos.h + 1) * 5 + dWindPow;
            pos.x += (isWindLeft ? -15 : 15) + (pos.h + 1) * 2;
            // Snow below the depth-scaled lower bound or more than 200 px above the camera is
            // respawned.
            if (pos.y / 10 > Camera.y + CCanvas.h - (3 - pos.h) * 30) {
                rndPos(pos);
            }
            if (pos.y / 10 < Camera.y - 200) {
                rndPos(pos);
            }
            setLimitX(pos);
        }
    }
}
