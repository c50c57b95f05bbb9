/*
 * Moves a pickup sideways along a line path while it scrolls down with the road. It reports when
 * it has been collected by touching the scroller rectangle, or when it has left the screen.
 * Callers build it, call update and render each frame, and drop it once isLanded turns true.
 * isLanded gives the same answer for both endings.
 */
package app.zombie.road;

import app.text.Animation;
import app.text.ResourceFile;
import com.garlevel.util.LinePath;
import com.garlevel.util.Util;
import com.garlevel.zombieroadrash.GameConfig;
import com.garlevel.zombieroadrash.GameScreen;
import com.garlevel.zombieroadrash.RisingAnimation;

import javax.microedition.lcdui.Graphics;

public final class FallingItem
{
	private LinePath area;
	private Animation anim;
	private Animation landAnim;
	private Animation shadowAnim;
	private ResourceFile loader;
	private int movementAmount = 15;
	private int posX;
	private int posY;
	private boolean landed;

	public FallingItem( LinePath area, Animation anim, Animation shadowAnim, Animation landAnim, ResourceFile loader )
	{
		this.area = area;

		// The base step of 15 is scaled once to the screen height and then used for every path
		// advance.
		movementAmount = GameConfig.scaleForHeight( movementAmount );
		posX = this.area.getX();
		posY = this.area.getY();
		this.loader = loader;
		this.anim = anim;
		this.landAnim = landAnim;
		this.shadowAnim = shadowAnim;

		this.anim.reset();
		this.landAnim.reset();
		this.shadowAnim.reset();

	}


	public final void render(Graphics g)
	{

		// The animation and shadow are anchored at the bottom centre of a box sized by frame 17.
		// The shadow shows only while the fall animation is still running.
		anim.render( g, posX+ ( getWidth() >> 1 ), posY + getHeight(), 0, false  );
		if(!anim.isFinished())
			shadowAnim.renderFrame( g, posX + ( getWidth() >> 1 ), posY + getHeight(), 0 );



	}

	public final void update()
	{
		if(!area.isFinished())
		{
			// Only X follows the path. Y starts at the path start and then grows by the scroll
			// step on each update.
			area.advance(movementAmount);
			posX = area.getX();
		}

		posY +=GameConfig.getTargetScrollPosition();
		// Pickup needs both the path and the fall animation to be done, then an overlap with the
		// scroller's rectangle. The overlap spawns a rising effect at the item's centre.
		if(area.isFinished() && anim.isFinished())
		{
			if( Util.intersects(posX, posY,  getWidth(), getHeight()
					, GameScreen.getInstance().getScroller().getX(), GameScreen.getInstance().getScroller().getY(),  GameScreen.getInstance().getScroller().getWidth(), GameScreen.getInstance().getScroller().getHeight()) )
			{
				try
				{
					GameScreen.getInstance().getFloatingTexts().addElement(new RisingAnimation(GameScreen.getPowersEffect().loadSprite(16), posX+(getWidth()>>1),posY +(getHeight()>>1 )));
				}
				catch ( Exception ex )
				{
					ex.printStackTrace();
				}
				landed = true;
			}
		}
		// Falling past the screen bottom also sets landed, with no rising effect.
		if(posY > GameConfig.screenHeight)
		{
			landed = true;
		}

	}

	private int getWidth()
	{
		return loader.getFrameWidth(17);
	}

	private int getHeight()
	{
		return loader.getFrameHeight(17);
	}

	public final boolean isLanded()
	{
		return landed;
	}


}
