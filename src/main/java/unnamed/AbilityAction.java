package unnamed;

/**
 * Left soft key of the profile ("THÀNH TÍCH", filled by message 99 with the points and abilities):
 * opens the ability points menu over it.
 */
final class AbilityAction implements Action {
    private final ProfileScreen screen;

    public AbilityAction(ProfileScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void run() {
        // The menu is created on first use and reused each time the profile opens it.
        if (AbilityMenu.instance == null) {
            AbilityMenu.instance = new AbilityMenu();
        }
        AbilityMenu.instance.enter(this.screen);
    }
}
