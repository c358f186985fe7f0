/*
 * Static queue of delayed runnables, ordered by delay with start time breaking ties. schedule and
 * runAll both hold ScreenManager.STATE_LOCK. runAll polls and runs every queued task on the
 * calling thread until the queue is empty.
 */
package unnamed;

import java.util.PriorityQueue;

public class TaskQueue
{
  private static final PriorityQueue<DelayedTask> tasks = 
    new PriorityQueue<>(
      10, 
      (first, second) -> compareTasks(first, second));
  
  private TaskQueue()
  {
  }
  
  public static void schedule(int delay, Runnable runnable)
  {
    synchronized (ScreenManager.STATE_LOCK)
    {
      DelayedTask task = new DelayedTask(delay, runnable);
      tasks.offer(task);
    }
  }
  
  public static boolean hasTasks()
  {
    return !tasks.isEmpty();
  }
  
  public static void runAll()
  {
    synchronized (ScreenManager.STATE_LOCK)
    {
      drainQueue();
    }
  }
  
  /**
   * Smaller delay runs first. For example, two tasks of delay 100 run in getStartTime order, and a
   * delay-50 task runs before both.
   */
  private static int compareTasks(DelayedTask first, DelayedTask second)
  {
    int delay = first.delay;
    int otherDelay = second.delay;
    if (delay != otherDelay)
    {
      return Integer.compare(delay, otherDelay);
    }
    return Long.compare(
      first.getStartTime(), second.getStartTime());
  }
  
  private static void drainQueue()
  {
    while (!tasks.isEmpty())
    {
      DelayedTask task = tasks.poll();
      task.run();
    }
  }
}
