/*
 * Wraps one TiledLayer with a screen position. init rebuilds its tiles and centres it
 * horizontally, setY moves it and lets the layer rebuild, and the finished flag marks it for
 * replacement.
 */
package background;

import com.garlevel.zombieroadrash.GameConfig;

import javax.microedition.lcdui.Graphics;

public final class ScrollStrip {
	private int y;
	private int x;
	
	TiledLayer layer;
	
	private boolean finished =false;
	
	
	public ScrollStrip(TiledLayer layer) {
		this.layer = layer;
	}
	
	
	public final void update() {
		if(this.layer!=null) {
			this.layer.update();
		}
	}


	public final void init(boolean p_isNew) {
		this.finished = false;
		this.layer.buildTiles(p_isNew);
		// Centring example: a 240 pixel screen and a 200 pixel layer give x = 120 - 100 = 20.
		this.x = (GameConfig.screenWidth >> 1) - (layer.getWidth() >> 1);
	}
	
	public final void draw(Graphics g) {
		this.layer.draw(g,this.x,this.y);
	}

	public final void setY(int p_y) {
		this.y = p_y;
		this.layer.scroll(p_y);
	}
	
	
	public final int getY() {
		return this.y;
	}


	public final void markFinished(boolean finished) {
		this.finished = true;
	}
	

	public final boolean isFinished() {
		return this.finished;
	}

	public final ScrollStrip copy() {
		ScrollStrip newStream = new ScrollStrip(this.layer.copy());
		newStream.init(false);
		
		return newStream;
	}


}
