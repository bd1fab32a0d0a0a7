/*
 * Creates the shared SpriteBatch and fallback font, picks a random start letter, queues every
 * asset and opens the loading screen, which works through the queue. The asset manager lives for
 * the whole game and is disposed with it.
 */
package com.calletro.lettergamenl;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.util.Random;

public class MyGdxGame extends Game {
	public SpriteBatch batch;
	public BitmapFont font;

	private MyAssetManager assMan;

	@Override 
	public void create () {
		// The error level hides the Gdx.app.debug messages that the banner listener logs.
		Gdx.app.setLogLevel(Application.LOG_ERROR);
		batch = new SpriteBatch();
		font = new BitmapFont();
		Random random = new Random();


		// Gives 0..25, the range loadSounds needs so that startletter + 26 stays inside its 52
		// keys.
		int startletter = random.nextInt(26);

		assMan = new MyAssetManager(startletter);
		assMan.loadAll();

		this.setScreen(new LoadingScreen(this, assMan));

	}

	public MyAssetManager getAssetManager() {
		return assMan;
	}

	@Override
	public void render () {
		super.render();
	}

	@Override
	public void dispose() {

		batch.dispose();
		font.dispose();
		assMan.dispose();

	}
}
