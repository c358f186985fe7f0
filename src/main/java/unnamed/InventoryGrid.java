/*
 * Draws a grid of round slots, at most five per row with each row centered on x, and reports its
 * size for layout. setInventory must run first: it stores the model and slotCount and fills an
 * icon cache from the image registry, requesting icons that are missing. Indices below the model's
 * array length draw as unlocked with their icon. The rest, up to slotCount, draw as locked, and
 * only a locked slot can show the selection overlay. drawAt and loadIcons later fill cache entries
 * whose images have arrived.
 */
package unnamed;

/**
 * Grid renderer for an inventory panel using {@link ItemInfo} extraPoints IDs.
 */
public class InventoryGrid implements Drawable {

    private ItemInfo inventory;
    /**
     * Total slots drawn; it can exceed the model's array length, and the excess slots are drawn
     * locked.
     */
    private int slotCount;
    /**
     * Parallel to extraPoints; a null entry means an empty slot or an icon not loaded yet.
     */
    private Image[] icons;
    private SlotOverlayRenderer overlayRenderer;
    private boolean hasSelection = false;
    private int selectedIndex = -1;
    public static final int SLOT_SIZE = 18;
    public static final int SLOT_SPACING = 4;
    public static final int MAX_COLUMNS = 5;

    public interface SlotOverlayRenderer {
        void draw(Painter painter, int x, int y, int size);
    }

    /** Builds per-slot icon cache for visible inventory slots. */
    private void rebuildIcons() {
        // A null model clears the cache, so drawAt and loadIcons skip all icon lookups.
        if (inventory == null || inventory.extraPoints == null) {
            icons = null;
            return;
        }

        icons = new Image[inventory.extraPoints.length];

        for (int i = 0; i < inventory.extraPoints.length; i++) {
            int itemId = inventory.extraPoints[i];

            if (itemId == -1) {
                icons[i] = null;
                continue;
            }

            if (ImageRegistry.contains(itemId)) {
                icons[i] = ImageRegistry.lookup(itemId);
            } else {
                // Sends a request for the missing icon; the entry stays null until drawAt or
                // loadIcons finds it registered.
                PacketSender.getInstance().sendMaterialIcon((byte) 1, (short) itemId, (byte) -1);
                icons[i] = null;
            }
        }
    }


    @Override
    public void drawAt(Painter painter, int x, int y) {
        int columns = getColumnCount();
        int unlockedSlots = getSlotCount();

        //draw loop
        for (int i = 0; i < slotCount; i++) {
            int row = i / columns;
            int col = i % columns;

            //center each row on the slots it holds
            int rowColumns = Math.min(columns, slotCount - row * columns);
            // For example, 7 slots in 5 columns: row 1 holds 2, width 2*18+4 = 40, so its slots
            // start 20 left of x.
            int rowWidth = rowColumns * SLOT_SIZE + (rowColumns - 1) * SLOT_SPACING;

            int slotStartX = x - rowWidth / 2 + col * (SLOT_SIZE + SLOT_SPACING);
            // Rows grow downward from y in steps of 22 pixels, while x marks each row's center.
            int slotStartY = y + row * (SLOT_SIZE + SLOT_SPACING);

            if (i < unlockedSlots) {
                painter.setColor(0x55A4F2);
                painter.drawOval(slotStartX, slotStartY, SLOT_SIZE, SLOT_SIZE);
                painter.setColor(0xFFDB49);
                painter.drawLine(slotStartX, slotStartY, SLOT_SIZE - 1, SLOT_SIZE - 1);

                int itemId = -1;
                if (inventory.extraPoints != null && i < inventory.extraPoints.length) {
                    itemId = inventory.extraPoints[i];
                }

                if (itemId != -1) {
                    // Picks up an icon that was missing at rebuild time but has since been
                    // registered.
                    if (icons != null && icons[i] == null && ImageRegistry.contains(itemId)) {
                        icons[i] = ImageRegistry.lookup(inventory.extraPoints[i]);
                    }

                    if (icons != null && icons[i] != null) {
                        int centerX = slotStartX + 9;
                        int centerY = slotStartY + 9;
                        // The offset 9 is half of SLOT_SIZE, placing the icon at the slot center.
                        painter.drawTexture(icons[i], centerX, centerY, 3);
                    }
                }
            } else {
                painter.setColor(0x17393E);
                painter.drawOval(slotStartX, slotStartY, SLOT_SIZE, SLOT_SIZE);
                painter.setColor(0x24496D);
                painter.drawLine(slotStartX, slotStartY, SLOT_SIZE - 1, SLOT_SIZE - 1);

                // Only a locked slot that matches the selection, with a renderer set, gets the
                // overlay.
                if (hasSelection && i == selectedIndex && overlayRenderer != null) {
                    int slotSize = SLOT_SIZE;
                    int centerX = slotStartX + slotSize / 2;
                    int centerY = slotStartY + slotSize / 2;
                    overlayRenderer.draw(painter, centerX, centerY, slotSize);
                }
            }
        }
    }

    @Override
    public int getHeight() {
        int rows = getRowCount();
        // For example, 7 slots give 2 rows, so 2*18+4 = 40; zero slots still count as one row,
        // giving 18.
        return rows * SLOT_SIZE + (rows - 1) * SLOT_SPACING;
    }

    public int getSlotCount() {
        // The unlocked count, which is the model's array length and independent of slotCount.
        return (inventory == null || inventory.extraPoints == null) ? 0 : inventory.extraPoints.length;
    }

    public int getColumnCount() {
        // Zero or negative slotCount still yields one column, keeping widths and the row division
        // valid; 3 slots give 3 columns, 12 give 5.
        if (slotCount <= MAX_COLUMNS) return slotCount <= 0 ? 1 : slotCount;
        return MAX_COLUMNS;
    }

    public int getRowCount() {
        int columns = getColumnCount();
        // Ceiling division; 12 slots over 5 columns give (12+4)/5 = 3 rows.
        return slotCount <= 0 ? 1 : (slotCount + columns - 1) / columns;
    }

    @Override
    public int getWidth() {
        int columns = getColumnCount();
        return columns * SLOT_SIZE + (columns - 1) * SLOT_SPACING;
    }

    public int getPreferredWidth() {
        // Never below 180; 5 columns give 5*22+40 = 150, so 180 is returned.
        return Math.max(180, getColumnCount() * (SLOT_SIZE + SLOT_SPACING) + 40);
    }

    public void setOverlayRenderer(SlotOverlayRenderer renderer) {
        this.overlayRenderer = renderer;
    }

    /** Sets inventory model and slot count and rebuilds the icon cache. */
    public void setInventory(ItemInfo inventory, int slotCount) {
        this.inventory = inventory;
        this.slotCount = slotCount;
        rebuildIcons();
    }

    public void clearSelection() {
        hasSelection = false;
        selectedIndex = -1;
    }

    /**
     * No range check is made; an index that is not a locked slot draws no overlay.
     */
    public void selectSlot(int slot) {
        hasSelection = true;
        selectedIndex = slot;
    }

    /** Fills cached icons that have become available since the last rebuild. */
    public void loadIcons() {
        // Does nothing before setInventory supplies a model, and sends no requests, only picking
        // up icons that are already registered.
        if (icons == null || inventory == null || inventory.extraPoints == null) {
            return;
        }

        for (int i = 0; i < icons.length; i++) {
            if (icons[i] == null) {
                int itemId = inventory.extraPoints[i];
                if (itemId != -1 && ImageRegistry.contains(itemId)) {
                    icons[i] = ImageRegistry.lookup(inventory.extraPoints[i]);
                }
            }
        }
    }

}
