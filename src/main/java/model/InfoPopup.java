/*
 * Runs a banner that an airplane tows from right to left across the top of the screen, one queued
 * message at a time. setInfo appends to list, and when the queue was empty it also sets up the
 * banner geometry and plays the propeller sound. update moves x by scrollSpeed; once the banner is
 * fully past the left edge, it drops the head message and either sets up the next one or removes
 * the popup from CCanvas.currentPopup. paint builds the banner from the flag images at x.
 */
package model;

import selnoVo.CCanvas;

import javax.microedition.lcdui.Image;

import lib.mGraphics;

import lib2.Music;
import lib2.MyVT;
import lib2.mFont;

import screen.CScreen;

public class InfoPopup extends Popup {
    private static InfoPopup me;
    /**
     * Banner pieces: 0 the head, 1 a body tile repeated every 40 px, 2 and 3 the two frames of the
     * flapping tail.
     */
    public static Image[] flag = new Image[4];
    static {
        for (int i = 0; i < 4; i++) {
            flag[i]=CCanvas.loadImage("/gui2/flag"+i+".png");
        }        
    }
    int lengthFlag;
    int scrollLimit;
    int nMid;
    int scrollSpeed;
    int wPanel;
    public MyVT list;
    int x;
    Airplane airplane;
    public static InfoPopup gI(){
        if (me == null){
            me = new InfoPopup();
        }
        return me;
    }

    public InfoPopup() {
        super();
        list = new MyVT("list");
        airplane = new Airplane(Airplane.CANHQUAT, Airplane.LEFT);
    }

    @Override
    public void show() {

        // Adds itself only if no InfoPopup is already in currentPopup, so repeated show calls
        // don't stack the banner.
        boolean includeInfoPopup = false;
        
        for (int i = 0 ; i  < CCanvas.currentPopup.size() ; i++){
            Popup popup = (Popup) CCanvas.currentPopup.elementAt(i);
             if (popup instanceof InfoPopup){
                 includeInfoPopup = true;
                 break;
                 
             }
        }
        if (!includeInfoPopup){
            super.show();
        }


       
    }
    public void setInfo(String info){
        list.addElement(info);

        // Geometry is set only for the first queued message; later ones are set up in update when
        // they reach the head. Example: text 100 px wide gives scrollLimit -248, lengthFlag 80 and
        // nMid 2.
        if (list.size() == 1){
            x = CCanvas.w;
            scrollLimit = -mFont.tahoma_7.getWidth(info) - 148;
            lengthFlag = mFont.tahoma_7.getWidth((String)list.elementAt(0)) - 20;
            nMid = lengthFlag / 40;
            Music.play(Music.PROPELLER,10.0F);
        }
        // Every call overwrites the speed, so the message added last sets it for the banner now on
        // screen too; high frame rate uses 3 instead of 5 px per update.
        if (info.equals(L.yourTurn())){
            if (CScreen.isUseHighFrameRate()){
                scrollSpeed = 3;
            }
            else{
                scrollSpeed = 5;
            }
        }
        else {
            scrollSpeed = 2;
        }
        airplane.speed = scrollSpeed;

    }
    @Override
    public void update(){
        airplane.update();
        x -= scrollSpeed;
        // The banner has moved its full width plus 148 px to the left of x = 0; x restarts at the
        // right edge for the next message.
        if (x < scrollLimit){
            x = CCanvas.w;
            list.removeElementAt(0);
            // Removing the popup once the list is empty keeps paint from reading element 0 of an
            // empty list.
            if (list.size() <= 0){
                CCanvas.currentPopup.removeElement(this);
            }
            else{
                Music.play(Music.PROPELLER,10.0F);
                scrollLimit = -mFont.tahoma_7.getWidth((String)list.elementAt(0)) - 148;
                lengthFlag = mFont.tahoma_7.getWidth((String)list.elementAt(0)) - 20;
                nMid = lengthFlag / 40;
            }

        }
    }
    @Override
    public void paint(mGraphics g) {

        // Clears any translation so the banner is drawn in screen coordinates.
        g.translate(-g.getTranslateX (), -g.getTranslateY());

        int dy = 2;

        if (CCanvas.curScr == CCanvas.gameScr){
            dy = 20;
        }
        // This check runs last and wins: 27 on the panel or prepare screen overrides the game
        // screen's 20.
        if (CCanvas.panel.isShow || CCanvas.curScr == CCanvas.prepareScr){
            dy = 27;
        }
        String info = (String) list.elementAt(0);
        int xflag = x + 60;
        g.drawImage(flag[0],xflag,dy,0,false);
        airplane.paint(g, x + 5, dy - 6, 0);
        // Body tiles start at x+100 and are clipped to lengthFlag px; with nMid 2 and lengthFlag
        // 80, tiles at x+100, x+140 and x+180 are cut off at x+180, where the tail begins.
        g.setClip(xflag + 40,dy,lengthFlag,30);
        for (int i = 0 ; i <= nMid ; i++) {
            xflag += 40;
            g.drawImage(flag[1],xflag,dy,0,true);
        }
        // Restores the full-screen clip before the tail and text are drawn.
        g.setClip(0,0,CCanvas.w,CCanvas.h);
        // The tail alternates between its two frames every 4 ticks.
        if (CCanvas.gameTick % 8 < 4){
            g.drawImage(flag[2],x + 100 + lengthFlag,dy,0,false);
        }
        else{
            g.drawImage(flag[3],x + 100 + lengthFlag,dy,0,false);
        }
        if (CCanvas.curScr != CCanvas.gameScr){
        mFont.tahoma_7.drawString(g, info, ( x + 88), dy + 9, 0);
        }
        else {
            mFont.tahoma_7.drawString(g, info, ( x + 88), dy + 9, 0);
    }

    }

    
}
