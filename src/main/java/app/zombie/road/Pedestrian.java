/*
 * Drives a roadside pedestrian that notices the target once it is within three eighths of the
 * screen height. It then runs along a line toward the player's centre and is knocked down there.
 * After 50 knocked-down updates it is destroyed once the target clears the given obstacle
 * rectangle. advance changes the state flags and moves the target object, while render picks
 * animations from those flags and records the last drawn position in x and y. The two share
 * startAnim, hitAnim and fromLeft, so either one may create the start and hit animations first.
 */
package app.zombie.road;

import app.car.Vehicle;
import app.core.GameObject;
import app.text.Animation;
import com.garlevel.util.LinePath;
import com.garlevel.util.Util;
import com.garlevel.zombieroadrash.GameConfig;
import com.garlevel.zombieroadrash.GameScreen;

import javax.microedition.lcdui.Graphics;

public final class Pedestrian extends Obstacle
{
	// animations

	private Animation			idleAnim;
	private Animation			walkAnim;
	private Animation 			runAnim;
	private Animation 			fleeAnim;
	private Animation           startAnim;
	private Animation 			hitAnim;
	private Animation		    deathAnim;
	private Animation 			fallAnim;
	private boolean             fleeing = false;
	private boolean  			knockedDown = false;
	private boolean				fromLeft = false;
	private LinePath pathHelper;
	private boolean facingLeft = false;
	private int movementAmount= 15;
	private int fallTicks;
	/**
	 * An offset of 0 means applyOffset leaves the target's Y unchanged. movementAmount is scaled
	 * once to the screen height.
	 */
	public Pedestrian( int x, int hp )
	{
		super( 0, hp);
		movementAmount = GameConfig.scaleForHeight( movementAmount );
		pathHelper = null;
		idleAnim = new Animation( GameScreen.getInstance().zombieBonnetHanger, 0);
		walkAnim = new Animation( GameScreen.getInstance().effectSprites, 1 );
		deathAnim = new Animation( GameScreen.getInstance().zombieBonnetHanger, 2 );
		fallAnim = new Animation( GameScreen.getInstance().zombieBonnetHanger, 4 );
		runAnim = new Animation( GameScreen.getInstance().zombieBonnetHanger, 7);
		fleeAnim = new Animation( GameScreen.getInstance().zombieBonnetHanger, 6 );

	}

	/**
	 * Clears the state flags and animations for reuse. startAnim, hitAnim and fallTicks are left
	 * as they are, because advance sets them again before they matter.
	 */
	public final void reset()
	{
		walkAnim.reset();
		idleAnim.reset();
		fallAnim.reset();
		deathAnim.reset();
		runAnim.reset();
		fleeAnim.reset();
		destroyed = false;
		fleeing = false;
		pathHelper = null;
		knockedDown = false;
		facingLeft = false;
		fromLeft = false;

	}

	public final void render( Graphics g, int posX, int posY )
	{
		// The last drawn position is kept for getX and getY.
		x = posX;
		y = posY;
		if( destroyed )
		{

			// Depending on the side advance picked, the run or flee animation plays first, then
			// walkAnim. The end of walkAnim deactivates the actor.
			if(facingLeft)
			{
				if(!runAnim.isFinished())
				{
					runAnim.render( g, posX, posY, 0, false );
					return;
				}
				walkAnim.render( g, posX, posY, 0, false );
        		if( walkAnim.isFinished() )
        		{
        			walkAnim.reset();
        			destroyed = true;
        			setActive(false);
        			return;
        		}
			}
			else
			{
				if(!fleeAnim.isFinished())
				{
					fleeAnim.render( g, posX, posY, 0, false );
					return;
				}
				walkAnim.render( g, posX, posY, 0, false );
        		if( walkAnim.isFinished() )
        		{
        			walkAnim.reset();
        			destroyed = true;
        			setActive(false);
        			return;
        		}
			}
		}
		else if( fleeing )
		{
			// If advance has not chosen a start animation, it is chosen here from the
			// screen half of posX.
			if(startAnim == null)
			{
				if(posX < (GameConfig.screenWidth>>1))
				{
					startAnim = new Animation( GameScreen.getInstance().zombieBonnetHanger, 13 );
				}
				else
				{
					startAnim = new Animation( GameScreen.getInstance().zombieBonnetHanger, 1 );
				}
			}
				if( startAnim.isFinished() )
				{
					// After the start animation, deathAnim keeps playing for as long as fleeing
					// lasts.
					deathAnim.render( g, posX, posY, 0, true );
				}
				else
				{
					startAnim.render( g, posX, posY, 0, false );
				}

		}
		else if( knockedDown )
		{
			// advance normally sets hitAnim. This fallback picks it from fromLeft in the same way.
			if(hitAnim == null)
			{
				if(fromLeft)
					hitAnim = new Animation( GameScreen.getInstance().zombieBonnetHanger, 14 );
				else
					hitAnim = new Animation( GameScreen.getInstance().zombieBonnetHanger, 3 );
			}

			if(!hitAnim.isFinished())
			{
				hitAnim.render( g, posX, posY, 0, false );
			}
			else
			{
				fallAnim.render( g, posX, posY, 0, false );
				 // Each completed fall resets the animation and changes the vehicle's durability
				 // by minOffsetA, so this repeats every cycle while the pedestrian is knocked
				 // down.
				 if(fallAnim.isFinished())
				 {
					fallAnim.reset();
					Vehicle.changeDurability(GameConfig.minOffsetA);

				 }
			}


		}
		else
		{
			idleAnim.render( g, posX, posY, 0, true );
		}
	}
	
	

	public final int getWidth()
	{
		return GameScreen.getInstance().zombieBonnetHanger.getFrameWidth(0);
	}

	public final int getHeight()
	{
		return GameScreen.getInstance().zombieBonnetHanger.getFrameHeight(0);
	}

	public final GameObject advance( int obsX, int obsY
		, int obsWidth, int obsHeight
		, GameObject target)
	{

		// Pause clears fleeing, knockedDown and the path, so the pedestrian starts over after it.
		if(  GameConfig.isPaused )
		{
			// fallTicks is kept here. It only matters once knockedDown is set again, and that also
			// sets fallTicks back to 0.
			knockedDown = false;
			fleeing = false;
			pathHelper = null;
			return null;
		}


		if(knockedDown)
		{
			fallTicks++;

			// For the first 50 ticks, and afterwards whenever the player is not steering, the
			// target is pinned to the player's centre X.
			if(fallTicks < 50 || (!GameScreen.getInstance().getScroller().isSteeringLeft() && !GameScreen.getInstance().getScroller().isSteeringRight()))
			{
				target.setX(GameScreen.getInstance().getScroller().getPlayerCenterX());

			}
			// Keeps the target's offset point a quarter of the frame height below obsY, less this
			// frame's scroll step.
			target.setY(obsY - target.getOffsetY() -GameConfig.getTargetScrollPosition()+(getHeight()>>2));
		}
		else
		{
			// Fleeing starts once per path, when the vertical gap between obsY and the target's
			// offset point is under three eighths of the screen height. For example, that is under
			// 120 on a 320 pixel high screen.
			if(pathHelper == null && Math.abs(obsY -(target.getY()+ target.getOffsetY())) <  (GameConfig.screenHeight>>2) + (GameConfig.screenHeight>>3))
			{
				fleeing = true;
				if(target.getX() < GameConfig.screenWidth>>1)
				{
					fromLeft = true;
					startAnim = new Animation( GameScreen.getInstance().zombieBonnetHanger, 13 );
				}
				else
				{
					fromLeft = false;
					startAnim = new Animation( GameScreen.getInstance().zombieBonnetHanger, 1 );
				}
				pathHelper = new LinePath();
				// The path runs from the target's offset point to the player's centre X at obsY.
				pathHelper.init(target.getX(),target.getY() + target.getOffsetY(),GameScreen.getInstance().getScroller().getPlayerCenterX(),obsY);
			}

			if(pathHelper == null)
			{
				// With no path yet, the target moves by the obstacle offset, which is 0 here.
				applyOffset(target);
			}
			else if(fleeing)
			{
				// Each update steps movementAmount along the path and then rebuilds the path from
				// the new point, so the line keeps aiming at the player's centre as the player
				// moves.
				pathHelper.advance(movementAmount);

				if(pathHelper.isFinished())
				{
					fleeing = false;
					knockedDown = true;
					fallTicks = 0;
					if(fromLeft)
						hitAnim = new Animation( GameScreen.getInstance().zombieBonnetHanger, 14 );
					else
						hitAnim = new Animation( GameScreen.getInstance().zombieBonnetHanger, 3 );
				}
				else
				{
					target.setX(pathHelper.getX());
					target.setY(pathHelper.getY()- target.getOffsetY());
					pathHelper.init(target.getX(),target.getY() + target.getOffsetY(),GameScreen.getInstance().getScroller().getPlayerCenterX(),obsY);
				}
			}
		}

		// After 50 knocked-down ticks, the pedestrian dies once the target's box no longer
		// overlaps the central half of the obstacle rectangle. That box is half the frame size,
		// shifted a quarter width left. For a 32 pixel frame it starts 8 left and is 16 wide.
		// takeDamage with all hit points always destroys it.
		if(fallTicks >= 50)
		{
			if(knockedDown)
			{
				if(!target.isIgnored() &&  !Util.intersects(target.getX() + target.getOffsetX() - ( getWidth() >> 2 ),target.getY() + target.getOffsetY()
						,getWidth() >> 1, getHeight()>>1, obsX + ( obsWidth >> 2 ), obsY, obsWidth>>1,obsHeight ) )
				{
					fleeing = false;
					knockedDown = false;
					takeDamage(hitPoints);
					// A target left of the player's centre makes render play the run animation;
					// otherwise it plays the flee animation.
					if(target.getX() + target.getOffsetX() < GameScreen.getInstance().getScroller().getPlayerCenterX())
					{
						facingLeft = true;
					}
					else
					{
						facingLeft = false;
					}
					return target;
				}
			}
		}



		return null;
	}
}
