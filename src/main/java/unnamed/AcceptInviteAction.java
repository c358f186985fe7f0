/*
 * Sends an invite packet for the unit at the list's selected index, then shows a confirmation
 * message. Nothing happens when the list has no items, the index is past the end, or the entry is
 * null.
 */
package unnamed;

final class AcceptInviteAction implements Action
{
  private Game list;
  
  public AcceptInviteAction(Game list)
  {
    this.list = list;
  }
  
  public final void run()
  {
    if ((this.list.items != null) && 
      (this.list.items.size() > this.list.selectedIndex))
    {
      Unit unit = 
        (Unit)this.list.items.elementAt(
        this.list.selectedIndex);
      if (unit != null)
      {
        new StringBuffer("[fy] ID invite = ").append(unit.id);
        PacketSender.getInstance().sendBooleanInt(false, 
          unit.id);
        GameCanvas.showOkMessage(Strings.getInviteSentMessage());
      }
    }
  }
}
