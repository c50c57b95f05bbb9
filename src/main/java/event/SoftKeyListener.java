package event;

/**
 * Receives the soft keys of a SoftKeyScreen.
 */
public interface SoftKeyListener {

	/** 0 = left soft key, 1 = right soft key. */
	void handleSoftKey(int which);
}
