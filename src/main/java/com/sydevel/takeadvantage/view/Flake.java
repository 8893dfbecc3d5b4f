/*
 * Fields are package-private so FlakeView moves and draws them directly. createFlake sets them all
 * once and scales the picture to the piece's size, so frames draw without rescaling.
 */
package com.sydevel.takeadvantage.view;

import android.graphics.Bitmap;

import java.util.List;
import java.util.Random;

/**
 * One falling piece of a FlakeView: where it is, how fast it falls and spins, and the picture it
 * shows.
 */
public class Flake {

	private static final Random RANDOM = new Random();

	float x, y;
	float rotation;
	/** Fall speed, pixels per second. */
	float speed;
	/** Spin, degrees per second. */
	float rotationSpeed;
	int width, height;
	Bitmap bitmap;

	/**
	 * A piece at a random place across xRange, just above the top, 8 to about 55 dp wide with the
	 * picture's proportions, falling and spinning at random speeds.
	 */
	static Flake createFlake(float xRange, Bitmap originalBitmap, float density) {
		Flake flake = new Flake();
		// In pixels: at density 2 the width is 5 to 105, and never under 8.
		flake.width = Math.max(8, (int) (5 + (float) Math.random() * 50 * density));
		float hwRatio = originalBitmap.getHeight() / (float) originalBitmap.getWidth();
		flake.height = Math.max(8, (int) (flake.width * hwRatio));
		// Keeps the whole piece inside xRange; a range narrower than the piece gives a negative x.
		flake.x = (float) Math.random() * (xRange - flake.width);
		// The piece starts one to two heights above the top and stays hidden until it falls in.
		flake.y = 0 - (flake.height + (float) Math.random() * flake.height);
		flake.speed = 50 * density + (float) Math.random() * 150 * density;
		flake.rotation = (float) Math.random() * 180 - 90;
		flake.rotationSpeed = (float) Math.random() * 90 - 45;
		flake.bitmap = Bitmap.createScaledBitmap(originalBitmap, flake.width, flake.height, true);
		return flake;
	}

	/** Picks one of the pictures at random. */
	static Bitmap pick(List<Bitmap> aoBitmaps) {
		// nextInt throws on an empty list, but FlakeView always has at least one picture.
		return aoBitmaps.get(RANDOM.nextInt(aoBitmaps.size()));
	}
}
