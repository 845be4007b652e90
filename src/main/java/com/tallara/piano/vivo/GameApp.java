/*
 * Application class that only runs the parent's onCreate startup, adding nothing else.
 */
package com.tallara.piano.vivo;

public class GameApp extends com.pdragon.game.GameApp {
	
	@Override
	public void onCreate() {
		super.onCreate();
	}
}
