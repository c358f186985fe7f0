/*
 * A checked exception type that can be built with or without a detail message.
 */
package unnamed;

public class GameException extends Exception
{
    public GameException(final String message) {
        super(message);
    }
    
    public GameException() {
    }
}
