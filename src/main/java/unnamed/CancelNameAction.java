package unnamed;

/**
 * Cancel of the rename prompt: closes the prompt without sending.
 */
final class CancelNameAction implements Action
{
    /**
     * The owner is not kept; cancelling needs nothing from it.
     */
    public CancelNameAction(OpenSelectedAction owner)
    {
    }

    @Override
    public final void run()
    {
        GameCanvas.clearCurrentScreen();
    }
}
