/*
 * Slides a zombie toward the player's centre line by one unit per advance call. Contact with the
 * caller's obstacle rectangle becomes an attack or a knock-down. advance returns the target
 * whenever the zombie attached, lost its grip or was knocked aside in this call, and returns null
 * otherwise, including while paused. render reads attacking, destroyed and the side flag set by
 * advance to pick animations, and it ends an attack by itself after more than 20 frames.
 */
package app.zombie.road;

import app.core.GameObject;
import app.text.Animation;
import com.garlevel.util.LinePath;
import com.garlevel.util.Util;
import com.garlevel.zombieroadrash.GameConfig;
import com.garlevel.zombieroadrash.GameScreen;

import javax.microedition.lcdui.Graphics;

/**
 * Zombie obstacle. It goes from idle to attacking, then to falling or dying. Render sets its
 * centre, which advance then uses.
 */
public final class Zombie extends Obstacle
{
    private Animation   walkAnim;
    private Animation   idleAnim;
    private Animation   hitAnim;
    private Animation   deathAnim;
    private Animation   fallAnim;
    private boolean     attacking = false;
    private boolean     dying;
    /**
     * Counts attack frames for render. Only reset clears it.
     */
    private int         hitCount;

    /**
     * Reused on every advance call. init runs each time, so the helper carries nothing from one
     * call to the next.
     */
    private LinePath moveHelper = new LinePath();

    public Zombie( int gameCarMaxY, int hitPoints )
    {
        // An offset of 1 makes moveHelper.advance(width) move the target one unit per call.
        super( 1, hitPoints );

        walkAnim = new Animation(GameScreen.getInstance().zombieBig, 4);

        idleAnim = new Animation(GameScreen.getInstance().zombieBig, 5);

        deathAnim = new Animation(GameScreen.getInstance().effectSprites, 1);

        hitAnim  = new Animation( GameScreen.getInstance().zombieBig, 1);

    }

    public final void reset()
    {
        deathAnim.reset();
        walkAnim.reset();
        idleAnim.reset();
        hitAnim.reset();
        destroyed = false;
        attacking = false;
        dying = false;
        hitCount = 0;
    }
    
    public final void render( Graphics g, int xPos, int yPos )
    {
		// x and y hold the sprite centre. advance uses this y as the zombie's top for every
		// collision box.
		x = xPos + ( getWidth() >> 1 );
  		y = yPos + ( getHeight() >> 1 );

        if( attacking )
        {
        	hitCount++;
            hitAnim.render( g, x, y, 0, true );

            // More than 20 attack frames ends the attack by marking the zombie destroyed, which
            // leads into the death branch. awardKillCoin is not called here.
            if(hitCount> 20)
            {

                destroyed = true;
                attacking = false;
                return;

            }
        }
        else
        if( destroyed )
        {

            // A fall animation, chosen by advance, plays first. The death animation then
            // ends with setActive(false).
            if( fallAnim != null )
            {
                fallAnim.render( g, x, y, 0, false );
                // Clearing fallAnim makes the next frame go on to the death animation.
                if(fallAnim.isFinished())
                {
                	fallAnim = null;
                return;
                }
            }
        	else
        	{
        		deathAnim.render( g, x, y, 0, false );
        		 if( deathAnim.isFinished() )
        		 {
        			 deathAnim.reset();
        			 setActive(false);
        			 destroyed = true;
        			 return;
        		 }

        	}
        }
        else
        if( dying )
        {
            // dying only says the zombie is at or right of the player's centre, as set by advance.
            // It switches the idle animation to the walk animation.
            sprite.paint( g, x, y, false );
            walkAnim.render( g, x, y, 0, true );
        }
        else
        {
            sprite.paint( g, x, y, false );
            idleAnim.render( g, x, y, 0, true );
        }
    }

	public final int getWidth()
	{
		return GameScreen.getInstance().zombieBig.getFrameWidth(5);
	}

	public final int getHeight()
	{
		return GameScreen.getInstance().zombieBig.getFrameHeight(5);
	}

	public final int getY()
	{
		return y;
	}

	public final int getX()
	{
		return x;
	}

    public final GameObject advance( int obsX, int obsY, int obsWidth, int obsHeight, GameObject target )
    {
    	if(attacking)
    	{
    		// Attack box: a quarter-width slice starting three eighths in from the target's left
    		// edge. For width 40 it starts 15 in and is 10 wide. The obstacle box is the central
    		// half of the obstacle's width.
    		int pX =
	           target.getX() + target.getOffsetX()+ ( getWidth() >> 2 ) + ( getWidth() >> 3 );

	        int pY = y;
	        int pWidth = ( getWidth() >> 1 ) - ( getWidth() >> 2 );
	        int pHeight = getHeight();

	        int obsOffsetX  = obsX + ( obsWidth >> 2 );
	        int obsOffsetY  = obsY;
	        int obsW  = ( obsWidth >> 1);
	        int obsH = obsHeight;

		    // When the boxes stop overlapping, the zombie falls away. It uses animation 2 if the
		    // obstacle centre is left of the target, else 3. takeDamage with all hit points then
		    // destroys it.
		    if(!Util.intersects( pX, pY, pWidth, pHeight, obsOffsetX, obsOffsetY, obsW, obsH ) )
		    {

		    	if(obsX+(obsWidth>>1) < target.getX() + target.getOffsetX())
		    	{
		    		fallAnim  = new Animation( GameScreen.getInstance().zombieBig, 2 );
		    	}
		    	else
		    	{
		    		fallAnim  = new Animation( GameScreen.getInstance().zombieBig, 3 );
		    	}

		    	takeDamage(hitPoints);
				attacking = false;
		    }
		    // While attacking, the target's Y moves up by the scroll step on every call, whether
		    // or not the attack just ended.
		    target.setY(target.getY() - GameConfig.getTargetScrollPosition());

    	}
    	else
    	{
    

    		if(x < GameScreen.getInstance().getScroller().getPlayerCenterX())
    		{
    			dying = false;
    		}
    		else
    		{
    			dying = true;
    		}
    		// A horizontal line from the target's X to the player's centre. Advancing by width,
    		// which is 1, moves the target one unit toward that centre.
    		moveHelper.init(target.getX() , y, GameScreen.getInstance().getScroller().getPlayerCenterX(),y);
 
		 	moveHelper.advance(width);
		 	
    		target.setX(moveHelper.getX());

    	}

        // The pause check comes after the movement, so the zombie still slides while paused but
        // cannot start an attack.
        if( GameConfig.isPaused)
        {
        	attacking = false;
            return null;
        }


	    // Contact is checked only for a live zombie whose box, at the target's X and the render
	    // centre Y, overlaps the scroller bounds. The bounds array is read as x, y, width, height.
	    if(!destroyed && Util.intersects(GameScreen.getInstance().getScroller().getBounds()[0],GameScreen.getInstance().getScroller().getBounds()[1], GameScreen.getInstance().getScroller().getBounds()[2],GameScreen.getInstance().getScroller().getBounds()[3],  target.getX() + target.getOffsetX(), y, getWidth(), getHeight()))
    	{
    	    int pX =
    	           target.getX() + target.getOffsetX()+ ( getWidth() >> 2 ) + ( getWidth() >> 3 );

    	        int pY = y;
    	        int pWidth = ( getWidth() >> 1 ) - ( getWidth() >> 2 );
    	        int pHeight = getHeight();

    	        int obsOffsetX  = obsX + ( obsWidth >> 2 );
    	        int obsOffsetY  = obsY;
    	        int obsW  = ( obsWidth >> 1);
    	        int obsH = obsHeight;
		    if(!target.isIgnored() && Util.intersects( pX, pY, pWidth, pHeight, obsOffsetX, obsOffsetY, obsW, obsH ) )
		    {
		    	// Outside splash, menu and game over, the zombie latches on. The target is placed
		    	// above obsY by half the obstacle width and half the zombie's own width. Otherwise
		    	// contact kills the zombie at once.
		    	if(!GameConfig.isSplashShown &&!GameConfig.isMenuOpen && !GameConfig.isGameOver){
		    	attacking = true;
		        target.setY(obsY-(obsWidth >> 1)-(getWidth() >> 1)-target.getOffsetY());
		    	return target;
		    	}
		    	else
		    	{
			    	takeDamage(hitPoints);
			    	return target;
		    	}
		    }
		    else if(!target.isIgnored())
		    {

		    	// Inside the scroller bounds but clear of the central box, the zombie is knocked
		    	// aside and destroyed, the same way as a lost attack.
		    	if(obsX+(obsWidth>>1) < target.getX() + target.getOffsetX())
		    	{
		    		fallAnim  = new Animation( GameScreen.getInstance().zombieBig, 2 );
		    	}
		    	else
		    	{
		    		fallAnim  = new Animation( GameScreen.getInstance().zombieBig, 3 );
		    	}
		    	takeDamage(hitPoints);
				attacking = false;
				return target;
		    }
    	}

            // Null for an ignored target, a destroyed zombie, or one outside the scroller bounds.
            return null;


    }

}
