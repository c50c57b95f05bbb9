/*
 * Draws and moves a car effect that starts at the bottom edge and steps up or down the screen one
 * lane at a time, with a pulsing red border once it is on screen. load must run before reset,
 * because reset reads frame heights from the loader and resets the sprite that load creates.
 * update moves the effect each frame from a direction value, and render draws it where update left
 * it. Once the effect passes above the scroller top under the finish rule, update flags the run as
 * finished, keeps the effect moving and switches the game state after a short delay.
 */
package app.zombie.road;

import anim.AnimSprite;
import anim.EffectLoader;
import anim.SpriteLoader;
import app.language.LanguageScreen;
import app.text.Animation;
import app.text.ResourceFile;
import com.garlevel.zombieroadrash.GameConfig;
import com.garlevel.zombieroadrash.GameScreen;
import com.garlevel.zombieroadrash.ZombieGameCanvas;

import javax.microedition.lcdui.Graphics;

public final class CrashEffect
{
	private int m_nPosX;
	private int m_nPosY;

	private boolean m_Animate = false;
	private int m_nOffset;
	private int m_nLaneSize;
	private int m_nMoveDirection;

	private int camHeight;
	private int m_nStartLaneNum = 0;

	private AnimSprite m_pCar;
	private SpriteLoader m_cer;
	private Animation carPlayer;

	private ResourceFile spriteLoader;

	private boolean gameFinished;
	
	/**
	 * Shared counter that reset sets to 0. update only advances it while it is already above 1,
	 * and the finish check needs it above 30.
	 */
	public static int totalNumberofDistance =0;

	
	/**
	 * Builds the player animation from frame set 0 of the given loader and loads the effect
	 * sprite. A load failure is printed and leaves the effect sprite unset.
	 */
	public final void load( ResourceFile spriteLoader )
	{
		this.spriteLoader = spriteLoader;

		carPlayer = new Animation( spriteLoader, 0 );

		try
		{
			String file = "/zombi_car_cot.effect";

			m_cer = EffectLoader.load( ResourceFile.open( file ));
			m_pCar = m_cer.loadSprite( 0 );
		}
		catch ( Exception ex )
		{
			ex.printStackTrace();
		}
	}
	private int flicker = 0;
	private int counter = 0;
	
	public final void reset()
	{	
		totalNumberofDistance = 0;
		camHeight = spriteLoader.getFrameHeight( 0 );
		m_nPosX = GameConfig.screenWidth >> 1;
		m_nPosY = GameConfig.screenHeight;

		m_Animate = false;
		// Lane height is the gap between the screen bottom and the scroller top, split over
		// laneBase minus laneCount lanes. For example, a 200 pixel gap over 5 lanes gives 40.
		m_nLaneSize = ( GameConfig.screenHeight - GameScreen.getInstance().getScroller().getY() ) / ( GameConfig.laneBase - GameConfig.laneCount );
		m_nOffset = 0;
		m_nMoveDirection = GameConfig.laneBase;

		flicker = 0;
		delayCounter = 0;
		gameFinished = false;
		m_pCar.reset();
		carPlayer.reset();
	}

	public final void render( Graphics g )
	{		
		// Both layers are drawn five eighths of a frame height below the position. With camHeight
		// 64 that is 32 plus 8, so 40 pixels.
		m_pCar.paint( g, m_nPosX, m_nPosY + ( camHeight >> 1 ) + ( camHeight >> 3 ), true );
		carPlayer.render( g, m_nPosX, m_nPosY + ( camHeight >> 1 ) + ( camHeight >> 3 ), 0, true );
		
		if (gameFinished) {
			GameConfig.secondaryEffect.setColor( 0 );
			GameConfig.secondaryEffect.drawText(g, (String)LanguageScreen.allTexts.elementAt(27), (GameConfig.screenWidth>>1)-(GameConfig.secondaryEffect.measureWidth((String)LanguageScreen.allTexts.elementAt(27))>>1), GameConfig.screenHeight>>1, 0);
		}
		if( m_nPosY < GameConfig.screenHeight)
		{
			// flicker is clamped so setColor gets a red value of at most 255. update can set it
			// higher when nDir is below laneCount.
			if (flicker > 255) {
				flicker = 255;
			}
			g.setColor( flicker, 0, 0 );
			// alternate the red border between two insets every frame
			if (counter%2 == 0) {
				g.drawRect( 4, 4, GameConfig.screenWidth - 8, GameConfig.screenHeight - 8 );
				g.drawRect( 5, 5, GameConfig.screenWidth - 10, GameConfig.screenHeight - 10 );
				g.drawRect( 6, 6, GameConfig.screenWidth - 12, GameConfig.screenHeight - 12 );
				g.drawRect( 7, 7, GameConfig.screenWidth - 14, GameConfig.screenHeight - 14 );
			}else{
				g.drawRect( 2, 2, GameConfig.screenWidth - 4, GameConfig.screenHeight - 4 );
				g.drawRect( 3, 3, GameConfig.screenWidth - 6, GameConfig.screenHeight - 6 );
				g.drawRect( 4, 4, GameConfig.screenWidth - 8, GameConfig.screenHeight - 8 );
				g.drawRect( 5, 5, GameConfig.screenWidth - 10, GameConfig.screenHeight - 10 );
			}
		}
		
		
	}
		
	private int delayCounter = 0;
	
	public final void update( int nDir )
	{
		if(totalNumberofDistance > 1)
		{
			totalNumberofDistance++;
		}
		// counter only drives the odd or even choice of border insets in render.
		counter++;

		// once caught, move the effect down and then switch the game state
		if( gameFinished )
		{
			delayCounter++;
			
			// Once finished, the effect keeps moving four steps at a time until it is half a frame
			// above the scroller top. The state switch then also waits for more than 10 updates
			// since the finish.
			if( m_nPosY < GameScreen.getInstance().getScroller().getY() - ( camHeight >> 1 ))
			{
				if( delayCounter > 10 )
				{
					ZombieGameCanvas.getInstance().setGameState( 6 );
					return;
				}
			}
			else
			{
				m_nPosY += m_nPosMoveDir<<2;
			}
			return;
		}

		if( !GameConfig.isMenuOpen && !GameConfig.isPaused )
		{			
			// A new lane move starts when the effect is idle and a different direction at or below
			// laneBase is asked for. It also starts at once whenever nDir equals laneCount, even
			// in the middle of a move.
			if(  ( !m_Animate && nDir <=GameConfig.laneBase && m_nMoveDirection != nDir ) || nDir == GameConfig.laneCount )
			{			
				if( m_nMoveDirection >= GameConfig.laneBase )
				{
					m_nMoveDirection = GameConfig.laneBase;
				}
				m_nStartLaneNum = nDir - Math.abs(m_nMoveDirection);
				if( nDir == GameConfig.laneCount )
				{
					// laneCount forces an upward step of laneCount pixels, and unlike the other
					// branches it keeps the current offset.
					m_nPosMoveDir = -Math.abs(GameConfig.laneCount);
					m_nMoveDirection = GameConfig.laneCount;
					m_nStartLaneNum++;
				}
				else if( m_nMoveDirection > nDir )
				{
					// The step keeps its size and only its sign changes, so a lower direction
					// moves up the screen and a higher one moves down.
					m_nPosMoveDir = -Math.abs(m_nPosMoveDir);
					m_nMoveDirection--;
					m_nStartLaneNum++;
					m_nOffset = 0;
				}
				else
				{
					m_nPosMoveDir = Math.abs(m_nPosMoveDir);
					m_nMoveDirection++;
					m_nStartLaneNum--;
					m_nOffset = 0;
				}
				m_Animate = true;
			}

			if(m_Animate)
			{
				m_nPosY += m_nPosMoveDir;
				m_nOffset += m_nPosMoveDir;
				// A move ends after one lane height of travel. For nDir above laneBase it also
				// needs the effect to have reached the screen bottom; otherwise it keeps sliding.
				if( Math.abs(m_nOffset) >= m_nLaneSize  )
				{
					if(nDir <=GameConfig.laneBase || ( GameConfig.laneBase <=nDir && m_nPosY >= GameConfig.screenHeight ))
					{
						m_Animate = false;
						m_nOffset = 0;
						
						// Border intensity fades as nDir grows: laneCount plus 3 gives 255 minus
						// 30, so 225.
						flicker = 255- (nDir-GameConfig.laneCount)*10;
						
						// The run finishes only when the counter is past 30, the direction is
						// within laneCount plus fixedTileScale shifted right by 14, and the effect
						// is above the scroller top.
						if(totalNumberofDistance>30 && m_nMoveDirection <= GameConfig.laneCount+ (GameConfig.fixedTileScale>>14) && m_nPosY < GameScreen.getInstance().getScroller().getY())
						{
							gameFinished = true;
							delayCounter = 0;
						}	
					}
				}
				
			}
			return;
		}
		// While a menu or pause is up, an on-screen effect drifts down by half of nDir per call,
		// for example 3 pixels for nDir 6.
		if( m_nPosY < GameConfig.screenHeight )
		{			
			m_nPosY += (nDir>>1);
		}
		
	}

	/**
	 * Signed vertical step per update. update flips its sign for each move, and its size stays the
	 * absolute value of laneCount.
	 */
	private int m_nPosMoveDir = GameConfig.laneCount;
}
