/*
 * Opens an input prompt on the map screen with apply-name and refresh actions, then makes the map
 * screen current.
 */
package unnamed;

final class SwitchToMenuAction implements Action
{
    public SwitchToMenuAction(final MenuBuildAction owner)
    {
    }

    @Override
    public final void run()
    {
        GameCanvas.mapScreen.showInput(Strings.confirmPromptText(), new ApplyNameAction(this), new RefreshAction6(this), 0);
        GameCanvas.currentScreen = GameCanvas.mapScreen;
    }
}
