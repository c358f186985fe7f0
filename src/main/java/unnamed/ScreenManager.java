/*
 * Tracks which Widget4 screen is current for one platform context and routes platform callbacks to
 * it. setScreen and showWith only record the next screen in overlay or pendingScreen and signal
 * the shared renderer with setPosition(1, 0). InputHandler.setMode(1) later makes that screen
 * current through setCurrent, which measures it, gives its children to the renderer and detaches
 * the previous screen. Key, touch, choice and queued-runnable work reads state under STATE_LOCK
 * and then calls screens under EVENT_LOCK, so those deliveries run one at a time. Device values
 * are static and read once from ScreenMetrics.
 */
package unnamed;

import com.badlogic.gdx.Gdx;

import java.util.Vector;

public class ScreenManager {
   /**
    * Screen that receives events and is measured. It is assigned only inside setCurrent.
    */
   private Widget4 current;
   /**
    * Plain screen requested by setCurrentScreen, or the screen kept underneath an ImageTextWidget.
    * setMode(1) falls back to it when nothing is pending.
    */
   private Widget4 overlay;
   /**
    * ImageTextWidget waiting to be shown. It is cleared when it becomes current, or by
    * setCurrentScreen and clearPending.
    */
   private Widget4 pendingScreen;
   /**
    * Limit of the pending widget. When this is -2, setMode(1) skips its extra renderer.setPosition
    * call.
    */
   private int pendingIndex;
   /**
    * Reflects whether the last request had a non-null screen, and is passed to MidletScheduler as
    * the suite focus.
    */
   private boolean hasInput;
   private int minX;
   private int minY;
   private int maxX;
   private int maxY;
   /**
    * Reset to false by each setCurrent. minX, minY, maxX and maxY hold a valid box only while this
    * is true.
    */
   private boolean hasBounds;
   public InputHandler handler = new InputHandler();
   /**
    * Set by onStop. While it is true, screen requests reset the renderer, and setMode(1) or
    * setScreen re-apply even the screen that is already current.
    */
   private boolean suspended = false;
   /**
    * Set only by setCurrent with show true, which setPaused(true) triggers; this class never
    * clears it.
    */
   private boolean active = false;
   static final int DEFAULT_X = 0;
   static final int DEFAULT_Y = 0;
   /**
    * Event paths read state under STATE_LOCK, release it, and only then call into the screen under
    * EVENT_LOCK.
    */
   public static final Object STATE_LOCK = new Object();
   public static final Object EVENT_LOCK = new Object();
   /**
    * Screen width and height. setCurrent passes them to updateBounds as the first area of every
    * new screen.
    */
   public static final int configA;
   public static final int configB;
   static final int inputMode;
   static final int shiftBits;
   static final boolean defaultPaused;
   static final boolean pointerSupported;
   static final boolean gameMode;
   static final boolean motionSupported;
   static final boolean repeatSupported;
   /**
    * Subtracted from touch coordinates before they reach a screen. offsetY and topInset both come
    * from insetTop.
    */
   public static final int offsetX;
   public static final int offsetY;
   public static final int topInset;
   public static final int bottomInset;
   /** Background colour of the LCDUI screens. */
   public static final int configC;
   static final int initialInputMode;
   private static MapView renderer;
   /**
    * Two alternating queues: activeRunnables points at the one post appends to, and it starts as
    * pendingRunnables.
    */
   private static Vector<Runnable> pendingRunnables;
   private static Vector<Runnable> spareRunnables;
   private static Vector<Runnable> activeRunnables;

   static {
      ScreenMetrics metrics = new ScreenMetrics();
      configA = metrics.screenWidth;
      configB = metrics.screenHeight;
      inputMode = metrics.defaultInputMode;
      shiftBits = metrics.shiftBits;
      defaultPaused = metrics.defaultPaused;
      pointerSupported = metrics.pointerSupported;
      gameMode = metrics.isGame;
      motionSupported = metrics.motionSupported;
      repeatSupported = metrics.repeatSupported;
      offsetX = metrics.insetLeft;
      offsetY = metrics.insetTop;
      topInset = metrics.insetTop;
      bottomInset = metrics.insetBottom;
      initialInputMode = inputMode;
      configC = metrics.clearColor;
      // The renderer is static, so every ScreenManager shares this one KeyMapper.
      renderer = createRenderer();
      pendingRunnables = new Vector<>();
      spareRunnables = new Vector<>();
      activeRunnables = pendingRunnables;
   }

   private boolean isInteractive(int value) {
      // Always returns false. As a result, canShow is false for every level, and the value
      // setCurrent reads from an ImageTextWidget callback has no effect.
      return false;
   }

   /**
    * Makes screen current, and then detaches the previous screen outside the lock. A null screen
    * leaves current unchanged; with show true it also marks the manager active.
    */
   private void setCurrent(Widget4 screen, boolean show) {
      // attach runs before the lock is taken and before the new screen is swapped in.
      if (screen != null) {
         screen.attach(this);
      }

      InputHandler input;
      Widget4 previous;
      synchronized(STATE_LOCK) {
         // Once the pending widget reaches current, its request is consumed.
         if (screen == this.pendingScreen) {
            this.pendingScreen = null;
         }

         if (show) {
            this.active = true;
            // With show true and a request still waiting, the renderer is signalled again so that
            // request is applied.
            if (this.overlay != null || this.pendingScreen != null) {
               renderer.setPosition(1, 0);
            }

         }

         // A null screen returns here with the lock released, having changed nothing but the
         // active flag and the signal above.
         if (screen == null) {
            return;
         }

         input = this.handler;
         // Clears press and drag state, so a type 2 or type 3 event on the new screen without a
         // fresh press is dropped.
         input.dragging = false;
         input.pressed = false;
         this.suspended = false;
         previous = this.current;
         this.current = screen;
         this.hasBounds = false;
         // Restarts the bounding box at (0, 0, configA, configB). When both sizes are positive,
         // this also calls renderer.setPosition(2, 0).
         this.updateBounds(screen, 0, 0, configA, configB, 0);
         this.onViewport(this.current.getWidth(), this.current.getHeight());
         this.onResize(this.current.getX(), this.current.getY());
         // Gives the new screen's children to the renderer; refreshSize repeats this for later
         // changes.
         renderer.setItems(this.current.getChildren(), this.current.getChildCount());
         // Sound input is enabled only while a TextField is current.
         TextField.inputHandler.setSoundEnabled(this.current instanceof TextField);
         Widget4 shown = this.current;
         if (shown instanceof ImageTextWidget) {
            Level level;
            if ((level = ((ImageTextWidget)shown).getCallback()) != null) {
               int value = level.getValue();
               this.isInteractive(value);
            }
         }
      }

      // Detaches outside the lock, and skips detaching when the same screen is re-applied or when
      // no screen was current before.
      if (previous != null && previous != this.current) {
         previous.detach(this);
      }

   }

   /**
    * Static accessors to the private state, used by InputHandler. They take no lock themselves.
    */
   public static int getPendingIndex(ScreenManager manager) {
      return manager.pendingIndex;
   }

   public static Widget4 currentOf(ScreenManager manager) {
      return manager.current;
   }

   public static boolean isInputActive(ScreenManager manager) {
      return manager.hasInput;
   }

   public static Widget4 getOverlay(ScreenManager manager) {
      return manager.overlay;
   }

   public static boolean isSuspended(ScreenManager manager) {
      return manager.suspended;
   }

   public static Widget4 getPendingScreen(ScreenManager manager) {
      return manager.pendingScreen;
   }

   public static void setSuspended(ScreenManager manager, boolean suspended) {
      manager.suspended = suspended;
   }

   public static void runQueuedFor(ScreenManager manager) {
      manager.runQueued();
   }

   public static void setCurrentFor(ScreenManager manager, Widget4 screen, boolean show) {
      manager.setCurrent(screen, show);
   }

   public static MapView getRenderer() {
      return renderer;
   }

   public void post(Runnable runnable) {
      // throw null raises NullPointerException, so a null runnable never enters the queue.
      if (runnable == null) {
         throw null;
      } else {
         synchronized(STATE_LOCK) {
            activeRunnables.addElement(runnable);
            // Each post signals the renderer with mode 3; InputHandler.setMode(3) is what drains
            // the queue.
            renderer.setPosition(3, 0);
         }
      }
   }

   /**
    * Drops a waiting widget but keeps overlay, so the next setMode(1) shows the overlay instead.
    */
   public void clearPending() {
      this.pendingScreen = null;
      renderer.setPosition(1, 0);
   }

   /**
    * Creates one manager per context. The first call builds a ScreenManager and links its
    * InputHandler to context in PairRegistry; later calls return the controller of the linked
    * handler. Lookup and link both happen under STATE_LOCK.
    */
   public static ScreenManager forContext(PlatformBridge context) {
      synchronized(STATE_LOCK) {
         GameScreen2 screen = PairRegistry.get(context);
         if (screen == null) {
            screen = new ScreenManager().handler;
            PairRegistry.link(context, screen);
         }

         return screen.getController();
      }
   }

   private static MapView createRenderer() {
      return new KeyMapper();
   }

   /**
    * Thin pass-throughs to the shared renderer.
    */
   public static int readSlot(int index) {
      return renderer.getSlot(index);
   }

   public static int readKind(int index) {
      return renderer.getKind(index);
   }

   public static String readString(int index) {
      return renderer.getLabel(index);
   }

   public static int readIntA(int index) {
      return renderer.getLevel(index);
   }

   /**
    * The system key of a key code: 4 is the clear key (-8, BACKSPACE/DELETE in KeyMapper), 0 any
    * other; no key of the table is the send key (2).
    */
   public static int readIntC(int keyCode) {
      return keyCode == -8 ? 4 : 0;
   }

   public static void logError(Throwable error) {
      error.printStackTrace();
   }

   public boolean isConfigEnabled() {
      return defaultPaused;
   }

   /**
    * True only once the manager is active, while it is not suspended, and when screen is the
    * current one.
    */
   public boolean isShowing(Widget4 screen) {
      return this.active && !this.suspended && this.current == screen;
   }

   public int getShiftMask() {
      // For example, shiftBits 3 gives the mask 1 << 3 = 8.
      return 1 << shiftBits;
   }

   public boolean canShow(Level level) {
      return !this.suspended && this.active && this.isInteractive(level.getValue());
   }

   /**
    * Grows a box over the areas reported for the current screen, ignoring other screens. The first
    * area with positive width and height starts the box and signals the renderer with mode; later
    * areas only widen it. Example: (0,0,240,320) followed by (-10,300,50,40) gives a minimum of
    * (-10,0) and a maximum of (240,340).
    */
   public void updateBounds(Widget4 screen, int x, int y, int width, int height, int mode) {
      if (screen == this.current) {
         if (this.hasBounds) {
            if (x < this.minX) {
               this.minX = x;
            }

            if (y < this.minY) {
               this.minY = y;
            }

            int right = x + width;
            int bottom = y + height;
            if (right > this.maxX) {
               this.maxX = right;
            }

            if (bottom > this.maxY) {
               this.maxY = bottom;
            }
         } else if (width > 0 && height > 0) {
            this.hasBounds = true;
            this.minX = x;
            this.minY = y;
            this.maxX = x + width;
            this.maxY = y + height;
            renderer.setPosition(2, mode);
         }

      }
   }

   public void requestRender() {
      Gdx.graphics.requestRendering();
   }

   /**
    * Both arguments must be non-null, or throw null raises NullPointerException. next must not
    * itself be an ImageTextWidget, or IllegalArgumentException is thrown.
    */
   public void showWith(ImageTextWidget widget, Widget4 next) {
      if (widget != null && next != null) {
         if (next instanceof ImageTextWidget) {
            throw new IllegalArgumentException();
         } else {
            synchronized(STATE_LOCK) {
               this.setOverlayAndCurrent(widget, next);
            }
         }
      } else {
         throw null;
      }
   }

   public void setScreen(Widget4 screen) {
      synchronized(STATE_LOCK) {
         // An ImageTextWidget becomes pending over the overlay. If there is no overlay, or the
         // overlay is itself an ImageTextWidget, the current screen is kept underneath instead.
         if (screen instanceof ImageTextWidget) {
            Widget4 shown = this.current;
            Widget4 next = this.overlay;
            if (next == null || next instanceof ImageTextWidget) {
               next = shown;
            }

            ImageTextWidget widget = (ImageTextWidget)screen;
            this.setOverlayAndCurrent(widget, next);
         } else {
            // Any other screen, including null, updates the input focus. A null screen only clears
            // focus and requests no screen.
            this.hasInput = screen != null;
            MidletScheduler.getInstance().setSuiteFocus(this.handler, this.hasInput);
            // Re-requesting the screen already shown is skipped unless the manager is suspended.
            if (screen != null && (screen != this.current || this.suspended)) {
               this.setCurrentScreen(screen);
            }
         }
      }
   }

   /**
    * Only records the request; the screen becomes current later, in InputHandler.setMode(1). Both
    * callers in this class hold STATE_LOCK.
    */
   public void setOverlayAndCurrent(ImageTextWidget widget, Widget4 next) {
      this.pendingScreen = widget;
      this.overlay = next;
      this.pendingIndex = widget.getLimit();
      if (this.active) {
         // While suspended, the renderer is reset before being signalled. Before the manager is
         // active, nothing is signalled here, and setCurrent with show true signals instead.
         if (this.suspended) {
            renderer.reset();
         }

         renderer.setPosition(1, 0);
      }

      this.hasInput = next != null;
      MidletScheduler.getInstance().setSuiteFocus(this.handler, this.hasInput);
   }

   /**
    * Replaces any pending widget with a plain screen request.
    */
   public void setCurrentScreen(Widget4 screen) {
      this.pendingScreen = null;
      this.overlay = screen;
      if (this.active) {
         if (this.suspended) {
            renderer.reset();
         }

         renderer.setPosition(1, 0);
      }

   }

   /**
    * Empty hooks that setCurrent and onStop call with the new sizes.
    */
   public void onResize(int x, int y) {
   }

   public void onMode(int mode) {
   }

   public void onViewport(int width, int height) {
   }

   public void onScroll(int position, int proportion) {
   }

   /**
    * Requires a current screen; with none, current.getChildren() throws NullPointerException.
    */
   public void refreshSize() {
      renderer.setItems(this.current.getChildren(), this.current.getChildCount());
   }

   private void runQueued() {
      Vector<Runnable> queue;
      // swap the queues so new runnables can be posted while these run
      synchronized(STATE_LOCK) {
         queue = activeRunnables;
         Vector<Runnable> pending = pendingRunnables;
         // Flips the active queue. The first call takes the pending queue and makes the spare one
         // active; the next call takes the spare queue and makes the pending one active again.
         activeRunnables = queue == pending ? spareRunnables : pending;
      }

      Object lock = EVENT_LOCK;
      synchronized(lock) {
         // Each runnable runs under EVENT_LOCK. A Throwable from one is logged and the remaining
         // runnables still run, while new posts go to the other queue.
         for(int index = 0; index < queue.size(); ++index) {
            try {
               queue.elementAt(index).run();
            } catch (Throwable error) {
               logError(error);
            }
         }
      }

      // Emptied outside both locks, so it is clear before the next runQueued makes it the active
      // queue again.
      queue.removeAllElements();
   }

   public Widget4 getCurrent() {
      return this.current;
   }

   /**
    * With no current screen these size accessors return 0 and 100.
    */
   public int getWidth() {
      return this.current != null ? this.current.getX() : 0;
   }

   public int getHeight() {
      return this.current != null ? this.current.getY() : 100;
   }

   /**
    * Reverse lookup of the context that forContext linked to this manager's handler.
    */
   public PlatformBridge getContext() {
      return PairRegistry.getKey(this.handler);
   }

   public int getX() {
      return this.current != null ? this.current.getWidth() : 0;
   }

   public int getY() {
      return this.current != null ? this.current.getHeight() : 100;
   }

   /**
    * Platform-facing half of the manager. There is one per ScreenManager, registered with its
    * context by forContext, and it turns platform callbacks into screen changes and screen calls.
    */
   public class InputHandler implements GameScreen2 {
      boolean pressed;
      boolean dragging;

      /**
       * Posted by setMode(1) for the incoming screen; it calls removeInputListener or hideDialog
       * on the render thread.
       */
      private static void dispatchTextField(TextField field) {
         UiManager.getInstance().removeInputListener(field);
      }

      private static void dispatchContainer(ItemContainer container) {
         UiManager.getInstance().hideDialog(container);
      }

      @Override
      public ScreenManager getController() {
         return ScreenManager.this;
      }

      /**
       * Re-applies the current screen without marking the manager active. If no screen is current,
       * nothing happens.
       */
      @Override
      public void onStart() {
         ScreenManager manager = ScreenManager.this;
         ScreenManager.setCurrentFor(manager, ScreenManager.currentOf(manager), false);
      }

      @Override
      public boolean isActive() {
         return ScreenManager.isInputActive(ScreenManager.this);
      }

      /**
       * Mode 3 requests a frame and then drains posted runnables, and mode 2 only requests a
       * frame. Mode 1 applies the pending widget, or the overlay when nothing is pending. Any
       * other mode is ignored.
       */
      @Override
      public void setMode(int mode) {
         if (mode == 3) {
            ScreenManager.this.requestRender();
            ScreenManager.runQueuedFor(ScreenManager.this);
         } else if (mode == 2) {
            ScreenManager.this.requestRender();
         } else if (mode == 1) {
            Widget4 next;
            synchronized(ScreenManager.STATE_LOCK) {
               next = ScreenManager.getPendingScreen(ScreenManager.this);
               if (next == null) {
                  next = ScreenManager.getOverlay(ScreenManager.this);
               } else if (ScreenManager.getPendingIndex(ScreenManager.this) != -2) {
                  ScreenManager.getRenderer().setPosition(1, ScreenManager.getPendingIndex(ScreenManager.this));
               }

               // Nothing happens when the target is already current and the manager is not
               // suspended. When suspended, the same screen is re-applied.
               if (ScreenManager.currentOf(ScreenManager.this) == next && !ScreenManager.isSuspended(ScreenManager.this)) {
                  return;
               }
            }

            // Gdx.app.postRunnable runs tasks on the render thread in posting order. The outgoing
            // screen's addInputListener or showDialog therefore runs before the incoming screen's
            // removeInputListener or hideDialog.
            if (ScreenManager.currentOf(ScreenManager.this) instanceof TextField) {
               TextField shownField = (TextField)ScreenManager.currentOf(ScreenManager.this);
               Gdx.app.postRunnable(() -> UiManager.getInstance().addInputListener(shownField));
            }

            if (ScreenManager.currentOf(ScreenManager.this) instanceof ItemContainer) {
               ItemContainer shownContainer = (ItemContainer)ScreenManager.currentOf(ScreenManager.this);
               Gdx.app.postRunnable(() -> UiManager.getInstance().showDialog(shownContainer));
            }

            // The outgoing screen's dialog is closed, then the incoming one's opened, both on the
            // render thread, so that the stage never changes while it acts.
            ScreenManager.setCurrentFor(ScreenManager.this, next, false);
            if (next instanceof TextField) {
               TextField nextField = (TextField)next;
               Gdx.app.postRunnable(() -> {
                  dispatchTextField(nextField);
               });
            } else if (next instanceof ItemContainer) {
               ItemContainer nextContainer = (ItemContainer)next;
               Gdx.app.postRunnable(() -> {
                  dispatchContainer(nextContainer);
               });
            }
         }

      }

      /**
       * The renderer maps the raw code to a key before any lock is taken. Type 1 starts a press
       * and calls onKeyDown. Types 2 and 3 call onKeyUp and onMouseDown only after a press since
       * the last setCurrent, and type 4 always calls onChar. Any other type is dropped.
       */
      @Override
      public void onKeyEvent(int type, int code) {
         int key = ScreenManager.getRenderer().getKind(code);
         Widget4 target;
         byte action;
         synchronized(ScreenManager.STATE_LOCK) {
            if (ScreenManager.currentOf(ScreenManager.this) != null) {
               target = ScreenManager.currentOf(ScreenManager.this);
            } else {
               return;
            }

            if (type == 1) {
               this.dragging = true;
               action = 0;
            } else if (type == 2) {
               if (this.dragging) {
                  action = 1;
               } else {
                  action = -1;
               }
            } else if (type == 3) {
               if (this.dragging) {
                  action = 2;
               } else {
                  action = -1;
               }
            } else if (type == 4) {
               action = 3;
            } else {
               action = -1;
            }

            if (action == -1) {
               return;
            }
         }

         // The screen call runs outside STATE_LOCK and under EVENT_LOCK. Any Throwable it raises
         // is logged and not passed back to the platform.
         try {
            Object lock = ScreenManager.EVENT_LOCK;
            synchronized(lock) {
               if (action == 0) {
                  target.onKeyDown(key);
               } else if (action == 1) {
                  target.onKeyUp(key);
               } else if (action == 2) {
                  target.onMouseDown(key);
               } else {
                  target.onChar((char)key);
               }

            }
         } catch (Throwable error) {
            ScreenManager.logError(error);
         }
      }

      /**
       * Finds the first child of the current screen whose getId equals id and passes it, together
       * with the screen, to the screen's layout listener. For example, with children whose ids are
       * 5, 7 and 7, id 7 picks the second child. If there is no screen, no children, no listener
       * or no match, nothing is called.
       */
      @Override
      public void setSpeed(int id) {
         ChoiceListener listener;
         ItemType choice;
         Widget4 target;
         synchronized(ScreenManager.STATE_LOCK) {
            if (ScreenManager.currentOf(ScreenManager.this) == null) {
               return;
            }

            ItemType[] children = ScreenManager.currentOf(ScreenManager.this).getChildren();
            if (children == null) {
               return;
            }

            if ((listener = ScreenManager.currentOf(ScreenManager.this).getLayout()) == null) {
               return;
            }

            int count = children.length;
            int index = 0;
            while (true) {
               if (index >= count) {
                  choice = null;
                  break;
               }

               choice = children[index];
               if (choice.getId() == id) {
                  break;
               }

               index++;
            }

            if (choice == null) {
               return;
            }

            target = ScreenManager.currentOf(ScreenManager.this);
         }

         try {
            Object lock = ScreenManager.EVENT_LOCK;
            synchronized(lock) {
               listener.onChoice(choice, target);
            }
         } catch (Throwable error) {
            ScreenManager.logError(error);
         }

      }

      /**
       * Marks the manager suspended under the lock, detaches the current screen outside it, then
       * reports the size (0, 100) through the empty hooks. current is kept, so a later
       * setPaused(true) or setMode(1) can re-apply the same screen.
       */
      @Override
      public void onStop() {
         Widget4 shown;
         synchronized(ScreenManager.STATE_LOCK) {
            ScreenManager.setSuspended(ScreenManager.this, true);
            shown = ScreenManager.currentOf(ScreenManager.this);
         }

         if (shown != null) {
            shown.detach(ScreenManager.this);
         }

         ScreenManager.this.onResize(0, 100);
         ScreenManager.this.onViewport(0, 100);
      }

      /**
       * Passes the flag to the renderer first. True re-applies the current screen with show set,
       * which is what makes the manager active; false behaves as onStop.
       */
      @Override
      public void setPaused(boolean shown) {
         ScreenManager.getRenderer().setTarget(this, shown);
         if (shown) {
            ScreenManager manager = ScreenManager.this;
            ScreenManager.setCurrentFor(manager, ScreenManager.currentOf(manager), true);
         } else {
            this.onStop();
         }

      }

      /**
       * Uses the same press-gated scheme as onKeyEvent, based on pressed. Type 1 calls onDrag, and
       * types 2 and 3 call onRelease and onMouseMove only after a press. Coordinates are shifted
       * by the offsets, so a touch at (50, 70) with offsets (0, 20) arrives as (50, 50).
       */
      @Override
      public void onTouchEvent(int type, int x, int y) {
         Object stateLock = ScreenManager.STATE_LOCK;
         Widget4 target;
         byte action;
         synchronized(stateLock) {
            if (ScreenManager.currentOf(ScreenManager.this) != null) {
               target = ScreenManager.currentOf(ScreenManager.this);
            } else {
               return;
            }

            if (type == 1) {
               this.pressed = true;
               action = 0;
            } else if (type == 2) {
               if (this.pressed) {
                  action = 1;
               } else {
                  action = -1;
               }
            } else if (type == 3) {
               if (this.pressed) {
                  action = 2;
               } else {
                  action = -1;
               }
            } else {
               action = -1;
            }

            if (action == -1) {
               return;
            }
         }

         try {
            Object lock = ScreenManager.EVENT_LOCK;
            synchronized(lock) {
               if (action == 0) {
                  target.onDrag(x - ScreenManager.offsetX, y - ScreenManager.offsetY);
               } else if (action == 1) {
                  target.onRelease(x - ScreenManager.offsetX, y - ScreenManager.offsetY);
               } else {
                  target.onMouseMove(x - ScreenManager.offsetX, y - ScreenManager.offsetY);
               }

            }
         } catch (Throwable error) {
            ScreenManager.logError(error);
         }
      }

      /**
       * Inserts the text at the caret only when a TextField is current; the insert runs outside
       * both locks.
       */
      @Override
      public void setTitle(String text) {
         TextField field;
         synchronized(ScreenManager.STATE_LOCK) {
            if (ScreenManager.currentOf(ScreenManager.this) instanceof TextField) {
               field = (TextField)ScreenManager.currentOf(ScreenManager.this);
            } else {
               field = null;
            }
         }

         if (field != null) {
            field.insertString(text, field.getCaretPosition());
         }

      }
   }
}
