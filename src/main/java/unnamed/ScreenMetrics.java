/*
 * Computes the drawable screen size and safe-area insets once, at construction, in GameApp.zoom
 * units. On Android the safe insets are scaled and subtracted from the size; on other platforms
 * the insets are 0 and the full size is used. Gdx.app and Gdx.graphics must already be set up when
 * an instance is created.
 */
package unnamed;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;

class ScreenMetrics
{
    int screenWidth;
    int screenHeight;
    int clearColor;
    int lastTick;
    boolean visible;
    boolean dirty;
    boolean active;
    boolean needsRedraw;
    boolean initialized;
    int insetLeft;
    int insetTop;
    int insetRight;
    int insetBottom;
    // Capabilities of the device: a touch screen that also has keys.
    int defaultInputMode = 0;
    int shiftBits = 8;
    boolean defaultPaused = false;
    boolean pointerSupported = true;
    boolean isGame = true;
    boolean motionSupported = true;
    boolean repeatSupported = false;
    
    public ScreenMetrics() {
        this.computeSafeArea();
    }
    
    private void computeSafeArea() {
        if (Gdx.app.getType() == Application.ApplicationType.Android) {
            // Example: a width of 1080 with a left inset of 80, a right inset of 0 and zoom 0.5
            // gives insetLeft 40 and screenWidth (1080 - 80) * 0.5 = 500.
            this.insetLeft = (int)(Gdx.graphics.getSafeInsetLeft() * GameApp.zoom);
            this.insetTop = (int)(Gdx.graphics.getSafeInsetTop() * GameApp.zoom);
            this.insetRight = (int)(Gdx.graphics.getSafeInsetRight() * GameApp.zoom);
            this.insetBottom = (int)(Gdx.graphics.getSafeInsetBottom() * GameApp.zoom);
            this.screenWidth = (int)((Gdx.graphics.getWidth() - Gdx.graphics.getSafeInsetLeft() - Gdx.graphics.getSafeInsetRight()) * GameApp.zoom);
            this.screenHeight = (int)((Gdx.graphics.getHeight() - Gdx.graphics.getSafeInsetTop() - Gdx.graphics.getSafeInsetBottom()) * GameApp.zoom);
        }
        else {
            this.insetLeft = 0;
            this.insetTop = 0;
            this.insetRight = 0;
            this.insetBottom = 0;
            this.screenWidth = (int)(Gdx.graphics.getWidth() * GameApp.zoom);
            this.screenHeight = (int)(Gdx.graphics.getHeight() * GameApp.zoom);
        }
        // Both branches end here, so these flags and the clear colour are set the same way on
        // every platform.
        this.dirty = true;
        this.active = true;
        this.visible = true;
        this.clearColor = 16777215;
    }
}
