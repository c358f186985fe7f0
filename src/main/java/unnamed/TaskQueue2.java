/*
 * Static queue of DelayedTask objects ordered by delay, then by start time. schedule and runAll
 * both hold ScreenManager.STATE_LOCK, and runAll polls and runs tasks in that order until the
 * queue is empty.
 */
package unnamed;

import java.util.PriorityQueue;

public class TaskQueue2 {
   private static final PriorityQueue<DelayedTask> queue = new PriorityQueue<>(10, (task1, task2) -> {
      return compareTasks(task1, task2);
   });

   private TaskQueue2() {
   }

   public static void schedule(int delay, Runnable task) {
      synchronized(ScreenManager.STATE_LOCK) {
         DelayedTask delayedTask = new DelayedTask(delay, task);
         queue.offer(delayedTask);
      }
   }

   public static boolean hasPending() {
      return !queue.isEmpty();
   }

   public static void runAll() {
      synchronized(ScreenManager.STATE_LOCK) {
         // The lock is reentrant, so a task that schedules another during this loop adds it to the
         // same drain.
         while (!queue.isEmpty()) {
            DelayedTask delayedTask = queue.poll();
            delayedTask.run();
         }
      }
   }

   // orders by delay, then by start time
   private static int compareTasks(DelayedTask task1, DelayedTask task2) {
      int delayCompare = Integer.compare(task1.delay, task2.delay);
      if (delayCompare != 0) {
         return delayCompare;
      }
      return Long.compare(task1.getStartTime(), task2.getStartTime());
   }
}
