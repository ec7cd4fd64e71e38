/*
 * Plays frame-animated effects whose frame data is cached per effect id in vEffData. The
 * constructor loads a missing EffectData from the bundled files, or asks GameService for it when
 * no file exists, and records the id in lastEff and newEff. Each update moves the frame index t
 * along arrFrame according to typeEff, then restarts, hides or removes the effect from
 * EffecMn.vEff using loop and tLoop. The paint methods draw the current frame only after the
 * data's image has loaded.
 */
package effect;

import selnoVo.CCanvas;

import java.io.InputStream;

import lib.MyStream;
import lib.mGraphics;

import lib2.MyVT;

import map.BackgroundNew;

import model.CRes;

import network.GameService;

import screen.CScreen;

public class Effect {
	public int effId;
	public int layer;
	public int x;
	public int y;
	public int ID;
	public static MyVT vEffData = new MyVT("vEffData");
	public static MyVT lastEff = new MyVT("lastEff");
	public static MyVT newEff = new MyVT("newEff");
	/**
	 * Remaining repeats; -1 repeats forever. tLoop is the number of end-of-sequence ticks between
	 * restarts, and -1 removes the effect when it first reaches the end.
	 */
	public int loop;
	public int tLoop;
	public int tLoopCount;
	public int currFrame;
	public int t;
	public int indexFrom;
	public int indexTo;
	/**
	 * Chooses how t advances in update. Only values 0, 2 and 3 step t there.
	 */
	public int typeEff;
	private boolean isPaint = true;
	public int trans = 0;
	public static final int FIRE_TD = 0;
	public static final int NEAR_PLAYER = 1;
	public static final int FIRE_NAMEK = 2;
	public static final int FIRE_SAYAI = 3;
	public static final int BACKGROUND = 3;
	public static final int BIRD = 1;
	public static final int CA = 4;
	public static final int FROG = 5;
	public static final int ECH  = 6;
	public static final int TACKE = 7;
	public static final int RAN = 8;
	public static final int KHI = 9;
	public static final int GACON = 10;
	public static final int DANONG = 11;
	public static final int DANBUOM = 12;
	public static final int QUA = 13;
	public static final int THIENTHACH = 14;
	public static final int CAVOI = 15;
	public static final int NAM = 16;
	public static final int RONGTHAN = 17;
	
	public static final int LOOP_NORMAL = 0;
	public static final int LOOP_TRANS = 2;
	private boolean isGetTime = false;
	public boolean isNearPlayer;
	public Effect(int id, int x, int y, int layer, int loop, int loopCount) {
		this.x = x;
		this.y = y;
		effId = id;
		this.layer = layer;
		this.loop = loop;
		tLoop = loopCount;
		// The stream is opened only to test whether the file exists. readData reads the path again
		// itself.
		if(getEffDataById(id) == null) {
			EffectData effData = new EffectData();
			effData.ID = id;
			String path = "/effect/"+id+"/data";
			InputStream is = MyStream.readFile(path);
			if (is == null) {
				GameService.gI().getEffData((short) id);
			} else {
				try {
					is.close();
				} catch (Exception e) {
				}
				effData.readData(path);
				effData.img = CCanvas.loadImage2("/effect/" + id + "/x" + mGraphics.zoomLevel + ".png");
			}
			addEffData(effData);
			lastEff.addElement(id+"");
		}
		indexFrom = -1;
		indexTo = -1;
		typeEff = 0;
		if(!isExistNewEff(id+"")) {
			newEff.addElement(id+"");
		}
	}
	
	public static void removeEffData(int id) {
		for (int i = 0; i < vEffData.size(); i++) {
			EffectData ed = ((EffectData) vEffData.elementAt(i));
			if (ed.ID == id) {
				vEffData.removeElement(ed);
				break;
			}
		}
	}
	
	/**
	 * Adding an 11th entry drops the 5 oldest that no effect in EffecMn.vEff still uses.
	 */
	public static void addEffData(EffectData eff) {
		vEffData.addElement(eff);
		if(vEffData.size() > 10) {
			// The bound size() - 1 spares the entry just added, since its effect is not yet in
			// EffecMn.vEff.
			for(int i = 0, n = 0; n < 5 && i < vEffData.size() - 1; ) {
				if (EffecMn.getEffById(((EffectData) vEffData.elementAt(i)).ID) != null) {
					i++;
				} else {
					vEffData.removeElementAt(i);
					n++;
				}
			}
		}
		
	}
	
	public static void FillTransparentRect(mGraphics g, int x,int y, int w, int h) {
	}

	public static EffectData getEffDataById(int id) {
		for (int i = 0; i < vEffData.size(); i++) {
			EffectData ed = ((EffectData) vEffData.elementAt(i));
			if (ed.ID == id) {
				return ed;
			}
		}
		return null;
	}
	
	public boolean isPaint() {
		return isPaint;
	}

	public void paintUnderBackground(mGraphics g, int xLayer, int yLayer) {
		if (isPaint()) {
			if (getEffDataById(effId).img != null)
				getEffDataById(effId).paintFrame(g, currFrame,x + xLayer, y + yLayer, trans, layer);
		}
	}
	
	public void paint2(mGraphics g) {		
		if (isPaint()) {
			int deltaY = 1;
			// Camera.y is shifted right by deltaY for parallax. With Camera.y = 160, BEACH (4)
			// gives 10 and the default of 1 gives 80.
			switch(BackgroundNew.typeBg) {
				case BackgroundNew.BEACH:
					deltaY = 4;
					break;
				case BackgroundNew.SNOW_MOUNTAIN:
					deltaY = 2;
					break;
				case BackgroundNew.NUCLEAR:
				case BackgroundNew.METAL_SLUG:
					deltaY = 3;
					break;
			}
			if (getEffDataById(effId).img != null)
				getEffDataById(effId).paintFrame(g, currFrame,x - Camera.x, y - (Camera.y>>deltaY), trans, layer);
		}
	}
	public void paint(mGraphics g) {
		if (isPaint()) {
			if(getEffDataById(effId).img != null)
				getEffDataById(effId).paintFrame(g, currFrame,x, y, trans, layer);
		}

	}

	public void update() {
		// Frames are skipped entirely at a high frame rate.
		if(CScreen.highFrameRate()) return;
		if (getEffDataById(effId).img != null) {
			if(getEffDataById(effId).arrFrame != null) {
				// Chooses the starting frame once: random for every type except FIRE_TD, which
				// starts at 0, and within indexFrom..indexTo for NEAR_PLAYER.
				if (!isGetTime) {
					isGetTime = true;
					int max = getEffDataById(effId).arrFrame.length - 1;
					if (max > 0) {
						if (typeEff != FIRE_TD) {
							t = CRes.random(0, max);
						}
					}
					if (typeEff == NEAR_PLAYER) {
						t = CRes.random(indexFrom, indexTo);
					}
				}
				switch (typeEff) {
				case FIRE_SAYAI:
				case FIRE_TD:
					if (t < getEffDataById(effId).arrFrame.length) {
						t++;
					}
					break;
				case LOOP_TRANS:
					if (t < getEffDataById(effId).arrFrame.length) {
						t++;
					}
					tLoopCount++;
					if (tLoopCount == tLoop) {
						tLoopCount = 0;
						trans = CRes.random(0, 2);
					}
					break;
				}
				if (t <= getEffDataById(effId).arrFrame.length - 1) {
					currFrame = getEffDataById(effId).arrFrame[t];
				}
			}
			// Example: with 4 frames, the end is reached at t = 3. If loop is 2 and tLoop is 1, t
			// resets and loop becomes 1; at the next end loop becomes 0 and the effect is removed.
			if (t >= getEffDataById(effId).arrFrame.length - 1) {
				if (typeEff == NEAR_PLAYER ||typeEff == FIRE_SAYAI) {
					isPaint = false;
				}
				if (tLoop == -1) {
					EffecMn.vEff.removeElement(this);
				}
				if (typeEff == LOOP_TRANS) {
					t = 0;
				} else {
					// tLoopCount counts end ticks. t resets to 0 only once it reaches tLoop, so
					// for larger tLoop the last frame holds for several ticks.
					isNearPlayer = false;
					if (loop == -1) {
						tLoopCount++;
						if (tLoopCount == tLoop) {
							tLoopCount = 0;
							t = 0;
							if(tLoop > 1) trans = CRes.random(0, 2);
						}
					} else {
						tLoopCount++;
						if (tLoopCount == tLoop) {
							tLoopCount = 0;
							loop--;
							t = 0;
							if (loop == 0) {
								EffecMn.vEff.removeElement(this);
							}
						}
					}
				}
			} else {
				isPaint = true;
			}
		}
	}
	
	public static boolean isExistNewEff(String id) {
		for (int i = 0; i < newEff.size(); i++) {
			String strNew = (String) newEff.elementAt(i);
			if (strNew.equals(id)) {
				return true;
			}
		}
		return false;
	}
}
