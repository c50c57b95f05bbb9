/*
 * Scrolls a vertical background made of two strip copies stacked one above the other. scroll
 * places the pair from a wrapping offset. Every 200 calls it marks both strips for replacement and
 * picks a template at random. Each marked strip is then swapped for a fresh copy once it scrolls
 * past its own height. initStrips must run before reset, draw or scroll, because those read
 * visibleStrips.
 */
package background;

import com.garlevel.util.Util;

import javax.microedition.lcdui.Graphics;

public final class ScrollingBackground {
	private ScrollStrip[] strips;
	private ScrollStrip[]	visibleStrips	= new ScrollStrip[2];
	private boolean		spawning	= false;
	
	private ScrollStrip	current;
	
	private int			nextIndex	= -1;

	private static ScrollingBackground instance;

	private int			tick;

	private int			offset;

	private int			choice		= -1;
	
	// always replaces any previously created instance
	public static ScrollingBackground create(ScrollStrip[] strips) {
		instance = null;
		if (instance == null) {
			instance = new ScrollingBackground(strips);
		}
		return instance;
	}


	private ScrollingBackground(ScrollStrip[] strips) {
		this.strips = strips;
	}


	public final void initStrips() {
		for (int i = 0; i < this.strips.length; i++) {
			this.strips[i].layer.resetAll();
		}

		visibleStrips[0] = strips[0].copy();
		visibleStrips[1] = strips[0].copy();

		for (int i = 0; i < visibleStrips.length; i++) {
			visibleStrips[i].layer.resetAll();
		}
	}


	public final void updateStrips() {
		for (int i = 0; i < visibleStrips.length; i++) {
			visibleStrips[i].update();
		}

		if(this.strips!=null) {
			for(int i=0;i<this.strips.length;++i) {
				if(this.strips[i]!=null) {
					this.strips[i].update();
				}
			}
		}
	}


	public final void reset() {
		// The first strip starts one height above zero and the second at zero.
		this.offset = -visibleStrips[0].layer.getTotalHeight();
		
		for (int i = 0; i < visibleStrips.length; i++) {
			visibleStrips[i].init(true);
		}
	}



	public final void draw(Graphics g) {
		for (int i = 0; i < visibleStrips.length; i++) {
			visibleStrips[i].draw(g);
		}
	}


	public final void scroll(int y) {
		this.tick++;
		
		int of = this.offset;
		
		for(int i=0;i<visibleStrips.length;++i) {
			// A y at or past one height wraps back by two heights; for example, with H 320 and
			// offset 10, the second strip moves from 330 to -310, above the first.
			if(of>=visibleStrips[0].layer.getTotalHeight()) {
				of -= (visibleStrips[0].layer.getTotalHeight() << 1);
			} 
			
			visibleStrips[i].setY(of);
			of += visibleStrips[i].layer.getTotalHeight();
		}
		
		offset += y;

		// Wraps straight to -H, so any overshoot past H is dropped.
		if(offset>=visibleStrips[0].layer.getTotalHeight()) {
			offset = -visibleStrips[0].layer.getTotalHeight(); 
		}
		
		if(tick%200==0) {
			for(int i=0;i<visibleStrips.length;++i) {
				visibleStrips[i].markFinished(true);
			}
			
			// Clamped to the last index in case random returns strips.length.
			choice = Util.random(0, strips.length);
			if(choice >=strips.length) {
				choice = strips.length - 1;
			}
			
			spawning = true;
			tick = 0;
		}
		
		
		if(spawning) {
			for(int i=0;i<visibleStrips.length;++i) {
				if(visibleStrips[i].isFinished()) {
					// The strip is swapped only once this frame's step would carry it to its own
					// height or past it.
					if((visibleStrips[i].getY() + y )>= visibleStrips[i].layer.getTotalHeight()) {
						boolean bothFinished = visibleStrips[0].isFinished() && visibleStrips[1].isFinished();
						
						nextIndex = choice;
						
						if(nextIndex < strips.length) {
							current = strips[nextIndex].copy();
							current.init(bothFinished);
						}
						
						visibleStrips[i] = current;
					} 
				}
			}
			
			// Spawning ends once neither strip is still marked.
			if(!visibleStrips[0].isFinished() && !visibleStrips[1].isFinished()) {
				spawning = false;
			}
			
		}
		
		
	}
}
