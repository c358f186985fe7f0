/*
 * Draws onto an Image by rendering each drawing call into an offscreen libGDX FrameBuffer and
 * copying the result back into the image's texture. Construction builds a SpriteBatch, a
 * ShapeRenderer and a y-down camera sized to the image, either directly on the main thread or by
 * posting there and waiting on a latch. Each draw method captures the current color, translation
 * and text style in a Renderable2 command and hands it to submit. submit waits for setup, then
 * renders at once on the main thread or posts the work there. Every command ends with a full
 * framebuffer readback into the texture.
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

public class ImageGraphics extends Painter {
    /**
     * Set true only when initGraphics completes; it is read after the latch opens, so a failed
     * setup ends in an exception instead of drawing.
     */
    private final AtomicBoolean ready = new AtomicBoolean(false);
    private final Image source;
    /**
     * Counted down on both the success and failure paths of initGraphics, releasing every waiter
     * either way.
     */
    private final CountDownLatch initLatch = new CountDownLatch(1);
    private SpriteBatch batch2;
    private ShapeRenderer renderer;
    private OrthographicCamera camera;
    private FrameBuffer frameBuffer;

    public ImageGraphics(Image source) {
        this.source = source;
        font = source;

        // libGDX objects need the GL thread, so off that thread the setup is posted and the
        // constructor blocks until it runs. An interrupt ends the wait early and restores the
        // interrupt flag.
        if (GameApp.isMainThread()) {
            initGraphics();
        } else {
            GameApp.postDelayed(0, this::initGraphics);
            try {
                initLatch.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    private void runDeferred(Renderable2 cmd) {
        renderToBuffer(cmd);
    }

    /**
     * Nulls each object after disposing it, so a repeated call does nothing.
     */
    private void disposeResources() {
        if (batch2 != null) {
            batch2.dispose();
            batch2 = null;
        }
        if (renderer != null) {
            renderer.dispose();
            renderer = null;
        }
    }

    /**
     * Blocks until setup has run. Throws IllegalStateException if setup failed, or if the wait was
     * interrupted before it succeeded.
     */
    private void awaitReady() {
        if (!ready.get()) {
            try {
                initLatch.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        if (!ready.get()) {
            throw new IllegalStateException("ImageGraphics failed to initialize");
        }
    }

    /**
     * The inner finally unbinds the framebuffer and scissor even when the command throws, so later
     * drawing goes to the screen again; the copy-back follows only on success. Exceptions are
     * printed and swallowed, so a failed command just skips the copy-back.
     */
    private void renderToBuffer(Renderable2 cmd) {
        try {
            frameBuffer.begin();
            Gdx.gl.glViewport(0, 0, source.getWidth(), source.getHeight());
            if (scissorEnabled) {
                enableScissor();
            }
            try {
                cmd.render(batch2, renderer, camera);
            } finally {
                if (scissorEnabled) {
                    disableScissor();
                }
                frameBuffer.end();
            }
            captureFrame();
            Gdx.gl.glViewport(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * setToOrtho(true, ...) points y down, so commands use top-left image coordinates. The image's
     * own framebuffer is reused when present. Otherwise a new RGBA8888 buffer is cleared to
     * transparent and seeded with the image's current texture, so drawing adds to the existing
     * pixels.
     */
    private void initGraphics() {
        try {
            batch2 = new SpriteBatch();
            renderer = new ShapeRenderer();
            int w = source.getWidth();
            int h = source.getHeight();
            camera = new OrthographicCamera(w, h);
            camera.setToOrtho(true, w, h);
            camera.position.set(w / 2f, h / 2f, 0);
            camera.update();
            frameBuffer = source.getFrameBuffer();
            if (frameBuffer == null) {
                frameBuffer = new FrameBuffer(Pixmap.Format.RGBA8888, w, h, false);
                frameBuffer.begin();
                Gdx.gl.glClearColor(0, 0, 0, 0);
                Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
                if (source.getTexture() != null) {
                    batch2.setProjectionMatrix(camera.combined);
                    batch2.begin();
                    batch2.draw(source.getTexture(), 0, 0);
                    batch2.end();
                }
                frameBuffer.end();
            }

            // Painter's batch and shapeRenderer are set before ready is raised and the latch
            // opened, so released waiters see them.
            this.batch = batch2;
            this.shapeRenderer = renderer;
            ready.set(true);
            initLatch.countDown();
        } catch (Exception e) {
            e.printStackTrace();
            ready.set(false);
            initLatch.countDown();
        }
    }

    private void captureFrame() {
        int w = source.getWidth();
        int h = source.getHeight();
        frameBuffer.begin();
        Pixmap pixmap = Pixmap.createFromFrameBuffer(0, 0, w, h);
        frameBuffer.end();
        source.setTextureFromPixmap(pixmap);
        pixmap.dispose();
    }

    /**
     * Releases GL objects on the main thread, posting the release when called from elsewhere.
     */
    public void dispose() {
        if (GameApp.isMainThread()) {
            disposeResources();
        } else {
            GameApp.postOnce(0, this::disposeResources);
        }
    }

    @Override
    public void drawRotatingArc(int x, int y, int w, int h, int start, int arc) {
        // Color and translation are copied into the command now, so later setColor or translate
        // calls don't change a command still waiting to run.
        Renderable2 cmd = new RotatingArc(x, y, w, h, start, arc,
                this.red, this.green, this.blue, this.alpha,
                this.translateX, this.translateY, this.hasTranslation);
        submit(cmd);
    }

    @Override
    public void drawTexture(Image image, int posX, int posY, int anchor) {
        Renderable2 cmd = new AlignedSprite(image, posX, posY, anchor,
                this.translateX, this.translateY, this.hasTranslation);
        submit(cmd);
    }

    @Override
    public void drawFilledRect(int x, int y, int w, int h) {
        Renderable2 cmd = new FilledRectCommand(x, y, w, h,
                this.red, this.green, this.blue, this.alpha,
                this.translateX, this.translateY, this.hasTranslation);
        submit(cmd);
    }

    @Override
    public void drawPixels(int[] pixels, int offset, int scanline, int x, int y, int width, int height, boolean processAlpha) {
        // processAlpha is passed in the command's opaque position.
        Renderable2 cmd = new PixelsCommand(pixels, offset, scanline, x, y, width, height, processAlpha,
                this.translateX, this.translateY, this.hasTranslation);
        submit(cmd);
    }

    @Override
    public void drawLine(int x1, int y1, int x2, int y2) {
        Renderable2 cmd = new LineCommand(x1, y1, x2, y2,
                this.red, this.green, this.blue, this.alpha,
                this.translateX, this.translateY, this.hasTranslation);
        submit(cmd);
    }

    @Override
    public void drawRegion(Image image, int srcX, int srcY, int targetX, int targetY, int srcW, int srcH, int trans, int anchor) {
        Renderable2 cmd = new RotatedSprite(image, srcX, srcY, targetX, targetY, srcW, srcH, trans, anchor,
                this.translateX, this.translateY, this.hasTranslation);
        submit(cmd);
    }

    @Override
    public void drawRoundRectBorder(int x, int y, int w, int h, int start, int arc) {
        Renderable2 cmd = new RoundedFrame(x, y, w, h, start, arc,
                this.red, this.green, this.blue, this.alpha,
                this.translateX, this.translateY, this.hasTranslation);
        submit(cmd);
    }

    @Override
    public void drawText(String text, int x, int y, int anchor) {
        // The current textStyle is captured along with the color.
        Renderable2 cmd = new TextLabel(text, x, y, anchor, this.textStyle,
                this.red, this.green, this.blue, this.alpha,
                this.translateX, this.translateY, this.hasTranslation);
        submit(cmd);
    }

    @Override
    public void submit(Renderable2 cmd) {
        // Waits for setup even on the main thread; from other threads, submit returns before the
        // command has drawn.
        awaitReady();
        if (GameApp.isMainThread()) {
            renderToBuffer(cmd);
        } else {
            GameApp.postOnce(0, () -> runDeferred(cmd));
        }
    }

    @Override
    public void drawCircle(int x, int y, int w, int h, int start) {
        Renderable2 cmd = new PieSlice(x, y, w, h, start,
                this.red, this.green, this.blue, this.alpha,
                this.translateX, this.translateY, this.hasTranslation);
        submit(cmd);
    }

    @Override
    public void drawArc(int x, int y, int w, int h, int start, int arc) {
        Renderable2 cmd = new FanArcActor(x, y, w, h, start, arc,
                this.red, this.green, this.blue, this.alpha,
                this.translateX, this.translateY, this.hasTranslation);
        submit(cmd);
    }

    @Override
    public void drawOval(int x, int y, int w, int h) {
        Renderable2 cmd = new OvalCommand(x, y, w, h,
                this.red, this.green, this.blue, this.alpha,
                this.translateX, this.translateY, this.hasTranslation);
        submit(cmd);
    }

    @Override
    public void drawRoundRect(int x, int y, int w, int h, int rx, int ry) {
        Renderable2 cmd = new RoundedBox(x, y, w, h, rx, ry,
                this.red, this.green, this.blue, this.alpha,
                this.translateX, this.translateY, this.hasTranslation);
        submit(cmd);
    }
}
