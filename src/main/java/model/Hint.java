/*
 * Runs a step-by-step training tutorial. update is polled each frame: it checks the current
 * player's input and state for the active objective, then advances curObjective either through
 * perform(1000) or through dialogs whose commands call back into perform. The condition pair
 * records progress inside one objective and is cleared on every advance. wait parks objectives 4,
 * 5 and 7 until a later event: nextTurn turning true, or the player losing hp. paint draws a
 * pulsing hand at x,y for objectives flagged in type, and the last step sets curObjective to -1
 * and stores a flag so later instances start finished.
 */
package model;

import selnoVo.CCanvas;
import selnoVo.MyMidlet;

import effect.Camera;

import javax.microedition.lcdui.Image;

import lib.Rms;
import lib.mGraphics;

import network.Command;

import player.PM;

import screen.GameScr;

public class Hint implements IActionListener {

    /**
     * Only ever cleared in this class; objectives 4 and 7 stay parked until it is true again, so
     * it serves as the signal that the turn has passed.
     */
    public static boolean nextTurn;

    public static Image hand = CCanvas.loadImage("/gui2/bantay.png");


    
    /**
     * Hint texts indexed by curObjective for touch devices; str2 holds the key-based variants at
     * the same indices, so both arrays must keep the same order and length, and case 5 always
     * reads from this one.
     */
    public static final String[] str = {
		"Chào mừng bạn đến với trại huấn luyện Mobi Army 3",
		"Bạn hãy bấm phím mũi tên trái phải để di chuyển nhân vật.",
		"Thanh lực màu vàng bên dưới cho biết quãng đường bạn có thể đi.",
		"Kéo nòng nhắm để chỉnh hướng bắn. ",
		"Nhấn và giữ cò súng để canh lực bắn. Thanh lực phía trên hiển thị góc gió và lực của gió",
		"Hãy cố gắng bắn trúng đối thủ của bạn.",
		"Dùng vật phẩm bơm máu để chữa trị các vết thương và tiếp tục cuộc chiến.",
		"Nắm kéo màn hình để quan sát trận địa.",
		"Vũ khí của bạn sẽ có tốc độ nạp đạn, chỉ số này được hiển thị bên góc phải màn hình",
		"chỉ số này sẽ tăng lên sau khi bắn và giảm xuống sau khi chuyển lượt, lượt tiếp theo sẽ thuộc về người có chỉ số tốc độ nạp đạn thấp nhất"
	};
    
    public static final String[] str2 = {
		"Chào mừng bạn đến với trại huấn luyện Mobi Army 3",
		"Bạn hãy bấm phím mũi tên trái phải để di chuyển nhân vật.",
		"Thanh lực màu vàng bên dưới cho biết quãng đường bạn có thể đi.",
		"Dùng các phím mũi tên lên xuống để nhắm.",
		"Nhấn và giữ phím giữa để canh lực và bắn.",
		"Hãy cố gắng bắn trúng đối thủ của bạn.",
		"Dùng vật phẩm bơm máu để chữa trị các vết thương và tiếp tục cuộc chiến.",
		"Hãy dùng camera để quan sát địa hình.",
		"Vũ khí của bạn sẽ có tốc độ nạp đạn, chỉ số này được hiển thị bên góc phải màn hình",
		"chỉ số này sẽ tăng lên sau khi bắn và giảm xuống sau khi chuyển lượt, lượt tiếp theo sẽ thuộc về người có chỉ số tốc độ nạp đạn thấp nhất"
	};

    /**
     * Per-objective flag: 1 means the hand pointer is painted and perform(1000) opens the next
     * hint itself; 0 (objectives 0, 2 and 5) leaves the dialog to update's default or case 5
     * branch.
     */
    public static int[] type = new int[11];
    int iFrame;
    /**
     * When true, update only polls for the event that ends the current objective and skips its
     * normal checks.
     */
    boolean wait;
    static {
        type[1] = type[3] = type[4] = type[6] =
        type[7] = type[8] = type[9]= type[10]= 1;
    }
    public int x;

    public int y;
    /**
     * Two-stage progress inside one objective, e.g. first direction walked then the second; reset
     * by nextObjective.
     */
    boolean[] condition = new boolean[2];
    public int curObjective = 0;
    public boolean finish;

    /**
     * Unless MyMidlet.trainingSuccess is set, a stored trainarm3 value of 1 marks the tutorial
     * done; -1 or any other value leaves finish false.
     */
    public Hint() {
        if (!MyMidlet.trainingSuccess) {
        int temp = Rms.loadRMSInt("trainarm3");
        if(temp==-1)
            finish = false;
        if(temp==1)
            finish = true;
        }
        else finish = true;
        
    }

    public void update() {
        if (finish || curObjective == -1) {
            return;
        }
        // Wraps from 6 back to 0, giving a six-frame cycle.
        iFrame++;
        if(iFrame > 5)
            iFrame = 0;
        if(wait) {
            switch(curObjective) {
                case 4:
                case 7:
                    if(nextTurn) {
                        wait = false;
                        perform(1000,null);
                    }
                    break;
                case 5:
                    // The healing objective resumes only once the current player's hp has dropped
                    // below maxhp.
                    if(PM.getCurPlayer().hp < PM.getCurPlayer().maxhp) {
                        wait = false;
                        perform(1000,null);
                    }
                    break;
            }
            return;
        }
        switch (curObjective) {
            case 1:
                // Touch mode points 17 px above the bottom edge (h - 34 + 17), at x 17 until the
                // first direction is done, then at x 49.
                if (CCanvas.isTouch) {
                    x = 0;
                    y = CCanvas.h - 34;
                    if (!condition[0]) {
                        x += 17;
                        y += 17;
                    } else if (!condition[1]) {
                        x += 49;
                        y += 17;
                    }
                }

                // While walking (state 1), look 2 sets the first flag and only after that does
                // look 0 set the second, so both directions must be walked in that order.
                if (PM.getCurPlayer().state == 1) {
                    if (PM.getCurPlayer().look == 2) {
                        condition[0] = true;
                    }
                    if (condition[0] && PM.getCurPlayer().look == 0) {
                        condition[1] = true;
                    }
                }
                // Advances only after the pointer is released.
                if (condition[0] && condition[1] && !CCanvas.isPointerDown) {
                    perform(1000, null);
                }
                break;
                
            case 3:
                if (CCanvas.isTouch) {
                    // Points at the barrel: player position minus the camera offset plus dx2/dy2,
                    // lifted 11 px.
                    x = PM.getCurPlayer().x - Camera.x + PM.getCurPlayer().dx2;
                    y = PM.getCurPlayer().y - Camera.y - PM.getCurPlayer().dy2 - 11;
                }
                if (PM.getCurPlayer().isHoldAngle) {
                    condition[1] = true;
                }

                // With keys, aim is done once key 2 or 8 is pressed and then released; on touch,
                // holding the angle is enough.
                if (CCanvas.keyHold[2] || CCanvas.keyHold[8]) {
                    condition[0] = true;
                }
                if (condition[0] && !(CCanvas.keyHold[2] || CCanvas.keyHold[8])) {
                    condition[1] = true;
                }
                if (condition[1] && !CCanvas.isPointerDown) {
                    perform(1000, null);
                }
                break;
            case 4:
                if (CCanvas.isTouch) {
                    x = CCanvas.w - 20;
                    y = CCanvas.h - 17;
                }
                // Once firing is seen, the objective parks in wait with nextTurn cleared, so the
                // wait branch advances only after the turn changes.
                if (PM.getCurPlayer().isHoldFire || CCanvas.keyHold[5]) {
                    condition[0] = true;
                }
                if (condition[0] && !(PM.getCurPlayer().isHoldFire && CCanvas.keyHold[5])) {
                    condition[1] = true;
                }
                if (condition[0] && condition[1]) {
                    wait = true;
                    nextTurn = false;
                }

                break;
            case 5:
                // The healing hint is always taken from str and carries command 1004, which sets
                // wait so the hp check above takes over.
                if (CCanvas.currentDialog == null) {
                    CCanvas.startOKDlg(str[curObjective], new Command("", this, 1004, null));
                }
                break;
            case 6:
                if (CCanvas.isTouch) {
                    x = 13;
                    y = 9;
                } else {
                    x = 13;
                    y = CCanvas.h - 9;
                }
                // The panel must be opened and then closed again before advancing.
                if (CCanvas.panel.isShow) {
                    condition[0] = true;
                }
                if (condition[0] && !CCanvas.panel.isShow) {
                    perform(1000, null);
                }
                break;
            case 7:
                // x = y = 0 hides the pointer, since paint skips that position.
                if (CCanvas.isTouch) {
                    x = 0;
                    y = 0;
                } else if (CCanvas.menu.showMenu) {
                    x = 0;
                    y = 0;
                } else {
                    x = CCanvas.w - 12;
                    y = CCanvas.h - 12;
                }
                // Once Camera.mode is 0 or 9, the pointer is hidden, isUsedItem is reset and the
                // objective waits for nextTurn.
                if(Camera.mode == 0 || Camera.mode == 9) {
                    x=0;
                    y=0;
                    wait = true;
                    nextTurn = false;
                    PM.getCurPlayer().isUsedItem = false;
                }
                break;
            case 8:
                if (CCanvas.isTouch) {
                    x = CCanvas.w - 10;
                    y = 60;
                } else {
                    x = CCanvas.w - 10;
                    y = 25;
                }
                // Advances as soon as no dialog is open, i.e. right after the hint opened by
                // perform(1000) is dismissed.
                if (CCanvas.currentDialog == null) {
                    perform(1000, null);
                }
                break;
            case 9:
                if (CCanvas.isTouch) {
                    x = CCanvas.w - 10;
                    y = 60;
                } else {
                    x = CCanvas.w - 10;
                    y = 25;
                }
                if (CCanvas.currentDialog == null) {
                    // Command 1003 ends the tutorial when this last dialog is confirmed.
                    CCanvas.startOKDlg("Hãy tiêu diệt kẻ thù để vượt qua nhiệm vụ đầu tiên nhé...", new Command(L.yes(), this, 1003, null));
                }
                break;
            default:
                // Objectives 0 and 2 (type 0) open their own text with command 1000, so pressing
                // OK advances directly.
                if (CCanvas.currentDialog == null) {
                    CCanvas.startOKDlg(CCanvas.isTouch ? str[curObjective] : str2[curObjective], new Command("", this, 1000, null));
                }
        }
    }

    public void nextObjective() {
        condition[1]= condition[0] = false;
        curObjective++;
    }

    public void paint(mGraphics g) {
        // Painting is skipped when the tutorial is over, the objective is unflagged, its second
        // stage is done, it is not the player's turn (except objectives 8 and 9), or x,y is the
        // hidden 0,0.
        if (finish || curObjective == -1 || type[curObjective] == 0 || condition[1] || (!GameScr.pm.isYourTurn()&& curObjective!=8 && curObjective!=9) || (x==0 && y== 0)) {
            return;
        }
        int x=this.x+g.getTranslateX();
        int y=this.y+g.getTranslateY();
            // A six-tick cycle: for 4 ticks the focus ring and the hand at x-12, for 2 ticks the
            // hand alone 2 px further left and up, which gives a tapping motion.
            if (CCanvas.gameTick % 6 < 4) {
                g.drawImage(GameScr.focus, x, y, 3, false);
                g.drawImage(hand, x - 12, y, 0, false);
            } else {
                g.drawImage(hand, x - 14, y - 2, 0, false);
            }
        
    }

    @Override
    public void perform(int idAction, Object p) {
        // 1000 advances and shows the next hint with 1001, which only closes the dialog; 1004
        // parks the objective in wait.
        if (idAction == 1000) {
            CCanvas.currentDialog = null;
            nextObjective();
            if (type[curObjective] == 0) {
                return;
            }
            CCanvas.startOKDlg(CCanvas.isTouch ? str[curObjective] : str2[curObjective], new Command("", this, 1001, null));
        }
        if (idAction == 1001) {
            CCanvas.currentDialog = null;
        }
        if (idAction == 1002) {
            GameScr.trainingMode = false;
        }
        // Final step: -1 stops update and paint, and saving 1 under trainarm3 makes the
        // constructor set finish next time.
        if (idAction == 1003) {
            CCanvas.currentDialog = null;
            curObjective = -1;
            GameScr.trainingMode = false;
            Rms.saveRMSInt("trainarm3", 1);
        }
        if (idAction == 1004) {
            CCanvas.currentDialog = null;
            wait = true;
            
        }
    }
}
