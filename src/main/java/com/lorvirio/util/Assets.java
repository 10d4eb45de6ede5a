/*
 * Provides one shared asset holder that keeps a libGDX AssetManager supplied through init, logs
 * load failures reported to it under the class name, and disposes that manager when disposed
 * itself.
 */
package com.lorvirio.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetErrorListener;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Disposable;

public class Assets implements Disposable, AssetErrorListener {

    public static final String TAG = Assets.class.getName();
    private AssetManager assetManager;

    public AlarmAssets alarmAssets;

    public class AlarmAssets {

        public AlarmAssets(TextureAtlas atlas) {

        }
    }

    private Assets(){

    }

    public static final Assets instance = new Assets();

    /**
     * Call this before dispose, because dispose uses the stored manager and the field stays null
     * until this runs.
     */
    public void init(AssetManager assetManager){
        this.assetManager = assetManager;
    }

    @Override
    public void error(AssetDescriptor descriptor, Throwable e) {
        Gdx.app.error(TAG, "Couldn't load asset: " + descriptor.fileName, e);
    }

    @Override
    public void dispose() {
        assetManager.dispose();
    }
}
