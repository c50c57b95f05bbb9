/*
 * Stacks one repeated tile image down the screen, optionally closed by a different hook image.
 * buildTiles fills tiles with enough base tiles that, together with the closing tile, the column
 * reaches the screen height. draw paints them top to bottom from a given point, and getTotalHeight
 * reports the same span. scroll replaces the closing hook with a plain tile once the layer has
 * moved a screen height.
 */
package background;

import com.garlevel.util.ImageLoadInfo;
import com.garlevel.zombieroadrash.GameConfig;

import javax.microedition.lcdui.Graphics;

public final class TiledLayer {
	private ImageLoadInfo[] layers;

	private ImageLoadInfo[]	tiles;

	/**
	 * True while the tiles were last built as final; the rebuild in scroll clears it, so that
	 * rebuild happens once per build.
	 */
	private boolean	looping	= false;


	public TiledLayer(ImageLoadInfo layer, ImageLoadInfo hookLayer) {
		if (hookLayer != null) {
			this.layers = new ImageLoadInfo[2];
			this.looping = true;
			this.layers[1] = hookLayer;
		} else {
			this.layers = new ImageLoadInfo[1];
		}
		this.layers[0] = layer;
	}


	public final void resetAll() {
		for (int i = 0; i < this.layers.length; i++) {
			this.layers[i].reset();
		}
	}


	public final void update() {
		if (this.tiles != null) {
			for (int i = 0; i < this.tiles.length; i++) {
				if (this.tiles[i] != null) {
					this.tiles[i].update();
				}
			}
		}

		if (this.layers != null) {
			for (int i = 0; i < this.layers.length; i++) {
				if (this.layers[i] != null) {
					this.layers[i].update();
				}
			}
		}
	}


	public final void buildTiles(boolean finalTile) {
		this.tiles = null;

		this.looping = finalTile;

		ImageLoadInfo first = this.layers[0], last;
		int tileHeight = first.getImage().getHeight();

		if (finalTile) {
			if (this.layers.length > 1 && this.layers[1] != null) {
				last = this.layers[1];
			} else {
				last = layers[0];
			}
		} else {
			last = this.layers[0];
		}

		// Example: a 320 screen, a 64 base tile and an 80 closing tile give (320 - 80) / 64 = 3;
		// since 4 * 64 = 256 < 320, one more is added, so four base tiles plus the closing tile
		// span 336.
		int tilesNeeded = (GameConfig.screenHeight - last.getImage().getHeight()) / tileHeight;

		if ((tilesNeeded + 1) * tileHeight < GameConfig.screenHeight) {
			tilesNeeded++;
		}

		this.tiles = new ImageLoadInfo[tilesNeeded + 1];

		for (int i = 0; i < tilesNeeded; i++) {
			this.tiles[i] = layers[0];
		}
		this.tiles[tilesNeeded] = last;
	}


	public final void draw(Graphics g, int x, int y) {
		ImageLoadInfo tile;
		for (int i = 0; i < this.tiles.length; i++) {
			// Anchor 0 means top-left in MIDP, so y advances by each image's height.
			g.drawImage((tile = (tiles[i])).getImage(), x, y, 0);

			y += tile.getImage().getHeight();
		}
	}


	public final void scroll(int p_offset) {
		if (p_offset >= GameConfig.screenHeight && this.looping) {
			this.buildTiles(false);
		}
	}


	/**
	 * The copy shares the same ImageLoadInfo instances and is built with the closing hook tile.
	 */
	public final TiledLayer copy() {
		ImageLoadInfo last = null;
		TiledLayer cpy = null;
		if (this.layers.length > 1) {
			cpy = new TiledLayer(this.layers[0], this.layers[1]);
		} else {
			cpy = new TiledLayer(this.layers[0], last);
		}

		cpy.buildTiles(true);

		return cpy;
	}


	public final int getWidth() {
		return this.layers[0].getImage().getWidth();
	}


	/**
	 * The base tiles plus the closing tile at its own height, as draw stacks them.
	 */
	public final int getTotalHeight() {
		// Every tile before the last has the base image's height, as buildTiles fills them.
		ImageLoadInfo tile = this.tiles[this.tiles.length - 1];
		return (this.tiles.length - 1) * this.layers[0].getImage().getHeight() + tile.getImage().getHeight();
	}
}
