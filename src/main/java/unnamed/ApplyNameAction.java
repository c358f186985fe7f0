/*
 * When the map screen's input field is non-empty, sends its text to the server, stores it in
 * ListScreen.status and shows a confirmation.
 */
package unnamed;

final class ApplyNameAction
	implements Action
{
	public final void run()
	{
		if (!GameCanvas.mapScreen.inputField.getText().equals(""))
		{
			String nameValue = GameCanvas.mapScreen.inputField.getText();
			PacketSender.getInstance().sendStringOnly(nameValue);
			ListScreen.status = nameValue;
			GameCanvas.showOkMessage(Strings.nameApplied());
		}
	}

	public ApplyNameAction(SwitchToMenuAction menuAction)
	{
	}
}
