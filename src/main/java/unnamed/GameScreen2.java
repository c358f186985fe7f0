package unnamed;

/**
 * Contract for a screen controlled by a ScreenManager, covering start and stop hooks, state
 * setters and key and touch callbacks.
 */
public interface GameScreen2 {
    ScreenManager getController();

    void onStart();

    boolean isActive();

    void setMode(int modeA);

    void onKeyEvent(int xA, int yA);

    void setSpeed(int spdA);

    void onStop();

    void setPaused(boolean b);

    void onTouchEvent(int aA, int bA, int cA);

    void setTitle(String titleA);
}
