/*
 * Every instance registers with the MidletScheduler singleton on construction and shares that
 * scheduler's lock. Each state write in this class happens under the lock and calls notify, waking
 * one thread waiting on it so it can re-check the state. New tasks start in STATE_WAITING.
 */
package unnamed;

// Task with a shared lifecycle state. Holds its own run state and guards it
// with the scheduler's lock. Concrete tasks implement start, stop and
// setPaused.
public abstract class WorkerTask {

  static final int STATE_IDLE = 0;
  static final int STATE_STARTING = 1;
  static final int STATE_PAUSED = 2;
  static final int STATE_WAITING = 3;
  static final int STATE_RUNNING = 4;
  static final int STATE_FINISHED = 5;
  protected PlatformBridge device;
  private int state;
  private MidletScheduler manager;
  /** Lock shared with the scheduler; guards {@code state}. */
  private Object lock;
  protected GameScreen2 view;

  /**
   * The scheduler registration comes last, after lock, device and view are set. The result of
   * ScreenManager.forContext is not stored.
   */
  public WorkerTask(PlatformBridge device) {
    this.device = device;
    this.state = STATE_WAITING;
    this.manager = MidletScheduler.getInstance();
    this.lock = this.manager.getLock();
    ScreenManager.forContext(device);
    this.view = PairRegistry.get(device);
    this.manager.add(this);
  }

  public GameScreen2 getView() {
    return this.view;
  }

  public PlatformBridge getDevice() {
    return this.device;
  }

  public int getState() {
    synchronized (this.lock) {
      return this.state;
    }
  }

  public final void finish() {
    synchronized (this.lock) {
      this.state = STATE_FINISHED;
      this.lock.notify();
    }
  }

  /**
   * Only PAUSED or STARTING become IDLE; any other state is left alone and nobody is notified.
   */
  public final void resetIfPaused() {
    synchronized (this.lock) {
      if ((this.state == STATE_PAUSED) || (this.state == STATE_STARTING)) {
        this.state = STATE_IDLE;
    	this.lock.notify();
      }
    }
  }

  /**
   * Only IDLE becomes WAITING, so resetIfPaused followed by this call takes PAUSED to WAITING.
   */
  public final void resumeIfWaiting() {
    synchronized (this.lock) {
      if (this.state == STATE_IDLE) {
        this.state = STATE_WAITING;
        this.lock.notify();
      }
    }
  }

  /**
   * Any int is written as is, without checking it against the STATE_ constants.
   */
  public void setState(int n) {
    synchronized (this.lock) {
      this.state = n;
      this.lock.notify();
    }
  }

  public abstract void start();

  public abstract void stop();

  public abstract void setPaused(boolean paused) throws AppException;
}
