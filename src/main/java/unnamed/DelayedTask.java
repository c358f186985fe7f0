/*
 * Pairs an action with a delay value and its creation time in epoch milliseconds. run() executes
 * the action and prints any exception instead of throwing it.
 */
package unnamed;

public class DelayedTask {
   int delay;
   Runnable action;
   long startTime;

   public DelayedTask(int delay, Runnable action) {
      this.delay = delay;
      this.action = action;
      this.startTime = System.currentTimeMillis();
   }

   public long getStartTime() {
      return this.startTime;
   }

   public void run() {
      try {
         this.action.run();
      } catch (Exception e) {
         e.printStackTrace();
      }

   }
}
