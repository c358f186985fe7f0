/*
 * Sends the text typed in the character-select menu panel as chat, ignoring blank input and any
 * send while a cooldown runs, then shows the message in the local player's slot.
 */
package unnamed;

/**
 * Sends a chat message from the character-select input.
 */
final class ChatSendAction implements Action
{
  private CharacterSelectScreen game;

  public ChatSendAction(CharacterSelectScreen game)
  {
    this.game = game;
  }

  @Override
  public void run()
  {
    // Any nonzero cooldown drops the send, and each successful send resets it to 30.
    if (CharacterSelectScreen.getCooldown(this.game) != 0)
      return;
    String message = CharacterSelectScreen.menuPanel.getText();
    if (message.trim().equals(""))
      return;
    CharacterSelectScreen.menuPanel.setText("");
    PacketSender.getInstance().sendText(message);
    this.game.drawSlotText(Config.player.id, message, 90);
    CharacterSelectScreen.resetCooldown(this.game, 30);
  }
}
