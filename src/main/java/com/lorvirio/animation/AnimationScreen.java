/*
 * Hosts the libGDX animation. show creates the asset manager, viewport, batch and AnimationMain,
 * so it must run before resize and render, which use them. resize makes one world unit one pixel
 * and stores the size in the shared Constants. render clears to black and hands the batch to
 * AnimationMain; dispose releases the assets, AnimationMain and the batch.
 */
package com.lorvirio.animation;

import com.lorvirio.util.Assets;
import com.lorvirio.util.Constants;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.viewport.ExtendViewport;

/**
 * Screen that owns the batch and viewport and hands per-frame drawing to AnimationMain.
 */
public class AnimationScreen extends ScreenAdapter {
	private SpriteBatch batch;
	private AnimationMain animationMain;
	private ExtendViewport viewport;

	@Override
	public void show() {
		AssetManager assetManager = new AssetManager();
		Assets.instance.init(assetManager);
		viewport = new ExtendViewport(Constants.WORLD_W, Constants.WORLD_H);
		batch = new SpriteBatch();
		animationMain = new AnimationMain();
	}

	@Override
	public void resize(int width, int height) {
		// World units are set to pixels, as animationMain.resize() and touchDown read them.
		viewport.setMinWorldWidth(width);
		viewport.setMinWorldHeight(height);
		// Passing true centres the camera, so world (0, 0) is the bottom-left pixel.
		viewport.update(width, height, true);
		Constants.WORLD_W = width;
		Constants.WORLD_H = height;
		animationMain.resize();
	}

	@Override
	public void dispose() {
		Assets.instance.dispose();
		animationMain.dispose();
		batch.dispose();
	}

	@Override
	public void render(float delta) {
		viewport.apply();
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		// The camera matrix is set on the batch every frame, after viewport.apply, so a resize
		// takes effect on the next frame.
		batch.setProjectionMatrix(viewport.getCamera().combined);
		animationMain.render(batch);
	}
}
