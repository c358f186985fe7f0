/*
 * Runs the success action; if it throws any Exception, the failure action runs instead. An
 * exception thrown by the failure action is not caught.
 */
package unnamed;

final class FallbackTask implements Runnable {
   private final String title;
   private final String message;
   private final Action onFailure;
   private final Action onSuccess;

   public FallbackTask(String title, String message, Action onSuccess, Action onFailure) {
      this.title = title;
      this.message = message;
      this.onFailure = onFailure;
      this.onSuccess = onSuccess;
   }

   @Override
   public final void run() {
      try {
         this.onSuccess.run();
      } catch (Exception e) {
         this.onFailure.run();
      }
   }
}
