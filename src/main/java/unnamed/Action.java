package unnamed;

/** The game's callback: a soft-key command, a dialog button, a queued step. */
public interface Action extends Runnable {
	/**
	 * Same signature as Runnable.run, so any Action can also be passed as a Runnable.
	 */
	@Override
	void run();
}
