package unnamed;

final class ShowNameDialogAction implements Action
{
  /**
   * Allocates a new <code>ShowNameDialogAction</code> object.
   */
  public ShowNameDialogAction(UpgradeScreen upgradeScreen)
  {
    super();
  }

  /**
   * Asks for confirmation, showing the unit's level through formatMillis. The chosen action
   * receives this object.
   */
  @Override
  public final void run()
  {
    // Ask for confirmation, showing the formatted level.
    GameCanvas.showDialog(
      Strings.confirmPrefix() +
      GameUtil.formatMillis(UpgradeScreen.secondPrices[UpgradeScreen.selectedIndex]) +
      " " +
      Strings.confirmSuffix(),
      new UpgradeAction(this));
  }
}
