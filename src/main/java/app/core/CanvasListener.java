package app.core;

/**
 * Receives the soft keys of a BaseCanvas and the contacts ObjectManager reports.
 */
public interface CanvasListener {
	/** 0 = left soft key, 1 = right soft key */
	void onSoftKey(int key);

	/** The object touched the player car */
	void handleAction(GameObject obj);

	/** The car reached the end marker */
	void handleEnd(GameObject obj);
}
