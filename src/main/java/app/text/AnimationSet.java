package app.text;

/**
 * The animations of one sheet, each created on first use and then kept, so its playback state
 * lasts between calls.
 */
public final class AnimationSet {
	private ResourceFile sheet;
	private Animation[] animations;

	public AnimationSet(ResourceFile sheet) {
		this.sheet = sheet;
		animations = new Animation[sheet.animFrames.length];
	}

	public Animation getAnimation(int index) {
		if (animations[index] == null) {
			animations[index] = new Animation(sheet, index);
		}
		return animations[index];
	}
}
