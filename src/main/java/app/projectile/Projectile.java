package app.projectile;

import app.actors.ActorSprite;
import app.car.CarController;
import app.text.Animation;
import app.zombie.road.Vehicle;
import com.garlevel.util.LinePath;
import com.garlevel.util.Util;
import com.garlevel.zombieroadrash.GameConfig;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Missile a bat throws at the car: it flies to where the car was, damages the car on reaching it
 * or touching it, plays its impact, then frees its slot on the bat.
 */
public final class Projectile implements ActorSprite {
	/** Flight speed in pixels per frame, scaled to the screen width by GameConfig. */
	public static int baseValue = 10;
	private LinePath path;
	private Animation travel;
	private Animation impact;
	private Vehicle owner;
	private boolean hit;

	public Projectile(int srcX, int srcY, int dstX, int dstY, Animation travel, Animation impact) {
		path = new LinePath();
		path.init(srcX, srcY, dstX, dstY);
		this.travel = travel;
		this.impact = impact;
	}

	public void bind(Vehicle owner) {
		this.owner = owner;
	}

	public void render(Graphics g, Vector actors, CarController player) {
		if (!hit) {
			path.advance(baseValue);
			travel.render(g, path.getX(), path.getY(), 0, true);
			if (path.isFinished() || Util.intersects(player.getX(), player.getY(),
					player.getWidth(), player.getHeight(), path.getX(), path.getY(), 1, 1)) {
				hit = true;
				app.car.Vehicle.changeDurability(GameConfig.minOffsetA);
			}
		} else {
			impact.render(g, path.getX(), path.getY(), 0, false);
			if (impact.isFinished()) {
				actors.removeElement(this);
				owner.setLevel(owner.getLevel() - 1);
			}
		}
	}
}
