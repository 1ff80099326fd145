/*
 * Checks that starting the activity stores it in GameActivity.app, that its package name matches
 * the generated BuildConfig package, and that getPath returns its files folder.
 */
package com.ixtaren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.ixtaren.cutefighters2014.thai.BuildConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
	@Test
	public void startSetsAppAndItsDataFolder() {
		GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
		// onCreate stores this same instance, so static getPath works afterwards.
		assertSame(activity, GameActivity.app);
		assertEquals(BuildConfig.class.getPackage().getName(), activity.getPackageName());
		assertEquals(activity.getFilesDir().getAbsolutePath(), GameActivity.getPath());
	}
}
