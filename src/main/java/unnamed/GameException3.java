package unnamed;

/**
 * Checked exception type, with or without a message.
 */
public class GameException3 extends Exception {
   public GameException3() {
   }

   public GameException3(String message) {
      super(message);
   }
}
