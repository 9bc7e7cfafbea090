/*
 * Draws a full-screen promotion over the game while a download text exists and it hasn't been
 * dismissed, and reacts to taps on its close and download sprites. Update draws into Core's batch
 * without beginning or ending it, so the caller must have the batch open. The return value tells
 * the caller whether the popup was shown this frame.
 */
package com.normerel.puzzle;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.utils.Align;

public class Popup {

    public static Sprite fondo = Textures.createSprite("popup_fondo");
    public static Sprite cerrar = Textures.createSprite("popup_close");
    public static Sprite bajar = Textures.createSprite("popup_download");
    /**
     * Starts false; either button sets it, which hides the popup for the rest of the process.
     */
    public static boolean cerrado;

    
    public static boolean Update(){
        boolean mostrado=false;
        if (!cerrado && Inicio.wall != null && Inicio.wall.getDownloadText().length()>0){
            mostrado=true;
            fondo.setSize(854, 480);
            fondo.draw(Core.get().getBatch());

            cerrar.setPosition(854 - cerrar.getWidth() - 20, 80);
            cerrar.draw(Core.get().getBatch());
            // A tap counts only on the frame it begins while the touch point lies inside the
            // sprite's rectangle.
            if (cerrar.getBoundingRectangle().contains(Core.get().tx, Core.get().ty)){
                if (Gdx.input.justTouched()){
                    cerrado = true;
                }
            }

            bajar.setPosition(20, 80);
            bajar.draw(Core.get().getBatch());
            if (bajar.getBoundingRectangle().contains(Core.get().tx, Core.get().ty)) {
                if (Gdx.input.justTouched()) {
                    Inicio.wall.downloadNewGame();
                    cerrado = true;
                }
            }

            // The text wraps and is centred in an 844-wide box starting 10 from the left.
            Core.font.draw(Core.get().getBatch(), Inicio.wall.getDownloadText(), 10, 415, 844, Align.center, true);
        }
        return mostrado;
    }
}
