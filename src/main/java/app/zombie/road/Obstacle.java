package app.zombie.road;

import anim.AnimSprite;
import app.core.Actor;
import app.core.GameObject;
import com.garlevel.zombieroadrash.GameScreen;

/**
 * Base for road obstacles. The width field holds the constructor's xoffset, which applyOffset adds
 * to an actor's y on every call.
 */
public abstract class Obstacle extends Actor
{
	protected int width;
	protected int hitPoints;
	protected boolean destroyed = false;
	private boolean flagged = false;
	protected int x,y;
	
	protected AnimSprite sprite;
	
	public Obstacle(int xoffset, int hp)
	{
		width = xoffset;
		hitPoints = hp;
		
		try {
			sprite = GameScreen.getPowersEffect().loadSprite(27);
			sprite.reset();
		} catch (Exception e) {			
			e.printStackTrace();
		}
	}
	
	protected final void applyOffset( GameObject actor )
	{
		actor.setY( actor.getY() + width );
	}
	
	// BEGIN: Properties

	public abstract int getWidth();

	public abstract int getHeight();
 
	public final int getHitPoints()
	{
		return hitPoints;
	}
	
	/**
	 * Once hit points reach zero or below, every further hit sets destroyed again and calls
	 * awardKillCoin again.
	 */
	public void takeDamage( int amount )
	{
		hitPoints -= amount;
		if( hitPoints <= 0 )
		{
			destroyed = true;
			GameScreen.getInstance().awardKillCoin();
		}
	}

	public final boolean isDestroyed()
	{
		return destroyed;
	}
	
	public final boolean isFlagged() {
		return flagged;
	}
	public final void setFlagged( boolean flagged ) {
		this.flagged = flagged;
		// false comes once the death animation has ended; true only marks the obstacle as targeted
		if (!flagged) {
			setActive(false);
		}
	}
  
	// END
	
	public int getY() {
		return y;
	}
	
	public int getX() {
		return x;
	}
	
	public final boolean isDead() {
		return destroyed;
	}

	/** The per-frame downhill step */
	public final int getYOffset() {
		return width;
	}

}
