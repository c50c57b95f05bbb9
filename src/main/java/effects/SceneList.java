/*
 * Keeps a list of effects. paintAll renders them from newest to oldest, and updateAll updates them
 * oldest first and drops any that report done. reset clears the list and the five GameConfig state
 * flags.
 */
package effects;

import com.garlevel.zombieroadrash.GameConfig;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class SceneList {

	private Vector items = new Vector();
	
	public void reset() {
		items.removeAllElements();
		GameConfig.isSplashShown = false;
		GameConfig.isMenuOpen = false;
		GameConfig.isGameStarted = false;
		GameConfig.isPaused = false;
		GameConfig.isGameOver = false;
	}
		

	public void paintAll(Graphics g) {
		for (int i = items.size()-1; i >=0; --i) {
			((Effect)items.elementAt(i)).render(g);
		}
	}
	
	/**
	 * Updates all effects and removes those that are 'done'
	 */
	public void updateAll() {
		for (int i = 0; i < items.size(); i++) {
			((Effect)items.elementAt(i)).update();
			if (((Effect)items.elementAt(i)).isDone()){
				items.removeElementAt(i);
				// Stepping i back rechecks the element that shifted into slot i, so it is not
				// skipped.
				--i;
			}
		}
	}


	public void add(Effect tempEffect) {
		items.addElement(tempEffect);
	}
}
