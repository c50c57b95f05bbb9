package app.text;

/**
 * Notified when an Animation is attached or detached.
 */
public interface ElementListener {
	void onAttach(Animation animation);
	void onDetach(Animation animation);
}
