package com.calletro.lettergamenl;

import com.badlogic.gdx.graphics.Color;

public class Butterfly extends Animal {
  private float flutterAngle = 0;

  public Butterfly(int screenWidth, int screenHeight, MyAssetManager assMan) {
    super(screenWidth, screenHeight, assMan);
    loadAnimation("animations/Butterfly_animation 64x80.png", false);
    animalColor = Color.ORANGE;
    // Starts just off the left side, somewhere in the middle half of the screen.
    x = -80;
    y = r.nextInt(screenHeight / 2) + screenHeight / 4;
  }

  @Override
  public void moveStep () {
    // Flutters to the right, bobbing up and down with a little randomness.
    flutterAngle += 0.2f;
    x += 3;
    y += (float) Math.sin(flutterAngle) * 6 + r.nextInt(5) - 2;
  }

}
