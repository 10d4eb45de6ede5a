package com.lorvirio.util;

import com.badlogic.gdx.Gdx;

/**
 * World size of the game screens in pixels. It starts at the screen's size, since AlarmMain picks
 * its asset folder from WORLD_W before any resize; the screens update it on resize.
 */
public class Constants {
	public static float WORLD_W = Gdx.graphics.getWidth();
	public static float WORLD_H = Gdx.graphics.getHeight();
}
