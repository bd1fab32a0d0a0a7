/*
 * Runs the real game from its launcher on a separate thread and checks it end to end through its
 * own input processor, timers and sounds. Every touch, key press and field read or write is posted
 * to the render thread by onRender and awaited, while waitFor polls until the game's clock has
 * moved a state on. GameScreen fields are reached by reflection, and newScreen swaps each sound
 * for a recorder that appends to the shared calls list. Tests share the one running game and run
 * in name order, so the window-closing job9 comes last.
 */
package com.calletro.lettergamenl;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Buttons;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Graphics;
import com.badlogic.gdx.graphics.glutils.FileTextureData;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;

/**
 * Starts the game as DesktopLauncher does, in its own window (run under xvfb-run where there is no
 * display), and acts on its render thread through the game's own input handlers. The window is
 * 360x600 for the 720x1200 world, so a world point (x, y) is touched at (x / 2, 600 - y / 2).
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameTest {
  /**
   * Synchronized because recorders append from the render thread while tests read and clear it
   * from the test thread.
   */
  private static final List<String> calls = Collections.synchronizedList(new ArrayList<>());
  /**
   * Loading progress sampled by startGame at each poll, checked later by job2.
   */
  private static final List<Float> progress = new ArrayList<>();
  private static Thread gameThread;
  private static MyGdxGame game;
  private static Screen firstScreen;
  private static GameScreen firstGameScreen;

  @BeforeClass
  public static void startGame() throws Exception {
    // The application constructor runs the game loop and returns only when the window closes, so
    // it needs its own thread; job9 joins it.
    gameThread = new Thread(() -> DesktopLauncher.main(new String[0]));
    gameThread.start();
    waitFor(() -> Gdx.app != null, 30);
    // The first screen is captured as early as possible so job1 can still see the LoadingScreen
    // before loading finishes.
    waitFor(() -> onRender(() -> (firstScreen = ((MyGdxGame) Gdx.app.getApplicationListener()).getScreen()) != null), 30);
    game = onRender(() -> (MyGdxGame) Gdx.app.getApplicationListener());
    // Polls until loading hands over to GameScreen, recording the manager's progress at each poll
    // for job2.
    waitFor(() -> {
      progress.add(game.getAssetManager().manager.getProgress());
      return game.getScreen() instanceof GameScreen;
    }, 60);
    firstGameScreen = (GameScreen) game.getScreen();
  }

  @Test
  public void job1StartOpensPortraitWindowOnLoadingScreenWithRandomStartLetter() throws Exception {
    assertTrue(firstScreen instanceof LoadingScreen);
    assertTrue(Gdx.graphics.getHeight() > Gdx.graphics.getWidth());
    // The start letter is stored as an offset from 'a', so an offset of 3 means 'd'.
    assertEquals((char) ('a' + game.getAssetManager().startletter), (char) field(firstGameScreen, "curLetter"));
  }

  @Test
  public void job2LoadingCountsUpThenGameScreenLoopsMusicQuietly() throws Exception {
    // Progress may repeat between polls but never go down.
    for (int i = 1; i < progress.size(); i++) {
      assertTrue(progress.get(i) >= progress.get(i - 1));
    }
    assertTrue(progress.get(0) < 0.5f && progress.get(progress.size() - 1) > 0.5f);
    Music music = field(firstGameScreen, "bgMusic");
    assertTrue(music.isLooping());
    assertEquals(0.2f, music.getVolume(), 0.001f);
  }

  @Test
  public void job3BannerTapOpensStorePageAlsoAfterTheWindowIsResized() throws Exception {
    Net net = Gdx.net;
    // Net is swapped for a recorder so opening the store page is logged, not performed; the real
    // one is restored before asserting.
    Gdx.net = recorder(Net.class, "net");
    LoadingScreen loading = onRender(() -> {
      LoadingScreen screen = new LoadingScreen(game, game.getAssetManager());
      // Touch (180, 545) in the 360x600 window is world (360, 110), on the banner.
      Gdx.input.getInputProcessor().touchDown(180, 545, 0, Buttons.LEFT);
      return screen;
    });
    // At 180x300 the world is four times the window, so a touch at (x, y) is world (4x, 4 * (300 -
    // y)).
    resizeWindow(180, 300);
    onRender(() -> {
      // Without this resize hand-over the second tap would be mapped with the old window size and
      // miss the banner.
      game.setScreen(loading); // the game hands the screen the window's new size
      return Gdx.input.getInputProcessor().touchDown(100, 275, 0, Buttons.LEFT); // world (400, 100)
    });
    resizeWindow(360, 600);
    Gdx.net = net;
    String openStore = "net.openURI[https://play.google.com/store/apps/details?id=com.example.partnerapp]";
    assertEquals(List.of(openStore, openStore), calls);
  }

  @Test
  public void job4StartLetterAppearsAfter2_2sAndItsSoundRepeatsEvery8s() throws Exception {
    long start = System.nanoTime();
    GameScreen screen = newScreen();
    // The delay reads -1 once the letter is shown and its sound played.
    waitFor(() -> (float) field(screen, "remainingLetterDelay") == -1, 5);
    assertEquals(2.2f, (System.nanoTime() - start) / 1e9f, 0.4f);
    char letter = field(screen, "curLetter");
    // Letter sounds are indexed by letter plus 26 per variant, so 'c' in variant 1 plays letter28.
    String sound = "letter" + (letter - 'a' + 26 * (int) field(screen, "letterVariant")) + ".play";
    assertEquals(List.of(sound), calls);
    // Shortening the repeat delay tests the repeat without waiting the full 8 s; afterwards the
    // delay must be back near 8.
    onRender(() -> set(screen, "remainingRepeatDelay", 0.05f));
    waitFor(() -> calls.size() == 2, 2);
    assertEquals(List.of(sound, sound), calls);
    assertEquals(8f, (float) field(screen, "remainingRepeatDelay"), 0.5f);
  }

  @Test
  public void job5WrongRightAndIgnoredKeys() throws Exception {
    GameScreen screen = newScreen();
    // Cuts the wait for the first letter from 2.2 s to a frame.
    onRender(() -> set(screen, "remainingLetterDelay", 0.01f));
    waitFor(() -> (float) field(screen, "remainingLetterDelay") == -1, 2);
    char letter = field(screen, "curLetter");
    int right = Keys.valueOf(String.valueOf(letter).toUpperCase());
    calls.clear();
    long start = System.nanoTime();
    // A wrong key: "A", or "B" when the letter is 'a'.
    key(Keys.valueOf(letter == 'a' ? "B" : "A"));
    key(right); // within the key delay: ignored
    assertEquals(List.of("failSound.play"), calls);
    waitFor(() -> (float) field(screen, "remainingKeyDelay") <= 0, 2);
    assertEquals(0.8f, (System.nanoTime() - start) / 1e9f, 0.3f);
    // System and volume keys must neither count as wrong nor play a sound; each wait lets the key
    // delay run out so a fault would show.
    for (int systemKey : new int[] {Keys.VOLUME_UP, Keys.VOLUME_DOWN, Keys.BACK, Keys.MENU, Keys.HOME}) {
      key(systemKey);
      waitFor(() -> (float) field(screen, "remainingKeyDelay") <= 0, 2);
    }
    assertEquals(List.of("failSound.play"), calls);
    start = System.nanoTime();
    key(right);
    // Clearing the key delay lets the next key through, so it is ignored only because no letter
    // waits.
    onRender(() -> set(screen, "remainingKeyDelay", 0f));
    key(right); // no letter waits: ignored
    assertEquals(List.of("failSound.play", "cheerSound.play"), calls);
    assertEquals(1, (int) field(screen, "currentPoints"));
    waitFor(() -> (float) field(screen, "remainingLetterDelay") == -1, 5);
    // After a right answer the next letter comes in about 3.2 s, longer than the 2.2 s start.
    assertEquals(3.2f, (System.nanoTime() - start) / 1e9f, 0.4f);
    // The answered letter moves to the second-to-last slot and the new one to the last.
    char[] recent = field(screen, "recentLetters");
    assertEquals(letter, recent[8]);
    assertEquals((char) field(screen, "curLetter"), recent[9]);
  }

  @Test
  public void job5NextLetterIsNeverOneOfTheLastTen() throws Exception {
    // Called by reflection with 'a' to 'j' as the last ten letters, leaving 16 candidates 'k' to
    // 'z'; 500 draws are expected to hit all 16.
    Method choose = GameScreen.class.getDeclaredMethod("chooseRandomCharacter", char.class, char[].class);
    choose.setAccessible(true);
    Set<Character> drawn = new HashSet<>();
    for (int i = 0; i < 500; i++) {
      drawn.add((Character) choose.invoke(firstGameScreen, 'j', "abcdefghij".toCharArray()));
    }
    assertEquals(16, drawn.size());
    assertTrue(drawn.stream().allMatch(c -> c >= 'k' && c <= 'z'));
  }

  @Test
  public void job6LevelUpsAfter3_3_4_4_5RightAnswersAndATouchEndsEach() throws Exception {
    GameScreen screen = newScreen();
    int right = Keys.valueOf(String.valueOf((char) field(screen, "curLetter")).toUpperCase());
    // All five levels run in one render task, so no frame passes and timers are set by hand before
    // each key.
    List<String> levels = onRender(() -> {
      List<String> answersAndColor = new ArrayList<>();
      for (int level = 0; level < 5; level++) {
        int answers = 0;
        // The cap of 10 ends the loop if a level-up never shows.
        while (!(boolean) get(screen, "levelUpAnimationShowing") && answers < 10) {
          set(screen, "remainingLetterDelay", -1f);
          set(screen, "remainingKeyDelay", 0f);
          Gdx.input.getInputProcessor().keyDown(right);
          answers++;
        }
        // Touch (180, 300) is world (360, 600), the screen centre, and closes the level-up
        // animation.
        Gdx.input.getInputProcessor().touchDown(180, 300, 0, Buttons.LEFT);
        // Each entry is answers needed and the colour index afterwards; the expected list shows
        // the colour wrapping to 0 after the fifth level.
        answersAndColor.add(answers + " " + get(screen, "curColor"));
      }
      return answersAndColor;
    });
    assertEquals(List.of("3 1", "3 2", "4 3", "4 4", "5 0"), levels);
    List<String> levelUpSounds = new ArrayList<>();
    // Strips .loop and .stop so each level should leave two equal names, its loop then its stop.
    for (String call : calls) {
      if (call.startsWith("levelUp")) {
        levelUpSounds.add(call.replace(".loop", "").replace(".stop", ""));
      }
    }
    assertEquals(5, Collections.frequency(calls, "bigCheerSound.play"));
    for (int i = 0; i < 10; i += 2) {
      assertEquals(levelUpSounds.get(i), levelUpSounds.get(i + 1));
      assertTrue(calls.indexOf(levelUpSounds.get(i) + ".loop") < calls.lastIndexOf(levelUpSounds.get(i) + ".stop"));
    }
  }

  @Test
  public void job7AnimalsComeFrom15sAndVanishWhenTappedOrGone() throws Exception {
    long start = System.nanoTime();
    GameScreen screen = newScreen();
    // Polls the appear timer on the render thread until it passes 4, then expects the animal still
    // hidden.
    waitFor(() -> (float) field(screen, "animalAppearTimer") > 4, 20);
    assertFalse(field(screen, "animalVisible"));
    waitFor(() -> (boolean) field(screen, "animalVisible") || (float) field(screen, "animalAppearTimer") < 1, 5);
    // The first animal is expected about 15 s after the screen was made.
    assertEquals(15f, (System.nanoTime() - start) / 1e9f, 0.5f);

    Animal animal = showAnimal(screen);
    assertTrue(calls.contains("animalAppearSound.play"));
    float x = animal.x;
    float y = animal.y;
    Thread.sleep(300);
    // Animals move on their own while frames run, here over 300 ms.
    assertTrue(animal.x != x || animal.y != y);
    boolean[] visibleAfterTaps = onRender(() -> {
      // With the animal at world (300, 500) and an 80x64 box, the taps map to world (296, 504),
      // (384, 504), (304, 568) and (376, 560): left of, right of and above the box, then inside
      // it.
      animal.x = 300;
      animal.y = 500;
      boolean[] visible = new boolean[4];
      int[][] taps = {{148, 348}, {192, 348}, {152, 316}, {188, 320}}; // left, right, above the box, inside
      for (int i = 0; i < taps.length; i++) {
        Gdx.input.getInputProcessor().touchDown(taps[i][0], taps[i][1], 0, Buttons.LEFT);
        visible[i] = get(screen, "animalVisible");
      }
      return visible;
    });
    assertArrayEquals(new boolean[] {true, true, true, false}, visibleAfterTaps);
    assertTrue(calls.contains("animalSound.play"));

    Animal gone = showAnimal(screen);
    // World x 830 is past the right edge, so the animal should be hidden within a few frames.
    onRender(() -> gone.x = 830);
    waitFor(() -> !(boolean) field(screen, "animalVisible"), 2);
  }

  @Test
  public void job7EachAnimalGoesItsOwnWayOffTheScreen() throws Exception {
    MyAssetManager assMan = game.getAssetManager();
    // Steps are driven directly with no frames, so each path is checked regardless of timing.
    Animal[] animals = {new Butterfly(720, 1200, assMan), new Bee(720, 1200, assMan),
        new Caterpillar(720, 1200, assMan), new Spider(720, 1200, assMan)};
    String[] exits = new String[4];
    for (int i = 0; i < animals.length; i++) {
      Animal animal = animals[i];
      float lowestY = animal.y;
      // The 3000-step cap keeps a path that never leaves from looping forever; exits stay null
      // then and the array check fails.
      for (int step = 0; step < 3000 && exits[i] == null; step++) {
        animal.moveStep();
        lowestY = Math.min(lowestY, animal.y);
        exits[i] = animal.x < -100 ? "left" : animal.x > 820 ? "right" : animal.y < -120 ? "bottom"
            : animal.y > 1320 ? "top" : null;
        if (animal instanceof Caterpillar) {
          assertEquals(10f, animal.y, 0f);
        }
      }
      if (animal instanceof Spider) { // drops 360..468 from its start, then climbs back out
        // These bounds assume a Spider start at y 1290, giving a lowest y between 822 and 930.
        assertTrue(lowestY >= 1290 - 468 && lowestY <= 1290 - 360);
      }
    }
    assertArrayEquals(new String[] {"right", "left", "right", "top"}, exits);
  }

  @Test
  public void job8MusicButtonStopsAndRestartsMusicAndSwapsIcon() throws Exception {
    GameScreen screen = newScreen();
    Music music = field(screen, "bgMusic");
    // The music button is taken as the stage's first actor.
    ImageButton button = (ImageButton) ((Stage) field(screen, "stage")).getActors().first();
    assertEquals("MusicOn.png", icon(button));
    // Touch (22, 83) is world (44, 1034), on the music button.
    tapMusicButton();
    assertFalse(music.isPlaying());
    assertEquals("MusicOff.png", icon(button));
    tapMusicButton();
    assertTrue(music.isPlaying());
    assertEquals("MusicOn.png", icon(button));
    resizeWindow(180, 300);
    // At 180x300, touch (11, 41) is world (44, 1036), the same button; only a touch down is sent
    // here.
    onRender(() -> Gdx.input.getInputProcessor().touchDown(11, 41, 0, Buttons.LEFT));
    resizeWindow(360, 600);
    assertFalse(music.isPlaying());
  }

  @Test
  public void job9ClosingTheWindowDisposesAllAndEnds() throws Exception {
    MyAssetManager assMan = game.getAssetManager();
    onRender(() -> {
      ((Lwjgl3Graphics) Gdx.graphics).getWindow().closeWindow();
      return null;
    });
    gameThread.join(10000);
    assertFalse(gameThread.isAlive());
    assertEquals(0, assMan.manager.getLoadedAssets());
    // A disposed texture reports handle 0, so this shows the font was disposed.
    assertEquals(0, game.font.getRegion().getTexture().getTextureObjectHandle());
  }

  /** A fresh GameScreen, joined as LoadingScreen joins it, with its sounds recorded. */
  private static GameScreen newScreen() throws Exception {
    // Sounds are replaced before setScreen so nothing real plays, and calls is cleared last to
    // drop anything the setup logged.
    return onRender(() -> {
      GameScreen screen = new GameScreen(game, game.getAssetManager());
      for (String sound : new String[] {"cheerSound", "failSound", "bigCheerSound", "animalSound", "animalAppearSound"}) {
        set(screen, sound, recorder(Sound.class, sound));
      }
      Sound[] letterSounds = get(screen, "letterSounds");
      for (int i = 0; i < letterSounds.length; i++) {
        letterSounds[i] = recorder(Sound.class, "letter" + i);
      }
      Sound[] levelUpSounds = get(screen, "levelUpSounds");
      for (int i = 0; i < levelUpSounds.length; i++) {
        levelUpSounds[i] = recorder(Sound.class, "levelUp" + i);
      }
      game.setScreen(screen);
      calls.clear();
      return screen;
    });
  }

  /** Lets the next chance of an animal come at once until one appears. */
  private static Animal showAnimal(GameScreen screen) throws Exception {
    // The timer at 5 gives the next appear chance on the next frame; the chance may not produce an
    // animal, so it is retried until one shows.
    waitFor(() -> onRender(() -> {
      if (!(boolean) get(screen, "animalVisible")) {
        set(screen, "animalAppearTimer", 5f);
      }
      return get(screen, "animalVisible");
    }), 5);
    return field(screen, "animal");
  }

  /** Resizes the window as a player would and waits until the game has been told the new size. */
  private static void resizeWindow(int width, int height) throws Exception {
    onRender(() -> Gdx.graphics.setWindowedMode(width, height));
    // setWindowedMode takes effect later, so the test waits until the reported size matches.
    waitFor(() -> onRender(() -> Gdx.graphics.getWidth() == width && Gdx.graphics.getHeight() == height), 5);
  }

  private static void key(int keycode) throws Exception {
    onRender(() -> Gdx.input.getInputProcessor().keyDown(keycode));
  }

  private static void tapMusicButton() throws Exception {
    // A button click needs both touch down and up; the && sends touch up only if touch down was
    // handled.
    onRender(() -> Gdx.input.getInputProcessor().touchDown(22, 83, 0, Buttons.LEFT)
        && Gdx.input.getInputProcessor().touchUp(22, 83, 0, Buttons.LEFT));
  }

  private static String icon(ImageButton button) {
    // The icon is named by the file behind the button's up image.
    TextureRegionDrawable image = (TextureRegionDrawable) button.getStyle().imageUp;
    return ((FileTextureData) image.getRegion().getTexture().getTextureData()).getFileHandle().name();
  }

  private static <T> T recorder(Class<T> type, String name) {
    return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
      // Each call is logged as name.method, plus the arguments in brackets when there are any.
      calls.add(name + "." + method.getName() + (args == null ? "" : Arrays.toString(args)));
      // Sound.play returns a long and Net.openURI a boolean, so those get 0 and false; other
      // methods get null.
      return method.getReturnType() == long.class ? 0L : method.getReturnType() == boolean.class ? false : null;
    }));
  }

  private static <T> T onRender(Callable<T> task) throws Exception {
    FutureTask<T> future = new FutureTask<>(task);
    Gdx.app.postRunnable(future);
    // Waits at most 10 s for the render thread to run the task; a failure inside the task reaches
    // the caller wrapped in an ExecutionException.
    return future.get(10, TimeUnit.SECONDS);
  }

  private static <T> T field(GameScreen screen, String name) throws Exception {
    // get touches game state directly, so off the render thread it is wrapped here.
    return onRender(() -> get(screen, name));
  }

  @SuppressWarnings("unchecked")
  private static <T> T get(GameScreen screen, String name) throws Exception {
    // Looks the field up on GameScreen only, so private fields inherited from superclasses are not
    // found.
    Field field = GameScreen.class.getDeclaredField(name);
    field.setAccessible(true);
    return (T) field.get(screen);
  }

  private static Object set(GameScreen screen, String name, Object value) throws Exception {
    Field field = GameScreen.class.getDeclaredField(name);
    field.setAccessible(true);
    field.set(screen, value);
    // Returns null so it can be the value of an onRender lambda.
    return null;
  }

  /**
   * Unlike a Supplier, a Check may throw, so onRender and reflection can be used inside it.
   */
  private interface Check {
    boolean ok() throws Exception;
  }

  private static void waitFor(Check check, int seconds) throws Exception {
    // Checks once before testing the deadline, so a condition already true passes at once.
    long end = System.nanoTime() + seconds * 1_000_000_000L;
    while (!check.ok()) {
      if (System.nanoTime() > end) {
        throw new AssertionError("not within " + seconds + " s");
      }
      Thread.sleep(10);
    }
  }
}
