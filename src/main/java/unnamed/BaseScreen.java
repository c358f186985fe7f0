/*
 * A screen backed by an off-screen mutable image, plus two bitmasks driven by an item listener
 * that is registered in WeakCache at construction. The listener's callbacks set, clear or replace
 * bits in this screen's pendingBits, and onItemChanged also sets bits in currentBits. swapBits
 * then promotes pendingBits into currentBits and hands back the old value. paint copies the image
 * to the painter, and getCanvas exposes its graphics for drawing into it.
 */
package unnamed;

public abstract class BaseScreen extends BaseView
{
    public static final int ALIGN_BOTTOM = 2;
    public static final int ALIGN_RIGHT = 64;
    public static final int ALIGN_CENTER_X = 4;
    public static final int ALIGN_CENTER_Y = 32;
    public static final int FLAG_EXTRA = 256;
    public static final int ALIGN_LEFT = 512;
    public static final int FLAG_HIDDEN = 1024;
    public static final int FLAG_LOCKED = 2048;
    public static final int FLAG_SELECTED = 4096;

    private int pendingBits;
    private int currentBits;
    Image view;
    private boolean enabled;

    /**
     * The listener is stored before the image is created, and the image takes its size from
     * getCachedX and getCachedY.
     */
    public BaseScreen(boolean enabled)
    {
        WeakCache.put(this, new StateListener());
        this.enabled = enabled;
        this.view = Image.createMutable(getCachedX(), getCachedY());
    }

    /**
     * These static accessors let the inner listener reach the private state of any instance.
     */
    public static int getPendingBits(BaseScreen item)
    {
        return item.pendingBits;
    }

    public static int getCurrentBits(BaseScreen item)
    {
        return item.currentBits;
    }

    public static boolean isEnabled(BaseScreen item)
    {
        return item.enabled;
    }

    public static void setPendingBits(BaseScreen item, int value)
    {
        item.pendingBits = value;
    }

    public static void setCurrentBits(BaseScreen item, int value)
    {
        item.currentBits = value;
    }

    @Override
    public void paint(Painter painter)
    {
        painter.drawTexture(this.view, 0, 0, 20);
    }

    public void refresh()
    {
        repaint();
        refreshHandler();
    }

    public void setBounds(int x, int y, int width, int height)
    {
        repaintRect(x, y, width, height);
        refreshHandler();
    }

    public Painter getCanvas()
    {
        return this.view.getGraphics();
    }

    /**
     * Under this object's monitor, returns currentBits as it was and replaces it with pendingBits.
     * For example, current 0b01 with pending 0b11 returns 0b01 and leaves current at 0b11.
     */
    public int swapBits()
    {
        synchronized (this)
        {
            int previous = this.currentBits;
            this.currentBits = this.pendingBits;
            return previous;
        }
    }

    public class StateListener implements ItemEventListener
    {
        private StateListener()
        {
        }

        /**
         * Replaces pendingBits with index as a raw value rather than setting bit number index.
         */
        @Override
        public void onItemAdded(BaseScreen item, int index)
        {
            BaseScreen.setPendingBits(BaseScreen.this, index);
        }

        /**
         * Answers from the removed item's enabled flag, not from this screen's.
         */
        @Override
        public boolean onItemRemoved(BaseScreen item)
        {
            return BaseScreen.isEnabled(item);
        }

        /**
         * Clears bit number bits in pendingBits: pending 0b1011 with bits 1 becomes 0b1001.
         */
        @Override
        public void onItemMoved(BaseScreen item, int bits)
        {
            int mask = ~(1 << bits) & BaseScreen.getPendingBits(BaseScreen.this);
            BaseScreen.setPendingBits(BaseScreen.this, mask);
        }

        /**
         * Sets bit number index in both masks, so index 3 ORs 8 into each.
         */
        @Override
        public void onItemChanged(BaseScreen item, int index)
        {
            int mask = 1 << index;
            BaseScreen.setCurrentBits(BaseScreen.this, BaseScreen.getCurrentBits(BaseScreen.this) | mask);
            BaseScreen.setPendingBits(BaseScreen.this, BaseScreen.getPendingBits(BaseScreen.this) | mask);
        }

        /**
         * Replaces the image with a fresh one, dropping whatever had been drawn into it.
         */
        @Override
        public void onItemsCleared()
        {
            BaseScreen.this.view = Image.createMutable(getCachedX(), getCachedY());
        }
    }
}
