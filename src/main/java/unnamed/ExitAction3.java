/*
 * Action that clears the current screen when run. The constructor argument is ignored.
 */
package unnamed;

final class ExitAction3 implements Action
{
  public ExitAction3(FrameSetupAction action) {}
  
  public final void run()
  {
    GameCanvas.clearCurrentScreen();
  }
}
