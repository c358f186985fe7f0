/*
 * Runs the back action: in demo mode it sends one byte and ends demo mode; otherwise it shows a
 * confirmation dialog.
 */
package unnamed;

final class ContinueAction implements Action {
   public ContinueAction() {
   }

   @Override
   public final void run() {
      if (GameScreen.demoMode) {
         PacketSender.getInstance().sendByteFlushX((byte)1);
         GameScreen.demoMode = false;
      } else if (PlayerSlots.players[GameScreen.localIndex].state == 5) {
         GameCanvas.showDialog(Strings.leaveGamePrompt(), new ResetAction2(this));
      } else {
         GameCanvas.showDialog(Strings.quitPrompt(), new CleanupAction(new ResetAudioAction(GameScreen.instance)));
      }
   }
}
