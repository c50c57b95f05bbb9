/*
 * Plays a sprite at a fixed x while move() shifts its y; it counts as finished once the animation
 * completes, which also rewinds it, or once y passes the screen height.
 */
package com.garlevel.zombieroadrash;

import anim.AnimSprite;

import javax.microedition.lcdui.Graphics;

public final class RisingAnimation {

	private AnimSprite animation;
	private int startX;
	private int offsetY;
	private boolean finished = false;

	public RisingAnimation(AnimSprite animation, int posX, int posY) {
		this.animation = animation;
		this.startX = posX;
		this.offsetY = posY;
		this.animation.reset();
	}

	public void paint(Graphics g) {
		animation.paint(g,startX,offsetY, false);
		if(animation.isFinished()) {
			finished = true;
			animation.reset();
		}
	}

	public void move(int speedY) {
		offsetY += speedY;
		if (offsetY > GameConfig.screenHeight) {
			finished = true;
		}
	}

	public boolean isFinished() {
		return finished;
	}
}
