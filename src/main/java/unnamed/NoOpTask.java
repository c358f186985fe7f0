/*
 * Action whose run does nothing; the constructor argument is ignored.
 */
package unnamed;

final class NoOpTask implements Action {
    public NoOpTask(GameScreen screen) {
    }

    @Override
    public final void run() {
    }
}
