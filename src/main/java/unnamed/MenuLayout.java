package unnamed;

import java.util.Vector;

/**
 * Vertical menu container with layout state.
 * Holds a list of MenuItems and computes layout dimensions.
 */
public final class MenuLayout {
    public boolean active;        // True while the list is shown, from showOptions until a row is chosen
    public Vector items;          // List of MenuItem objects
    public int scrollOffset;      // Reset to 0 on layout
    /**
     * Despite its name, this holds a vertical position: half of the leftover screen height.
     */
    public int centerX;           // Top Y that centers the menu vertically on screen
    private int maxWidth;         // Maximum text width among items (plus padding)
    public int totalHeight;       // Total height occupied by all items
    public int bottomY;           // Y coordinate of the bottom boundary

    /**
     * Computes layout dimensions for the given list of items.
     * Sets `centerX`, `totalHeight`, and `bottomY` based on screen size.
     * Also resets scroll offset and marks layout as ready.
     */
    public final void showOptions(Vector items) {
        // Line height depends on GameCanvas.isSmallScreen
        byte lineHeight = (byte) (GameCanvas.isSmallScreen ? 30 : 24);
        this.items = items;
        this.maxWidth = 0;
        this.totalHeight = 0;

        // Measure each item's width and accumulate total height
        for (int i = 0; i < items.size(); i++) {
            MenuItem item = (MenuItem) items.elementAt(i);
            int textWidth = Fonts.metrics.stringWidth(item.label);
            if (textWidth > this.maxWidth) {
                this.maxWidth = textWidth;
            }
            this.totalHeight += (int) lineHeight;
        }

        // Add horizontal padding and ensure minimum width
        this.maxWidth += 10;
        // Example: widest label 60 gives 70 after padding, then clamped up to 100.
        if (this.maxWidth < 100) {
            this.maxWidth = 100;
        }

        // Add vertical padding
        this.totalHeight += 4;

        // Center the menu vertically and compute bottom boundary
        int availableHeight = GameCanvas.screenHeight - this.totalHeight;
        // Example: screenHeight 320 with three 24-pixel items (76 total) gives 244 >> 1 = 122; a
        // taller menu gives a negative value.
        this.centerX = availableHeight >> 1;
        // bottomY is fixed at 24 above the screen bottom and does not depend on the items.
        this.bottomY = GameCanvas.screenHeight - 24;

        // Mark layout as ready and reset scroll position
        this.active = true;
        this.scrollOffset = 0;
    }
}
