/*
 * Holds the game's shared drawing state: one SpriteBatch, a y-up camera over a fixed 854x480
 * space, a font, and the latest touch point in that space. Inicio.create sets the static instance,
 * so get() returns null until then. Each frame, touch() must run before anything reads tx and ty.
 */
package com.normerel.puzzle;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector3;

public class Core {

    static Core core;
    public static BitmapFont font;
    public float tx, ty;
    private final SpriteBatch batch = new SpriteBatch();
    private final OrthographicCamera camera = new OrthographicCamera();

    Core(){
        // With y pointing up, a screen tap at (x, 480 - y) maps back to game point (x, y).
        camera.setToOrtho(false, 854, 480);
        // The camera never moves, so the projection is set only once.
        batch.setProjectionMatrix(camera.combined);
        font = new BitmapFont();
    }

    public static Core get(){
        return core;
    }

    public SpriteBatch getBatch(){
        return batch;
    }

    // The touch point in the game's 854x480 space
    void touch(){
        // unproject also flips the y axis.
        Vector3 p = camera.unproject(new Vector3(Gdx.input.getX(), Gdx.input.getY(), 0));
        tx = p.x;
        ty = p.y;
    }
}
