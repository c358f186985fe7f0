/*
 * When run, passes its stored panel to ScrollableListPanel's static openMainMenu helper.
 */
package unnamed;

final class ScreenCloseAction2 implements Action {
    private ScrollableListPanel screen;

    public ScreenCloseAction2(ScrollableListPanel screen) {
        this.screen = screen;
    }

    @Override
    public final void run() {
       ScrollableListPanel.openMainMenu(this.screen);
    }
}
