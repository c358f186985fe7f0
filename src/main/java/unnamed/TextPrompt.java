package unnamed;

/**
 * Hands a phone number to the platform dialer.
 */
final class TextPrompt {
    private TextPrompt() {
    }

    public static void open(String number) {
        // The tel: scheme makes the platform open its dialer with this number.
        GameApp.instance.screen.openUrl("tel:" + number);
    }
}
