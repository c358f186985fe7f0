package unnamed;

final class SetValueAction implements Action
{
	public SetValueAction(ShowDialogAction2 parent)
	{
		return;
	}

	@Override
	public final void run()
	{
		// Null or empty input does nothing. Otherwise the amount is sent with code 0 and the
		// screen closes.
		if (GameCanvas.mapScreen.inputField.getText() != null && !GameCanvas.mapScreen.inputField.getText().equals(""))
		{
			PacketSender.getInstance().sendDeposit((byte) 0, Integer.parseInt(GameCanvas.mapScreen.inputField.getText()));
			GameCanvas.clearCurrentScreen();
		}
	}
}
