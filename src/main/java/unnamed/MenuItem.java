/*
 * Pairs a row label with the Action run when that row is chosen.
 */
package unnamed;

public final class MenuItem {
    public String label;
    public Action action;

    public MenuItem(String label, Action action) {
        this.label = label;
        this.action = action;
    }
}
