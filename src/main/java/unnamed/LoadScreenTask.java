/*
 * Shows a loading message, reloads the config and clears that message. It then switches the login
 * screen to mode 4 with confirm, resume and back buttons. Any exception skips the remaining steps
 * without a message.
 */
package unnamed;

final class LoadScreenTask implements Runnable {
    private LoginScreen screen;

    public LoadScreenTask(LoginScreen loginScreen) {
        this.screen = loginScreen;
    }

    public final void run() {
        try {
            GameCanvas.showOkMessage(Strings.getLoadingMessage());
            Config.reload();
            GameCanvas.clearCurrentScreen();
            this.screen.mode = 4;
            this.screen.middleButton = new MenuItem(Strings.getConfirmLabel(), new ServerSelectAction(this.screen));
            this.screen.leftButton = new MenuItem(Strings.getResumeLabel(), new ResumeMusicAction());
            this.screen.rightButton = new MenuItem(Strings.getBackLabel(), new StateRestoreAction(this.screen));
            return;
        } catch (Exception error) {
        }
    }
}
