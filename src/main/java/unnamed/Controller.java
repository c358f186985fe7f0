package unnamed;

import java.util.Vector;

/**
 * The "Menu" of the clan detail screen: members, contribute xu or lượng, back to the clan list.
 */
final class Controller implements Action {
    final LevelListScreen screen;

    public Controller(LevelListScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void run() {
        Vector v = new Vector();
        // Each entry's action gets this controller, through which it reaches the clan screen.
        v.addElement(new MenuItem("Thành viên", new SubmitScoreAction(this)));
        v.addElement(new MenuItem("Góp xu", new ShowDialogAction2(this)));
        v.addElement(new MenuItem("Góp lượng", new BannerAction(this)));
        v.addElement(new MenuItem("Danh sách clan", new ResetAction6(this)));
        GameCanvas.popupScreen.showItems(v, 0);
    }
}
