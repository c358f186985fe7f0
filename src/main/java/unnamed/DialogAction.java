package unnamed;

final class DialogAction implements Action {  

	/** 0 shows a choice dialog, 1 writes and flushes the text, 2 writes the text and clears the screen. */
	private final byte mode;
	
	private final String text;
	
	/**
	 * The boardSender argument is not kept; only mode and text are stored.
	 */
	public DialogAction(BoardSender boardSender, byte mode, String text) {
		this.mode = mode;
		this.text = text;
	}

	@Override
	public final void run() {
		
		OpenFileAction openAction = new OpenFileAction(this, text);
		
		if(mode == 0) {
		    // On BlackBerry the choice shows two buttons; elsewhere a blank middle button repeats
		    // the yes action.
		    if (GameCanvas.isBlackBerry) {
		    	GameCanvas.menu.showChoices (Strings.dialogTitle(), null,
                    new Button(Strings.yesLabel(), openAction),
                    new Button(Strings.noLabel(), new OpenFileAction3(this, text)));	
			} else {
				GameCanvas.menu.showChoices(Strings.dialogTitle(), new Button(
						Strings.yesLabel(), openAction), new Button("",
						openAction), new Button(Strings.noLabel(),
						new OpenFileAction2(this, text)));
			}
		}
		else if(mode==1) 
		{			
			try
            {				
				// Mode 1 flushes after writing; failures are only printed, and the dialog carries
				// on.
				Config.store.write(text);
				Config.store.flush();
			}
			catch(Exception ex) 	
			{				
				ex.printStackTrace();
			}
		}
		
		else if(mode==2) {
			
			try
            {
				Config.store.write(text);
			}
			catch(Exception ex) {				
				ex.printStackTrace();
			}
			
			// Mode 2 does not flush, and the screen is cleared even when the write failed.
			GameCanvas.clearCurrentScreen();
		}
	
	}
}
