package unnamed;

/**
 * The shop state BackAction reads: whether the shop is open as a menu, and the screen to return to.
 */
final class Shop {
	/**
	 * Both fields stay false and null until set.
	 */
	boolean inMenu;
	Screen screen;
}
