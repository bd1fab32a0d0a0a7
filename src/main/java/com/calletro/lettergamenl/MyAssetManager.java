/*
 * Wraps one libGDX AssetManager with the game's load lists. Each load method only queues files,
 * and nothing is read until manager.update() is called, which the loading screen does every frame.
 * File paths for letter images and letter sounds come from the localized bundle, so the
 * constructor creates the bundle before any load method runs. The start letter passed in decides
 * which two letter sounds are queued ahead of the rest. Loaded assets stay in manager until
 * dispose.
 */
package com.calletro.lettergamenl;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGeneratorLoader;
import com.badlogic.gdx.graphics.g2d.freetype.FreetypeFontLoader;
import com.badlogic.gdx.utils.I18NBundle;

public class MyAssetManager {
  /**
   * Public so screens can drive loading and fetch finished assets by the same names used here.
   */
  public final AssetManager manager = new AssetManager();
  public  I18NBundle myBundle;

  /**
   * Index 0..25 into the first half of the sound key list. The second sound for the same letter
   * sits at this index plus 26.
   */
  public int startletter;

  public MyAssetManager(int startLetter) {
    loadI18n();
    startletter = startLetter;

  }

  public void loadI18n() {
    // Base name without a suffix. createBundle picks the properties file for the default locale
    // and falls back to the base file.
    FileHandle baseFileHandle = Gdx.files.internal("i18n/MyBundle");
    myBundle = I18NBundle.createBundle(baseFileHandle);
  }

  public void loadImages() {
    String imageConstant;
    String imageFile;
    // 52 keys: the first 26 are the letters A to Z, and the next 26 are a second image for the
    // same letters in the same order.
    String[] imageNameArray= {"imgA","imgB","imgC","imgD","imgE","imgF","imgG","imgH","imgI","imgJ",
        "imgK","imgL","imgM","imgN","imgO","imgP","imgQ","imgR","imgS","imgT","imgU","imgV","imgW","imgX","imgY","imgZ",
        "imgA2","imgB2","imgC2","imgD2","imgE2","imgF2","imgG2","imgH2","imgI2","imgJ2",
        "imgK2","imgL2","imgM2","imgN2","imgO2","imgP2","imgQ2","imgR2","imgS2","imgT2","imgU2","imgV2","imgW2","imgX2","imgY2","imgZ2" };

    // alle letter icooncjes
    for(int i=0; i<imageNameArray.length; i++) {
      imageConstant = imageNameArray[i];
      // The key resolves to a path, and that same path is the name used later to fetch the
      // texture.
      imageFile = myBundle.get(imageConstant);
      manager.load(imageFile, Texture.class);
    }
    //Animation sheets
    manager.load("animations/star_animation_400x400.png", Texture.class);
    manager.load("animations/balloon_animation_400x400.png", Texture.class);
    manager.load("animations/candy_animation_400x400.png", Texture.class);
    manager.load("animations/smiley_animation_400x400.png", Texture.class);
    manager.load("animations/Butterfly_animation 64x80.png", Texture.class);
    manager.load("animations/Bee_animation 64x80.png", Texture.class);
    manager.load("animations/caterpillar_animation 64x80.png", Texture.class);
    manager.load("animations/Spider_animation 64x80.png", Texture.class);

  }

  public void loadSounds() {
    String soundConstant;
    String soundTrack;
    String[] soundNameArray = {"sndA","sndB","sndC","sndD","sndE","sndF","sndG","sndH","sndI","sndJ",
        "sndK","sndL","sndM","sndN","sndO","sndP","sndQ","sndR","sndS","sndT","sndU","sndV","sndW","sndX","sndY","sndZ",
        "sndA2","sndB2","sndC2","sndD2","sndE2","sndF2","sndG2","sndH2","sndI2","sndJ2",
        "sndK2","sndL2","sndM2","sndN2","sndO2","sndP2","sndQ2","sndR2","sndS2","sndT2","sndU2","sndV2","sndW2","sndX2","sndY2","sndZ2"};


    manager.load("sounds/Lettergame Music long.mp3", Music.class);
    manager.load("sounds/cheer.ogg", Sound.class);
    manager.load("sounds/fail.ogg", Sound.class);


    // load first letter sound separately
    // get the correct sound from the randomly generated start letter

    soundConstant = soundNameArray[startletter];
    // For startletter 3 the keys are sndD here and sndD2 below. startletter must be 0..25, or
    // index + 26 runs past the 52 entries.
    soundTrack = myBundle.get(soundConstant);
    manager.load(soundTrack, Sound.class);

    // then the second sound of the start letter
    soundConstant = soundNameArray[startletter + 26];
    soundTrack = myBundle.get(soundConstant);
    manager.load(soundTrack, Sound.class);

    manager.load("sounds/ping.ogg", Sound.class);

    // then other letters
    for (int i = 0 ; i < soundNameArray.length; i++) {
      // Skips the two sounds already queued, so each letter key is queued once.
      if (i != startletter && i != startletter + 26) {
        soundConstant = soundNameArray[i];
        soundTrack = myBundle.get(soundConstant);
        manager.load(soundTrack, Sound.class);
      }
    }

    manager.load("sounds/cheer_big.ogg", Sound.class);
    manager.load("sounds/butterfly.ogg", Sound.class);
    // The level-up sounds are also looked up through the bundle, unlike the fixed cheer and
    // butterfly files.
    soundConstant = "sndLUBalloon";
    soundTrack = myBundle.get(soundConstant);
    manager.load(soundTrack, Sound.class);
    soundConstant = "sndLUCandy";
    soundTrack = myBundle.get(soundConstant);
    manager.load(soundTrack, Sound.class);
    soundConstant = "sndLUSmiley";
    soundTrack = myBundle.get(soundConstant);
    manager.load(soundTrack, Sound.class);
    soundConstant = "sndLUStar";
    soundTrack = myBundle.get(soundConstant);
    manager.load(soundTrack, Sound.class);


  }

  public void dispose() {
    // Disposes every asset the manager has loaded, along with the manager itself.
    manager.dispose();
  }

  public void loadFonts() {
    // the two loaders, one for generating font files from ttf,
    // the other for loading generated bitmap fonts
    FileHandleResolver resolver = new InternalFileHandleResolver();
    // Both loaders must be registered before the load call below, or the manager has no loader for
    // a BitmapFont named .ttf.
    manager.setLoader(FreeTypeFontGenerator.class, new FreeTypeFontGeneratorLoader(resolver));

    // Only BitmapFont names ending in .ttf go through FreetypeFontLoader, and other BitmapFont
    // loads keep the default loader.
    manager.setLoader(BitmapFont.class, ".ttf", new FreetypeFontLoader(resolver));

    // mind the parameters to make the font look customized

    FreetypeFontLoader.FreeTypeFontLoaderParameter fontParameter = new FreetypeFontLoader.FreeTypeFontLoaderParameter();
    // The glyphs come from this file, while myFont.ttf below is only the name under which the
    // generated font is stored and fetched.
    fontParameter.fontFileName = "ARLRDBD.TTF";
    fontParameter.fontParameters.size = 190;
    fontParameter.fontParameters.color = Color.OLIVE;
    fontParameter.fontParameters.borderColor = Color.BLACK;
    fontParameter.fontParameters.borderWidth = 3.0f;
    fontParameter.fontParameters.shadowColor = new Color(0, 0, 0, 0.2f);
    fontParameter.fontParameters.shadowOffsetX = 5;
    fontParameter.fontParameters.shadowOffsetY = 5;
    fontParameter.fontParameters.incremental = true; //Freetype font renderer lazily adds characters as are needed.

    manager.load("myFont.ttf", BitmapFont.class, fontParameter);


  }
  public void loadParticles() {
    manager.load("snow.particle",		ParticleEffect.class);
    manager.load("confetti.particle", ParticleEffect.class);
    manager.load("wrong2.particle", ParticleEffect.class);
    manager.load("confetti_stars.particle", ParticleEffect.class);
    manager.load("stars_small.particle", ParticleEffect.class);
    manager.load("butterfly.particle", ParticleEffect.class);
    manager.load("butterfly_explosion.particle", ParticleEffect.class);
  }

  /**
   * Sets the queue order the manager works through: sounds, the big font, particles, then images.
   */
  public void loadAll() {
    loadSounds();
    loadFonts();
    loadParticles();
    loadImages();
  }
}
