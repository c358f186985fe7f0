/*
 * Sets up libGDX rendering and the UI, then runs the game on a separate thread while the render
 * thread paints the current screen. create records the render thread's name, loads assets, builds
 * the camera, batch and Painter, sets instance, and only then starts the game thread. Each frame,
 * render drains TaskQueue2, clears the screen, paints the current widget unless the UI manager is
 * busy, drains TaskQueue, then updates and draws the UI.
 */
package unnamed;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.kotcrab.vis.ui.VisUI;

// libGDX application shell: owns the shared batch, camera and shape renderer
// and starts the game on its own thread.
public class GameApp extends ApplicationAdapter {

    /**
     * Assigned in create() before the game thread starts, which reads it at once.
     */
    public static GameApp instance;

    // current screen
    public PlatformBridge screen;

    private SpriteBatch batch;
    private ShapeRenderer shapeRenderer;
    public Painter graphics;

    public OrthographicCamera camera;
    /**
     * Passed to ReflectiveLauncher when the game thread starts.
     */
    private Class<? extends PlatformBridge> screenClass;
    public static float zoom = 1f;
    public static String mainThreadName;

    public GameApp(Class<? extends PlatformBridge> screenClass, float zoom) {
        this.screenClass = screenClass;
        GameApp.zoom = zoom;
    }

    /**
     * Tasks queued here are drained at the start of render, before painting; postOnce tasks are
     * drained after painting.
     */
    public static void postDelayed(int delayMs, Runnable task) {
        TaskQueue2.schedule(delayMs, task);
    }

    public static void postOnce(int delayMs, Runnable task) {
        TaskQueue.schedule(delayMs, task);
    }

    private void setupRendering() {
        camera = new OrthographicCamera(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        // setToOrtho(true) puts y at the top, growing downward. The translation offsets for zoom:
        // with an 800 px width and zoom 0.5, the camera moves by -(800 * 0.5 / 2) = -200 on x.
        camera.setToOrtho(true);
        camera.zoom = zoom;
        camera.translate(
            -(Gdx.graphics.getWidth() * (1f - zoom) / 2f),
            -(Gdx.graphics.getHeight() * (1f - zoom) / 2f)
        );
        camera.update();

        batch = new SpriteBatch();
        shapeRenderer = new ShapeRenderer();
        graphics = new Painter(batch, shapeRenderer);

        // Both renderers share the camera's matrix, so shapes and sprites line up.
        batch.setProjectionMatrix(camera.combined);
        shapeRenderer.setProjectionMatrix(camera.combined);
    }

    private void loadAssets() {
        VisUI.load();
        Assets.loadAll();
        UiFontSetup.installFonts();
        InputManager.setupInput();
    }

    /**
     * Compares thread names, so it gives a meaningful answer only after create has stored
     * mainThreadName.
     */
    public static boolean isMainThread() {
        return Thread.currentThread().getName().equals(mainThreadName);
    }

    private void runGame() {
        MidletScheduler scheduler = MidletScheduler.getInstance();
        ReflectiveLauncher launcher = new ReflectiveLauncher(scheduler, this.screenClass);
        // An exception while launching is printed and ends only the game thread.
        try {
            launcher.reload();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startGameThread() {
        new Thread(() -> runGame()).start();
    }

    @Override
    public void create() {
        mainThreadName = Thread.currentThread().getName();
        loadAssets();
        setupRendering();
        instance = this;
        startGameThread();
    }

    @Override
    public void dispose() {
        batch.dispose();
        shapeRenderer.dispose();
        VisUI.dispose();
        Assets.dispose();
        UiManager.getInstance().dispose();
        // Exits the JVM once resources are released.
        System.exit(0);
    }

    public ScreenManager getCurrentScreen() {
        return this.screen == null ? null : ScreenManager.forContext(this.screen);
    }

    @Override
    public void render() {
        if (TaskQueue2.hasPending()) {
            TaskQueue2.runAll();
        }
        Gdx.gl.glClearColor(0f, 0f, 0f, 1f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
        ScreenManager screen = this.getCurrentScreen();
        if (screen != null) {
            Widget4 current = screen.getCurrent();
            // Painting is skipped while the UI manager reports busy.
            if (current != null && !UiManager.getInstance().isBusy()) {
                current.paintWidget(this.graphics);
            }
        }
        if (TaskQueue.hasTasks()) {
            TaskQueue.runAll();
        }
        UiManager.getInstance().updateAndDraw(Gdx.graphics.getDeltaTime());
    }
}
