/*
 * Base layer whose update, paint and key hooks do nothing unless overridden.
 */
package model;

import lib.mGraphics;

public class Layer
{
  public void update() {}
  
  public void paint(mGraphics g, int sx, int sy) {}
  
  public void keyPress(int keyCode) {}
}
