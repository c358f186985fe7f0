/*
 * A GameException that may carry a message; the no-argument constructor gives none.
 */
package unnamed;

public class ErrorMessage extends GameException {

   public ErrorMessage(String message) {
      super(message);
   }

   public ErrorMessage() {
   }
}
