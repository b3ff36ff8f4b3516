/*
 * Robolectric tests for the home screen, MainActivity. They check that launch stores a 27-question
 * set under "allj" and plays an intro sound that repeats, and that recreating the screen releases
 * the old player. They also cover the start button's stored quiz state, its paused intro and the
 * quiz it opens, and the exit and back dialogs. launch registers the intro's length with
 * Robolectric's MediaPlayer, so playback ends only when a test advances the looper clock. A create
 * listener collects every player, so tests can check each one's state. StartActivityTest reuses
 * launch to reach the quiz.
 */
package com.lantatra.islamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	// Longer than any test's own steps, so the intro ends only when a test lets it.
	private static final int INTRO_MS = 60000;

	private final List<MediaPlayer> players = new ArrayList<>();
	private ActivityController<MainActivity> controller;
	private MainActivity activity;
	private SharedPreferences m;

	/** Tells Robolectric's MediaPlayer of the intro, records each player made, and launches the app. */
	static ActivityController<MainActivity> launch(List<MediaPlayer> players) {
		// MediaInfo takes the duration and a preparation delay: 60000 ms of playback and no delay
		// before the player is prepared.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.lantatra.islamic/" + R.raw.intro),
				new ShadowMediaPlayer.MediaInfo(INTRO_MS, 0));
		// The listener adds every player created after this call to the caller's list, in creation
		// order, so index 0 is the first intro player.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		return Robolectric.buildActivity(MainActivity.class).setup();
	}

	@Before
	public void setUp() {
		controller = launch(players);
		activity = controller.get();
		m = activity.getSharedPreferences("m", Activity.MODE_PRIVATE);
	}

	private static void touch(View view, int action) {
		// Sends a bare touch event at the view's origin, so the view's touch listener sees DOWN
		// and UP as a finger press would.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
	}

	private static AlertDialog answer(int button) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Runs the queued main-looper tasks after the click, so its effects, such as finishing or
		// starting an activity, are visible to the assertions. The dialog is returned so its
		// message can be checked.
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return dialog;
	}

	@Test
	public void launchShowsHomeStoresQuestionsAndRepeatsIntro() throws Exception {
		assertTrue(activity.findViewById(R.id.linear13).isShown());
		JSONArray all = new JSONArray(m.getString("allj", ""));
		assertEquals(27, all.length());
		for (int n = 0; n < all.length(); n++) {
			JSONObject question = all.getJSONObject(n);
			for (String key : new String[] {"ask", "ans1", "ans2", "ans3", "ans4", "true"}) {
				assertTrue(question.has(key));
			}
		}
		assertTrue(players.get(0).isPlaying());

		// Advancing the clock by the whole intro length lets the shadow player complete.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(INTRO_MS));
		assertFalse(players.get(0).isPlaying());
		// Waits in real time for the restart tick, then idles the looper to run what it posted.
		// The repeat is a new player, the second in the list.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, players.size());
		assertTrue(players.get(1).isPlaying());
	}

	@Test
	public void recreatingReleasesTheOldIntroAndItsTimer() throws Exception {
		// recreate destroys this instance and builds a new one, so the first player must reach END
		// (released) and a second must be playing.
		activity.recreate();
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
		assertEquals(2, players.size());
		assertTrue(players.get(1).isPlaying());
	}

	@Test
	public void startButtonStoresQuizStatePausesIntroAndOpensQuiz() {
		View start = activity.findViewById(R.id.linear13);
		touch(start, MotionEvent.ACTION_DOWN);
		// Pressing dims the button to 0.6 alpha; releasing restores full opacity.
		assertEquals(0.6f, start.getAlpha(), 0.001f);
		touch(start, MotionEvent.ACTION_UP);
		assertEquals(1f, start.getAlpha(), 0f);

		// The quiz copy "json" must equal the full set "allj", and "num" must restart at "0".
		assertEquals(m.getString("allj", null), m.getString("json", null));
		assertEquals("0", m.getString("num", null));
		for (String key : new String[] {"24", "25", "26"}) {
			assertEquals("1", m.getString(key, null));
		}
		// The intro is paused, not released, when the quiz opens.
		assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(players.get(0)).getState());
		assertEquals(StartActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void exitButtonAsksThenReleasesIntroAndFinishes() {
		View exit = activity.findViewById(R.id.linear17);
		touch(exit, MotionEvent.ACTION_DOWN);
		touch(exit, MotionEvent.ACTION_UP);
		// The negative button dismisses the dialog and leaves the screen open; a second press
		// followed by the positive button finishes it.
		AlertDialog dialog = answer(DialogInterface.BUTTON_NEGATIVE);
		assertEquals("هل تريد الخروج من التطبيق؟", shadowOf(dialog).getMessage().toString());
		assertFalse(activity.isFinishing());

		touch(exit, MotionEvent.ACTION_DOWN);
		touch(exit, MotionEvent.ACTION_UP);
		answer(DialogInterface.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
		// The system then destroys the finished screen; a restart tick queued before the answer may
		// have made a new player, so every player must end up released.
		controller.destroy();
		for (MediaPlayer player : players) {
			assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
		}
	}

	@Test
	public void backPressAsksThenFinishes() {
		activity.onBackPressed();
		AlertDialog dialog = answer(DialogInterface.BUTTON_NEGATIVE);
		assertEquals("هل تريد الخروج من اللعبة؟", shadowOf(dialog).getMessage().toString());
		assertFalse(activity.isFinishing());

		activity.onBackPressed();
		answer(DialogInterface.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void backDialogRatesTheAppOnPlayStore() {
		activity.onBackPressed();
		// The neutral button of the back dialog starts a view intent for the app's store page.
		answer(DialogInterface.BUTTON_NEUTRAL);
		Intent rate = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=com.lantatra.islamic", rate.getDataString());
	}
}
