/*
 * Sends a change-array packet with codes 1 and -1 and no arrays, then clears the stored menu's
 * selection and the current screen.
 */
package unnamed;

final class LogoutAction implements Action
{
    private ItemMenu2 menu;
    
    public LogoutAction(final ItemMenu2 menu) {
        this.menu = menu;
    }
    
    @Override
    public final void run() {
        PacketSender.getInstance().sendChangeArray((byte)1, (byte)(-1), (int[])null, (byte[])null);
        this.menu.clearSelection();
        GameCanvas.clearCurrentScreen();
    }
}
