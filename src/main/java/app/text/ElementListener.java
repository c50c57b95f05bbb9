package app.text;

/**
 * Notified when an Animation ends a cycle or shows another step.
 */
public interface ElementListener {
	void onCycleEnd(Animation animation);
	void onStepChange(Animation animation);
}
