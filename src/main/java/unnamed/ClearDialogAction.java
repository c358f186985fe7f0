package unnamed;

/**
 * Resumes the game state only when settings are enabled, then closes the current screen.
 */
final class ClearDialogAction implements Action
{
    @Override
    public final void execute()
    {
        if (Game2.settings.enabled)
        {
            GameState.instance.resume();
        }
        Game2.currentScreen = null;
    }
}
