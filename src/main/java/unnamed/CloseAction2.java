package unnamed;

final class CloseAction2 implements Action
{
    private LoginAction2 owner;
    
    public CloseAction2(final LoginAction2 owner) {
        this.owner = owner;
    }
    
    @Override
    public final void run() {
        // Reopens the main menu panel the prompt hid, then closes the prompt.
        this.owner.owner.owner.resetLayout();
        GameCanvas.clearCurrentScreen();
    }
}
