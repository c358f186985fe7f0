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
		if (GameCanvas.mapScreen.rightButton.getText() != null && !GameCanvas.mapScreen.rightButton.getText().equals(""))
		{
			NetworkClient.getInstance().sendDeposit((byte) 0, Integer.parseInt(GameCanvas.mapScreen.rightButton.getText()));
			GameCanvas.clearCurrentScreen();
		}
	}
}
