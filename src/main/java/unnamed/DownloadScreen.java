/*
 * Shows a wrapped message with a close and a download button. setup must run after pendingMessage
 * is set, because it wraps that text into the static line array that paint reads and creates both
 * buttons.
 */
package unnamed;

/**
 * Download screen
 */
public final class DownloadScreen extends Screen {

    public static String pendingMessage;
    public static String title;
    private static String[] wrappedLines;
    public static DownloadScreen instance;

    @Override
    public final void paint(Painter painter) {
        Display.drawBackground(painter);

        if (wrappedLines != null) {
            for (int i = 0; i < wrappedLines.length; i++) {
                // Lines are drawn at half the screen width, 20 pixels apart from y 30; for
                // example, line index 2 lands at y 70.
                Fonts.messageFont.drawString(painter, wrappedLines[i], GameCanvas.screenWidth / 2, i * 20 + 30, 2);
            }
        }

        super.paint(painter);
    }

    @Override
    public final void update() {
    }

    public final void setup() {
        wrappedLines = Fonts.messageFont.wrap(pendingMessage, GameCanvas.screenWidth - 30);
        this.rightButton = new MenuItem(Strings.closeText(), new FlushAction2(this));
        this.middleButton = new MenuItem("Tải game", new ShutdownTask(this));
    }

}
