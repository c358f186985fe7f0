/*
 * Checked exception for network failures, with or without a message.
 */
package unnamed;

public class NetworkException extends Exception {
   public NetworkException() {
   }

   public NetworkException(String message) {
      super(message);
   }
}
