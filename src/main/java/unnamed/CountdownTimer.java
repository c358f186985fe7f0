package unnamed;

/**
 * Whole seconds left of a deadline that starts with start(), read against the clock.
 */
public final class CountdownTimer {
    private int seconds;
    private long startTime;

    public final void setSeconds(int seconds) {
        this.seconds = seconds;
    }

    public final void start() {
        this.startTime = System.currentTimeMillis();
    }

    /**
     * Never below 0.
     */
    public final int getRemaining() {
        // Elapsed time is cut to whole seconds. With 10 s set and 2.9 s elapsed, 8 remain.
        int left = this.seconds - (int) ((System.currentTimeMillis() - this.startTime) / 1000L);
        return left < 0 ? 0 : left;
    }
}
