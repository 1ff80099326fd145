/*
 * Activity that stores itself in a static field when created, so static code can reach its files
 * folder.
 */
package com.ixtaren;

import android.app.Activity;
import android.os.Bundle;

/** The game's start. The native engine that draws into it is not part of this project. */
public class GameActivity extends Activity {
	public static GameActivity app;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getPath reads app, so it throws until onCreate has run.
		app = this;
	}

	/** The game's data folder, where sounds that the assets lack are looked up. */
	public static String getPath() {
		return app.getFilesDir().getAbsolutePath();
	}
}
