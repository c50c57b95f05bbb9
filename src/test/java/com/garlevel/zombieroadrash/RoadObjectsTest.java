package com.garlevel.zombieroadrash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Road objects and power-ups in play (issue 7). Level 2 is started once; before each test its own objects are
 * cleared, and each test puts the object it needs on the road ahead of the car, as ObjectManager builds them.
 */
public class RoadObjectsTest {

	private static GameRunner game;
	private static Class config, car;

	@BeforeClass
	public static void start() throws Exception {
		game = new GameRunner().toMainMenu();
		config = game.cls("com.garlevel.zombieroadrash.GameConfig");
		car = game.cls("app.car.Vehicle");
		game.set(config, "scrollOffset", Integer.valueOf(1));
		game.key(GameRunner.FIRE);
		game.waitState(22);
		game.key(GameRunner.LEFT_SOFT);
		game.waitState(23);
		game.key(GameRunner.RIGHT_SOFT);
		game.waitState(3);
	}

	/** Back to a bare road, full durability and no running effect. */
	@Before
	public void clearRoad() throws Exception {
		game.waitState(3);
		objects().removeAllElements();
		((Vector) game.get(game.call(game.cls("manager.ObjectManager"), "getInstance"), "pending")).removeAllElements();
		game.call(game.get(world(), "popupManager"), "reset");
		game.set(car, "durability", game.call(game.cls("com.garlevel.zombieroadrash.Track"), "getLength"));
		game.frames(2);
	}

	/** The car fires (key 5) at a zombie ahead: it dies before reaching the car, plays its death and earns a coin. */
	@Test
	public void zombieHitByTheCarsFireDies() throws Exception {
		final Object zombie = place(10, 0, 160);
		int coins = intOf(game.get(config, "baseDelta"));
		game.key(GameRunner.FIRE);
		waitFor("the zombie to die", zombie, "destroyed");
		assertTrue(objects().contains(zombie));
		assertFalse("it died by the fire, not by touching the car", ((Boolean) game.call(zombie, "isIgnored")).booleanValue());
		assertEquals(coins + 1, intOf(game.get(config, "baseDelta")));
		game.waitFor("the death to end", new GameRunner.Check() {
			public boolean ok() throws Exception {
				return !objects().contains(zombie);
			}
		});
		assertEquals(durability(), max());
	}

	/** A solid obstacle (id 41) in the car's way slows the car, costs 50 durability and is removed. */
	@Test
	public void solidObstacleSlowsAndDamagesTheCar() throws Exception {
		Object box = game.cls("app.core.TriggerObject").getConstructors()[0].newInstance(game.get(config, "box1Image"));
		game.call(box, "setType", Integer.valueOf(41));
		game.set(box, "active", Boolean.TRUE);
		int speed = intOf(game.call(config, "getScrollPositionFixed"));
		final Object obj = put(box, 0, 60);
		game.waitFor("the car to hit the box", new GameRunner.Check() {
			public boolean ok() throws Exception {
				return !objects().contains(obj);
			}
		});
		assertTrue(intOf(game.call(config, "getScrollPositionFixed")) < speed);
		assertEquals(max() - 50, durability());
	}

	/**
	 * Each pick-up (22-29) the car runs into starts its own effect with a message; the electric shock's bolts kill a
	 * zombie nearby, which plays its death in place; the repair mends the car and ends; the car rocket clears the rest.
	 */
	@Test
	public void pickUpsStartTheirEffectsAndTheRepairEnds() throws Exception {
		String[] effects = { "SeekerEffect", "SpawnerEffect", "TwinShooterEffect", "CollisionEffect", "MeterEffect",
				"PulseEffect", "SweepEffect", "OverlayEffect" };
		int[] ids = { 24, 22, 23, 25, 26, 27, 28, 29 };
		Object zombie = place(10, -60, 110);
		for (int i = 0; i < ids.length; i++) {
			if (ids[i] == 26) {
				game.set(car, "durability", Integer.valueOf(max() / 2));
			}
			place(ids[i], 0, 60);
			game.waitState(17);
			assertTrue(ids[i] + " starts " + effects[i], running().contains(effects[i]));
			game.waitState(3);
			if (ids[i] == 24) {
				waitFor("the bolts to kill the zombie", zombie, "destroyed");
				assertTrue(objects().contains(zombie));
			}
			if (ids[i] == 26) {
				game.waitFor("the repair to end", new GameRunner.Check() {
					public boolean ok() throws Exception {
						return !running().contains("MeterEffect");
					}
				});
				assertTrue(durability() > max() / 2);
			}
		}
		assertEquals("[OverlayEffect]", running().toString());
	}

	/** The bat (id 19) flies across without touching the car and throws a projectile that costs it 20. */
	@Test
	public void projectileThrownByTheBatDamagesTheCar() throws Exception {
		Object bat = place(19, 0, 160);
		game.waitFor("a projectile to hit the car", new GameRunner.Check() {
			public boolean ok() throws Exception {
				return durability() < max();
			}
		});
		assertEquals(max() - 20, durability());
		assertFalse(((Boolean) game.call(bat, "isIgnored")).booleanValue());
	}

	/** A hanger (id 20) beside the car is dragged onto its side and drains it; the ally (id 21) jumps onto it. */
	@Test
	public void hangerAndAllyHoldOnToTheCar() throws Exception {
		final Object hanger = place(20, 50, 160);
		game.waitFor("the hanger to drain the car", new GameRunner.Check() {
			public boolean ok() throws Exception {
				return durability() < max();
			}
		});
		assertTrue(Math.abs(intOf(game.call(hanger, "getY")) - intOf(game.call(scroller(), "getY"))) < 40);
		assertTrue(objects().contains(hanger));
		objects().removeAllElements();
		Object ally = place(21, 50, 160);
		game.waitState(17);
		game.waitState(3);
		game.frames(10);
		int x = intOf(game.call(ally, "getX")), carX = intOf(game.call(scroller(), "getX"));
		assertTrue(objects().contains(ally));
		assertTrue("the ally rides on the car", x > carX && x < carX + intOf(game.call(scroller(), "getWidth")));
	}

	/** On a taller screen (height scale 50%) each pedestrian (id 18) and thrown item built moves 15 scaled once. */
	@Test
	public void speedsAreScaledOncePerObject() throws Exception {
		game.set(config, "heightScalePercent", Integer.valueOf(50));
		try {
			Object thrower = game.get(world(), "zombieCarThrower");
			Object anim = game.cls("app.text.Animation").getConstructors()[0].newInstance(thrower, Integer.valueOf(4));
			for (int i = 0; i < 2; i++) {
				Object pedestrian = game.call(game.cls("app.factory.EntityFactory"), "createEntity", Integer.valueOf(18));
				Object item = game.cls("app.zombie.road.FallingItem").getConstructors()[0].newInstance(
						game.cls("com.garlevel.util.LinePath").newInstance(), anim, anim, anim, thrower);
				assertEquals(22, intOf(game.get(pedestrian, "movementAmount")));
				assertEquals(22, intOf(game.get(item, "movementAmount")));
			}
		} finally {
			game.set(config, "heightScalePercent", Integer.valueOf(0));
		}
	}

	private static Object world() throws Exception {
		return game.call(game.cls("com.garlevel.zombieroadrash.GameScreen"), "getInstance");
	}

	private static Object scroller() throws Exception {
		return game.call(world(), "getScroller");
	}

	private static Vector objects() throws Exception {
		return (Vector) game.call(game.call(game.cls("manager.ObjectManager"), "getInstance"), "getObjects");
	}

	/** Builds the object of the given EntityFactory id as ObjectManager does and puts it dx right of and dy above the car. */
	private static Object place(int id, int dx, int dy) throws Exception {
		Object actor = game.call(game.cls("app.factory.EntityFactory"), "createEntity", Integer.valueOf(id));
		game.call(actor, "reset");
		game.call(actor, "setType", Integer.valueOf(id));
		return put(actor, dx, dy);
	}

	private static Object put(Object entity, int dx, int dy) throws Exception {
		Object obj = game.cls("app.core.GameObject").getConstructors()[0].newInstance(entity,
				Integer.valueOf(intOf(game.call(scroller(), "getX")) + dx), Integer.valueOf(intOf(game.call(scroller(), "getY")) - dy),
				Integer.valueOf(0), Integer.valueOf(0));
		objects().addElement(obj);
		return obj;
	}

	/** Simple names of the running power-up effects. */
	private static Vector running() throws Exception {
		Vector names = new Vector();
		Vector items = (Vector) game.get(game.get(world(), "popupManager"), "items");
		for (int i = 0; i < items.size(); i++) {
			names.addElement(items.elementAt(i).getClass().getSimpleName());
		}
		return names;
	}

	private static void waitFor(String what, final Object obj, final String flag) throws Exception {
		game.waitFor(what, new GameRunner.Check() {
			public boolean ok() throws Exception {
				return ((Boolean) game.get(game.call(obj, "getEntity"), flag)).booleanValue();
			}
		});
	}

	private static int durability() throws Exception {
		return intOf(game.call(car, "getDurability"));
	}

	private static int max() throws Exception {
		return intOf(game.call(game.cls("com.garlevel.zombieroadrash.Track"), "getLength"));
	}

	private static int intOf(Object o) {
		return ((Integer) o).intValue();
	}
}
