/*
 * Ticker overlay that shows a queue of messages one at a time, sliding each from the right edge to
 * the left. execute moves it and moves on to the next message, and handle draws the head of the
 * queue. The overlay removes itself from GameCanvas.overlays once the queue is empty.
 */
package unnamed;

import java.util.Vector;

public final class ScrollingMessage extends Task2 {

    private Vector messages = new Vector();
    private int offsetX;
    private int scrollLimit;

    @Override
    public final void execute() {
        // Moves 2 pixels left per call; with screenWidth 240 and a text width of 100, the message
        // is replaced after 171 calls, when offsetX reaches -102 < -100.
        offsetX -= 2;
        if (offsetX < scrollLimit) {
            offsetX = GameCanvas.screenWidth;
            // The finished message is dropped only after offsetX is reset, so the next message
            // starts at the right edge.
            messages.removeElementAt(0);
            if (messages.size() <= 0) {
                GameCanvas.overlays.removeElement(this);
                return;
            }
            // The limit is the negative text width, so a message scrolls until it has fully left
            // the screen.
            scrollLimit = -Fonts.tickerFont.getWidth((String) messages.elementAt(0));
        }
    }

    @Override
    public final void handle(Painter painter) {
        // Undoes any current translation so drawing starts from the screen origin.
        painter.translate(-painter.getTranslatedX(), -painter.getTranslatedY());
        painter.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        painter.fillRect(0, 0, GameCanvas.screenWidth, 50);
        painter.translate(offsetX, 0);
        String message = (String) messages.elementAt(0);
        // The text is drawn at y 2 outside the game screen and at y 20 on it.
        if (GameCanvas.activeScreen != GameScreen.instance) {
            Fonts.textFont.drawString(painter, message, 10, 2, 0);
        } else {
            Fonts.textFont.drawString(painter, message, 10, 20, 0);
        }
    }

    /**
     * Registers only if no ScrollingMessage is already among the overlays.
     */
    @Override
    public final void register() {
        for (int i = 0; i < GameCanvas.overlays.size(); i++) {
            if (GameCanvas.overlays.elementAt(i) instanceof ScrollingMessage) {
                return;
            }
        }
        super.register();
    }

    public final void addMessage(String message) {
        // Only a message added to an empty queue sets the scroll limit and the starting position;
        // later messages wait their turn.
        if (this.messages.size() == 0) {
            scrollLimit = -Fonts.tickerFont.getWidth(message);
        }
        this.messages.addElement(message);
        if (this.messages.size() == 1) {
            offsetX = GameCanvas.screenWidth;
        }
    }
}
