package com.calletro.lettergamenl;

import com.badlogic.gdx.graphics.Color;

public class Bee extends Animal {
  private int zigzagCount = 0;

  public Bee(int screenWidth, int screenHeight, MyAssetManager assMan) {
    super(screenWidth, screenHeight, assMan);
    // Flies to the left, so the sheet is mirrored.
    loadAnimation("animations/Bee_animation 64x80.png", true);
    animalColor = Color.YELLOW;
    x = screenWidth + 10;
    y = r.nextInt(screenHeight / 2) + screenHeight / 4;
  }

  @Override
  public void moveStep () {
    // Fast to the left in a zigzag: 10 steps up, then 10 steps down.
    x -= 8;
    y += (zigzagCount < 10) ? 10 : -10;
    zigzagCount = (zigzagCount + 1) % 20;
  }

}
