/*
 * Draws the race HUD: a durability bar, a circular gauge of stacked arcs with a needle arc driven
 * by GameConfig.getScrollPositionFixed(), a number centered on the gauge, GameConfig.baseDelta in
 * a second box, and a one-shot tap effect. The images and hudRects are static and loaded lazily
 * once. load() must run before paint() because it creates the font and tapEffect, and reset()
 * fills the bar and gauge rects.
 */
package com.garlevel.zombieroadrash;

import app.car.Vehicle;
import anim.AnimSprite;
import app.text.BitmapFont;
import app.text.ResourceFile;

import javax.microedition.lcdui.Graphics;

public final class HudPanel {
	private static ResourceFile hudImages;
	private static int[] hudRects = new int[4];
	
	public static ResourceFile getHudImages()
	{
		if (hudImages == null)
		{
			hudImages = new ResourceFile();
			hudImages.load(ResourceFile.open("/hud.GT"), true);
			hudRects = hudImages.getCollisionRect(2, hudRects, 0);
			
		}
		return hudImages;
	}
	
	private BitmapFont numberFont;
	private int[] barRect = new int[4];
	private int[] timerRect = new int[4];

	public final void load() {
		getHudImages();
		numberFont = new BitmapFont(ResourceFile.open("/fontnumber.GT"), "0123456789", true);
		try {
			tapEffect = GameScreen.getPowersEffect().loadSprite(24);
			tapEffect.reset();      
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static int[] getHudRects() {
		// A zero width means the images were never loaded, so loading them fills the rect.
		if(hudRects[2] == 0) {
			getHudImages();
		}
		return hudRects; 
	}
	
	public final void releaseFont() {
		numberFont = null;
	}

	private AnimSprite tapEffect;
        
    public void reset() {
        tapEffect.reset();
        hudRects = hudImages.getCollisionRect(2, hudRects, 0);
        barRect = hudImages.getCollisionRect(2, barRect, 1);
        timerRect = hudImages.getCollisionRect(2, timerRect, 2);
    }
	
	public final void paint(Graphics g){
		int len;

		g.setColor(0x00ff0000);
		g.fillRect(barRect[0], barRect[1], barRect[2] - 1, barRect[3] );
		// Green length scales durability to the bar width, e.g. durability 50, bar width 100 and
		// track length 200 give 25 pixels.
		len = Vehicle.getDurability() * barRect[2]
				/ Track.getLength();
		g.setColor(0x0000ff00);
		g.fillRect(barRect[0], barRect[1], len-1, barRect[3] );
		int angle = -(GameConfig.getScrollPositionFixed() / angleScale);

		int value;

		g.setColor(0x002533);
		// Each arc starts at 220 degrees and sweeps clockwise by its value shifted left 14 and
		// divided by angleScale; later arcs paint over earlier ones.
		g.fillArc(timerRect[0], timerRect[1],  timerRect[2], timerRect[3], 220,
				-((GameConfig.tileGap<<14)/angleScale));
		g.setColor(0x003e00);
		g.fillArc(timerRect[0], timerRect[1],  timerRect[2], timerRect[3], 220,
				-((GameConfig.tileSize<<14)/angleScale));
		g.setColor(0x5a0000);
		g.fillArc(timerRect[0], timerRect[1],  timerRect[2], timerRect[3], 220,
				-(((GameConfig.laneBase-1)<<14)/angleScale));

		// Angles are negative, so greater here means a shorter sweep of the needle.
		if (angle > -(((GameConfig.laneBase-1)<<14)/angleScale))
			g.setColor(0x00ff0000);
		else if (angle > -((GameConfig.tileSize<<14)/angleScale))
			g.setColor(0x0011e711);
		else
			g.setColor(0x0000ffff);

		value = angle;
		g.fillArc(timerRect[0], timerRect[1],  timerRect[2], timerRect[3], 220, value);
		hudImages.drawFrame(g, 2, 0, 0, 0);

		if(ZombieGameCanvas.getInstance().getGameState() == 20) {
			numberFont.drawText(g, "0", timerRect[0] + ( timerRect[2] >> 1) - (numberFont.measureWidth("0") >> 1), timerRect[1] + (timerRect[3] >> 1) - (numberFont.getLineHeight()>> 1), 0);
		} else {
			// Shows the scroll position divided by 2048, e.g. 40960 >> 11 = 20, centered by taking
			// half the text width and half the line height off the rect center.
			numberFont.drawText(g, (GameConfig.getScrollPositionFixed() >> 11)+"", timerRect[0] + ( timerRect[2] >> 1) - (numberFont.measureWidth((GameConfig.getScrollPositionFixed() >> 11)+"") >> 1), timerRect[1] + (timerRect[3] >> 1) - (numberFont.getLineHeight()>> 1), 0);
		}
		GameConfig.secondaryEffect.setColor(1);
		GameConfig.secondaryEffect.drawText(g, GameConfig.baseDelta+"", hudRects[0] + ( hudRects[2] >> 1) - (GameConfig.secondaryEffect.measureWidth(GameConfig.baseDelta+"") >> 1), hudRects[1] + (hudRects[3] >> 1) - (GameConfig.secondaryEffect.getLineHeight()>> 1), 0);
	
		// Each startEffect call plays the sprite once; when it finishes it is rewound and the flag
		// is cleared.
		if(effectPlaying) {
			tapEffect.paint(g, hudRects[0] + ( hudRects[2] >> 1), hudRects[1] + (hudRects[3] >> 1), false);
			if(tapEffect.isFinished()) {
				tapEffect.reset();
				effectPlaying = false;
			}
		}
	}

	private int angleScale;

	public HudPanel() {

		// Makes a sweep of tileGap<<14 come out at about 265 degrees: tileGap 10 gives 163840/265
		// = 618, and 163840/618 = 265.
		angleScale = (GameConfig.tileGap<<14)/265;
	}

	private boolean effectPlaying = false;

	public void startEffect(boolean flag) {
		effectPlaying = true;
	}
}
