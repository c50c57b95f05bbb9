package app.language;

import ui.MenuEvent;
import ui.MenuListener;

final class LanguageMenuListener implements MenuListener {

	private final LanguageScreen menu;

	LanguageMenuListener(LanguageScreen screen) {
		menu = screen;
	}

	@Override
	public final void onMenuEvent(MenuEvent e) {
		// Event 4 picks the language of the control that raised it.
		if (e.getEventId() == 4) {
			this.menu.setLanguage(e.getSource().getId());
		}
	}
}
