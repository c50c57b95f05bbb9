/*
 * Fires the rocket weapon: trigger launches a burst of PathSprite particles from both edges of the
 * road, aimed by the car's steering angle. update moves them, drops those that report a hit and
 * counts the cooldown up. Every field except tick is static, so all instances share the particle
 * list and cooldown, and each constructor replaces the list.
 */
package app.ally;

import app.car.CarController;
import com.garlevel.util.Util;
import com.garlevel.util.LinePath;
import com.garlevel.zombieroadrash.GameConfig;
import com.garlevel.zombieroadrash.GameScreen;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class ParticleSpawner implements Spawner {
	private static int spawnCount;
	private static int spawnStep;
	private static int lifeSpan;
	private static Vector particles;
	private static int cooldown = GameConfig.rocketCooldown;
	private static int burstsLeft;
	private int tick;

	public ParticleSpawner(int burstCount, int groupSize) {
		spawnCount = 0;
		spawnStep = 1;
		particles = new Vector();
		lifeSpan = GameConfig.scaleForHeight(25);
	}

	public final void reset() {
		particles.removeAllElements();
		burstsLeft = 0;
		tick = 0;
		cooldown = GameConfig.rocketCooldown;
	}

	public final void render(Graphics canvas) {
		for (int i = particles.size() - 1; i >= 0; i--) {
			((PathSprite) particles.elementAt(i)).render(canvas);
		}
	}

	public final void update() {
		for (int i = 0; i < particles.size(); i++) {
			((PathSprite) particles.elementAt(i)).update();
			// Removing a hit particle and stepping i back keeps the next particle, which slides
			// into slot i, from being skipped.
			if (((PathSprite) particles.elementAt(i)).isHit()) {
				particles.removeElementAt(i);
				i--;
			}
		}
		cooldown++;
		if (burstsLeft > 0) {
			tick++;
			// Further bursts come every sixth update while burstsLeft is positive.
			if (tick % 6 == 0) {
				burstsLeft--;
				spawnBurst(spawnStep);
			}
		}
	}

	public final void trigger() {
		// A new shot needs every particle of the previous one gone and the cooldown past
		// GameConfig.rocketCooldown; firing restarts the count at zero.
		if (particles.isEmpty() && cooldown > GameConfig.rocketCooldown) {
			cooldown = 0;
			burstsLeft = spawnCount;
			spawnBurst(spawnStep);
		}
	}

	// Spawns one group of particles on each side of the road
	private static void spawnBurst(int groupSize) {
		LinePath[] leftParticles;
		LinePath[] rightParticles;
		// spread is half the screen width divided by groupSize; with groupSize 1, only the
		// straight particle at index 0 is made on each side.
		int spread = (GameConfig.screenWidth >> 1) / groupSize;
		int leftX = GameScreen.getInstance().getScroller().getPlayerCenterX() - (GameScreen.getInstance().getScroller().getWidth() >> 1);
		int rightX = GameScreen.getInstance().getScroller().getPlayerCenterX()
				+ (GameScreen.getInstance().getScroller().getWidth() >> 1);
		leftParticles = new LinePath[groupSize];
		rightParticles = new LinePath[groupSize];

		for (int i = 0; i < groupSize; i++) {
			leftParticles[i] = new LinePath();
			rightParticles[i] = new LinePath();
		}
		// Each side aims at its own x plus that x times the cosine of the steering angle, shifted
		// right 14 bits, and toward y -1.
		int leftTargetX = leftX + (Util.cos(CarController.getSteerAngle()) * leftX >> 14);
		int rightTargetX = rightX + (Util.cos(CarController.getSteerAngle()) * rightX >> 14);

		leftParticles[0].init(leftX, GameScreen.getInstance().getScroller().getY(), leftTargetX, -1);
		rightParticles[0].init(rightX, GameScreen.getInstance().getScroller().getY(), rightTargetX, -1);

		// Extra particles come in pairs aimed spread to the left and right of the center aim, with
		// spread doubling for each further pair.
		for (int j = 1; j < groupSize; j += 2) {
			leftParticles[j].init(leftX, GameScreen.getInstance().getScroller().getY(), leftTargetX + spread, -1);
			leftParticles[j + 1].init(leftX, GameScreen.getInstance().getScroller().getY(), leftTargetX - spread, -1);
			rightParticles[j].init(rightX, GameScreen.getInstance().getScroller().getY(), rightTargetX + spread, -1);
			rightParticles[j + 1].init(rightX, GameScreen.getInstance().getScroller().getY(), rightTargetX - spread, -1);
			spread += spread;
		}
		addParticles(leftX, GameScreen.getInstance().getScroller().getY(), leftParticles);
		addParticles(rightX, GameScreen.getInstance().getScroller().getY(), rightParticles);
	}

	private static void addParticles(int spawnX, int spawnY, LinePath[] targets) {
		// Particles are added last index first, each starting at the road edge, with 100 and
		// lifeSpan passed to PathSprite together with the steering angle.
		for (int i = targets.length - 1; i >= 0; i--) {
			particles.addElement(
					new PathSprite(spawnX, spawnY, 100, lifeSpan, targets[i], CarController.getSteerAngle()));
		}
	}

	public final int getCooldown() {
		return cooldown;
	}

	public final int getCooldownLimit() {
		return GameConfig.rocketCooldown;
	}
}
