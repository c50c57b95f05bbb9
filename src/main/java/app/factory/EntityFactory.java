/*
 * Turns an integer entity type code into a newly constructed Actor, one new object per call. Road
 * actors get a small leading integer (0, 1 or 2 depending on the type) plus GameConfig.maxOffset,
 * and the ally unit gets GameConfig.maxOffsetLimit. Codes 22 to 29 all build an ObstacleItem that
 * differs only in the GameConfig icon image it is given.
 */
package app.factory;

import com.garlevel.zombieroadrash.GameConfig;

import effects.ObstacleItem;

import app.core.Actor;

import app.ally.AllyUnit;

import app.zombie.road.Barrier;
import app.zombie.road.FixedObstacle;
import app.zombie.road.GateObstacle;
import app.zombie.road.Pedestrian;
import app.zombie.road.Roller;
import app.zombie.road.Spinner;
import app.zombie.road.Vehicle;
import app.zombie.road.Zombie;
import app.zombie.road.Zombie2;

/**
 * Constructs various entities.
 */
public final class EntityFactory {

	/**
	 * Builds a new entity based on given type.
	 * 
	 * @param entityType
	 */
	public static Actor createEntity(int entityType) {

		// Stays null when no case matches, so callers get null for any code other than 10 or 12 to
		// 29.
		Actor actor = null;

		switch (entityType) {

			case 10 :
				actor = new Zombie(1, GameConfig.maxOffset);
				break;

			case 17 :
				actor = new Zombie2(0, GameConfig.maxOffset);
				break;

			case 12 :
				actor = new Barrier(1, GameConfig.maxOffset);
				break;

			case 15 :
				actor = new Roller(1, GameConfig.maxOffset);
				break;

			case 16 :
				actor = new FixedObstacle(1, GameConfig.maxOffset);
				break;

			case 19 :
				actor = new Vehicle(2, GameConfig.maxOffset);
		
					break;

			case 18 :
				actor = new Pedestrian(0, GameConfig.maxOffset);
				break;

			case 20 :
				actor = new GateObstacle(0, GameConfig.maxOffset);
				break;

			case 21 :
				actor = new AllyUnit(GameConfig.maxOffsetLimit);
				break;

			// Codes 13 and 14 share this case, so both produce the same kind of Spinner.
			case 13 :
			case 14 :
				actor = new Spinner(1, GameConfig.maxOffset);
				break;

			case 22 :
				actor = new ObstacleItem(GameConfig.clusterBombIconImage);
				break;

			case 23 :
				actor = new ObstacleItem(GameConfig.cutterIconImage);
				break;

			case 24 :
				actor = new ObstacleItem(GameConfig.electricShockIconImage);
				break;

			case 25 :
				actor = new ObstacleItem(GameConfig.nitroIconImage);
				break;

			case 26 :
				actor = new ObstacleItem(GameConfig.repairIconImage);
				break;

			case 27 :
				actor = new ObstacleItem(GameConfig.shieldIconImage);
				break;

			case 28 :
				actor = new ObstacleItem(GameConfig.waveIconImage);
				break;
				
			// As the last case it needs no break; control falls through to the return.
			case 29 :
				actor = new ObstacleItem(GameConfig.carRocketIconImage);
				
				
		}
		return actor;

	}
}
