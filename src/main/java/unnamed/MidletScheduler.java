package unnamed;

import com.badlogic.gdx.Gdx;

import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;

/**
 * Singleton that picks the foreground task by state and runs the main loop until no tasks remain.
 */
public class MidletScheduler {
    private static MidletScheduler instance = null;
    private static Object lock;
    private int index, count; // scan position, number of registered tasks
    private WorkerTask[] midlets; // list of all registered tasks
    private WorkerTask current; // the task currently in the foreground
    private ReflectiveAction suite;

    /**
     * Constructs the scheduler object
     *
     * @throws Error if another instance is already instantiated
     */
    public MidletScheduler() {
        // Create the instance through getInstance; calling this constructor directly leaves the
        // static instance field unset.
        if (instance != null)
            throw new Error("Only one scheduler instance allowed");
        // The lock is static and is replaced by every constructor call, so it must exist before
        // any other method runs.
        lock = new Object();
        count = 0;
        midlets = new WorkerTask[5];
    }

    /**
     * Finds a registered task whose device has the same class as the given one
     *
     * @param midlet WorkerTask
     * @return -1 if no such task is registered, else its index
     */
    private int indexOf(WorkerTask midlet) {
        // Tasks count as duplicates when their devices are of the same class, not when they are
        // the same object.
        for (int i = 0; i < count; i++)
            if (midlet.getDevice().getClass() == midlets[i].getDevice()
                .getClass())
                return i;
        return -1;
    }

    /**
     * @return the single scheduler instance, created on first use
     */
    public synchronized static MidletScheduler getInstance() {
        if (instance == null) {
            instance = new MidletScheduler();
        }
        return instance;
    }

    /**
     * Check if the given WorkerTask is the current task
     *
     * @param midlet WorkerTask to test
     * @return true if the WorkerTask is the current one
     */
    public static boolean isCurrent(WorkerTask midlet) {
        // Throws NullPointerException if getInstance has never been called.
        return midlet != null && midlet == instance.current;
    }

    /**
     * Prints the message to standard output followed by the exception's stack trace
     *
     * @param msg message to print to the user
     * @param t   thrown exception
     */
    private static void logError(String msg, Exception t) {
        try {
            PrintStream stream = System.out;
            stream.println(msg);
            if (t.getMessage() == null)
                stream.println(t.toString());
            t.printStackTrace();
        } catch (Exception e) {
        }
    }

    // Scans all tasks, rotating from the last position, and returns the one with the highest state
    private WorkerTask selectNext() {
        int i;
        int j = this.count - 1;
        int k = -1;
        WorkerTask selected = null;

        // Runs count times, continuing from the saved index and wrapping it to the end; ties keep
        // the first task found, so repeated calls spread the choice across tasks.
        for (; j >= 0; j--) {
            if (this.index < 0 || this.index >= this.count) {
                this.index = this.count - 1;
            }

            i = this.midlets[this.index].getState();
                
            if (i > k) {
                selected = this.midlets[this.index];
                k = i;
            }
            this.index--;
        }
        return selected;
    }

    private WorkerTask selectActive(WorkerTask first) {
        WorkerTask activeMidlet = null;
        int i = this.count - 1;

        while (i >= 0) {
            // Prefers a task in state 1 whose view is active; failing that, the given first task
            // if it is in state 1; otherwise the last state-1 task found.
            if (this.midlets[i].getState() == 1) {
                activeMidlet = this.midlets[i];
                if (activeMidlet.getView().isActive()) {
                    return activeMidlet;
                }
            }

            i--;
        }

        if (first != null && first.getState() == 1) {
            return first;
        }

        return activeMidlet;
    }

    private static void setForeground(WorkerTask midlet, boolean state) {
        midlet.getView().setPaused(state);
    }

    /**
     * Removes the specified WorkerTask from the list of running tasks
     *
     * @param midlet the WorkerTask to remove
     */
    private void remove(WorkerTask midlet) {
        int j;
        for (j = 0; j < this.count; j++) {
            if (midlet == this.midlets[j]) {
                break;
            }
        }
        if (j >= this.count) {
            return;
        }

        // Moves the last task into the gap, so the order of tasks is not kept.
        this.midlets[j] = this.midlets[this.count - 1];
        --this.count;
        this.midlets[this.count] = null;
        PairRegistry.unlink(midlet.getDevice());
    }

    public ReflectiveAction getSuite() {
        return suite;
    }

    public Object getLock() {
        return lock;
    }

    /**
     * Requests destruction of the current task if it belongs to the given screen
     *
     * @param device the screen
     */
    public void destroyBySuite(GameScreen2 device) {
        synchronized (lock) {
            if (this.current == null)
                return;
            if (this.current.getView() != device)
                return;
            this.current.setState(4);
            // Resets the scan position so the next selection starts again from the top.
            this.index = 0;
        }
    }

    /**
     * Updates the current task's state after a focus change and wakes the scheduler
     *
     * @param source the screen
     */
    public void setSuiteFocus(GameScreen2 source, boolean paused) {
        synchronized (lock) {
            if (this.current != null) {
                GameScreen2 device = this.current.getView();
                if (device == source) {
                    if (!paused && this.current.getState() == 2) {
                        this.current.setState(1);
                    }
                }
                else if (paused && !device.isActive()
                        && this.current.getState() == 2) {
                    this.current.setState(1);
                }
            }
            // Wakes runSuite, which waits on the same lock while every task is in state 0, 1 or 2.
            MidletScheduler.lock.notify();
        }
    }

    /**
     * Add a WorkerTask to the scheduler
     *
     * @param midlet task to schedule
     */
    public void add(WorkerTask midlet) {
        synchronized (lock) {
            // A duplicate is marked for destruction but is still added, and is then removed by the
            // loop.
            if (indexOf(midlet) >= 0)
                midlet.setState(4);
            if (this.count >= this.midlets.length) {
                WorkerTask[] temp = new WorkerTask[this.count + 5];
                System.arraycopy(this.midlets, 0, temp, 0, this.count);
                this.midlets = temp;
            }
            this.midlets[this.count++] = midlet;
        }
    }

    public void runSuite(ReflectiveAction midletSuite) throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        if (this.suite != null)
            throw new RuntimeException(
                    "There is already a MIDlet Suite scheduled.");
        this.suite = midletSuite;
        midletSuite.initialize();
        // count is read without the lock; the loop ends once every task has been removed.
        while (count > 0) {
            try {
                WorkerTask previous = null;
                WorkerTask next = null;
                synchronized (lock) {
                    // release the current task once it is no longer in state 2
                    if (current != null &&
                       current.getState() != 2) {
                        previous = current;
                        current = null;
                    }
                    if (current == null) {
                        current = selectActive(previous);
                        if (current != null) {
                            current.setState(2);
                            next = current;
                        }
                    }
                }
                // Paused state is changed outside the lock so screen callbacks cannot deadlock
                // against it.
                if (previous != null) {
                    setForeground(previous, false);
                }
                if (next != null) {
                    setForeground(next, true);
                }
                synchronized (lock) {
                    // This fails with NullPointerException if no tasks remain; the outer catch
                    // logs it and the loop checks again.
                    WorkerTask requestedState = selectNext();
                    switch (requestedState.getState()) {
                        case 0:
                        case 1:
                        case 2:
                            try {
                                MidletScheduler.lock.wait();
                            } catch (InterruptedException ex) {
                            }
                            break;
                        case 4:
                             try {
                                requestedState.setPaused(true);
                             } catch (AppException e) {
                             } catch (Exception e) {
                                 logError("destroyApp threw an Exception", e);
                             }
                             // Falls through on purpose: a destroyed task is marked 5 and then
                             // removed.
                             requestedState.setState(5);
                        case 5:
                            remove(requestedState);
                            // Removing any task exits the whole application.
                            Gdx.app.exit();
                            break;
                        case 3:
                            try {
                                requestedState.setState(1);
                                // Sets state 1 before calling stop, so a task that throws is moved
                                // to state 4 and destroyed on a later pass.
                                requestedState.stop();
                            } catch (Exception ex) {
                                logError(
                                        "startApp threw an Exception", ex);
                                requestedState.setState(4);
                            }
                            break;
                    default:
                        throw new Error("Illegal MIDletState state "
                                + requestedState.getState());
                    }
                }
            } catch (Exception e) {
                System.out.println("Exception in schedule");
                e.printStackTrace();
            }
        }
        this.suite = null;
    }
}
