package com.normerel.puzzle;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;

public class Textures {

    // One PNG per name in the assets
    public static Sprite createSprite(String name){
        return new Sprite(new Texture(name + ".png"));
    }
}
