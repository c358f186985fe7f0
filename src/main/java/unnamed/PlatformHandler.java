package unnamed;

/**
 * The MIDlet peer of one PlatformBridge: registers it with the scheduler and turns the scheduler's
 * calls into the bridge's hooks (startApp = onDispose, pauseApp = onPause, destroyApp = setFocus).
 */
public class PlatformHandler extends WorkerTask {

    public PlatformHandler(PlatformBridge device) {
        super(device);
    }

    /** notifyPaused. */
    public void pause() {
        resetIfPaused();
    }

    /** resumeRequest. */
    public void resume() {
        resumeIfWaiting();
    }

    /** notifyDestroyed. */
    public void dispose() {
        finish();
    }

    /** pauseApp. */
    @Override
    public void start() {
        // The hook names do not match: start reaches onPause and stop reaches onDispose, following
        // the table in the class comment. Keep that mapping if these are renamed.
        device.onPause();
    }

    /** startApp: the scheduler calls it for a task in the start-pending state. */
    @Override
    public void stop() {
        device.onDispose();
    }

    /** destroyApp(unconditional). */
    @Override
    public void setPaused(boolean unconditional) throws AppException {
        device.setFocus(unconditional);
    }
}
