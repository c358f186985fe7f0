package unnamed;

/**
 * Action that, when run, passes the Game it was built with to Game.goBack.
 */
final class CloseTask implements Action {
    private Game target;

    public CloseTask(Game target) {
        this.target = target;
    }

    @Override
    public final void run() {
        Game.goBack(this.target);
    }
}
