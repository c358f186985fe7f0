package unnamed;

final class CloseAction2 implements Action
{
    private LoginAction2 owner;
    
    public CloseAction2(final LoginAction2 owner) {
        this.owner = owner;
    }
    
    @Override
    public final void run() {
        // Closes the owner's view before killing the canvas view.
        this.owner.screen.view.close();
        GameCanvas.clearCurrentScreen();
    }
}
