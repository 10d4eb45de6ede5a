/*
 * Hosts the memory game as a screen. show builds the asset manager, viewport, batch and game
 * object, and resize pushes the window size into the shared Constants before relayout. render
 * clears to black and hands the batch to PuzzleMatchMain, and dispose releases the assets, font
 * generator and batch.
 */
package com.lorvirio.puzzle;

import com.lorvirio.util.Assets;
import com.lorvirio.util.Constants;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.viewport.ExtendViewport;

public class PuzzleMatchScreen extends ScreenAdapter {
	private SpriteBatch batch;
	private PuzzleMatchMain puzzleMatchMain;
	private ExtendViewport viewport;

	@Override
	public void show() {
		AssetManager assetManager = new AssetManager();
		Assets.instance.init(assetManager);
		viewport = new ExtendViewport(Constants.WORLD_W, Constants.WORLD_H);
		batch = new SpriteBatch();
		puzzleMatchMain = new PuzzleMatchMain();
	}

	@Override
	public void resize(int width, int height) {
		// The minimum world equals the window, so one world unit is one pixel, which touchDown's
		// coordinate flip relies on.
		viewport.setMinWorldWidth(width);
		viewport.setMinWorldHeight(height);
		viewport.update(width, height, true);
		// Must be updated before puzzleMatchMain.resize, which reads them.
		Constants.WORLD_W = width;
		Constants.WORLD_H = height;

		puzzleMatchMain.resize();
	}

	@Override
	public void dispose() {
		Assets.instance.dispose(); // Obavezno ispuniti
		puzzleMatchMain.dispose();
		batch.dispose();
	}

	@Override
	public void render(float delta) {
		viewport.apply();
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		batch.setProjectionMatrix(viewport.getCamera().combined);
		puzzleMatchMain.render(batch);
	}
}
