/*
 * Base for the host platform that forwards pause, resume and dispose to a PlatformHandler built
 * around this bridge. Subclasses supply the focus, pause and dispose callbacks.
 */
package unnamed;

import com.badlogic.gdx.Gdx;

public abstract class PlatformBridge {
    /**
     * The field initializer runs before any subclass constructor body, so the handler receives a
     * partly built object.
     */
    private PlatformHandler bridge = new PlatformHandler(this);

    public final String getSystemProperty(String name) {
        return System.getProperty(name);
    }

    public final void pause() {
        bridge.pause();
    }

    public final void resume() {
        bridge.resume();
    }

    public abstract void setFocus(boolean focused);

    public abstract void onPause();

    public void openUrl(String url) {
        // Opens the URI through libGDX's networking module.
        Gdx.net.openURI(url);
    }

    public abstract void onDispose();

    public final void dispose() {
        bridge.dispose();
    }
}
