/*
 * Holds an integer offset fixed at construction, plus a flag that callers set and read.
 */
package app.car;

public final class RoadSegment {
	private int value;
	private boolean flagged = false;

	public RoadSegment(int value) {
		this.value = value;
	}

	public final boolean isFlagged() {
		return flagged;
	}

	public final int getValue() {
		return value;
	}

	public final void setFlagged(boolean flagged) {
		this.flagged = flagged;
	}
}
