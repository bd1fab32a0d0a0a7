/*
 * A spider that drops from above the top edge in fixed 12-unit steps for a set number of steps. It
 * then climbs back up in small, uneven steps until it leaves the screen and is marked invisible.
 */
package com.calletro.lettergamenl;

import com.badlogic.gdx.graphics.Color;

public class Spider extends Animal {
  /**
   * 0 while descending and 1 once the descent is done. It never returns to 0.
   */
  private int vDirection = 0; // Starts moving down
  private int downStepCount = 0;
  private int downStepMax = 30;

  public Spider(int screenWidth, int screenHeight, MyAssetManager assMan) {
    super(screenWidth, screenHeight, assMan);
    loadAnimation("animations/Spider_animation 64x80.png", false);
    animalColor = Color.WHITE;
    x = r.nextInt(screenWidth - 80) + 40;
    y = screenHeight + 90;
    // The descent runs 30 steps plus the drawn amount, each 12 units down.
    downStepMax += r.nextInt(10);
  }

  @Override
  public void moveStep () {
    if (vDirection == 0) {
      y -= 12;
      downStepCount++;
      if (downStepCount == downStepMax) {
        vDirection = 1;
      }
    } else { // Moving up again
      // dir 0..10 adds 2, 11..15 leaves y unchanged, and 16 or more adds 3, so the climb is slow
      // and jerky.
      int dir = r.nextInt(20);
      if (dir <= 10) {
        y += 2;
      } else if (dir >= 16) {
        y += 3;
      }
    }
    // The start height of screenHeight + 90 is inside the +120 margin, so a new spider is not
    // removed before it descends.
    if (x < -100 || x > screenWidth +100 || y < -120 || y > screenHeight+120) {
      // must be offscreen, kill it
      visible = false;
    }
  }

}
