package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.TextureData;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.graphics.glutils.GLFrameBuffer;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;

/**
 * Wraps a libGDX texture with an optional CPU-side 0xAARRGGBB pixel cache; GL objects must be
 * created on the main thread, so factories called elsewhere post that work there.
 */
public class Image {
  /**
   * Volatile because factories called off the main thread assign the texture later from a posted
   * task, so readers may see null until it runs.
   */
  private volatile Texture texture;
  // Texture owned by the asset store; dispose() leaves it to the store.
  private Texture sharedTexture;
  private int width, height;
  private boolean mutable;

  private FrameBuffer frameBuffer;

  // Only used by mutable images
  private Pixmap pixmap;
  private ImageGraphics graphics;

  // RGB pixel cache (0xAARRGGBB format) - lazy loaded for expensive operations like getRgb()
  private volatile int[] rgbCache;
  private final Object rgbCacheLock = new Object();
  /**
   * Checked without the lock as a fast path; it is set to true only after rgbCache has been
   * assigned.
   */
  private volatile boolean rgbCacheReady = false;

  private Image() {
  }

  /**
   * Needs a GL context, so callers run it on the main thread only.
   */
  private static void initBlank(Image image, int width, int height) {
      Pixmap.Format format = Pixmap.Format.RGBA8888;
      image.pixmap = new Pixmap(width, height, format);
      image.pixmap.setColor(1f, 1f, 1f, 0f);
      image.pixmap.fill();
      image.texture = new Texture(image.pixmap);

      // The framebuffer is cleared to fully transparent black, while the pixmap and texture start
      // as transparent white.
      image.frameBuffer = new FrameBuffer(format, width, height, false);
      image.frameBuffer.begin();
      Gdx.gl.glClearColor(0, 0, 0, 0);
      Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
      image.frameBuffer.end();
  }

  /**
   * Invalidate the RGB cache. Called when texture is modified.
   */
  private void invalidateRgbCache() {
      synchronized (rgbCacheLock) {
          rgbCacheReady = false;
          rgbCache = null;
      }
  }

  /**
   * Create a blank mutable image
   */
  public static Image createMutable(int width, int height) {
      if (width <= 0 || height <= 0) {
          throw new IllegalArgumentException("Width and height must be positive");
      }

      Image image = new Image();
      image.width = width;
      image.height = height;
      image.mutable = true;

      // Initialize RGB cache with white pixels (matches Pixmap initialization)
      image.rgbCache = new int[width * height];
      for (int i = 0; i < image.rgbCache.length; i++) {
          // Alpha is zero here, so this pixel is fully transparent; the white RGB matches the
          // pixmap fill color set in initBlank.
          image.rgbCache[i] = 0xFFFFFF; // Transparent white
      }
      image.rgbCacheReady = true;

      // Off the main thread the caller blocks until initBlank has run; if interrupted, it returns
      // with the interrupt flag set and the texture and framebuffer may still be null.
      if (GameApp.isMainThread()) {
          initBlank(image, width, height);
      } else {
          // Post initialization and wait for completion
          java.util.concurrent.CountDownLatch latch = new java.util.concurrent.CountDownLatch(1);
          GameApp.postDelayed(0, () -> {
              initBlank(image, width, height);
              latch.countDown();
          });
          try {
              latch.await();
          } catch (InterruptedException e) {
              Thread.currentThread().interrupt();
          }
      }

      return image;
  }

  /**
   * Create a copy of a given source image
   */
  public static Image copy(Image source) {
      if (source == null) {
          throw new NullPointerException();
      }

      // Get RGB data from source (in 0xAARRGGBB format)
      int[] rgb;
      // The cache is cloned so the source and the copy never share one array.
      if (source.rgbCacheReady) {
          rgb = source.rgbCache.clone();
      } else {
          rgb = new int[source.getWidth() * source.getHeight()];
          source.getRgb(rgb, 0, source.getWidth(), 0, 0, source.getWidth(), source.getHeight());
      }

      Image image = new Image();
      image.width = source.getWidth();
      image.height = source.getHeight();
      image.mutable = false;  // Copies are always immutable

      // Set up RGB cache immediately - always synchronous
      image.rgbCache = rgb;
      image.rgbCacheReady = true;

      // Texture creation depends on thread context
      if (GameApp.isMainThread()) {
          // Create texture synchronously on main thread
          Pixmap copyPixmap = ImageUtils.createPixmap(rgb, source.getWidth(), source.getHeight());
          image.texture = new Texture(copyPixmap);
          copyPixmap.dispose();
      } else {
          // Background thread - defer texture creation using the RGB we already extracted
          final int[] finalRgb = rgb;
          // Returns before this task runs, so getTexture() on the copy can return null until the
          // main thread processes it.
          GameApp.postDelayed(0, () -> {
              Pixmap copyPixmap = ImageUtils.createPixmap(finalRgb, source.getWidth(), source.getHeight());
              image.texture = new Texture(copyPixmap);
              copyPixmap.dispose();
          });
      }

      return image;
  }

  /**
   * Create an image from a subregion of a given source image
   */
  public static Image createRegion(Image source, int x, int y, int w, int h, int transform) {
      if (source == null) {
          throw new NullPointerException();
      }
      // Bounds are checked before positivity; with a negative w this check can pass, and the
      // positivity check then rejects it.
      if (x < 0 || y < 0 || x + w > source.getWidth() || y + h > source.getHeight()) {
          throw new IllegalArgumentException("Invalid region");
      }
      if (w <= 0 || h <= 0) {
          throw new IllegalArgumentException("Width and height must be positive");
      }

      // Calculate result dimensions (transforms 4 to 7 swap width/height)
      int resultW, resultH;
      // Transforms 4 to 7 are the rotations and transposes, so the output is h wide and w tall;
      // for example, a 10x4 region gives a 4x10 image.
      if (transform == 5 || transform == 6 ||
          transform == 7 || transform == 4) {
          resultW = h;
          resultH = w;
      } else {
          resultW = w;
          resultH = h;
      }

      Image image = new Image();
      image.width = resultW;
      image.height = resultH;
      image.mutable = false;  // Regions are always immutable

      // Set up RGB cache and texture based on source cache state
      if (source.rgbCacheReady) {
          // Source already has RGB cache - extract and transform immediately
          image.rgbCache = new int[resultW * resultH];
          // Uses source.width as the stride because the cache is stored row-major, with one row
          // per image width.
          transformRgb(source.rgbCache, source.width,
                         image.rgbCache, x, y, w, h, transform);
          image.rgbCacheReady = true;

          // Create texture synchronously or asynchronously based on thread context
          if (GameApp.isMainThread()) {
              Pixmap regionPixmap = ImageUtils.createPixmap(image.rgbCache, resultW, resultH);
              image.texture = new Texture(regionPixmap);
              regionPixmap.dispose();
          } else {
              final int finalResultW = resultW;
              final int finalResultH = resultH;
              GameApp.postDelayed(0, () -> {
                  Pixmap regionPixmap = ImageUtils.createPixmap(image.rgbCache, finalResultW, finalResultH);
                  image.texture = new Texture(regionPixmap);
                  regionPixmap.dispose();
              });
          }
      } else {
          // Source doesn't have RGB cache - defer everything to the main thread
          final int finalResultW = resultW;
          final int finalResultH = resultH;
          // Here the image has no RGB cache until this task builds one from the region pixmap;
          // before this task runs the texture is null and getRgb does nothing useful.
          GameApp.postDelayed(0, () -> {
              // Read pixels from the source texture and build the region texture
              source.texture.getTextureData().prepare();
              Pixmap sourcePixmap = source.texture.getTextureData().consumePixmap();
              Pixmap regionPixmap = new Pixmap(finalResultW, finalResultH, Pixmap.Format.RGBA8888);

              // Transform pixels from source region to destination
              transformPixmap(sourcePixmap, regionPixmap, x, y, w, h, transform);
              if (source.pixmap != sourcePixmap) {
                  sourcePixmap.dispose();
              }

              int[] regionRgb = new int[finalResultW * finalResultH];
              for (int ry = 0; ry < finalResultH; ry++) {
                  for (int rx = 0; rx < finalResultW; rx++) {
                      regionRgb[ry * finalResultW + rx] = ImageUtils.swapBytes(regionPixmap.getPixel(rx, ry));
                  }
              }
              synchronized (image.rgbCacheLock) {
                  image.rgbCache = regionRgb;
                  image.rgbCacheReady = true;
              }

              image.texture = new Texture(regionPixmap);
              regionPixmap.dispose();
          });
      }

      return image;
  }

  /**
   * Create an image from an image file from the resource bundle
   * @throws IOException if the image could not be loaded
   */
  public static Image load(String path) throws IOException {
      // Textures from the asset store are shared, so dispose() on this image leaves the shared
      // texture to the store.
      Texture texture = Assets.get(path, Texture.class);
      if (texture == null) {
          throw new IOException("Could not load image " + path);
      }

      Image image = new Image();
      image.texture = texture;
      image.sharedTexture = texture;
      image.width = texture.getWidth();
      image.height = texture.getHeight();
      image.mutable = false;  // Loaded images are immutable

      return image;
  }

  /**
   * Create an image from a byte array containing image data
   */
  public static Image decode(byte[] imageData, int offset, int length) {
      if (imageData == null) {
          throw new NullPointerException();
      }
      if (offset < 0 || length < 0 || offset + length > imageData.length) {
          throw new ArrayIndexOutOfBoundsException();
      }

      Image image = new Image();

      // The size comes from ImageUtils.getImageSize, separately from the Pixmap decode, and the
      // cache loops rely on the two agreeing.
      int[] dimensions = ImageUtils.getImageSize(imageData, offset, length);
      image.width = dimensions[0];
      image.height = dimensions[1];
      image.mutable = false;  // Decoded images are immutable

      Pixmap decodedPixmap = new Pixmap(imageData, offset, length);

      // Extract RGB data to cache
      image.rgbCache = new int[image.width * image.height];
      for (int y = 0; y < image.height; y++) {
          for (int x = 0; x < image.width; x++) {
              int pixel = decodedPixmap.getPixel(x, y);
              // Pixmap.getPixel returns RGBA8888, and swapBytes turns it into the 0xAARRGGBB
              // layout of the cache.
              image.rgbCache[y * image.width + x] = ImageUtils.swapBytes(pixel);
          }
      }
      image.rgbCacheReady = true;

      if (GameApp.isMainThread()) {
          image.texture = new Texture(decodedPixmap);
          decodedPixmap.dispose();
      } else {
          GameApp.postDelayed(0, () -> {
              image.texture = new Texture(decodedPixmap);
              decodedPixmap.dispose();
          });
      }

      return image;
  }

  /**
   * Create an immutable image from 0xAARRGGBB pixel data.
   * The array is copied for the RGB cache.
   */
  public static Image fromRgb(int[] rgbData, int width, int height) {
      if (rgbData == null) {
          throw new NullPointerException();
      }
      if (width <= 0 || height <= 0) {
          throw new IllegalArgumentException("Width and height must be positive");
      }
      // Only the first width*height entries are used; for example, a 3x2 image needs at least 6
      // entries.
      if (rgbData.length < width * height) {
          throw new ArrayIndexOutOfBoundsException();
      }

      Image image = new Image();
      image.width = width;
      image.height = height;
      image.mutable = false;  // fromRgb creates immutable images

      // Store RGB data in cache
      image.rgbCache = rgbData.clone();
      image.rgbCacheReady = true;

      if (GameApp.isMainThread()) {
          Pixmap rgbPixmap = ImageUtils.createPixmap(rgbData, width, height);
          image.texture = new Texture(rgbPixmap);
          rgbPixmap.dispose();
      } else {
          final int[] rgbCopy = image.rgbCache;
          GameApp.postDelayed(0, () -> {
              // Reads the clone rather than the caller's rgbData array, so changes the caller
              // makes to that array before this task runs do not show up in the texture.
              Pixmap rgbPixmap = ImageUtils.createPixmap(rgbCopy, width, height);
              image.texture = new Texture(rgbPixmap);
              rgbPixmap.dispose();
          });
      }

      return image;
  }

  /**
   * Create an immutable image from integer-encoded ARGB data.
   * When hasAlpha is false every pixel is made fully opaque.
   */
  public static Image fromArgb(int[] argbData, int width, int height, boolean hasAlpha) {
      if (argbData == null) {
          throw new NullPointerException();
      }
      if (width <= 0 || height <= 0) {
          throw new IllegalArgumentException("Width and height must be positive");
      }
      if (argbData.length < width * height) {
          throw new ArrayIndexOutOfBoundsException();
      }

      int[] rgbData = new int[argbData.length];
      if (!hasAlpha) {
          // Set alpha to fully opaque
          for (int i = 0; i < argbData.length; i++) {
              // Forces alpha to 0xFF; for example, 0x00123456 becomes 0xFF123456.
              rgbData[i] = argbData[i] | 0xFF000000;
          }
      } else {
          System.arraycopy(argbData, 0, rgbData, 0, argbData.length);
      }

      return fromRgb(rgbData, width, height);
  }

  // Helper method to transform pixels based on transform type
  private static void transformRgb(int[] src, int srcStride, int[] dst, int x, int y, int w, int h, int transform) {
      for (int dx = 0; dx < w; dx++) {
          for (int dy = 0; dy < h; dy++) {
              int srcPixel = src[(y + dy) * srcStride + (x + dx)];
              int dstX, dstY;
              int dstStride;

              switch (transform) {
                  case 0:
                      dstX = dx;
                      dstY = dy;
                      dstStride = w;
                      break;
                  case 5:
                      // Transform 5: output column h-1-dy, output row dx, which is a 90-degree
                      // rotation.
                      dstX = h - 1 - dy;
                      dstY = dx;
                      dstStride = h;
                      break;
                  case 3:
                      dstX = w - 1 - dx;
                      dstY = h - 1 - dy;
                      dstStride = w;
                      break;
                  case 6:
                      dstX = dy;
                      dstY = w - 1 - dx;
                      dstStride = h;
                      break;
                  case 2:
                      dstX = w - 1 - dx;
                      dstY = dy;
                      dstStride = w;
                      break;
                  case 4:
                      dstX = h - 1 - dy;
                      dstY = w - 1 - dx;
                      dstStride = h;
                      break;
                  case 1:
                      dstX = dx;
                      dstY = h - 1 - dy;
                      dstStride = w;
                      break;
                  case 7:
                      // Transform 7 is a plain transpose, so dst(dy, dx) = src(dx, dy).
                      dstX = dy;
                      dstY = dx;
                      dstStride = h;
                      break;
                  default:
                      dstX = dx;
                      dstY = dy;
                      dstStride = w;
              }

              dst[dstY * dstStride + dstX] = srcPixel;
          }
      }
  }

  // Helper method to transform a Pixmap region based on transform type
  private static void transformPixmap(Pixmap src, Pixmap dst, int x, int y, int w, int h, int transform) {
      for (int dx = 0; dx < w; dx++) {
          for (int dy = 0; dy < h; dy++) {
              // Source pixel at position (x+dx, y+dy)
              int srcPixel = src.getPixel(x + dx, y + dy);

              int dstX, dstY;

              // Calculate destination position based on transform
              switch (transform) {
                  case 0:
                      dstX = dx;
                      dstY = dy;
                      break;
                  case 5:
                      dstX = h - 1 - dy;
                      dstY = dx;
                      break;
                  case 3:
                      dstX = w - 1 - dx;
                      dstY = h - 1 - dy;
                      break;
                  case 6:
                      dstX = dy;
                      dstY = w - 1 - dx;
                      break;
                  case 2:
                      dstX = w - 1 - dx;
                      dstY = dy;
                      break;
                  case 4:
                      dstX = h - 1 - dy;
                      dstY = w - 1 - dx;
                      break;
                  case 1:
                      dstX = dx;
                      dstY = h - 1 - dy;
                      break;
                  case 7:
                      dstX = dy;
                      dstY = dx;
                      break;
                  default:
                      dstX = dx;
                      dstY = dy;
              }

              // Draw pixel using libGDX's Pixmap API
              dst.drawPixel(dstX, dstY, srcPixel);
          }
      }
  }

  /**
   * Must run on the main thread because it reads the texture data; it returns with no cache when
   * the texture is null.
   */
  private void buildRgbCache() {
      if (texture == null) {
          return;  // Can't build cache without texture
      }

      TextureData textureData = texture.getTextureData();
      if (!textureData.isPrepared()) {
          textureData.prepare();
      }

      Pixmap srcPixmap = textureData.consumePixmap();
      rgbCache = new int[width * height];

      for (int y = 0; y < height; y++) {
          for (int x = 0; x < width; x++) {
              int pixel = srcPixmap.getPixel(x, y);
              int rgb = ImageUtils.swapBytes(pixel);
              rgbCache[y * width + x] = rgb;
          }
      }

      rgbCacheReady = true;

      // Disposes the consumed pixmap unless it is this image's own pixmap.
      if (pixmap != srcPixmap) {
          srcPixmap.dispose();
      }
  }

  /**
   * Double-checked: the unlocked read is cheap, and the recheck under the lock stops the cache
   * being built twice.
   */
  private void ensureRgbCache() {
      if (rgbCacheReady) {
          return;
      }

      if (!GameApp.isMainThread()) {
          // Background thread - post to main thread and wait for completion. rgbCacheLock is not
          // held while waiting, so a main-thread caller that needs it is not blocked.
          java.util.concurrent.CountDownLatch latch = new java.util.concurrent.CountDownLatch(1);
          GameApp.postDelayed(1, () -> {
              try {
                  ensureRgbCache();
              } finally {
                  latch.countDown();
              }
          });
          try {
              latch.await();
          } catch (InterruptedException e) {
              Thread.currentThread().interrupt();
              // Unlike createMutable, this method fails fast with an exception when
              // interrupted.
              throw new RuntimeException("Interrupted while building RGB cache", e);
          }
          return;
      }

      synchronized (rgbCacheLock) {
          if (!rgbCacheReady) {
              // OpenGL context available - build cache immediately
              buildRgbCache();
          }
      }
  }

  /*********************************************************************************************
   * Accessors
   */

  public boolean isMutable() {
      return mutable;
  }

  public void setTexture(Texture tex) {
      this.texture = tex;
      invalidateRgbCache();
  }

  public void setRgb(int x, int y, int w, int h, int[] rgb) {
      // Writes only to the cache and not to the texture; it does nothing on immutable images or
      // when no cache exists.
      if (!mutable || !rgbCacheReady) {
          return;
      }

      synchronized (rgbCacheLock) {
          // There is no bounds check, so a region outside the image either throws or writes into
          // the wrong rows.
          for (int row = 0; row < h; row++) {
              int dstStart = (y + row) * width + x;
              int srcStart = row * w;
              System.arraycopy(rgb, srcStart, rgbCache, dstStart, w);
          }
      }
  }

  public void setTextureFromPixmap(Pixmap pixmap) {
      if (texture != null) {
          texture.dispose();
      }
      this.texture = new Texture(pixmap);
      invalidateRgbCache();
  }

  /*********************************************************************************************
   * Resource methods
   */

  public void dispose() {
      if (texture != null) {
          if (texture != sharedTexture) {
              texture.dispose();
          }
          texture = null;
      }
      // Copies the field to a local before disposing it and clearing the field.
      GLFrameBuffer frameBuffer = this.frameBuffer;
      if (frameBuffer != null) {
          frameBuffer.dispose();
          this.frameBuffer = null;
      }
      if (pixmap != null) {
          pixmap.dispose();
          pixmap = null;
      }
      if (graphics != null) {
          graphics.dispose();
          graphics = null;
      }
  }

  public FrameBuffer getFrameBuffer() {
      return frameBuffer;
  }

  /*********************************************************************************************
   * Instance methods
   */

  public Painter getGraphics() {
      if (!mutable) {
          throw new IllegalStateException("Image is immutable");
      }

      if (graphics == null) {
          graphics = new ImageGraphics(this);
      }
      return graphics;
  }

  public int getHeight() {
      return height;
  }

  /**
   * Returns the pixmap for this image. Not guaranteed to be reflected in values returned
   * by getRgb on the same image.
   */
  public Pixmap getPixmap() {
      if (pixmap != null) {
          return pixmap;
      }

      // Throws NullPointerException while the texture has not yet been created by a posted task.
      if (!texture.getTextureData().isPrepared()) {
          texture.getTextureData().prepare();
      }
      return texture.getTextureData().consumePixmap();
  }

  /**
   * Returns the RGB data for this image in 0xAARRGGBB format.
   */
  public void getRgb(int[] rgbData, int offset, int scanlength, int x, int y, int w, int h) {
      if (rgbData == null) {
          throw new NullPointerException();
      }
      if (x < 0 || y < 0 || x + w > width || y + h > height) {
          throw new IllegalArgumentException("Invalid region");
      }
      // Only checks h*scanlength and does not check w, so overruns in the last row are caught by
      // arraycopy instead.
      if (offset < 0 || offset + (h * scanlength) > rgbData.length) {
          throw new ArrayIndexOutOfBoundsException();
      }

      ensureRgbCache();

      synchronized (rgbCacheLock) {
          if (!rgbCacheReady || rgbCache == null) {
              throw new IllegalStateException("RGB cache not available");
          }

          for (int row = 0; row < h; row++) {
              int srcStart = (y + row) * width + x;
              int dstStart = row * scanlength + offset;
              System.arraycopy(rgbCache, srcStart, rgbData, dstStart, w);
          }
      }
  }

  public Texture getTexture() {
      return texture;
  }

  public int getWidth() {
      return width;
  }
}
