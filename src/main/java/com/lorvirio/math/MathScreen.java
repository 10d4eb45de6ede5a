/*
 * A libGDX screen that sets up the shared assets, a sprite batch and an extend viewport in show(),
 * then hands drawing and layout to MathMain. The fields are set only in show(), so resize(),
 * render() and dispose() assume it has already run. resize() writes the window size into the
 * static Constants.WORLD_W and WORLD_H, which show() read for the first viewport.
 */
package com.lorvirio.math;

import com.lorvirio.util.Assets;
import com.lorvirio.util.Constants;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.viewport.ExtendViewport;

public class MathScreen extends ScreenAdapter {
	
	private SpriteBatch batch;
	private ExtendViewport viewport;
	private MathMain mathMain;
	private Camera camera;
	
	@Override
	public void show() {
		// This manager goes only to Assets.instance, and dispose() frees the assets through that
		// singleton.
		final AssetManager assetManager = new AssetManager();
		Assets.instance.init(assetManager);
		
		batch = new SpriteBatch();
		camera = new OrthographicCamera();
		viewport = new ExtendViewport(Constants.WORLD_W, Constants.WORLD_H, camera);
		this.mathMain = new MathMain();
	}
	
	@Override
	public void resize(int width, int height) {
		// World units are set to pixels, as mathMain.resize() and touchDown read them.
		viewport.setMinWorldWidth(width);
		viewport.setMinWorldHeight(height);
		// Passing true centres the camera on the new world size, so world (0,0) is the window's
		// bottom-left corner.
		viewport.update(width, height, true);
		// These are written before mathMain.resize() so that it reads the new size.
		Constants.WORLD_W = width;
		Constants.WORLD_H = height;
		mathMain.resize();
	}
	
	@Override
	public void dispose() {
		Assets.instance.dispose();
		mathMain.dispose();
		batch.dispose();
	}
	
	@Override
	public void render(final float deltaTime) {
		// The viewport is applied before the clear so that GL drawing uses its area and camera.
		viewport.apply();
		
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		batch.setProjectionMatrix(viewport.getCamera().combined);
		mathMain.render(batch);
	}
}
