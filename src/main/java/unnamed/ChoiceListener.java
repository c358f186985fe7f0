/*
 * Callback that receives the chosen item type together with the button that picked it.
 */
package unnamed;

public interface ChoiceListener {
    void onChoice(ItemType type, Widget4 button);
}
