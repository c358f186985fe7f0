/*
 * GameException subtype that passes an optional message to its parent.
 */
package unnamed;

public class GameException2 extends GameException
{
  public GameException2(String message)
  {
    super(message);
  }

  public GameException2()
  {
  }
}
