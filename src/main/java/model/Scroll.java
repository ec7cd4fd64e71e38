/*
 * Turns pointer input into drag, fling and tap selection for a list or grid, along the axis chosen
 * by styleUPDOWN. updateKey runs each frame: it reads the CCanvas pointer state, moves the scroll
 * targets cmtoX and cmtoY, and reports the selected index. updatecm also runs each frame: it
 * carries on any fling and eases the drawn offsets cmx and cmy toward those targets. setStyle must
 * be called first, because it sets the viewport, the item size and the limits that every clamp
 * uses.
 */
package model;

import selnoVo.CCanvas;

public class Scroll {
    /**
     * Holds the last three pointer positions on the scroll axis, newest at index 0; in the
     * vertical style these are y values despite the name. Their differences give the release
     * velocity.
     */
    private int[] pointerDownLastX = new int[3];
    /**
     * pointerDownFirstX is where the drag began, or -1000 once a long press has picked an item,
     * which makes the tap test on release fail. pointerDownTime counts update calls while the
     * pointer is held.
     */
    private int pointerDownFirstX, pointerDownTime;
    /**
     * Fling speed in hundredths of a pixel per frame; any nonzero value means a fling is running.
     */
    private int cmRun;
    public int nITEM, ITEM_SIZE, ITEM_PER_LINE;
    public int cmx, cmtoY, cmy, cmdy, cmvx, cmvy, cmdx, cmtoX, cmxLim, cmyLim, width, height;
    public int xPos, yPos;
    public int selectedItem;
    public boolean pointerIsDowning;
    public boolean isDownWhenRunning;
    public boolean styleUPDOWN = true;

    /**
     * Resets offsets, limits and viewport size, but keeps item settings, selection, drag state and
     * fling speed.
     */
    public void clear() {
        cmtoX = cmtoY = cmx = cmy = cmvx = cmvy = cmdx = cmdy = cmxLim = cmyLim = width = height = 0;
    }

    public ScrollResult updateKey() {
        return (styleUPDOWN ? updateKeyScrollUpDown(false) : updateKeyScrollLeftRight());
    }

    public ScrollResult updateKey(boolean isGetSelectNow) {
        return (styleUPDOWN ? updateKeyScrollUpDown(isGetSelectNow) : updateKeyScrollLeftRight());
    }

    /**
     * Vertical handler, reading CCanvas.py. With isGetNow, a press keeps the selection and the
     * selection follows the pointer row on every dragged frame.
     */
    private ScrollResult updateKeyScrollUpDown(boolean isGetNow) {
        int xTT = xPos;
        int yTT = yPos;
        int wTT = width;
        int hTT = height;
        if (CCanvas.isPointerDown) {
            // Phai giu keo
            if (!pointerIsDowning && CCanvas.isPointer(xTT, yTT, wTT, hTT)) {
                for (int i = 0; i < pointerDownLastX.length; i++) {
                    pointerDownLastX[i] = CCanvas.py;
                }
                pointerDownFirstX = CCanvas.py;
                pointerIsDowning = true;
                if (!isGetNow) {
                    selectedItem = -1;
                }
                isDownWhenRunning = cmRun != 0;
                cmRun = 0;
            } else if (pointerIsDowning) {
                pointerDownTime++;
                // Long press: after more than 5 frames held at exactly the start position, the
                // item under the pointer is selected. The row is (cmtoY + py - yPos) / ITEM_SIZE,
                // e.g. (50 + 130 - 100) / 40 = 2; in a grid the index is ITEM_PER_LINE * row +
                // column, e.g. 4 * 2 + 1 = 9.
                if (pointerDownTime > 5) {
                    if (pointerDownFirstX == CCanvas.py) {
                        if (!isDownWhenRunning) {
                            pointerDownFirstX = -1000;
                            if (ITEM_PER_LINE > 1) {
                                int selectedRow = (cmtoY + CCanvas.py - yTT) / ITEM_SIZE;
                                int selectedColumn = (cmtoX + CCanvas.px - xTT) / ITEM_SIZE;
                                selectedItem = ITEM_PER_LINE * selectedRow + selectedColumn;
                            } else {
                                selectedItem = (cmtoY + CCanvas.py - yTT) / ITEM_SIZE;
                            }
                        }
                    }
                }
                int dx = CCanvas.py - pointerDownLastX[0];
                if (!isGetNow) {
                    if (dx != 0 && selectedItem != -1) {
                        selectedItem = -1;
                    }
                } else {
                    selectedItem = (cmtoY + CCanvas.py - yTT) / ITEM_SIZE;
                }
                for (int i = pointerDownLastX.length - 1; i > 0; i--) {
                    pointerDownLastX[i] = pointerDownLastX[i - 1];
                }
                pointerDownLastX[0] = CCanvas.py;
                // The target is clamped to [0, cmyLim], but cmy is not. The drawn list can
                // therefore be pulled past an edge, and it moves at half speed once outside.
                cmtoY -= dx;
                if (cmtoY < 0) {
                    cmtoY = 0;
                }
                if (cmtoY > cmyLim) {
                    cmtoY = cmyLim;
                }
                if (cmy < 0 || cmy > cmyLim) {
                    dx /= 2;
                }
                cmy -= dx;


            }
        }
        // thoi tay
        boolean isFinish = false;
        if (CCanvas.isPointerJustRelease && pointerIsDowning) {
            int dx = CCanvas.py - pointerDownLastX[0];
            // Clearing the shared release flag consumes this release, so later readers in the same
            // frame see no release.
            CCanvas.isPointerJustRelease = false;
            // Tap: the pointer moved under 20 pixels both since the last frame and since the
            // press. The view settles where it is drawn, and the item under the pointer is
            // selected.
            if (CRes.abs(dx) < 20 && CRes.abs(CCanvas.py - pointerDownFirstX) < 20 && !isDownWhenRunning) {
                cmRun = 0;
                cmtoY = cmy;

                pointerDownFirstX = -1000;
                if (ITEM_PER_LINE > 1) {
                    int selectedRow = (cmtoY + CCanvas.py - yTT) / ITEM_SIZE;
                    int selectedColumn = (cmtoX + CCanvas.px - xTT) / ITEM_SIZE;
                    selectedItem = ITEM_PER_LINE * selectedRow + selectedColumn;
                } else {
                    selectedItem = (cmtoY + CCanvas.py - yTT) / ITEM_SIZE;
                }
                pointerDownTime = 0;
                isFinish = true;
            } else if (selectedItem != -1 && pointerDownTime > 5) {
                pointerDownTime = 0;
                isFinish = true;
            } else if ((selectedItem == -1 && !isDownWhenRunning) || (isGetNow && selectedItem != -1 && !isDownWhenRunning)) {

                // Released past an edge: the target snaps to that edge, and updatecm eases cmy
                // back to it.
                if (cmy < 0) {
                    cmtoY = 0;
                } else if (cmy > cmyLim) {
                    cmtoY = cmyLim;
                } else {
                    // The three frame deltas telescope to py - pointerDownLastX[2]. Only a move of
                    // more than 10 pixels over those frames starts a fling, at capped speed. E.g.
                    // 30 gives s = 10 and cmRun = -1000, which keeps scrolling 10 pixels per frame
                    // the way the drag moved.
                    int s = CCanvas.py - pointerDownLastX[0] + (pointerDownLastX[0] - (pointerDownLastX[1])) + (pointerDownLastX[1] - pointerDownLastX[2]);
                    if (s > 10) {
                        s = 10;
                    } else if (s < -10) {
                        s = -10;
                    } else {
                        s = 0;
                    }
                    cmRun = -s * 100;

                }
            }
            pointerIsDowning = false;
            pointerDownTime = 0;
            CCanvas.isPointerJustRelease = false;
        }
        // isFinish is true only on the release frame that completes a tap or a long press.
        ScrollResult r = new ScrollResult();
        r.selected = selectedItem;
        r.isFinish = isFinish;
        r.isDowning = pointerIsDowning;
        return r;
    }

    /**
     * Horizontal counterpart on CCanvas.px. It always clears the selection on press and picks from
     * a single row by (cmtoX + px - xPos) / ITEM_SIZE.
     */
    private ScrollResult updateKeyScrollLeftRight() {
        int xTT = xPos;
        int yTT = yPos;
        int wTT = width;
        int hTT = height;
        if (CCanvas.isPointerDown) {
            // Phai giu keo
            if (!pointerIsDowning && CCanvas.isPointer(xTT, yTT, wTT, hTT)) {
                for (int i = 0; i < pointerDownLastX.length; i++) {
                    pointerDownLastX[i] = CCanvas.px;
                }
                pointerDownFirstX = CCanvas.px;
                pointerIsDowning = true;
                selectedItem = -1;
                isDownWhenRunning = cmRun != 0;
                cmRun = 0;
            } else if (pointerIsDowning) {
                pointerDownTime++;
                if (pointerDownTime > 5) {
                    if (pointerDownFirstX == CCanvas.px) {
                        if (!isDownWhenRunning) {
                            pointerDownFirstX = -1000;
                            selectedItem = (cmtoX + CCanvas.px - xTT) / ITEM_SIZE;
                        }
                    }
                }
                int dx = CCanvas.px - pointerDownLastX[0];
                if (dx != 0 && selectedItem != -1) {
                    selectedItem = -1;
                }
                for (int i = pointerDownLastX.length - 1; i > 0; i--) {
                    pointerDownLastX[i] = pointerDownLastX[i - 1];
                }
                pointerDownLastX[0] = CCanvas.px;
                cmtoX -= dx;
                if (cmtoX < 0) {
                    cmtoX = 0;
                }
                if (cmtoX > cmxLim) {
                    cmtoX = cmxLim;
                }
                if (cmx < 0 || cmx > cmxLim) {
                    dx /= 2;
                }
                cmx -= dx;


            }
        }
        // thoi tay
        boolean isFinish = false;
        if (CCanvas.isPointerJustRelease && pointerIsDowning) {
            int dx = CCanvas.px - pointerDownLastX[0];
            CCanvas.isPointerJustRelease = false;
            if (CRes.abs(dx) < 20 && CRes.abs(CCanvas.px - pointerDownFirstX) < 20 && !isDownWhenRunning) {
                cmRun = 0;
                cmtoX = cmx;

                pointerDownFirstX = -1000;
                selectedItem = (cmtoX + CCanvas.px - xTT) / ITEM_SIZE;
                pointerDownTime = 0;
                isFinish = true;
            } else if (selectedItem != -1 && pointerDownTime > 5) {
                pointerDownTime = 0;
                isFinish = true;
            } else if (selectedItem == -1 && !isDownWhenRunning) {

                if (cmx < 0) {
                    cmtoX = 0;
                } else if (cmx > cmxLim) {
                    cmtoX = cmxLim;
                } else {
                    int s = CCanvas.px - pointerDownLastX[0] + (pointerDownLastX[0] - (pointerDownLastX[1])) + (pointerDownLastX[1] - pointerDownLastX[2]);
                    if (s > 10) {
                        s = 10;
                    } else if (s < -10) {
                        s = -10;
                    } else {
                        s = 0;
                    }
                    cmRun = -s * 100;

                }
            }
            pointerIsDowning = false;
            pointerDownTime = 0;
            CCanvas.isPointerJustRelease = false;
        }
        ScrollResult r = new ScrollResult();
        r.selected = selectedItem;
        r.isFinish = isFinish;
        r.isDowning = pointerIsDowning;
        return r;
    }

    /**
     * While the pointer is held nothing here moves, because the drag writes cmx and cmy directly.
     */
    public void updatecm() {
        if (cmRun != 0) {
            // Keo tha
            if (pointerIsDowning == false) {
                if (styleUPDOWN) {
                    // Fling step: the target moves by cmRun / 100 and the drawn offset jumps with
                    // it. At a limit the target stops there, and the easing below brings the drawn
                    // offset in.
                    cmtoY += cmRun / 100;
                    if (cmtoY < 0) {
                        cmtoY = 0;
                    } else if (cmtoY > cmyLim) {
                        cmtoY = cmyLim;
                    } else {
                        cmy = cmtoY;
                    }
                } else {
                    cmtoX += cmRun / 100;
                    if (cmtoX < 0) {
                        cmtoX = 0;
                    } else if (cmtoX > cmxLim) {
                        cmtoX = cmxLim;
                    } else {
                        cmx = cmtoX;
                    }
                }
                // Speed loses a tenth each frame and is zeroed once below 100 in size. From -1000
                // the steps are -10, -9, -8, -7, -6, -5, -5, -4 and so on, until the speed reaches
                // -94.
                cmRun = cmRun * 9 / 10;
                if (cmRun < 100 && cmRun > -100) {
                    cmRun = 0;
                }
            }
        }
        if (cmx != cmtoX) {
            if (pointerIsDowning == false) {
                // Eases a quarter of the remaining gap per frame in 1/16-pixel fixed point, with
                // cmdx keeping the low four bits as carry. E.g. a gap of 100 moves 25 (400 >> 4);
                // the next gap of 75 gives 300, which moves 18 and carries 12.
                cmvx = (cmtoX - cmx) << 2;
                cmdx += cmvx;
                cmx += cmdx >> 4;
                cmdx &= 0xf;
            }
        }

        if (cmy != cmtoY) {
            if (pointerIsDowning == false) {
                cmvy = (cmtoY - cmy) << 2;
                cmdy += cmvy;
                cmy += cmdy >> 4;
                cmdy &= 0xf;
            }
        }
    }

    /**
     * Vertical: cmyLim = ceil(nItem / ITEM_PER_LINE) * ITEM_SIZE - height, e.g. 10 items, 3 per
     * line, size 40 and height 100 give 4 * 40 - 100 = 60. Horizontal: cmxLim = ITEM_PER_LINE *
     * ITEM_SIZE - width. Only the active axis is recomputed, negative limits become 0, and offsets
     * are not reset. ITEM_PER_LINE must be nonzero in the vertical style.
     */
    public void setStyle(int nItem, int ITEM_SIZE, int xPos, int yPos, int width, int height, boolean styleUPDOWN, int ITEM_PER_LINE) {
        this.xPos = xPos;
        this.yPos = yPos;
        this.ITEM_SIZE = ITEM_SIZE;
        nITEM = nItem;
        this.width = width;
        this.height = height;
        this.styleUPDOWN = styleUPDOWN;
        this.ITEM_PER_LINE = ITEM_PER_LINE;
        if (styleUPDOWN) {
            int hLine = nItem / ITEM_PER_LINE ;
            if(nItem%ITEM_PER_LINE!=0) hLine++;
            cmyLim = hLine * ITEM_SIZE - height;
        } else {
            cmxLim = ITEM_PER_LINE * ITEM_SIZE - width;
        }
        if (cmyLim < 0) {
            cmyLim = 0;
        }
        if (cmxLim < 0) {
            cmxLim = 0;
        }
    }

    /**
     * Sets only the target, centring pixel offset to in the viewport: to - (height - ITEM_SIZE) /
     * 2, e.g. 200 - (100 - 40) / 2 = 170, then clamped. updatecm eases the view there.
     */
    public void moveTo(int to) {
        if (styleUPDOWN) {
            cmtoY = to - (height - ITEM_SIZE) / 2;
            if (cmtoY < 0) {
                cmtoY = 0;
            }
            if (cmtoY > cmyLim) {
                cmtoY = cmyLim;
            }
        } else {
            cmtoX = to - (width - ITEM_SIZE) / 2;
            if (cmtoX < 0) {
                cmtoX = 0;
            }
            if (cmtoX > cmxLim) {
                cmtoX = cmxLim;
            }
        }
    }


    /**
     * Lazily created shared instance; gI() never returns null.
     */
    public static Scroll gI;
    public static Scroll gI() {
        if (gI == null) {
            gI = new Scroll();
        }
        return gI;
    }
}
