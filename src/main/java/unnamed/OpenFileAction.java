package unnamed;

final class OpenFileAction implements Action {
    private final String path;

    public OpenFileAction(DialogAction owner, String path) {
        this.path = path;
    }

    @Override
    public final void run() {
        GameCanvas.clearCurrentScreen();

        try {
            Config.platform.setTarget(this.path);
            Config.platform.open();
        } catch (Exception error) {
            error.printStackTrace();
        }

    }
}
