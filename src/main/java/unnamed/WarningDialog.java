/*
 * Exception type over GameException, built with or without a message.
 */
package unnamed;

public class WarningDialog extends GameException {
    public WarningDialog() {
    }

    public WarningDialog(String s) {
        super(s);
    }
}
