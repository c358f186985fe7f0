package unnamed;

final class ResumeAction implements Action
{
  public ResumeAction(LevelSelectScreen action) {}
  
  public final void perform()
  {
    // The constructor argument is not kept.
    GameState.instance.show();
  }
}
