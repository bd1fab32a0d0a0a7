/*
 * Shows a localized title, message, instructions, logo and a live percentage while the shared
 * asset queue loads, then hands over to GameScreen. The constructor reads the texts from the
 * bundle, builds two fonts and the textures, and puts a tappable banner on a Stage. Each render
 * calls assMan.manager.update() once, draws text with the game's batch, and then draws the stage
 * on top. The batch and the stage's viewport share one camera, so both use the same 720 by 1200
 * world.
 */
package com.calletro.lettergamenl;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.I18NBundle;
import com.badlogic.gdx.utils.viewport.StretchViewport;

public class LoadingScreen implements Screen {
	final MyGdxGame game;
	private final MyAssetManager assMan;

	/**
	 * Virtual world size. The height is the larger value, so the layout is portrait, and every
	 * coordinate below is in these units, not pixels.
	 */
	private static final int screenHeight = 1200;
	private static final int screenWidth = 720;

	private String title;
	private String message;
	private String instruction1;
	private String instruction2;
	private float percentLoaded = 0f;
	private OrthographicCamera camera;
	private BitmapFont loadingFont;
	private BitmapFont loadingFontBig;

	private Texture logo;

	private Texture doliobannerTexture;
	private Image doliobanner;

	private Stage stage;



	public LoadingScreen(final MyGdxGame gam, MyAssetManager assMan) {
		game = gam;
		this.assMan = assMan;
		final I18NBundle myBundle = this.assMan.myBundle;
		title = myBundle.get("loadscreenTitle");
		message = myBundle.get("loadscreenMessage");
		instruction1 = myBundle.get("loadscreenInstruction1");
		instruction2 = myBundle.get("loadscreenInstruction2");
		camera = new OrthographicCamera();
		// The y axis points up with the origin at the bottom left, so larger y values in render
		// sit nearer the top.
		camera.setToOrtho(false, screenWidth, screenHeight);
		FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal("ARLRDBD.TTF"));
		FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
		parameter.size = 45;
		parameter.color = Color.OLIVE;
		parameter.borderColor = Color.BLACK;
		parameter.borderWidth = 3.0f;
		parameter.shadowColor = new Color(0, 0, 0, 0.2f);
		parameter.shadowOffsetX = 5;
		parameter.shadowOffsetY = 5;

		parameter.incremental = true; //Freetype font renderer lazily adds characters as are needed.
		loadingFont = generator.generateFont(parameter);

		// The parameter object is reused, so the big font keeps the same colour, border and shadow
		// and only doubles the size.
		parameter.size = 90;
		loadingFontBig = generator.generateFont(parameter);
		generator.dispose(); // don't forget to dispose to avoid memory leaks

		logo = new Texture(Gdx.files.internal("lettergameicon.png"));

		doliobannerTexture = new Texture(Gdx.files.internal("DolioBanner.jpg"));
		doliobanner = new Image(doliobannerTexture);
		// (720 - 650) / 2 = 35, which centers an image 650 units wide, and y 60 keeps it near the
		// bottom.
		doliobanner.setPosition((screenWidth - 650) / 2, 60); // center it


		// Setup the Stage and add the image to it
		stage = new Stage(new StretchViewport(screenWidth, screenHeight, camera));
		// Routes touches to the stage so the banner listener receives them. Setting another input
		// processor elsewhere would stop that.
		Gdx.input.setInputProcessor(stage);

		doliobanner.addListener(new InputListener() {
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button){
				Gdx.app.debug("Knop los!", "Joepie");
			}

			// Returning true claims the touch, which makes the stage send the matching touchUp to
			// this listener. The page opens on press, not on release.
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				Gdx.app.debug("Knop in!", "Hoera!");
				Gdx.net.openURI("https://play.google.com/store/apps/details?id=com.example.partnerapp");
				return true;
			}

		});


		stage.addActor(doliobanner); // Add image

	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0, 0, 0.2f, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		camera.update();
		game.batch.setProjectionMatrix(camera.combined);

		game.batch.begin();
		// Title
		loadingFontBig.draw(game.batch, title, 25, 1090);

		game.batch.draw(logo, 264, 690); // logo voor lettergame

		// Message
		loadingFont.draw(game.batch, message, 60, 990);
		loadingFont.draw(game.batch, instruction1, 80, 560);
		loadingFont.draw(game.batch, instruction2, 120, 510);

		// update() loads the next part of the queue and returns true only once every queued asset
		// is done, so loading advances one step per frame.
		if (assMan.manager.update()) {
			loadingFont.draw(game.batch, "100%", 300, 640);
			// setScreen hides this screen and shows the game screen, but the rest of this frame
			// still ends the batch and draws the stage.
			game.setScreen(new GameScreen(game, assMan));
			dispose();

		} else {
			percentLoaded = assMan.manager.getProgress();

			// getProgress() runs from 0 to 1. For example, 0.437 * 100 = 43.7, which is truncated
			// to 43 and shown as "43%".
			String percentage = String.valueOf((int)(percentLoaded * 100));

			loadingFont.draw(game.batch, percentage + "%", 310, 640);
		}
		game.batch.end();

		// The stage is drawn after the batch ends, so the banner is painted over the text.
		stage.act();
		stage.draw();


	}

	@Override public void show() {}
	/**
	 * Only the stage viewport is updated, but it holds the shared camera, so the batch text
	 * stretches along with it.
	 */
	@Override public void resize(int width, int height) { stage.getViewport().update(width, height); }
	@Override public void pause() {}
	@Override public void resume() {}
	@Override public void hide() {}
	@Override public void dispose() {}
}
