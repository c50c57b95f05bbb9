package menu;

/**
 * Receives the events of a built menu.
 */
public interface MenuListener {

	/** Called when a control of the menu is activated. */
	void onMenuEvent(MenuEvent event);
}
