package unnamed;

final class ApplyAmountAction implements Action
{
	/**
   * Allocates a new <code>ApplyAmountAction</code> object.
	 */
	public ApplyAmountAction(BannerAction banner)
	{
		// Basic initialization.
		super();
	}

	// Send the entered amount and close the input.
	@Override
	public final void run()
	{

    String amount =  GameCanvas.mapScreen.inputField.getText();

    // An empty field, or text that is not a number, sends nothing and keeps the dialog open.
    if (amount != null &&
      amount.length() > 0)
    {
      int value;
      try
      {
        value = Integer.parseInt(GameCanvas.mapScreen.inputField.getText());
      }
      catch (NumberFormatException e)
      {
        return;
      }
		  PacketSender.getInstance().sendDeposit((byte) 1, value);

      GameCanvas.clearCurrentScreen();
    }
	}
}
