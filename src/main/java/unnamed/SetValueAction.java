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
		// Null, empty or non-numeric input does nothing. Otherwise the amount is sent with code 0 and the
		// screen closes.
		if (GameCanvas.mapScreen.inputField.getText() != null && !GameCanvas.mapScreen.inputField.getText().equals(""))
		{
			int amount;
			try
			{
				amount = Integer.parseInt(GameCanvas.mapScreen.inputField.getText());
			}
			catch (NumberFormatException e)
			{
				return;
			}
			PacketSender.getInstance().sendDeposit((byte) 0, amount);
			GameCanvas.clearCurrentScreen();
		}
	}
}
