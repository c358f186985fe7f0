package unnamed;

final class BannerAction implements Action {
    public BannerAction(Controller controller) {
    }

    @Override
    public final void run() {
        GameCanvas.mapScreen.setup(Strings.bannerTitle(), new BannerConfirmAction(this), new BannerDismissAction(this), 1);
        GameCanvas.currentScreen = GameCanvas.mapScreen;
    }
}
