package unnamed;

/**
 * Wraps an int level value, with shared constants for 1 to 5; the no-argument constructor leaves
 * the value at 0. accept lets a ScreenManager decide, under STATE_LOCK, whether it can show this
 * level.
 */
public class Level {
    static final int VALUE_1 = 1;
    static final int VALUE_2 = 2;
    static final int VALUE_3 = 3;
    static final int VALUE_4 = 4;
    static final int VALUE_5 = 5;

    public static final Level LEVEL_1 = new Level(VALUE_1);
    public static final Level LEVEL_2 = new Level(VALUE_2);
    public static final Level LEVEL_3 = new Level(VALUE_3);
    public static final Level LEVEL_4 = new Level(VALUE_4);
    public static final Level LEVEL_5 = new Level(VALUE_5);

    private int value;

    public Level() {
    }

    public int getValue() {
        return this.value;
    }

    public boolean accept(ScreenManager visitor) {
        synchronized (ScreenManager.STATE_LOCK) {
            return visitor.canShow(this);
        }
    }

    public Level(int value) {
        this.value = value;
    }
}
