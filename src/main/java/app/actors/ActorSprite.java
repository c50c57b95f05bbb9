package app.actors;

import app.car.CarController;
import app.zombie.road.Vehicle;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Something a road vehicle sends off, moved and drawn by GameScreen each frame.
 */
public interface ActorSprite {

	/** Moves and draws the actor; it removes itself from actors when done. */
	void render(Graphics g, Vector actors, CarController player);

	/** Ties the actor to the vehicle that sent it. */
	void bind(Vehicle owner);
}
