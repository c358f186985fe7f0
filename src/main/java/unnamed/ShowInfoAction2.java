/*
 * Action that opens a confirmation dialog naming the selected item's level, formatted by
 * GameUtil.formatMillis. StatusAction2 handles the answer.
 */
package unnamed;

final class ShowInfoAction2 implements Action
{
  final ItemListScreen2 owner;
  
  public ShowInfoAction2(ItemListScreen2 owner)
  {
    this.owner = owner;
  }
  
  public final void run()
  {
    GameCanvas.showDialog(
      Strings.getConfirmPrefix() + 
      GameUtil.formatMillis(owner.selectedItem.level) + 
      " " + 
      Strings.getLevelWord(), 
      new StatusAction2(this));
  }
}
