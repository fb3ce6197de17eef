/*
 * Robolectric tests drive MainActivity through its buttons and dialogs and then compare its
 * fields, texts and stored preferences with the Board model. start builds the activity, click runs
 * a click and then drains the main looper, and tick waits for the game timer to post work before
 * running it. playAndClear sets the board model directly so that one panel click wins the game,
 * which opens the success dialog that later steps press buttons on. dialog and message always read
 * the most recently shown dialog.
 */
package jp.gr.java_conf.nekomaru_pack_paint_black;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * setup runs the activity through its whole start-up lifecycle before it is returned.
	 */
	private MainActivity start() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private void click(View v) {
		v.performClick();
		// Draining the looper runs the work the click posted, such as showing a dialog, before the
		// test reads any state.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private AlertDialog dialog() {
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	private String message() {
		return shadowOf(dialog()).getMessage().toString();
	}

	/** Waits until the game's Timer has posted a tick to the main looper, then runs it. */
	private void tick() throws InterruptedException {
		// The timer fires on its own thread, so real time must pass: this polls every 10 ms, for
		// at most 5000 ms, while the looper is still idle.
		for (int waited = 0; waited < 5000 && shadowOf(Looper.getMainLooper()).isIdle(); waited += 10)
			Thread.sleep(10);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Starts a game, lets time pass, then clears the board with a touch on its top-left panel. */
	private void playAndClear(MainActivity a) throws InterruptedException {
		click(a.start_btn);
		tick();
		// After this the corner and its two neighbours are white, so the single click on panel
		// (0,0) flips them back and clears the board.
		a.board.boardToBlack();
		a.board.touchBoard(0, 0);
		click(a.btn[0][0]);
	}

	private void assertPanelsFollowBoard(MainActivity a, int vol) {
		for (int i = 0; i < vol; i++)
			for (int j = 0; j < vol; j++)
				assertEquals(a.board.isWhite(i, j) ? View.VISIBLE : View.INVISIBLE, a.btn[i][j].getVisibility());
	}

	@Test
	public void startsInWaitMode() {
		MainActivity a = start();
		assertEquals("3×3", a.vol_btn.getText().toString());
		assertEquals("Time: 00:00", a.tvTime.getText().toString());
		assertEquals("Start!!", a.start_btn.getText().toString());
		assertEquals("Help", a.help_btn.getText().toString());
		// Before any start the board is all black, so every panel is hidden.
		assertTrue(a.board.isFinished());
		assertPanelsFollowBoard(a, 3);
		assertTrue(a.vol_btn.isShown());
	}

	@Test
	public void startDealsBoardAndRunsTime() throws Exception {
		MainActivity a = start();
		click(a.start_btn);
		assertFalse(a.board.isFinished());
		assertPanelsFollowBoard(a, 3);
		tick();
		String first = a.tvTime.getText().toString();
		assertTrue(first, first.matches("Time: \\d+:\\d+"));
		int ticks = a.countTime;
		tick();
		assertTrue(a.countTime > ticks);
		assertNotEquals(first, a.tvTime.getText().toString());
	}

	@Test
	public void touchFlipsPanelAndNeighbours() {
		MainActivity a = start();
		click(a.start_btn);
		boolean[][] before = new boolean[3][3];
		for (int i = 0; i < 3; i++)
			for (int j = 0; j < 3; j++)
				before[i][j] = a.board.isWhite(i, j);
		click(a.btn[1][0]);
		for (int i = 0; i < 3; i++)
			for (int j = 0; j < 3; j++) {
				// Touching (1,0) flips (1,0), its right neighbour (1,1), and (0,0) and (2,0) in
				// column 0; its left neighbour would be off the grid.
				boolean flipped = (i == 1 && j <= 1) || (j == 0 && i != 1);
				assertEquals(before[i][j] != flipped, a.board.isWhite(i, j));
			}
		assertPanelsFollowBoard(a, 3);
	}

	@Test
	public void clearingTheBoardSavesNewRecord() throws Exception {
		MainActivity a = start();
		playAndClear(a);
		// The time is shown as time/100 and time%100 with no padding, so a time of 1205 reads
		// "12:5".
		assertEquals("3×3 Time " + a.time / 100 + ":" + a.time % 100 + " \nNew Record!!", message());
		assertTrue(a.time > 0);
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(a);
		assertEquals(a.time, sp.getLong("recTime3", -1));
		// Success dismissed with Back after a slow game: the next Start runs its time from 0.
		a.countTime = 5000;
		dialog().cancel();
		click(a.start_btn);
		assertTrue(a.countTime < 5000);
	}

	@Test
	public void slowerTimeKeepsRecordAndRecordsShowLoadedTimes() throws Exception {
		// A stored 3×3 record of 1 beats any real clear, and 1234 shows in the records as "12:34";
		// the unset 5×5 entry shows its default of 99999 as "999:99".
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putLong("recTime3", 1).putLong("recTime4", 1234).commit();
		MainActivity a = start();
		playAndClear(a);
		assertFalse(message().contains("New Record!!"));
		assertEquals(1, PreferenceManager.getDefaultSharedPreferences(a).getLong("recTime3", -1));
		// The neutral button of the success dialog opens the top records list.
		click(dialog().getButton(AlertDialog.BUTTON_NEUTRAL));
		assertEquals("Top Records   \n 3×3 0:1\n 4×4 12:34\n 5×5 999:99", message());
	}

	@Test
	public void oneMoreReturnsToWaitMode() throws Exception {
		MainActivity a = start();
		playAndClear(a);
		// The positive button returns to wait mode with an all-black board; Start then deals a new
		// one.
		click(dialog().getButton(AlertDialog.BUTTON_POSITIVE));
		assertFalse(a.isPlay);
		assertPanelsFollowBoard(a, 3);
		assertTrue(a.board.isFinished());
		click(a.start_btn);
		assertTrue(a.isPlay);
		assertFalse(a.board.isFinished());
	}

	@Test
	public void giveUpAsksThenNoKeepsAndOkDealsAgain() throws Exception {
		MainActivity a = start();
		click(a.start_btn);
		tick();
		Board old = a.board;
		// Start during play asks whether to give up: the negative button keeps the same board with
		// the timer still running, and the positive button deals a new board and restarts the
		// count.
		click(a.start_btn);
		assertEquals("Do you want to finish this game?", message());
		int ticks = a.countTime;
		click(dialog().getButton(AlertDialog.BUTTON_NEGATIVE));
		tick();
		assertSame(old, a.board);
		assertTrue(a.countTime > ticks);
		a.countTime = 5000;
		click(a.start_btn);
		click(dialog().getButton(AlertDialog.BUTTON_POSITIVE));
		assertNotSame(old, a.board);
		assertFalse(a.board.isFinished());
		ticks = a.countTime;
		assertTrue(ticks < 5000);
		tick();
		assertTrue(a.countTime > ticks);
	}

	@Test
	public void sizeRebuildsGridForNextGameAndRecord() throws Exception {
		MainActivity a = start();
		click(a.vol_btn);
		assertEquals("Select Size", message());
		// In the size dialog the negative button picks 5×5, and the grid is rebuilt as 25 panels
		// beside the layout's 4 other children.
		click(dialog().getButton(AlertDialog.BUTTON_NEGATIVE));
		assertEquals("5×5", a.vol_btn.getText().toString());
		assertEquals(4 + 25, a.ab_lay.getChildCount());
		assertFalse(a.isPlay);
		assertPanelsFollowBoard(a, 5);
		playAndClear(a);
		assertTrue(message().startsWith("5×5 Time "));
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(a);
		assertEquals(a.time, sp.getLong("recTime5", -1));
		// The 3×3 record still holds its default because only the 5×5 entry is written.
		assertEquals(99999, sp.getLong("recTime3", -1));
	}

	@Test
	public void helpShowsImage() {
		MainActivity a = start();
		click(a.help_btn);
		// The help dialog's view is an ImageView that holds a bitmap with a non-zero width.
		ImageView image = (ImageView) shadowOf(dialog()).getView();
		assertTrue(((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() > 0);
	}

	@Test
	public void tweetWarnsWithoutAppAndPostsWithIt() throws Exception {
		MainActivity a = start();
		playAndClear(a);
		click(dialog().getButton(AlertDialog.BUTTON_NEGATIVE));
		// The success dialog's negative button tries to tweet, and a warning dialog appears when
		// the app is not installed.
		assertEquals("Twitterアプリがインストールされていません", message());

		PackageInfo info = new PackageInfo();
		info.packageName = "com.twitter.android";
		// Registering this package name makes the activity treat the Twitter app as present, so
		// the same button now starts a view intent.
		shadowOf(a.getPackageManager()).installPackage(info);
		playAndClear(a);
		click(dialog().getButton(AlertDialog.BUTTON_NEGATIVE));
		Intent intent = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		String url = intent.getData().toString();
		assertTrue(url, url.startsWith("twitter://post?message="));
		assertTrue(url, url.contains("3×3 \n Time " + a.time / 100 + ":" + a.time % 100));
	}

	@Test
	public void timeCapEndsGame() throws Exception {
		MainActivity a = start();
		click(a.start_btn);
		// At the cap, the next tick ends the game: the text reads "Time Over", play stops and the
		// board is finished.
		a.countTime = 99999;
		tick();
		assertEquals("Time Over", a.tvTime.getText().toString());
		assertFalse(a.isPlay);
		assertTrue(a.board.isFinished());
	}
}
