/*
 * Opens the map screen's input prompt under the banner title and makes the map screen current.
 */
package unnamed;

final class BannerAction implements Action {
    public BannerAction(Controller controller) {
    }

    @Override
    public final void run() {
        GameCanvas.mapScreen.showInput(Strings.bannerTitle(), new ApplyAmountAction(this), new ReloadAction(this), 1);
        GameCanvas.currentScreen = GameCanvas.mapScreen;
    }
}
