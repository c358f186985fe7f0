/*
 * Contract for objects drawn with a shared sprite batch, shape renderer and camera. By default,
 * isVisible delegates to StateStubs.disabled and getLayer to StateStubs.zero, each called with
 * this.
 */
package unnamed;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

public interface Renderable2
{
    void render(SpriteBatch batch, ShapeRenderer shapeRenderer, OrthographicCamera camera);
    
    default boolean isVisible() { return StateStubs.disabled(this); }
    
    default int getLayer() { return StateStubs.zero(this); }
}
