/*
 * Sends the text in the map screen's input field as the name for the unit at the selected index of
 * the owner's owner list, paired with that unit's id.
 */
package unnamed;

final class SaveNameAction implements Action
{
    private OpenSelectedAction owner;

    public SaveNameAction(OpenSelectedAction owner)
    {
        this.owner = owner;
    }

    @Override
    public final void run()
    {
        Unit unit = (Unit)this.owner.owner.items.elementAt(this.owner.owner.selectedIndex);
        String name = GameCanvas.mapScreen.inputField.getText();

        // An empty field sends nothing and shows no message.
        if (name.length() != 0)
        {
            PacketSender.getInstance().sendIntString(unit.id, name);
            GameCanvas.showOkMessage(Strings.nameSentMessage());
        }
    }
}
