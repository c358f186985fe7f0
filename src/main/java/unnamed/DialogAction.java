/*
 * Uses the text according to mode: mode 0 builds a yes/no menu whose actions get the text, modes 1
 * and 2 pass it to Config.instance.openUrl, and other modes do nothing.
 */
package unnamed;

final class DialogAction implements Action {  

	/** 0 shows a choice dialog, 1 writes and flushes the text, 2 writes the text and clears the screen. */
	private final byte mode;
	
	private final String text;
	
	public DialogAction(GameCallbacks boardSender, byte mode, String text) {
		this.mode = mode;
		this.text = text;
	}

	@Override
	public final void run() {
		
		OpenFileAction openAction = new OpenFileAction(this, text);
		
		if(mode == 0) {
		    // On BlackBerry the first menu slot is null; elsewhere an empty-labelled entry also
		    // runs the yes action and no uses OpenFileAction2.
		    if (GameCanvas.isBlackBerry) {
		    	GameCanvas.menu.setup(Strings.dialogTitle(), null,
                    new MenuItem(Strings.yesLabel(), openAction),
                    new MenuItem(Strings.noLabel(), new OpenFileAction3(this, text)));	
			} else {
				GameCanvas.menu.setup(Strings.dialogTitle(), new MenuItem(
						Strings.yesLabel(), openAction), new MenuItem("",
						openAction), new MenuItem(Strings.noLabel(),
						new OpenFileAction2(this, text)));
			}
		}
		else if(mode==1) 
		{			
			try
            {				
				Config.instance.openUrl(text);
				Config.flush();
			}
			catch(Exception ex) 	
			{				
				ex.printStackTrace();
			}
		}
		
		else if(mode==2) {
			
			try
            {
				Config.instance.openUrl(text);
			}
			catch(Exception ex) {				
				ex.printStackTrace();
			}
			
			// Reached even when openUrl throws, since the exception is only printed.
			GameCanvas.clearCurrentScreen();
		}
	
	}
}
