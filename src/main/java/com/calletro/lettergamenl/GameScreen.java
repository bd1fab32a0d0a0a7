/*
 * Runs the main play screen of a letter-learning game: a letter is shown and spoken, and the
 * player must press the matching key. Per-frame timers in render drive the cycle (letter delay,
 * key cooldown, sound repeat), while keyDown scores answers and touchDown dismisses the level-up
 * animation or catches a wandering animal. Points fill a progress bar; reaching the level target
 * starts a looping level-up animation and sound that blocks input until the screen is touched. All
 * sounds, images and particle effects are fetched from the shared asset manager in the
 * constructor, so its assets must already be loaded.
 */
package com.calletro.lettergamenl;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.I18NBundle;
import com.badlogic.gdx.utils.viewport.StretchViewport;

import java.util.Random;

public class GameScreen implements Screen, InputProcessor {
	
	private MyAssetManager assMan;
	
	private Animal animal;
	private ParticleEffect particleSnow;
	private Random random = new Random();
	private char curLetter = ' ';
	private int letterVariant = 0;
	private char prevLetter = ' ';
	/**
	 * Ring of the ten most recent letters, oldest first; new letters are never chosen from it, so
	 * a letter cannot return within ten rounds.
	 */
	private char[] recentLetters = {' ', ' ', ' ', ' ', ' ', ' ', ' ', ' ', ' ', ' '}; 

	private GlyphLayout layout;
	private ShapeRenderer shaper;
	private OrthographicCamera camera;
	
	private Music bgMusic;
	private Sound cheerSound;
	private Sound failSound;
	private Sound bigCheerSound;
	private Sound animalSound;
	private Sound animalAppearSound;
	private Sound[] levelUpSounds;
	private Sound[] letterSounds;
	private Texture[] letterImages;
	private Animation<TextureRegion>[] levelUpAnimations;

	private ParticleEffect[] particleRight;
	private ParticleEffect[] particleWrong;
	private ParticleEffect particleStars;
	private ParticleEffect particleSmallStars;
	private ParticleEffect particleAnimal;
	private ParticleEffect particleAnimalExplosion;
	private int curParticleRight = 0;
	private int curParticleWrong = 0;
	private float levelUpAnimationStateTime = 0f;
	private int chosenLevelUpAnimation = 0;
	private final static int adSizeTop = 90;

	/**
	 * Float so it can grow by 0.5 per level while the (int) casts make the target rise by one
	 * every second level: 3, 3, 4, 4, 5.
	 */
	private float pointsPerLevel = 3;
	private int currentPoints = 0;
	

	
	private boolean animalVisible = false;
	/**
	 * Seconds since the last animal check; starting at -10 delays the first check until 15 seconds
	 * into play.
	 */
	private float animalAppearTimer = -10;
	private final static int animalAppearTimeout = 5; 
	/**
	 * Countdown to the next letter; -1 means the current letter is shown and answers are accepted,
	 * and 2.2 is the wait before the first letter.
	 */
	private float remainingLetterDelay = 2.2f;
	private float remainingKeyDelay = 0; 
	private final static float keyDelay = 0.8f;
	private float remainingRepeatDelay = repeatDelay; // at 8 sec, repeat if no key press
	private final static float letterDelay = 3.2f;
	private final static float repeatDelay = 8f;
	private boolean levelUpAnimationShowing = false;
	private int curColor = 0;
	private boolean CHRISTMAS = false;
	private BitmapFont font;
	private Stage stage;
	private Skin skin;
	
	private Color[] topColorList;
	private Color[] bottomColorList;
	private final static int screenWidth = 720;
	private final static int screenHeight = 1200;
	final MyGdxGame game;
	private SpriteBatch batch;

	public GameScreen (MyGdxGame gam, MyAssetManager assMan)
	{
		game = gam;
		this.assMan = assMan;
		
		batch = new SpriteBatch();
		layout = new GlyphLayout();
		shaper = new ShapeRenderer();
		
	    this.camera = new OrthographicCamera();
	    camera.setToOrtho(false, screenWidth, screenHeight);
		
		
		stage = new Stage(new StretchViewport(screenWidth, screenHeight, camera));
		
		skin = new Skin(Gdx.files.internal("skin/glassy-ui.json"));		
		// Both touch handlers are added to this button, and touchDown returns true so the stage
		// also delivers the matching touchUp to it.
		final ImageButton musicButton = new ImageButton(skin, "small");
		musicButton.setSize(80, 80);
		musicButton.getStyle().imageUp = new TextureRegionDrawable(new TextureRegion(new Texture(Gdx.files.internal("MusicOn.png"))));
		musicButton.setPosition(5, 995);

		musicButton.addListener(new InputListener() {
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
			Gdx.app.debug("Knop los!", "Joepie");
			}
    
			// toggles the background music on and off
			@Override
		    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button){
			Gdx.app.debug("Knop in!", "Hoera!");

			((TextureRegionDrawable) musicButton.getStyle().imageUp).getRegion().getTexture().dispose();
			if (bgMusic.isPlaying()) {
				bgMusic.stop();
				musicButton.getStyle().imageUp = new TextureRegionDrawable(new TextureRegion(new Texture(Gdx.files.internal("MusicOff.png"))));
			} else {
				bgMusic.play();
				musicButton.getStyle().imageUp = new TextureRegionDrawable(new TextureRegion(new Texture(Gdx.files.internal("MusicOn.png"))));
			}
			
			
			return true;
			}
			});
		stage.addActor(musicButton);

		
		InputMultiplexer im = new InputMultiplexer();
		// This screen is added before the stage, but because touchDown returns false the stage
		// still receives every touch and the music button keeps working.
		Gdx.input.setInputProcessor(im);
		
		im.addProcessor(this);
		im.addProcessor(stage);
	
		I18NBundle myBundle = this.assMan.myBundle;
		
		// font
		font = this.assMan.manager.get("myFont.ttf");

		// sounds
		if (CHRISTMAS)  {
			bgMusic = this.assMan.manager.get("sounds/JingleBells3.mp3");
		} else {
			bgMusic = this.assMan.manager.get("sounds/Lettergame Music long.mp3");
		}
		cheerSound = this.assMan.manager.get("sounds/cheer.ogg");
		failSound = this.assMan.manager.get("sounds/fail.ogg");
		bigCheerSound = this.assMan.manager.get("sounds/cheer_big.ogg");
		animalSound = this.assMan.manager.get("sounds/butterfly.ogg");
		animalAppearSound = this.assMan.manager.get("sounds/ping.ogg");

		// level up sounds
		levelUpSounds = new Sound[4];
		levelUpSounds[0] = this.assMan.manager.get(myBundle.get("sndLUStar"));
		levelUpSounds[1] = this.assMan.manager.get(myBundle.get("sndLUBalloon"));
		levelUpSounds[2] = this.assMan.manager.get(myBundle.get("sndLUCandy"));
		levelUpSounds[3] = this.assMan.manager.get(myBundle.get("sndLUSmiley"));		

		// letter sounds
		String[] letterSoundVars = {"sndA", "sndB", "sndC", "sndD", "sndE", "sndF", "sndG", "sndH", "sndI", "sndJ",
				"sndK", "sndL", "sndM", "sndN", "sndO", "sndP", "sndQ", "sndR", "sndS", "sndT", "sndU", "sndV",
				"sndW", "sndX", "sndY", "sndZ", "sndA2", "sndB2", "sndC2", "sndD2", "sndE2", "sndF2", "sndG2",
				"sndH2", "sndI2", "sndJ2", "sndK2", "sndL2", "sndM2", "sndN2", "sndO2", "sndP2", "sndQ2", "sndR2",
				"sndS2", "sndT2", "sndU2", "sndV2", "sndW2", "sndX2", "sndY2", "sndZ2"};
		// The first 26 entries are the a to z sounds and entries 26 to 51 are the second variants,
		// matching letterSoundVars order; index is letter minus 'a' plus variant times 26.
		letterSounds = new Sound[52];
		
		for (int i = 0; i < letterSounds.length; i++) {
			String sndVarName = myBundle.get(letterSoundVars[i]);
			letterSounds[i] = this.assMan.manager.get(sndVarName);
		}

		// letter graphics
		String[] letterImageVars = {"imgA", "imgB", "imgC", "imgD", "imgE", "imgF", "imgG", "imgH", "imgI", "imgJ",
				"imgK", "imgL", "imgM", "imgN", "imgO", "imgP", "imgQ", "imgR", "imgS", "imgT", "imgU", "imgV",
				"imgW", "imgX", "imgY", "imgZ", "imgA2", "imgB2", "imgC2", "imgD2", "imgE2", "imgF2", "imgG2",
				"imgH2", "imgI2", "imgJ2", "imgK2", "imgL2", "imgM2", "imgN2", "imgO2", "imgP2", "imgQ2", "imgR2",
				"imgS2", "imgT2", "imgU2", "imgV2", "imgW2", "imgX2", "imgY2", "imgZ2"};
		letterImages = new Texture[52];

		for (int i = 0; i < letterImageVars.length; i++) {
			String imageVarName = myBundle.get(letterImageVars[i]);
			letterImages[i] = this.assMan.manager.get(imageVarName);
		}		
		
		// level up animations
		levelUpAnimations = new Animation[4];
		String[] animationFiles = {"animations/star_animation_400x400.png",
		"animations/balloon_animation_400x400.png",
		"animations/candy_animation_400x400.png",
		"animations/smiley_animation_400x400.png"};

		for (int i = 0; i < animationFiles.length; i++) {
			Texture animationSheet = this.assMan.manager.get(animationFiles[i]);
			// Each sheet is cut into 400x400 cells and only the first row of eight is used; at 1/8
			// second per frame the animation loops once per second.
			TextureRegion[][] tmp = TextureRegion.split(animationSheet, 400, 400);
			TextureRegion[] animationFrames = new TextureRegion[8];
			
			for (int k = 0; k < 8; k++)
			    animationFrames[k] = tmp[0][k];
			levelUpAnimations[i] = new Animation<TextureRegion>(1f/8f, animationFrames);
		}
		
		// particle effects
		particleRight = new ParticleEffect[2];
		particleRight[0] = this.assMan.manager.get("confetti.particle");
		// Two copies of each feedback effect let render alternate between them so a new burst does
		// not cut off one still playing.
		particleRight[1] = new ParticleEffect(particleRight[0]);
		// Confetti starts 40 units above the top edge so it falls into view.
		particleRight[0].setPosition(0, screenHeight + 40);
		particleRight[1].setPosition(0, screenHeight + 40);
		
		particleWrong = new ParticleEffect[2];
		particleWrong[0] = this.assMan.manager.get("wrong2.particle");
		particleWrong[1] = new ParticleEffect(particleWrong[0]);
		particleWrong[0].setPosition(360, 910);
		particleWrong[1].setPosition(360, 910);
		
		particleStars = this.assMan.manager.get("confetti_stars.particle");
		particleStars.setPosition(0, screenHeight + 40);

		particleSmallStars = this.assMan.manager.get("stars_small.particle");
		particleSmallStars.setPosition(360, 780);
		particleSmallStars.start();		
		
		particleAnimal = this.assMan.manager.get("butterfly.particle");
		// The animal trail is parked off-screen until an animal appears, since render only draws
		// it while one is visible.
		particleAnimal.setPosition(-200, -200);
		particleAnimal.start();		

		particleAnimalExplosion = this.assMan.manager.get("butterfly_explosion.particle");
		particleAnimalExplosion.setPosition(-200, -200);
		
		if (CHRISTMAS) {
			particleSnow = this.assMan.manager.get("snow.particle");
			particleSnow.setPosition(0, screenHeight + 40);
			particleSnow.start();
		}		

		// top and bottom colors for background when letters are shown
		topColorList = new Color[5];
		bottomColorList = new Color[5];

		topColorList[0] = Color.SKY;
		bottomColorList[0] = Color.BLUE;

		topColorList[1] = Color.GREEN;
		bottomColorList[1] = Color.YELLOW;

		topColorList[2] = Color.MAGENTA;
		bottomColorList[2] = Color.MAROON;

		topColorList[3] = Color.NAVY;
		bottomColorList[3] = Color.TEAL;

		topColorList[4] = Color.PINK;
		bottomColorList[4] = Color.PURPLE;
	
		
		// The start letter is an offset from 'a' (97); it is entered in the recent list so random
		// letters avoid it at first.
		curLetter = (char) (this.assMan.startletter + 97);
		letterVariant = random.nextInt(2);
		recentLetters = addCharToRecentList(recentLetters, curLetter); 

	}
	
	/**
	 * Draws letters a to z until one is absent from recentlist; with ten recent slots at least 16
	 * of 26 letters qualify, so the loop ends quickly. Example: if 'q' is among the ten, drawing
	 * 'q' retries.
	 */
	private char chooseRandomCharacter(char old, char[] recentlist) {
		char c = recentlist[recentlist.length - 1];
		boolean validValue = false;
		
		while (!validValue) {
			c = (char) (random.nextInt(26) + 97);
			validValue = true;
			for (int i = 0; i < recentlist.length; i++) {
				if (c == recentlist[i])
					validValue = false;
			}			
		}
		return c;
	}	
	
	/**
	 * Shifts every entry one slot left in place, dropping index 0, and stores curletter at the
	 * end; the same array is returned. Example: [a..j] with 'k' becomes [b..k].
	 */
	private char[] addCharToRecentList(char[] recentlist, char curletter) {
		for (int i = 1; i < recentlist.length; i++) {
			recentlist[i - 1] = recentlist[i];
		}
		recentlist[recentlist.length-1] = curletter;
		return recentlist;
	}
	   
	@Override
	public boolean keyDown(int keycode) {
		// Ignores keys during the 0.8 second cooldown and whenever no letter is being shown, which
		// includes the whole level-up animation because render keeps remainingLetterDelay at 3
		// then.
		if (remainingKeyDelay > 0) return false;
		if (remainingLetterDelay != -1) return false;
		// The cooldown starts before the answer is checked, so wrong keys are rate-limited too.
		remainingKeyDelay = keyDelay;
	
		if (curLetter == (char)0) return false; 
		
		// libGDX key codes for A to Z run from 29 to 54; adding 68 maps them to 'a' (97) to 'z'
		// (122). Example: Keys.C is 31, and 31 + 68 = 99 = 'c'.
		if (keycode + 68 == curLetter)
		{
			Gdx.app.debug("Debug", "Juiste letter!");

			particleRight[curParticleRight].start();
			particleRight[curParticleRight].reset();
			curParticleRight = (curParticleRight + 1) % 2;
			cheerSound.play();
			currentPoints++;	
			// Exact equality triggers the level-up once; currentPoints cannot pass the target
			// because keys are blocked until touchDown resets it to 0.
			if (currentPoints == (int) pointsPerLevel) {
				chosenLevelUpAnimation = random.nextInt(levelUpAnimations.length);
				Gdx.app.debug("ChosenAnimation:", String.valueOf(chosenLevelUpAnimation));
				this.levelUpAnimationShowing = true;
				this.levelUpSounds[chosenLevelUpAnimation].loop();
			}
			// Restarting the letter delay hides the letter and blocks input until render picks the
			// next one 3.2 seconds later.
			this.remainingLetterDelay = letterDelay;
		} else {
			Gdx.app.debug("Debug", "Foute letter!");

			// Volume, back, menu and home keys are not letters the child chose, so they get no
			// fail sound or effect.
			if ((keycode != Keys.VOLUME_DOWN) &&
			(keycode != Keys.VOLUME_UP) &&
			(keycode != Keys.BACK) && 
			(keycode != Keys.MENU) &&
			(keycode != Keys.HOME)) {		
				failSound.play();
				particleWrong[curParticleWrong].start();
				particleWrong[curParticleWrong].reset();
				curParticleWrong = (curParticleWrong + 1) % 2;
			}
		}		
		return false;
	   
	}

	@Override
	public boolean keyUp(int keycode) {
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		return false;
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		// Touching the screen brings back the on-screen keyboard in case it was closed.
		Gdx.input.setOnscreenKeyboardVisible(true);			
		
		// A touch during the level-up ends it: the looping sound stops, the background moves to
		// the next colour pair, points reset and the target grows by half a point.
		if (this.levelUpAnimationShowing) {
			this.levelUpAnimationShowing = false;
			this.levelUpSounds[this.chosenLevelUpAnimation].stop();
			this.curColor = (this.curColor + 1) % this.topColorList.length;
			this.currentPoints = 0;
			this.pointsPerLevel += 0.5;
			particleStars.start();
			particleStars.reset();
			bigCheerSound.play();

		}

		// Touch coordinates have y pointing down; unproject turns them into camera world units so
		// they can be compared with the animal's position.
		Vector3 animalpos = camera.unproject(new Vector3(screenX, screenY, 0));

		// The hit box is 80 by 64 units starting at the animal's position.
		if ((animalVisible) && (this.animal.getX() <= animalpos.x) && (animalpos.x <= this.animal.getX() + 80) &&
		(this.animal.getY() <= animalpos.y) && (animalpos.y <= this.animal.getY() + 64)) {
			Gdx.app.debug("Animal", "Hit!");
			this.animalVisible = false;
			animalSound.play();
			// The trail is moved off-screen and reset so no particles linger where the animal was
			// caught.
			particleAnimal.setPosition(-300, -300);
			particleAnimal.reset();
			particleAnimalExplosion.setPosition(this.animal.getX() + 32, this.animal.getY() + 40);
			particleAnimalExplosion.start();
			particleAnimalExplosion.reset();
		}
				
		return false;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		return false;
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}

	@Override
	public boolean scrolled(float amountX, float amountY) {
		return false;
	}

	@Override
	public void render(float delta) {
	    // clear the screen. The
	    // arguments to glClearColor are the red, green
	    // blue and alpha component in the range [0,1]
	    // of the color to be used to clear the screen.
	    Gdx.gl.glClearColor(0, 0.8f, 1, 1);
	    Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

	    // tell the camera to update its matrices.
	    camera.update();

	    // tell the SpriteBatch to render in the
	    // coordinate system specified by the camera.
	    batch.setProjectionMatrix(camera.combined);  
	    shaper.setProjectionMatrix(camera.combined);
    	shaper.begin(ShapeType.Filled);
	
		shaper.rect(0, 0, screenWidth, screenHeight,
		    	topColorList[curColor], topColorList[curColor], bottomColorList[curColor], bottomColorList[curColor]);

		if (!this.levelUpAnimationShowing) {		    	
			// Bar width is the points earned as a share of the target. Example: target 3 and 2
			// points give 720 / 3 * 2 = 480; the black rect is the frame and the olive one sits 2
			// units inside it.
			shaper.rect(0, screenHeight - 117 - 1, screenWidth / (int) pointsPerLevel * (currentPoints % (int) pointsPerLevel), 18,
		    	Color.BLACK, Color.BLACK, Color.BLACK, Color.BLACK);
			shaper.rect(2, screenHeight - 117 + 1, screenWidth / (int) pointsPerLevel * (currentPoints % (int) pointsPerLevel) - 4, 14,
		    	Color.OLIVE, Color.OLIVE, Color.OLIVE, Color.OLIVE);
		 
		} else {
			// At level-up currentPoints equals the target, so the modulo above would give an empty
			// bar; this branch draws it full instead.
			shaper.rect(0, screenHeight - 117 - 1, screenWidth, 18,
		    	Color.BLACK, Color.BLACK, Color.BLACK, Color.BLACK);
			shaper.rect(2, screenHeight - 117 + 1, screenWidth - 4, 14,
		    	Color.OLIVE, Color.OLIVE, Color.OLIVE, Color.OLIVE);		    	
		}
		
		shaper.end();
	    
	    // begin a new batch
	    batch.begin(); 
	    	
		// draw current letter 
		if (this.remainingLetterDelay == -1) {	    		
			layout.setText(font, String.valueOf(this.curLetter));
	    	float fw = layout.width;
	    	float fh = layout.height;
	    	// Letter picture and sound share one index. Example: 'c' with variant 1 gives 2 + 26 =
	    	// 28, the second C entry.
	    	batch.draw(this.letterImages[this.curLetter - 97 + this.letterVariant*26], 160, 664);
	    	font.draw(batch, String.valueOf(this.curLetter), screenWidth/2 - fw/2, fh/2 + 660 + 20 - adSizeTop);
	   	
	    	// While the letter waits for an answer, its sound replays every 8 seconds; a correct
	    	// key hides the letter and so stops the countdown.
	    	if (this.remainingRepeatDelay > 0) {
	    		this.remainingRepeatDelay -= Gdx.graphics.getDeltaTime();
	    		if (this.remainingRepeatDelay <= 0) {
	    			this.letterSounds[this.curLetter - 97 + this.letterVariant*26].play();
	    			this.remainingRepeatDelay = repeatDelay;  
	    		}
	    	}	
	    }


		if (levelUpAnimationShowing) {							 					
			// Held at 3 every frame of the animation, so the next letter arrives 3 seconds after
			// the player dismisses it.
			this.remainingLetterDelay = 3;
			particleSmallStars.update(Gdx.graphics.getDeltaTime());
			particleSmallStars.draw(batch);		
							
			levelUpAnimationStateTime += Gdx.graphics.getDeltaTime();		
			TextureRegion currentFrame = levelUpAnimations[this.chosenLevelUpAnimation].getKeyFrame(levelUpAnimationStateTime, true);
			batch.draw(currentFrame, 160, 574); // draw current frame
		}
		
		if (animalVisible) {
			this.animal.move(Gdx.graphics.getDeltaTime());
			
			particleAnimal.setPosition(this.animal.getX() + 32, this.animal.getY() + 30);					
			particleAnimal.draw(batch, Gdx.graphics.getDeltaTime());
			
			TextureRegion curFrame = this.animal.getAnimationFrame(Gdx.graphics.getDeltaTime()); 

			batch.setColor(this.animal.getColor());
			batch.draw(curFrame, this.animal.getX(), this.animal.getY());
			batch.setColor(Color.WHITE);
			
			// Once the animal is fully past the screen edges it is hidden and the appear timer
			// starts again.
			if ((this.animal.getX() < -100) || (this.animal.getX() > 820) || (this.animal.getY() < -120) || (this.animal.getY() > 1120 + 200)) 
				this.animalVisible = false;

		} else {
			this.animalAppearTimer += Gdx.graphics.getDeltaTime();
			// Every 5 seconds without an animal there is a one-in-two chance that one of four
			// animal types appears.
			if (this.animalAppearTimer >= this.animalAppearTimeout) {
				this.animalAppearTimer = 0;
				
				// random chance to make animal appear
				// 1 in 2 chance
				if (random.nextInt(2) == 0) {
					Gdx.app.debug("Butterfly chance", "showing!");

					int r = random.nextInt(4); // 0 = vlinder, 1 = hommel, 2 = rups, 3 = spin
					Gdx.app.debug("Selected", String.valueOf(r));

					switch (r) {
						case 0:
							this.animal = new Butterfly(screenWidth, screenHeight, this.assMan);
							break;
						case 1:
							this.animal = new Bee(screenWidth, screenHeight, this.assMan);
							break;
						case 2:
							this.animal = new Caterpillar(screenWidth, screenHeight, this.assMan);
							break;
						case 3:
							this.animal = new Spider(screenWidth, screenHeight, this.assMan);
							break;						
					}
					
					Gdx.app.debug("Class created:", this.animal.getClass().getSimpleName());

					this.animalVisible = true;
					this.animalAppearSound.play();
																				
				} else {
					Gdx.app.debug("Butterfly chance", "missed!");
				}
			}			
		}

		particleRight[0].update(Gdx.graphics.getDeltaTime());
		particleRight[1].update(Gdx.graphics.getDeltaTime());
		particleRight[0].draw(batch);
		particleRight[1].draw(batch);
		particleWrong[0].update(Gdx.graphics.getDeltaTime());
		particleWrong[1].update(Gdx.graphics.getDeltaTime());
		particleWrong[0].draw(batch);
		particleWrong[1].draw(batch);
		particleStars.update(Gdx.graphics.getDeltaTime());
		particleStars.draw(batch);	
		
		particleAnimalExplosion.update(Gdx.graphics.getDeltaTime());
		particleAnimalExplosion.draw(batch);
			
		if (CHRISTMAS) {
			particleSnow.update(Gdx.graphics.getDeltaTime());
			particleSnow.draw(batch);
		}
		
	    batch.end();

		// spider thread
		if ((this.animalVisible) && (this.animal instanceof Spider))	{
		    shaper.begin(ShapeType.Filled);
		    shaper.setColor(Color.BLACK);
		    shaper.rectLine(this.animal.x + 40, this.animal.y + 54, this.animal.x + 40, 1280, 2);
	    	 shaper.end();
		}
		
		this.remainingKeyDelay -= Gdx.graphics.getDeltaTime();
			
		// The -1 sentinel is assigned exactly, so the exact float comparison is reliable; only a
		// running countdown is decreased.
		if (this.remainingLetterDelay != -1)	
			this.remainingLetterDelay -= Gdx.graphics.getDeltaTime();
		
		// When the countdown runs out the next letter is shown, announced and made answerable.
		if ((this.remainingLetterDelay <= 0) && (this.remainingLetterDelay != -1)) {
			this.remainingLetterDelay = -1;
				
			// the first letter is the start letter, later ones are random
			if (prevLetter != ' ') { 
				this.curLetter = chooseRandomCharacter(this.curLetter, this.recentLetters);
				this.recentLetters = this.addCharToRecentList(this.recentLetters, curLetter);
				letterVariant = random.nextInt(2);
				Gdx.app.debug("Debug", "Nieuwe letter: " + this.curLetter + ". Variant: " + letterVariant);
			} else {
				prevLetter = curLetter; 
			}
						
			this.letterSounds[this.curLetter - 97 + this.letterVariant*26].play();
			
			// Each new letter gets a full 8 seconds before its first repeat.
			this.remainingRepeatDelay = repeatDelay;							
		}		
		// The stage is drawn last so the music button appears over the game.
		stage.act();
	    stage.draw();
		
		
	}

	@Override
	public void resize(int width, int height) {
		// The stretch viewport scales the fixed 720 by 1200 world to whatever window size is
		// given.
		stage.getViewport().update(width, height);
	}

	@Override
	public void show() {
		// Background music loops at low volume so letter sounds remain clear over it.
		bgMusic.setLooping(true);
		bgMusic.setVolume(0.2f);
		bgMusic.play();		
		Gdx.input.setOnscreenKeyboardVisible(true);			
	}

	@Override
	public void hide() {
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void dispose() {
		batch.dispose();
		font.dispose();
		shaper.dispose();	
		particleRight[0].dispose();
		particleRight[1].dispose();
		particleWrong[0].dispose();
		particleWrong[1].dispose();
		particleStars.dispose();
		if (CHRISTMAS)
			particleSnow.dispose();
		assMan.dispose();
		stage.dispose();
		skin.dispose();
	}

}
