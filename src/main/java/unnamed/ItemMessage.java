package unnamed;

public final class ItemMessage 
{
	/** Type of item. */
	byte type;
	
	/** Index of the item. */
	byte index;
	
	/** Count of item. */
	int amount;
	
	/** Message to display. */
	public String message;
	
	public ItemMessage(byte type, byte index, int amount) {
		this.type =type;
		this.index = index;
		this.amount = amount;
		
		// Types other than 0 to 3 leave message null; type 0 also needs index to be valid for
		// ItemSlot.itemNames.
		if(type == 0) {
			message = Strings.countPrefix() + amount + " item " + ItemSlot.names[index] + ".";
		}
		
		if(type == 1) {
			message = Strings.countPrefix() + amount + Strings.unitSuffix() + ".";
		}
		
		if(type == 2) {
			message = Strings.countPrefix() + amount + "XP.";
		}
		
		if(type == 3) {
			message = Strings.noneText();
		}
	}

}
