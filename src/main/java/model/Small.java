/*
 * Wraps one image cached in SmallImage.imgNew, with counters that decide when it is evicted.
 * Outside the game screen each update raises timeUpdate. A paint on a tick divisible by 400 raises
 * timePaint and resets timeUpdate to match. After two updates with no such paint, update clears
 * the slot, so the image is rebuilt on next use.
 */
package model;

import selnoVo.CCanvas;

import javax.microedition.lcdui.Image;

import lib.mGraphics;

public class Small {
    public Image img;
    public int id;
    public int timePaint;
    public int timeUpdate;
    public Small(Image img, int id){
        this.img=img;
        this.id=id;
        this.timePaint=0;
        this.timeUpdate=0;

    }
    public void paint(mGraphics g,int transform,float x,float y,int anchor,boolean isClip){
        g.drawRegion(img, 0,0, mGraphics.getImageWidth(img),mGraphics.getImageHeight(img),transform,x,y,anchor,isClip);
        if(CCanvas.curScr!=CCanvas.gameScr&&(CCanvas.gameTick%400==0)){
            timePaint++;
            this.timeUpdate=this.timePaint;
        }
    }
    public void update(){
        if(CCanvas.curScr!=CCanvas.gameScr){
            this.timeUpdate++;
            if(this.timeUpdate-this.timePaint>1){
                SmallImage.imgNew[id]=null;
            }
        }
    }
}
