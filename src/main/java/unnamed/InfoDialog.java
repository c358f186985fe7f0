/*
 * Exception type over GameException, built with or without a message.
 */
package unnamed;

public class InfoDialog extends GameException {
    public InfoDialog() {
    }

    public InfoDialog(String s) {
        super(s);
    }
}
