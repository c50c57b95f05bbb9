package anim;

import app.text.ResourceFile;

import java.util.Vector;

/**
 * A loaded .effect bank: its sheet's animations are the sprites, plus the SpriteInfo records.
 */
public final class SpriteLoader {
	private ResourceFile sheet;
	Vector infos;

	SpriteLoader(ResourceFile sheet, Vector infos) {
		this.sheet = sheet;
		this.infos = infos;
	}

	/** A new sprite playing animation index of the bank. */
	public AnimSprite loadSprite(int index) {
		return new AnimSprite(sheet, index);
	}
}
