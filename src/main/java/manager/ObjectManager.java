package manager;

import app.core.Actor;
import app.core.CanvasListener;
import app.core.Entity;
import app.core.GameObject;
import app.core.TriggerObject;
import app.factory.EntityFactory;
import app.text.ResourceFile;
import com.garlevel.util.ImageLoadInfo;
import com.garlevel.util.Util;
import com.garlevel.zombieroadrash.GameConfig;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Holds the objects of the current level. Each frame it scrolls them with the road, lets the
 * actors act, reports contacts with the car to the listener and drops what has left the screen.
 */
public final class ObjectManager {
	private static ObjectManager instance;
	/** Width scale in percent; levels are laid out for a 240 px wide screen */
	private static int scale;

	/** Images of the static object types 30..70 */
	private static final ImageLoadInfo[] images = {
			GameConfig.bloodImage1, GameConfig.bloodImage2, GameConfig.bush2Image, GameConfig.bush3Image,
			GameConfig.divider1Image, GameConfig.divider2Image, GameConfig.divider4Image, GameConfig.dividerLineImage,
			GameConfig.dhigara1Image, GameConfig.dhigaraLineImage, GameConfig.crackImage,
			// 41..60: solid, they slow and damage the car
			GameConfig.box1Image, GameConfig.box2Image, GameConfig.drumLineImage, GameConfig.log2Image,
			GameConfig.log3Image, GameConfig.log4Image, GameConfig.stone1Image, GameConfig.stone2Image,
			GameConfig.stone3Image, GameConfig.stone5Image, GameConfig.stone6Image, GameConfig.stone8Image,
			GameConfig.damageCar3Image, GameConfig.damageCar4Image, GameConfig.damageCar5Image, GameConfig.policeImage,
			GameConfig.tankImage, GameConfig.khaddaImage, GameConfig.khadda1Image, GameConfig.potaImage1,
			GameConfig.skull8Image, GameConfig.smTree1Image, GameConfig.tree1Image, GameConfig.tree2Image,
			GameConfig.tree3Image, GameConfig.tree4Image, GameConfig.tree5Image, GameConfig.turningRoadImage,
			GameConfig.zebraCrossingImage, GameConfig.petrolPumpImage };

	/** Objects on or above the screen */
	private Vector objects = new Vector();
	/** Objects not reached yet, nearest first */
	private Vector pending = new Vector();
	private CanvasListener listener;
	private int lastVy;

	public static ObjectManager getInstance() {
		if (instance == null) {
			instance = new ObjectManager();
		}
		return instance;
	}

	public static void setScale(int widthScalePercent) {
		scale = widthScalePercent;
	}

	public final void register(CanvasListener listener) {
		this.listener = listener;
	}

	public final Vector getObjects() {
		return objects;
	}

	/**
	 * Builds the given level of the level file. The file is a list of records "type x dist offsetX
	 * offsetY", sorted by dist within a level; every level ends with its type-0 end marker. x is
	 * the left edge and dist the distance ahead of the screen top at the start. A level beyond the
	 * file wraps around; a missing file leaves the level empty.
	 */
	public final void load(int level, InputStream in) throws IOException {
		objects.removeAllElements();
		pending.removeAllElements();
		lastVy = 0;
		if (in == null) {
			return;
		}
		String[] t = ResourceFile.tokenize(ResourceFile.readAll(in));
		int count = 0;
		for (int i = 0; i + 4 < t.length; i += 5) {
			if (Integer.parseInt(t[i]) == 0) {
				count++;
			}
		}
		if (count == 0) {
			return;
		}
		level %= count;
		for (int i = 0; i + 4 < t.length; i += 5) {
			int type = Integer.parseInt(t[i]);
			if (level == 0) {
				Entity entity;
				if (type == 0) {
					entity = new TriggerObject(GameConfig.endImage);
				} else if (type >= 30) {
					entity = new TriggerObject(images[type - 30]);
					((TriggerObject) entity).active = type > 40 && type < 61;
				} else {
					Actor actor = EntityFactory.createEntity(type);
					if (actor == null) {
						continue;
					}
					actor.reset();
					entity = actor;
				}
				entity.setType(type);
				pending.addElement(new GameObject(entity, Util.scaleByPercent(Integer.parseInt(t[i + 1]), scale),
						-Util.scaleByPercent(Integer.parseInt(t[i + 2]), scale), Integer.parseInt(t[i + 3]),
						Integer.parseInt(t[i + 4])));
			}
			if (type == 0 && --level < 0) {
				break;
			}
		}
	}

	/**
	 * One frame of the level. vy is the distance driven; px, py, pw, ph is the player car.
	 */
	public final void updateViewport(int vx, int vy, int vw, int vh, int px, int py, int pw, int ph) {
		// An object starts to act once its bottom edge is on the screen.
		while (!pending.isEmpty()) {
			GameObject obj = (GameObject) pending.firstElement();
			if (obj.getY() + vy + obj.getOffsetY() + obj.getEntity().getHeight() < 0) {
				break;
			}
			pending.removeElementAt(0);
			obj.setY(obj.getY() + lastVy);
			objects.addElement(obj);
		}
		int dy = vy - lastVy;
		lastVy = vy;

		// Backwards, so removing the current object leaves the ones still to visit in place. An
		// actor or the listener may remove other objects too, hence the size check.
		for (int i = objects.size() - 1; i >= 0; i--) {
			if (i >= objects.size()) {
				continue;
			}
			GameObject obj = (GameObject) objects.elementAt(i);
			obj.setY(obj.getY() + dy);
			Entity entity = obj.getEntity();
			GameObject hit = null;
			if (entity instanceof Actor) {
				hit = ((Actor) entity).advance(px, py, pw, ph, obj);
			} else if (entity.getType() == 0) {
				// The end line spans the road.
				if (Util.intersects(vx, obj.getY() + obj.getOffsetY(), vw, entity.getHeight(), px, py, pw, ph)) {
					listener.handleEnd(obj);
				}
			} else if (Util.intersects(obj.getX() + obj.getOffsetX(), obj.getY() + obj.getOffsetY(),
					entity.getWidth(), entity.getHeight(), px, py, pw, ph)) {
				hit = obj;
			}
			// Each object's contact is reported once.
			if (hit != null && !hit.isIgnored()) {
				hit.setIgnored(true);
				listener.handleAction(hit);
			}
			if (obj.getY() + obj.getOffsetY() > vh || !obj.isActive()) {
				objects.removeElement(obj);
			}
		}
	}

	/**
	 * Draws the flat objects, under the car.
	 */
	public final void renderBack(Graphics g) {
		for (int i = 0; i < objects.size(); i++) {
			GameObject obj = (GameObject) objects.elementAt(i);
			if (!isFront(obj.getEntity())) {
				((TriggerObject) obj.getEntity()).render(g, obj.getX() + obj.getOffsetX(), obj.getY() + obj.getOffsetY());
			}
		}
	}

	/**
	 * Draws the actors and the tall scenery, over the car.
	 */
	public final void renderFront(Graphics g) {
		for (int i = 0; i < objects.size(); i++) {
			GameObject obj = (GameObject) objects.elementAt(i);
			if (obj.getEntity() instanceof Actor) {
				((Actor) obj.getEntity()).render(g, obj.getX() + obj.getOffsetX(), obj.getY() + obj.getOffsetY());
			} else if (isFront(obj.getEntity())) {
				((TriggerObject) obj.getEntity()).render(g, obj.getX() + obj.getOffsetX(), obj.getY() + obj.getOffsetY());
			}
		}
	}

	/** Actors, trees and the petrol pump stand over the car */
	private static boolean isFront(Entity entity) {
		int type = entity.getType();
		return entity instanceof Actor || (type >= 62 && type <= 67) || type == 70;
	}
}
