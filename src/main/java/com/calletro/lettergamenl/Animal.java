package com.calletro.lettergamenl;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.Random;

/**
 * An animal that crosses the 720x1200 game screen. Subclasses load their sheet and set their start
 * in the constructor, and take one step of their own path in moveStep().
 */
public abstract class Animal {
  // moveStep() runs once per stepPeriod, so the speed does not follow the frame rate.
  private static final float stepPeriod = 1f / 30f;
  private static final float framePeriod = 1f / 10f;

  protected float x;
  protected float y;
  protected int screenWidth;
  protected int screenHeight;
  protected Random r = new Random();
  protected Color animalColor = Color.WHITE;
  protected boolean visible = true;

  private final MyAssetManager assMan;
  private Animation<TextureRegion> animation;
  private float stateTime = 0;
  private float stepTime = 0;

  public Animal(int screenWidth, int screenHeight, MyAssetManager assMan) {
    this.screenWidth = screenWidth;
    this.screenHeight = screenHeight;
    this.assMan = assMan;
  }

  /**
   * The sheet's first row holds the frames, each 80 wide and 64 high like GameScreen's hit box.
   */
  protected void loadAnimation(String sheet, boolean flip) {
    Texture texture = assMan.manager.get(sheet, Texture.class);
    TextureRegion[] frames = TextureRegion.split(texture, 80, 64)[0];
    for (TextureRegion frame : frames) {
      frame.flip(flip, false);
    }
    animation = new Animation<TextureRegion>(framePeriod, frames);
  }

  public abstract void moveStep();

  public void move(float delta) {
    stepTime += delta;
    while (stepTime >= stepPeriod) {
      stepTime -= stepPeriod;
      moveStep();
    }
  }

  public TextureRegion getAnimationFrame(float delta) {
    stateTime += delta;
    return animation.getKeyFrame(stateTime, true);
  }

  public float getX() {
    return x;
  }

  public float getY() {
    return y;
  }

  public Color getColor() {
    return animalColor;
  }
}
