/*
 * Returns to the menu's parent screen by calling show on it.
 */
package unnamed;

final class OwnerRefreshAction implements Action
{

    public OwnerRefreshAction(ItemMenu menu)
    {
        owner = menu;
    }

    @Override
    public final void run()
    {
        owner.parentScreen.show();
    }

    private ItemMenu owner;
}
