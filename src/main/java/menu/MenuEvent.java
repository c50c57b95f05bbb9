package menu;

import controls.HideableItem;

/**
 * Raised when a control is activated: the control's event type and the control itself.
 */
public final class MenuEvent {
	private final int type;
	private final HideableItem item;

	public MenuEvent(int type, HideableItem item) {
		this.type = type;
		this.item = item;
	}

	public int getType() {
		return type;
	}

	public HideableItem getItem() {
		return item;
	}
}
