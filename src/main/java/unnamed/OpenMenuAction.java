/*
 * When run, builds four MenuItems: remove entry, clear list, language and open entry. Each item
 * gets a task constructed with this action, and the Vector goes to the shared popup screen with 0
 * as the second argument.
 */
package unnamed;

import java.util.Vector;

/**
 * Builds the menu entries and shows them in the popup screen.
 */
final class OpenMenuAction implements Action {
   final ScrollableMenu owner;

   public OpenMenuAction(ScrollableMenu owner) {
      this.owner = owner;
   }

   @Override
   public final void run() {
      Vector items = new Vector<>();
      items.addElement(new MenuItem(Strings.removeEntryText(), new RemoveEntryTask(this)));
      items.addElement(new MenuItem(Strings.clearListText(), new ClearListAction(this)));
      items.addElement(new MenuItem(Strings.languageText(), new LanguageTask(this)));
      items.addElement(new MenuItem(Strings.openEntryText(), new OpenEntryAction(this)));
      GameCanvas.popupScreen.showItems(items, 0);
   }
}
