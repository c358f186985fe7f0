/*
 * Draws a copy of a rectangle of what is already on screen at another position. render() shifts
 * both source and target by the offsets when shifted is set. It first tries the GPU path, which
 * copies the back buffer into a frame-buffer texture. If that throws, it falls back to reading
 * pixels into a Pixmap. Both paths place the copy using the same anchor bits taken from mode, and
 * layer and visibility are delegated to StateStubs.
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.graphics.glutils.GLFrameBuffer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.utils.ScreenUtils;

import java.nio.Buffer;

public class CopyAreaEffect implements Renderable2 {
   private final int x;
   private final int y;
   private final int width;
   private final int height;
   private final int dstX;
   private final int dstY;
   private final int mode;
   private final boolean shifted;
   private final int offsetX;
   private final int offsetY;

   public CopyAreaEffect(int x, int y, int width, int height, int dstX, int dstY, int mode, int offsetX, int offsetY, boolean shifted) {
      this.x = x;
      this.y = y;
      this.width = width;
      this.height = height;
      this.dstX = dstX;
      this.dstY = dstY;
      this.mode = mode;
      this.shifted = shifted;
      this.offsetX = offsetX;
      this.offsetY = offsetY;
   }

   /**
    * Ends any open batch first, so pending sprites are flushed into the back buffer before it is
    * read.
    */
   private void renderBlurred(SpriteBatch batch, int srcX, int srcY, int areaWidth, int areaHeight, int drawX, int drawY, int anchor) {
      if(batch.isDrawing()) {
         batch.end();
      }

      // Creates a GPU frame buffer each call and always disposes of it in finally.
      // The screen is read in window pixels, counted from its bottom edge.
      float scale = Gdx.graphics.getBackBufferWidth() / (GameApp.instance.camera.viewportWidth * GameApp.instance.camera.zoom);
      // scale converts camera units to back-buffer pixels. For example, a 1600-pixel back buffer
      // with an 800-wide viewport at zoom 1 gives 2, so a 100x50 area reads 200x100 pixels.
      int readWidth = Math.round(areaWidth * scale);
      int readHeight = Math.round(areaHeight * scale);
      GLFrameBuffer<Texture> buffer = new FrameBuffer(Pixmap.Format.RGBA8888, readWidth, readHeight, false);
      try {
         // The buffer is bound only to clear it; the copy below writes into its texture directly,
         // after end() has rebound the screen.
         buffer.begin();
         Gdx.gl.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
         // Clears the buffer to fully transparent.
         Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
         buffer.end();
         Texture texture = buffer.getColorBufferTexture();
         texture.bind();
         // Rows are counted from the bottom in GL. For example, srcY 10 at scale 2 on a 1200-high
         // buffer with readHeight 100 starts reading at row 1200-20-100=1080.
         Gdx.gl.glCopyTexSubImage2D(GL20.GL_TEXTURE_2D, 0, 0, 0, Math.round(srcX * scale),
               Gdx.graphics.getBackBufferHeight() - Math.round(srcY * scale) - readHeight, readWidth, readHeight);
         // The copied rows run bottom first, which the y-down camera shows upright.
         TextureRegion region = new TextureRegion(texture);
         // Anchor bit 1 centres horizontally and bit 8 right-aligns; bit 2 centres vertically and
         // bit 32 bottom-aligns. Centring wins when both bits of a pair are set, so anchor 1 with
         // width 100 moves drawX left by 50.
         if((anchor & 1) != 0) {
            drawX -= areaWidth / 2;
         } else if((anchor & 8) != 0) {
            drawX -= areaWidth;
         }

         if((anchor & 2) != 0) {
            drawY -= areaHeight / 2;
         } else if((anchor & 32) != 0) {
            drawY -= areaHeight;
         }

         // The batch is begun and ended here, so it is left closed afterwards even if it was
         // drawing on entry.
         batch.begin();
         // Drawn at the area size, so the higher-resolution texture is scaled back down to camera
         // units.
         batch.draw(region, (float)drawX, (float)drawY, (float)areaWidth, (float)areaHeight);
         batch.end();
      } finally {
         buffer.dispose();
      }
   }

   /**
    * Fallback path that reads the area without the back-buffer scale and draws it at its native
    * pixel size.
    */
   private void copyScreenArea(SpriteBatch batch, int srcX, int srcY, int areaWidth, int areaHeight, int drawX, int drawY, int anchor) {
      try {
         // The coordinates go to the GL read unchanged, so here they are taken as back-buffer
         // pixels from the bottom-left corner. flipY true turns the rows top-first.
         byte[] pixels = ScreenUtils.getFrameBufferPixels(srcX, srcY, areaWidth, areaHeight, true);
         Pixmap pixmap = new Pixmap(areaWidth, areaHeight, Pixmap.Format.RGBA8888);
         // After put the buffer position sits at the end, so the following rewind lets Texture
         // read the pixels from the start.
         pixmap.getPixels().put(pixels);
         ((Buffer)pixmap.getPixels()).rewind();
         Texture texture = new Texture(pixmap);
         // Same anchor rules as renderBlurred.
         if((anchor & 1) != 0) {
            drawX -= areaWidth / 2;
         } else if((anchor & 8) != 0) {
            drawX -= areaWidth;
         }

         if((anchor & 2) != 0) {
            drawY -= areaHeight / 2;
         } else if((anchor & 32) != 0) {
            drawY -= areaHeight;
         }

         // Opens the batch only if needed and closes it after drawing, leaving it closed as
         // renderBlurred does.
         if(!batch.isDrawing()) {
            batch.begin();
         }

         batch.draw(texture, (float)drawX, (float)drawY);
         if(batch.isDrawing()) {
            batch.end();
         }

         pixmap.dispose();
         texture.dispose();
      } catch (Exception e) {
         // A failure is printed and nothing is drawn for this frame.
         System.err.println("CopyArea operation failed: " + e.getMessage());
         e.printStackTrace();
      }

   }

   @Override
   public int getLayer() {
      return StateStubs.zero(this);
   }

   @Override
   public boolean isVisible() {
      return StateStubs.disabled(this);
   }

   @Override
   public void render(SpriteBatch batch, ShapeRenderer renderer, OrthographicCamera camera) {
      // An area with zero or negative size draws nothing.
      if(this.width > 0 && this.height > 0) {
         // shifted adds the same offset to source and target, so the copy moves with it; for
         // example, x 10 with offsetX 5 reads from 15.
         int srcX = this.x + (this.shifted?this.offsetX:0);
         int srcY = this.y + (this.shifted?this.offsetY:0);
         int drawX = this.dstX + (this.shifted?this.offsetX:0);
         int drawY = this.dstY + (this.shifted?this.offsetY:0);

         try {
            // Any exception from the GPU path, including a failure to create the frame buffer,
            // falls back to the CPU copy.
            this.renderBlurred(batch, srcX, srcY, this.width, this.height, drawX, drawY, this.mode);
         } catch (Exception e) {
            this.copyScreenArea(batch, srcX, srcY, this.width, this.height, drawX, drawY, this.mode);
         }

      }
   }
}
