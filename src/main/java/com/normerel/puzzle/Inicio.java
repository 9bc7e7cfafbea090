/*
 * Starts the game for a platform that passes in its Wallpaper callbacks. create builds the shared
 * Core. Each render clears to black, reads the touch point, then lets Popup draw inside one batch
 * begin/end.
 */
package com.normerel.puzzle;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;

public class Inicio extends ApplicationAdapter {

    public static Wallpaper wall;

    public Inicio(Wallpaper wall){
        Inicio.wall = wall;
    }

    @Override
    public void create(){
        Core.core = new Core();
    }

    @Override
    public void render(){
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        // The touch point is read first so Popup.Update sees this frame's tap.
        Core.get().touch();
        Core.get().getBatch().begin();
        Popup.Update();
        Core.get().getBatch().end();
    }
}
