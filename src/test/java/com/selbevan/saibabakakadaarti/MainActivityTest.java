/*
 * Tests drive MainActivity under Robolectric by clicking its views, then idling the main looper so
 * that posted work runs. They check the shared static MediaPlayer, the play button's icon, audio
 * focus requests and started intents. Each test begins from a freshly launched activity, and the
 * activity's static playback flags are reset before that launch. Because every source reports a 3
 * s length, idling past that length makes a track reach its end. The last tests exercise
 * JazzyViewPager directly: its CubeOut rotation, its position-to-page registry, and the adapter's
 * destroyItem.
 */
package com.selbevan.saibabakakadaarti;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.Vibrator;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.selbevan.jazzyviewpager.JazzyViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * Rebuilt before every test by launch.
	 */
	private MainActivity activity;
	/**
	 * Shadow of the activity's AudioManager, used both to script the answer to the next focus
	 * request and to read back requests and abandoned listeners.
	 */
	private ShadowAudioManager audio;

	@Before
	public void launch() {
		// The host's part: Robolectric decodes no media, so every source plays for 3 s.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
		// These fields are static, so they outlive a test; clearing them before building the
		// activity keeps an earlier test's player or flags out of this one's onCreate.
		MainActivity.mMediaPlayer = null;
		MainActivity.isLooping = MainActivity.audioFocusGain = MainActivity.isPlaying = false;
		MainActivity.isDuck = MainActivity.isPlayingAgain = false;
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		audio = shadowOf((AudioManager) activity.getSystemService(Context.AUDIO_SERVICE));
	}

	/**
	 * performClick runs the listener at once; idling the main looper then runs whatever that
	 * listener posted before the assertions look.
	 */
	private void click(int id) {
		activity.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Stop and page selection replace or null this static field, so tests read it again after each
	 * action instead of holding on to it.
	 */
	private static MediaPlayer player() {
		return MainActivity.mMediaPlayer;
	}

	/**
	 * Compares icons as the R.drawable id their drawable was created from.
	 */
	private static int icon(ImageView view) {
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	private static int playIcon() {
		return icon(MainActivity.imageButtonPlay);
	}

	private String repeatLabel() {
		return ((TextView) activity.findViewById(R.id.repeat)).getText().toString();
	}

	/**
	 * Read afresh each time, since a new play after a permanent loss makes a new focus request.
	 */
	private AudioManager.OnAudioFocusChangeListener focusListener() {
		return audio.getLastAudioFocusRequest().listener;
	}

	/**
	 * On launch the first page shows R.drawable.one, and the player is prepared on R.raw.one but
	 * not started.
	 */
	@Test
	public void startsWithAlbumPictureAndTrackZeroReady() {
		JazzyViewPager pager = activity.findViewById(R.id.jazzy_pager);
		assertEquals(0, pager.getCurrentItem());
		assertEquals(R.drawable.one, icon((ImageView) pager.findViewFromObject(0)));
		assertEquals(ShadowMediaPlayer.State.PREPARED, shadowOf(player()).getState());
		assertEquals(R.raw.one, shadowOf(player()).getSourceResId());
		assertEquals(R.drawable.ic_play, playIcon());
	}

	@Test
	public void playAsksFocusThenTogglesPause() {
		click(R.id.imageButtonPlay);
		assertNotNull(audio.getLastAudioFocusRequest());
		assertTrue(player().isPlaying());
		assertEquals(R.drawable.ic_pause, playIcon());

		click(R.id.imageButtonPlay);
		assertFalse(player().isPlaying());
		assertEquals(R.drawable.ic_play, playIcon());
	}

	/**
	 * With the request answered FAILED, play must neither start the player nor switch the icon to
	 * pause.
	 */
	@Test
	public void playWithFocusRefusedStartsNothing() {
		audio.setNextFocusRequestResponse(AudioManager.AUDIOFOCUS_REQUEST_FAILED);
		click(R.id.imageButtonPlay);
		assertFalse(player().isPlaying());
		assertEquals(R.drawable.ic_play, playIcon());
	}

	/**
	 * Idling 1 s moves playback off zero. Position 0 on the following play therefore shows that a
	 * new player was built rather than the released one (state END) being resumed.
	 */
	@Test
	public void stopReleasesAndNextPlayStartsFreshPlayer() {
		click(R.id.imageButtonPlay);
		MediaPlayer first = player();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		click(R.id.imageButtonStop);
		assertNull(player());
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
		assertEquals(R.drawable.ic_play, playIcon());

		click(R.id.imageButtonPlay);
		assertNotSame(first, player());
		assertTrue(player().isPlaying());
		assertEquals(0, player().getCurrentPosition());
	}

	/**
	 * The repeat state is kept in the activity's static isLooping, so a player created after stop
	 * still loops.
	 */
	@Test
	public void repeatFollowsLoopingAndSurvivesNewPlayer() {
		click(R.id.imageButtonRepeatOn);
		assertEquals(activity.getString(R.string.title_repeat_on), repeatLabel());
		assertTrue(player().isLooping());

		click(R.id.imageButtonStop);
		click(R.id.imageButtonPlay);
		assertTrue(player().isLooping());

		click(R.id.imageButtonStop);
		click(R.id.imageButtonRepeatOn);
		assertEquals(activity.getString(R.string.title_repeat_off), repeatLabel());
		assertFalse(player().isLooping());
	}

	/**
	 * Each sound has its own player on the activity, and each click also vibrates for 300 ms.
	 */
	@Test
	public void bellAndShankhVibrateAndPlayTheirSound() {
		Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
		click(R.id.imageButtonBell);
		assertEquals(300, shadowOf(vibrator).getMilliseconds());
		assertTrue(activity.mBellPlayer.isPlaying());
		assertEquals(R.raw.bell, shadowOf(activity.mBellPlayer).getSourceResId());

		click(R.id.imageButtonShankh);
		assertEquals(300, shadowOf(vibrator).getMilliseconds());
		assertTrue(activity.mShankhPlayer.isPlaying());
		assertEquals(R.raw.shankh, shadowOf(activity.mShankhPlayer).getSourceResId());
	}

	/**
	 * Opening the lyrics leaves a player in the static field even after stop, and the started
	 * intent builds an activity that shows the english_lyrics string.
	 */
	@Test
	public void englishOpensLyricsWithPlayerReady() {
		click(R.id.imageButtonStop);
		click(R.id.imageButtonEnglish);
		assertNotNull(player());
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(EnglishLyricActivity.class.getName(), started.getComponent().getClassName());

		EnglishLyricActivity lyrics = Robolectric.buildActivity(EnglishLyricActivity.class, started).setup().get();
		assertEquals(lyrics.getString(R.string.english_lyrics),
				((TextView) lyrics.findViewById(R.id.lyrics)).getText().toString());
	}

	/**
	 * With the 3000 ms length set in launch, idling 4 s passes the completion point. Returns the
	 * latest dialog, or null if none was shown.
	 */
	private AlertDialog playToEnd() {
		click(R.id.imageButtonPlay);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	/**
	 * Under 1000 ms means OK restarted the track from its start rather than leaving it at the end.
	 */
	@Test
	public void trackEndAsksToListenAgainAndOkReplays() {
		AlertDialog dialog = playToEnd();
		assertEquals("Listen again?", shadowOf(dialog).getTitle().toString());
		assertEquals(R.drawable.ic_play, playIcon());

		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(player().isPlaying());
		assertTrue(player().getCurrentPosition() < 1000);
		assertEquals(R.drawable.ic_pause, playIcon());
	}

	/**
	 * Cancel leaves the finished player in place but not playing, with the play icon shown.
	 */
	@Test
	public void trackEndCancelLeavesItStopped() {
		playToEnd().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(player().isPlaying());
		assertEquals(R.drawable.ic_play, playIcon());
	}

	/**
	 * A looping player never completes, so no dialog appears and the icon stays on pause.
	 */
	@Test
	public void trackEndWithRepeatOnAsksNothing() {
		click(R.id.imageButtonRepeatOn);
		assertNull(playToEnd());
		assertEquals(R.drawable.ic_pause, playIcon());
	}

	/**
	 * ViewPager keeps the listener in its private mOnPageChangeListener field, read here by
	 * reflection. Selecting page 0 releases the current player and starts a new one on that page's
	 * track.
	 */
	@Test
	public void pageSelectedPlaysThatPagesTrack() {
		ViewPager.OnPageChangeListener listener =
				ReflectionHelpers.getField(activity.findViewById(R.id.jazzy_pager), "mOnPageChangeListener");
		MediaPlayer before = player();
		listener.onPageSelected(0);
		assertNotSame(before, player());
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(before).getState());
		assertTrue(player().isPlaying());
		assertEquals(R.raw.one, shadowOf(player()).getSourceResId());
		assertEquals(R.drawable.ic_pause, playIcon());
	}

	/**
	 * A PopupMenu supplies an empty Menu for the activity to inflate into; its anchor view is
	 * irrelevant. The store address is built from app_package and reused by both rate and share.
	 */
	@Test
	public void menuItemsStartTheirIntents() {
		Menu menu = new PopupMenu(activity, activity.findViewById(R.id.adView)).getMenu();
		assertTrue(activity.onCreateOptionsMenu(menu));
		String store = "http://play.google.com/store/apps/details?id=" + activity.getString(R.string.app_package);

		assertTrue(activity.onOptionsItemSelected(menu.findItem(R.id.menu_moreapp)));
		Intent more = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, more.getAction());
		assertEquals("https://play.google.com/store/apps/developer?id=ExampleDeveloper", more.getDataString());

		activity.onOptionsItemSelected(menu.findItem(R.id.menu_rateapp));
		assertEquals(store, shadowOf(activity).getNextStartedActivity().getDataString());

		activity.onOptionsItemSelected(menu.findItem(R.id.menu_privacy));
		assertEquals("https://developer-blog.example/2018/10/privacy-policy.html",
				shadowOf(activity).getNextStartedActivity().getDataString());

		activity.onOptionsItemSelected(menu.findItem(R.id.menu_shareapp));
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("text/plain", share.getType());
		assertEquals(activity.getString(R.string.app_share_text), share.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(store, share.getStringExtra(Intent.EXTRA_TEXT));

		// The overflow item is consumed but starts no intent.
		assertTrue(activity.onOptionsItemSelected(menu.findItem(R.id.menu_overflow)));
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	/**
	 * Back asks first: negative keeps the activity, and positive finishes it.
	 */
	@Test
	public void backAsksBeforeQuitting() {
		activity.onBackPressed();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(activity.isFinishing());

		activity.onBackPressed();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}

	/**
	 * A transient loss pauses playback and flips the icon; a later gain resumes it.
	 */
	@Test
	public void transientLossPausesAndGainResumes() {
		click(R.id.imageButtonPlay);
		focusListener().onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
		assertFalse(player().isPlaying());
		assertEquals(R.drawable.ic_play, playIcon());

		focusListener().onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
		assertTrue(player().isPlaying());
		assertEquals(R.drawable.ic_pause, playIcon());
	}

	/**
	 * Stop must win over a pending resume: after a transient loss or a duck, a gain finds no
	 * player and starts nothing.
	 */
	@Test
	public void stopWhilePausedOrDuckedThenGainKeepsItStopped() {
		click(R.id.imageButtonPlay);
		focusListener().onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
		click(R.id.imageButtonStop);
		focusListener().onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
		assertNull(player());
		assertEquals(R.drawable.ic_play, playIcon());

		click(R.id.imageButtonPlay);
		focusListener().onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
		click(R.id.imageButtonStop);
		focusListener().onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
		assertNull(player());
	}

	/**
	 * Ducking drops the volume to 0.1 while playback continues, and a gain restores 1.0; only the
	 * left channel is checked.
	 */
	@Test
	public void duckLowersVolumeAndGainRestoresIt() {
		click(R.id.imageButtonPlay);
		focusListener().onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
		assertEquals(0.1f, shadowOf(player()).getLeftVolume(), 0.001f);
		assertTrue(player().isPlaying());

		focusListener().onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
		assertEquals(1.0f, shadowOf(player()).getLeftVolume(), 0.001f);
	}

	/**
	 * A permanent loss pauses playback and abandons focus with the same listener. The next play
	 * must therefore issue a new request object.
	 */
	@Test
	public void permanentLossAbandonsFocusAndPlayAsksAgain() {
		click(R.id.imageButtonPlay);
		AudioManager.OnAudioFocusChangeListener listener = focusListener();
		Object firstRequest = audio.getLastAudioFocusRequest();
		listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
		assertFalse(player().isPlaying());
		assertEquals(R.drawable.ic_play, playIcon());
		assertSame(listener, audio.getLastAbandonedAudioFocusListener());

		click(R.id.imageButtonPlay);
		assertNotSame(firstRequest, audio.getLastAudioFocusRequest());
		assertTrue(player().isPlaying());
	}

	/**
	 * At launch only page 0 is registered, so a second view is added and registered at position 1
	 * to give the effect both sides. At offset 0.25 the left page turns 90 × 0.25 = 22.5° about
	 * its right edge, and the right page turns −90 × 0.75 = −67.5° about x = 0. At offset 0 both
	 * stand flat, although the formula for the right page alone would give −90°.
	 */
	@Test
	public void cubeOutTurnsScrollingPagesAndRestsFlat() {
		JazzyViewPager pager = activity.findViewById(R.id.jazzy_pager);
		View left = pager.findViewFromObject(0);
		ImageView right = new ImageView(activity);
		pager.addView(right);
		pager.setObjectForPosition(right, 1);
		assertSame(right, pager.findViewFromObject(1));

		scroll(pager, 0.25f);
		assertEquals(22.5f, left.getRotationY(), 0.01f);
		assertEquals(left.getWidth(), left.getPivotX(), 0.01f);
		assertEquals(-67.5f, right.getRotationY(), 0.01f);
		assertEquals(0f, right.getPivotX(), 0.01f);

		scroll(pager, 0f);
		assertEquals(0f, left.getRotationY(), 0.01f);
		assertEquals(0f, right.getRotationY(), 0.01f);
	}

	/**
	 * onPageScrolled is protected, so it is called by reflection at position 0, with offsetPixels
	 * set to the offset times the pager width, truncated.
	 */
	private static void scroll(JazzyViewPager pager, float offset) {
		ReflectionHelpers.callInstanceMethod(pager, "onPageScrolled", ClassParameter.from(int.class, 0),
				ClassParameter.from(float.class, offset), ClassParameter.from(int.class, (int) (offset * pager.getWidth())));
	}

	/**
	 * After destroyItem the page has no parent, and the lookup at position 0 finds nothing.
	 */
	@Test
	public void destroyItemRemovesTheRegisteredPage() {
		JazzyViewPager pager = activity.findViewById(R.id.jazzy_pager);
		View page = pager.findViewFromObject(0);
		pager.getAdapter().destroyItem(pager, 0, page);
		assertNull(page.getParent());
		assertNull(pager.findViewFromObject(0));
	}
}
