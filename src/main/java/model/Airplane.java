/*
 * Runs one aircraft drawn over the game scene, in one of three kinds that differ in size, speed
 * and animation frame count, all set in the constructor. Callers place it with setPos, then call
 * update each tick to move it and step its frames, and paint to draw it from sprites shared by
 * every instance. updateGoOutScreen checks whether it has flown past its exit edge and, if so,
 * pauses it with doSleep and respawns it just off a randomly chosen side. The TRUCTHANG kind built
 * by the second constructor also carries a vertical chain in soixich, which update pulls upward
 * and paint draws.
 */
package model;

import selnoVo.CCanvas;

import effect.Camera;

import javax.microedition.lcdui.Image;

import lib.mGraphics;

import player.PM;

import screen.GameScr;

public class Airplane {
    public static final byte LEFT = 0;
    public static final byte RIGHT = 2;
    public static final byte TRUCTHANG = 0;
    public static final byte CANHQUAT = 1;
    public static final byte PHANLUC = 2;
    int type;
    /**
     * Sprites shared by all instances: the static block loads all but mb2 once, and mb2 is loaded
     * on the first PHANLUC construction; an exception in the block is printed and leaves the
     * images after the failing one null.
     */
    public static Image mb2, mb00, mb01, mb02, mb03, mb10, mb11;
    static{
        try {
            mb00 = CCanvas.loadImage("/mb/mb00.png");
            mb01 = CCanvas.loadImage("/mb/mb01.png");
            mb02 =  CCanvas.loadImage("/mb/mb02.png");
            mb03 =  CCanvas.loadImage("/mb/mb03.png");
            mb10 =  CCanvas.loadImage("/mb/mb10.png");
            mb11 =  CCanvas.loadImage("/mb/mb11.png");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public int x,y;
    //x,y là vị trí của máy bay
    public int hw,hh,w,h;
    /**
     * direction is LEFT or RIGHT and is also passed to drawRegion as the transform; iFrame picks
     * the rotor or propeller frame and iFrameKhoi counts 0 to 8 for the exhaust.
     */
    int direction,iFrame,iFrameKhoi;
    public boolean isVisible;
    int nFrame;
    public int speed;
    int delay;
    /**
     * Ticks left during which update does nothing, so the aircraft stays frozen where it is.
     */
    int sleep;
    /**
     * Shared exhaust animation drawn beside PHANLUC aircraft, trailing on the side opposite the
     * flight direction.
     */
    public static FrameImage khoi;

    //vị trí các máy bay có kéo theo cho toàn dây xích
    public class Node{
        public int x1,x2,y1,y2;

        public Node(int x1, int y1, int x2, int y2) {
            this.x1 = x1;
            this.x2 = x2;
            this.y1 = y1;
            this.y2 = y2;
        }
    }
    /**
     * Chain from (x1, y1) down to (x1, y2); only the second constructor creates it, and update and
     * paint read it for TRUCTHANG.
     */
    public Node soixich;

    public Airplane(byte type,byte direction) {
        this.type = type;
        this.direction = direction;
        nFrame = 1;
        switch (type) {
            case TRUCTHANG:
                nFrame = 2;
                w = 64;
                h = 48;
                speed = 1;
                break;
            case CANHQUAT:
                nFrame = 2;
                w = 59;
                h = 47;
                speed = 5;
                break;
            case PHANLUC:
                if(mb2==null)
                    mb2 = CCanvas.loadImage("/mb/mb2.png");
                w = 64;
                h = 48;
                speed = 30;
                break;
        }
        // Half sizes serve as the centre offset for anchor 3 in the second paint, e.g. 64x48 gives
        // 32 and 24, and 59x47 gives 29 and 23.
        hw = w>>1;
        hh = h>>1;
    }
    public Airplane(byte direction,int yy) {
        type = TRUCTHANG;
        this.direction = direction;
        nFrame = 1;
        switch (type) {
            case TRUCTHANG:
                nFrame = 2;
               
                w = 64;
                h = 48;
                speed = 1;
                break;
        }
         
        // The chain starts 108 px tall, hanging from yy-108 down to yy at the player's x.
        soixich = new Node(PM.getMyPlayer().x,yy-108,
                           PM.getMyPlayer().x,yy);
        hw = w>>1;
        hh = h>>1;
    }

    public void setPos(int x,int y){
        this.x = x;
        this.y = y;
    }

    public void doSleep(int sleepTime){
        sleep = sleepTime;
    }

    public void update(){
        if(sleep>0) sleep--;
        else{
            switch(type){
                case TRUCTHANG:
                    // The chain hangs 30 px right of the aircraft's x and stays vertical.
                    soixich.x1 = x + 30;
                    soixich.x2 = soixich.x1;
                    if(!CCanvas.gameScr.isSplash){
                        // y2 rises 5 px per tick until it is within 5 of y1: starting at yy, after
                        // 21 steps y2 is yy-105, the next check yy-110 < yy-108 holds, y2 snaps to
                        // y1 and speed rises from 1 to 3.
                        if(soixich.y2-5<soixich.y1){
                            soixich.y2 = soixich.y1;
                            speed = 3;
                            if(Camera.mode!=0 && Camera.mode!=9 && speed 
                                    == 0) 
                                GameScr.cam.setPlayerMode(PM.curP);
                        }else soixich.y2 -= 5;
                    }

                    if(direction==RIGHT) x+=speed;
                    else x-=speed;
                break;
                default:
                    if(direction==RIGHT) x+=speed;
                    else x-=speed;
            }

            //update frame khoi
            if(type==PHANLUC){
                iFrameKhoi++;
                // The 0 to 8 cycle gives khoi frames 0 to 4 through the shift in paint, each frame
                // held for two ticks.
                if(iFrameKhoi>8) iFrameKhoi = 0;
            }

            // Only two-frame kinds animate; with nFrame 2, iFrame alternates 0, 1, 0.
            if(nFrame!=1){
                iFrame ++;
                if(iFrame>nFrame-1) iFrame = 0;
            }
        }
    }

    public void updateGoOutScreen(){
        if(direction == RIGHT){
            // A right-moving aircraft exits past the screen width, while a left-moving one waits
            // until x is below -100, so it is fully off screen first.
            if(x>CCanvas.w){
                int r = CRes.random(100, 200);
                doSleep(r);
                int dir = CRes.random(0,2);
                // Either branch places the aircraft 100 px outside the edge it enters from, facing
                // inward.
                if(dir==0){
                    direction = Airplane.LEFT;
                    x = CCanvas.w+100;
                }else{
                    direction = Airplane.RIGHT;
                    x = -100;
                }
                y = CRes.random(20, 100);
                
            }
        }else{
            if(x<-100){
                int r = CRes.random(100, 200);
                doSleep(r);
                //random để hướng qua lại cho các máy bay
                int dir = CRes.random(0,2);
                if(dir==0){
                    direction = Airplane.LEFT;
                    x = CCanvas.w+100;
                }else{
                    direction = Airplane.RIGHT;
                    x = -100;
                }
                y = CRes.random(20, 100);

            }
        }
    }

    public void paint(mGraphics g){
        switch(type){
            case TRUCTHANG:
                //ve soi xich
                if(soixich.y1!=soixich.y2){
                    // The chain is tiled from y1 in 20 px pieces with a 1 px-wide strip for the
                    // remainder, e.g. a length of 47 draws pieces at y1 and y1+20, then a 7 px
                    // strip at y1+40.
                    int dsoixich = soixich.y2-soixich.y1;
                    int temp = soixich.y1;
                    if(dsoixich>=20)
                        for(int i=0;i<dsoixich/20;i++){
                            g.drawImage(GameScr.daythung, soixich.x1, temp, 0, false);
                            temp += 20;
                        }
                    int daydu = dsoixich%20;
                    g.drawRegion(GameScr.daythung, 0, 0, 1, daydu, 0, soixich.x1, temp, 0, false);
                }

                // Facing right, parts are aligned to the right edge of the w-wide box, e.g. the 43
                // px body at x+64-43 = x+21, so the mirrored sprite stays in the same box.
                g.drawRegion(mb00, 0, 0, 43, 48, direction, direction==LEFT?x:x+w-43, y, 0, false);
                g.drawRegion(iFrame==0?mb01:mb02, 0, 0, 32, 31, direction, direction==LEFT?x+32:x, y+1, 0, false);
                g.drawRegion(mb03, 0, 0, 64, 15, iFrame==0?0:2, direction==LEFT?x-5:x+w-59, y-4, 0, false);
            break;
            case CANHQUAT:
                g.drawRegion(mb10, 0, 0, 59, 47, direction, x, y, 0, false);
                g.drawRegion(mb11, 0, 0, 15, 32, iFrame==0?0:2, direction==LEFT?x-3:x+w+3-15, y+11, 0, false);
            break;
            case PHANLUC:
                g.drawRegion(mb2, 0, 0, 64, 48, direction, direction==LEFT?x:x+w-64, y, 0, false);
                khoi.drawFrame(iFrameKhoi>>1, direction==LEFT?x+63:x+w-63, y+23, direction,direction==LEFT?6:10, g,false);

        }
    }

    /**
     * Draws at the given point rather than the aircraft's own x and y and leaves out the chain;
     * anchor 3 shifts by hw and hh so the point becomes the centre.
     */
    public void paint(mGraphics g,int x,int y,int anchor){
        if(anchor==3){
            x -= hw;
            y -= hh;
        }
        switch(type){
            case TRUCTHANG:
                g.drawRegion(mb00, 0, 0, 43, 48, direction, direction==LEFT?x:w+x-43, y, 0, false);
                g.drawRegion(iFrame==0?mb01:mb02, 0, 0, 32, 31, direction, direction==LEFT?x+32:x, y+1, 0, false);
                g.drawRegion(mb03, 0, 0, 64, 15, iFrame==0?0:2, direction==LEFT?x-5:w+x-59, y-4, 0, false);
            break;
            case CANHQUAT:
                g.drawRegion(mb10, 0, 0, 59, 47, direction, x, y, 0, false);
                g.drawRegion(mb11, 0, 0, 15, 32, iFrame==0?0:2, direction==LEFT?x-3:w+x+3-15, y+11, 0, false);
            break;
            case PHANLUC:
                g.drawRegion(mb2, 0, 0, 64, 48, direction, direction==LEFT?x:w+x-64, y, 0, false);
                khoi.drawFrame(iFrameKhoi>>1, direction==LEFT?x+63:w+x-63, y+23, direction,direction==LEFT?6:10, g,false);
            break;
        }
    }
}
