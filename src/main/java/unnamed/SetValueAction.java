package unnamed;

final class SetValueAction implements Action
{
	public SetValueAction(ShowDialogAction2 parent)
	{
		return;
	}

	@Override
	public final void execute()
	{
		// Null or empty input does nothing. Otherwise the amount is sent with code 0 and the
		// screen closes.
		if (Game2.mapScreen.rightButton.getText() != null && !Game2.mapScreen.rightButton.getText().equals(""))
		{
			NetworkClient.getInstance().sendDeposit((byte) 0, Integer.parseInt(Game2.mapScreen.rightButton.getText()));
			Game2.clearCurrentScreen();
		}
	}
}
