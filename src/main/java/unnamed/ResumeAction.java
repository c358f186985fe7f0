/*
 * Action that shows the main menu. The constructor argument is not kept.
 */
package unnamed;

final class ResumeAction implements Action
{
  public ResumeAction(LevelSelectScreen action) {}
  
  public final void run()
  {
    MainMenu.instance.show();
  }
}
