/*
 * Plain holder for an invite's board name, board and room.
 */
package model;

public class InviteInfo
{
  public String boarNameInvite;
  public byte boardInvite;
  public byte roomInvite;
}
