/*
 * Passes menu events of type 4 to LanguageScreen.setLanguage with the id of the event's item and
 * ignores all other event types.
 */
package app.language;

import menu.MenuEvent;
import menu.MenuListener;

final class LanguageMenuListener implements MenuListener {

	private final LanguageScreen menu;

	LanguageMenuListener(LanguageScreen screen) {
		menu = screen;
	}

	@Override
	public final void onMenuEvent(MenuEvent e) {
		if (e.getType() == 4) {
			this.menu.setLanguage(e.getItem().getId());
		}
	}
}
