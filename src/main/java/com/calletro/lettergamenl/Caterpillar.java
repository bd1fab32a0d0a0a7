package com.calletro.lettergamenl;

import com.badlogic.gdx.graphics.Color;

public class Caterpillar extends Animal {

  public Caterpillar(int screenWidth, int screenHeight, MyAssetManager assMan) {
    super(screenWidth, screenHeight, assMan);
    loadAnimation("animations/caterpillar_animation 64x80.png", false);
    animalColor = Color.GREEN;
    // Starts just off the left side, on the bottom of the screen.
    x = -80;
    y = 10;
  }

  @Override
  public void moveStep () {
    // Crawls slowly to the right along the bottom.
    x += 2;
  }

}
