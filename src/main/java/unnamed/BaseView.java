/*
 * Base view that gives every input callback an empty default and sends both repaint paths through
 * ScreenManager.STATE_LOCK. It exposes ScreenManager's static capability flags and config values,
 * and its resolve methods read ScreenManager values by key, throwing IllegalArgumentException on a
 * sentinel result. A focus change marks the view dirty and clears cached state on the view and its
 * parent.
 */
package unnamed;

public abstract class BaseView extends Widget4 {
    /**
     * DIGIT_0 to DIGIT_9 are the ASCII codes of the characters '0' to '9' (48 to 57), and KEY_STAR
     * and KEY_POUND are the codes of '*' and '#'.
     */
    public static final int DIGIT_3 = 51;
    public static final int DIGIT_4 = 52;
    public static final int DIGIT_5 = 53;
    public static final int DIGIT_6 = 54;
    public static final int DIGIT_7 = 55;
    public static final int DIGIT_8 = 56;
    public static final int DIGIT_9 = 57;
    public static final int KEY_STAR = 42;
    public static final int KEY_POUND = 35;
    public static final int KEY_1 = 1;
    public static final int KEY_6 = 6;
    public static final int KEY_2 = 2;
    public static final int KEY_5 = 5;
    public static final int KEY_8 = 8;
    public static final int KEY_9 = 9;
    public static final int KEY_10 = 10;
    public static final int KEY_11 = 11;
    public static final int KEY_12 = 12;
    public static final int DIGIT_0 = 48;
    public static final int DIGIT_1 = 49;
    public static final int DIGIT_2 = 50;

    public BaseView() {
    }

    /**
     * The input handlers do nothing here, so a subclass overrides only the events it handles.
     */
    @Override
    public void onKeyDown(int key) {
    }

    @Override
    public void onKeyUp(int key) {
    }

    @Override
    public void onMouseDown(int x) {
    }

    @Override
    public void onMouseMove(int x, int y) {

    }

    @Override
    public void onDrag(int x, int y) {
    }

    @Override
    public void onRelease(int x, int y) {
    }

    /**
     * Holding STATE_LOCK keeps a repaint from running alongside other code that locks on it. Both
     * repaint methods are final, so subclasses cannot skip the lock.
     */
    @Override
    public final void repaint() {
        synchronized (ScreenManager.STATE_LOCK) {
            super.repaint();
        }
    }

    @Override
    public final void repaintRect(int x, int y, int width, int height) {
        synchronized (ScreenManager.STATE_LOCK) {
            super.repaintRect(x, y, width, height);
        }
    }

    /**
     * Acts only when the new focus value differs from dirty, so repeated calls with the same value
     * change nothing. A BaseScreen also gets its cached position set to -1 and onItemsCleared
     * called on the object WeakCache returns for it.
     */
    @Override
    public void onFocusChanged(boolean focused) {
        if (this.dirty != focused) {
            this.dirty = focused;
            if (this instanceof BaseScreen) {
                super.cachedX = -1;
                super.cachedY = -1;
                WeakCache.get((BaseScreen) this).onItemsCleared();
            }

            if (this.parent != null) {
                this.resetCache(this.parent);
            }
        }

    }

    @Override
    public void onAttach() {
    }

    /**
     * -1 from readIntA is rejected. Any other value is returned, including 0 and other negatives.
     */
    public int resolveIndex(int param) {
        int result = ScreenManager.readIntA(param);
        if (result == -1) {
            throw new IllegalArgumentException();
        } else {
            return result;
        }
    }

    /**
     * Here 0 is the rejected value, unlike resolveIndex, which rejects -1.
     */
    public int resolveValue(int key) {
        int value = ScreenManager.readSlot(key);
        if (value == 0) {
            throw new IllegalArgumentException();
        } else {
            return value;
        }
    }

    /**
     * Only null is rejected; an empty string is returned as is.
     */
    public String resolveName(int key) {
        String name = ScreenManager.readString(key);
        if (name == null) {
            throw new IllegalArgumentException();
        } else {
            return name;
        }
    }

    public boolean hasPointerInput() {
        return ScreenManager.pointerSupported;
    }

    public boolean hasPointerMotion() {
        return ScreenManager.motionSupported;
    }

    public boolean hasKeyRepeat() {
        return ScreenManager.repeatSupported;
    }

    public boolean isDoubleBuffered() {
        return ScreenManager.gameMode;
    }

    /**
     * Asks the parent to render again; with no parent nothing happens.
     */
    public final void refreshHandler() {
        if (this.parent != null) {
            this.parent.requestRender();
        }
    }

    /**
     * Returns ScreenManager.configB, not the cachedY field that onFocusChanged resets to -1.
     * getCachedX does the same with configA.
     */
    @Override
    public int getCachedY() {
        return ScreenManager.configB;
    }

    @Override
    public int getCachedX() {
        return ScreenManager.configA;
    }

    @Override
    public void onDetach() {
    }
}
