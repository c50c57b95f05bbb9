package com.garlevel.zombieroadrash;

import app.car.Vehicle;

/**
 * Maximum durability of the player's car: the start value of Vehicle.getDurability(), the
 * length of the HUD bar and the repair target.
 */
public final class Track {
	/** Durability of the basic car, jeep, hummer and truck */
	private static final int[] LENGTHS = { 600, 800, 1000, 1200 };
	private static int car = -1;

	/**
	 * Selects the car, -1 for none; with none, the car the controller was built with counts.
	 */
	public static void setCar(int carType) {
		car = carType;
	}

	public static int getLength() {
		return LENGTHS[car < 0 ? Vehicle.carType : car];
	}
}
