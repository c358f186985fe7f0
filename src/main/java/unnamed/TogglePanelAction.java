/*
 * Action that leaves the panel's selection mode if it is active; otherwise it sets the animating
 * flag.
 */
package unnamed;

final class TogglePanelAction implements Action
{
  private ItemUpgradeScreen panel;
  
  public TogglePanelAction(ItemUpgradeScreen panel)
  {
    this.panel = panel;
  }
  
  public final void run()
  {
    if (panel.inSelection) {
      panel.inSelection = false;
    } else {
      panel.animating = true;
    }
  }
}
