/*
 * A single level marker that WinMenu draws. Paint always draws the base sprite at x = level on the
 * line owner.menuY + owner.height, and draws the selected sprite over it only when the item is
 * both unlocked and selected.
 */
package app.gamescreen;

import anim.AnimSprite;
import com.garlevel.zombieroadrash.GameScreen;

import javax.microedition.lcdui.Graphics;

final class LevelItem {

	private boolean unlocked;

	private boolean selected;

	private int frameCount;

	private AnimSprite baseAnim;

	private AnimSprite selectedAnim;

	private int level;

	private final WinMenu owner;

	public LevelItem(WinMenu owner, int _level) {
		super();
		this.owner = owner;
		selected = false;
		level = _level;
		try {
			selectedAnim = GameScreen.getPowersEffect().loadSprite(
					20);
			selectedAnim.reset();
			baseAnim = GameScreen.getPowersEffect().loadSprite(
					21);
			baseAnim.reset();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void paint(Graphics g) {
		baseAnim.paint(g, level, owner.menuY + owner.height, false);
		if (unlocked && selected) {
			selectedAnim.paint(g, level, owner.menuY + owner.height, false);
			// frameCount grows only on frames that draw the overlay. WinMenu compares it with the
			// progress tier to decide when to unlock the next item.
			frameCount++;
		}
	}

	/**
	 * @return the unlocked
	 */
	public boolean isUnlocked() {
		return unlocked;
	}

	/**
	 * Marks the item as unlocked; the argument is ignored.
	 */
	public void unlock(boolean unlocked) {
		this.unlocked = true;
	}

	/**
	 * @return the frameCount
	 */
	public int getFrameCount() {
		return frameCount;
	}

	/**
	 * Marks the item as selected; the argument is ignored.
	 */
	public void select(boolean selected) {
		this.selected = true;
	}
}
