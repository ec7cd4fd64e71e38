/*
 * Plain holder for a level, its percent, and remaining and required experience.
 */
package model;

public class LevelDetail
{
  public int lv;
  public int percent;
  public int expRemain;
  public int expRequire;
}
