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

    // An empty field sends nothing and keeps the dialog open. Text that is not a number makes
    // parseInt throw.
    if (amount != null &&
      amount.length() > 0)
    {
		  PacketSender.getInstance().sendDeposit((byte) 1, Integer.parseInt(GameCanvas.mapScreen.inputField.getText()));

      GameCanvas.clearCurrentScreen();
    }
	}
}
