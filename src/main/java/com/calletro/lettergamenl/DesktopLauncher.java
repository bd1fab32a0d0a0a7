package com.calletro.lettergamenl;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

public class DesktopLauncher {
	public static void main (String[] arg) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Lettergame NL");
		// Portrait window; the game draws in 720x1200 and stretches to fit.
		config.setWindowedMode(360, 600);
		new Lwjgl3Application(new MyGdxGame(), config);
	}
}
