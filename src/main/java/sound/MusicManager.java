package sound;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * Plays the four music tracks: 0 menu, 1 level won, 2 level lost, 3 in game. Menu and game music
 * loop. Sound problems are ignored, so a device without MIDI just stays silent.
 */
public final class MusicManager {

	private static MusicManager instance;

	private static final String[] files = { "/menu.mid", "/win.mid", "/lose.mid", "/game.mid" };

	private Player[] players = new Player[files.length];
	private Player current;
	private int lastTrack;
	private boolean muted;

	public static MusicManager getInstance() {
		if (instance == null) {
			instance = new MusicManager();
		}
		return instance;
	}

	public void loadSounds() {
		for (int i = 0; i < files.length; i++) {
			try {
				players[i] = Manager.createPlayer(getClass().getResourceAsStream(files[i]), "audio/midi");
				players[i].realize();
			} catch (Throwable t) {
				players[i] = null;
			}
		}
	}

	/**
	 * Stops the current track and starts the given one, unless the music is muted.
	 */
	public void play(int track) {
		stop();
		lastTrack = track;
		if (muted || players[track] == null) {
			return;
		}
		try {
			players[track].setLoopCount(track == 0 || track == 3 ? -1 : 1);
			players[track].start();
			current = players[track];
		} catch (Throwable t) {
		}
	}

	public void stop() {
		try {
			if (current != null) {
				current.stop();
				current.setMediaTime(0);
			}
		} catch (Throwable t) {
		}
		current = null;
	}

	public boolean isMuted() {
		return muted;
	}

	public boolean isOn() {
		return !muted;
	}

	/**
	 * Mutes or unmutes. Unmuting plays the last track again.
	 */
	public void toggle() {
		muted = !muted;
		if (muted) {
			stop();
		} else {
			play(lastTrack);
		}
	}
}
