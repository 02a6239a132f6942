/*
 * Drives the story screen, reached through the title screen under Robolectric, and checks what
 * each tap, stroke and answer shows, plays and records. Each test gets its story from
 * Screens.startGame, so it begins at page 1 after the title's start rules. It then reads the game
 * state from the static MainActivity.naitei that the screen turns. The static game-over counters
 * on TitleActivity outlive a test, so they are zeroed around each one.
 */
package biz.r8b.naiteigirl;

import static biz.r8b.naiteigirl.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.gesture.GestureOverlayView;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.google.ads.AdView;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        // Gives every media source a 1000 ms duration and no preparation delay, so that the
        // players the screens create can be prepared and started.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(1000, 0));
    }

    /**
     * Runs both before and after each test because these static fields are not reset with the
     * activity, and a game over in one test would otherwise carry into the next.
     */
    @Before
    @After
    public void reset() {
        TitleActivity.gameover = 0;
        TitleActivity.prevGameoverTimeMillis = 0;
    }

    @Test
    public void firstGameWarnsOnceThatItCannotBePaused() {
        startGame();
        // The first start shows a custom dialog and saves firstMess as "true"; a second start must
        // add no dialog.
        assertEquals("游戏中（游戏开始～結果判定）是无法中断的…！", allText(shadowOf(latestDialog()).getView()));
        assertEquals("true", get("firstMess"));
        int dialogs = ShadowDialog.getShownDialogs().size();
        startGame();
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void tapTurnsThePage() {
        MainActivity story = startGame().get();
        // One tap from page 1 must land on page 2 and refresh every view from it, with 100 HP
        // still shown and the next sound played.
        tap(story);
        NaiteiMonogatari naitei = MainActivity.naitei;
        assertEquals(2, naitei.getPage());
        assertEquals(naitei.getMessage(), text(story, R.id.view_message));
        assertEquals("面田接子", text(story, R.id.view_name));
        assertEquals(R.drawable.setsuo, image(story, R.id.view_image));
        assertEquals(R.drawable.bg_machi, background(story, R.id.view_main));
        assertEquals("差", text(story, R.id.view_seiseki));
        assertEquals("留级", text(story, R.id.view_sonota));
        assertEquals(100, ((ProgressBar) story.findViewById(R.id.view_hp)).getProgress());
        assertTrue(shadowOf(story.soundPool).wasResourcePlayed(R.raw.next));
    }

    /** Draws a horizontal stroke across the story screen. */
    private static void draw(GestureOverlayView overlay, int fromX, int toX) {
        // Sends a down at fromX, twenty moves 10 ms apart at evenly spaced x, and an up 220 ms
        // after the start, all at y 200. From 300 to 20 the tenth move is at 300 + (20 - 300) * 10
        // / 20 = 160. Idling the main looper for a second lets delayed gesture handling run before
        // the caller checks the page.
        long start = SystemClock.uptimeMillis();
        overlay.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, fromX, 200, 0));
        for (int i = 1; i <= 20; i++) {
            overlay.dispatchTouchEvent(MotionEvent.obtain(start, start + i * 10, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 20, 200, 0));
        }
        overlay.dispatchTouchEvent(MotionEvent.obtain(start, start + 220, MotionEvent.ACTION_UP, toX, 200, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void drawnGestureTurnsThePageOnlyWhenRecognised() {
        MainActivity story = startGame().get();
        GestureOverlayView overlay = story.findViewById(R.id.gestures);
        // The right-to-left stroke must leave the page at 1; only the left-to-right one turns it.
        draw(overlay, 300, 20);
        assertEquals(1, MainActivity.naitei.getPage());
        draw(overlay, 20, 300);
        assertEquals(2, MainActivity.naitei.getPage());
        assertEquals(MainActivity.naitei.getMessage(), text(story, R.id.view_message));
    }

    @Test
    public void choiceBranchesRecordsAndChangesHp() {
        MainActivity story = startGame().get();
        // Four taps go from page 1 to the question on page 5.
        for (int page = 1; page < 5; page++) {
            tap(story);
        }
        assertTrue(MainActivity.naitei.isQuestion());
        assertFalse(shadowOf(latestDialog()).isCancelable());
        assertEquals(2, shadowOf(latestDialog()).getItems().length);
        assertEquals("游戏无法中断", text(story, R.id.view_message));
        // The second option costs 10 HP, from 100 to 90, and moves to page 6 with an animation on
        // the image and the ng sound.
        answer(2);
        assertEquals(6, MainActivity.naitei.getPage());
        assertEquals(90, MainActivity.naitei.getHp());
        assertEquals(90, ((ProgressBar) story.findViewById(R.id.view_hp)).getProgress());
        assertNotNull(story.findViewById(R.id.view_image).getAnimation());
        assertTrue(shadowOf(story.soundPool).wasResourcePlayed(R.raw.ng));
    }

    @Test
    public void noHpLeftEndsInGameOver() {
        MainActivity story = startGame().get();
        for (int page = 1; page < 5; page++) {
            tap(story);
        }
        // With 10 HP left, the same answer leaves none and sends the game to page 0. The screen
        // must stay open until one more tap ends it, counts a game over on the title and opens the
        // result screen.
        MainActivity.naitei.hp = 10;
        answer(2);
        assertEquals(0, MainActivity.naitei.getPage());
        assertFalse(story.isFinishing());
        tap(story);
        assertTrue(MainActivity.naitei.gameover);
        assertTrue(story.isFinishing());
        assertEquals(1, TitleActivity.gameover);
        assertTrue(TitleActivity.prevGameoverTimeMillis > 0);
        next(story, ResultActivity.class);
    }

    @Test
    public void statusFlagIsSetThenShown() {
        MainActivity story = startGame().get();
        MainActivity.naitei.page = 120;
        tap(story);
        assertEquals("留级", text(story, R.id.view_sonota));
        tap(story);
        assertTrue(MainActivity.naitei.ryuunen);
        assertEquals(122, MainActivity.naitei.getPage());
        assertEquals("", text(story, R.id.view_sonota));
        assertTrue(shadowOf(story.soundPool).wasResourcePlayed(R.raw.item));
    }

    @Test
    public void goodAnswersEndInClearWithGradeA() {
        ActivityController<MainActivity> controller = startGame();
        MainActivity story = controller.get();
        // Answers each question as GOOD gives and taps past the other pages until the screen
        // finishes itself.
        while (!story.isFinishing()) {
            if (MainActivity.naitei.isQuestion()) {
                answer(NaiteiMonogatariTest.GOOD.get(MainActivity.naitei.getPage()));
            } else {
                tap(story);
            }
        }
        assertTrue(MainActivity.naitei.clear);
        assertEquals(100, MainActivity.naitei.getHp());
        assertEquals("A", MainActivity.naitei.chkGrade());
        assertEquals(0, TitleActivity.gameover);
        next(story, ResultActivity.class);
    }

    @Test
    public void adSlotHoldsTheBannerWhileAdsAreOn() {
        LinearLayout slot = startGame().get().findViewById(R.id.ll_ad);
        assertEquals(1, slot.getChildCount());
        assertTrue(slot.getChildAt(0) instanceof AdView);

        // Without an adOn value the slot holds one banner; saving "false" leaves it empty in the
        // next game.
        put("adOn", "false");
        slot = startGame().get().findViewById(R.id.ll_ad);
        assertEquals(0, slot.getChildCount());
    }

    @Test
    public void musicLoopsAndStopsWhenTheScreenIsLeft() {
        ActivityController<MainActivity> controller = startGame();
        MainActivity story = controller.get();
        assertEquals(R.raw.bgm, shadowOf(story.player).getSourceResId());
        assertTrue(story.player.isPlaying());
        // Reports the ok effect as loaded so that its load listener can play it.
        shadowOf(story.soundPool).notifyResourceLoaded(R.raw.ok, true);
        assertTrue(shadowOf(story.soundPool).wasResourcePlayed(R.raw.ok));
        // Pausing must release the music player and finish the story screen.
        controller.pause();
        assertNull(story.player);
        assertTrue(story.isFinishing());
    }

    @Test
    public void soundOffSilencesMusicAndEffects() {
        // With sound saved as "false", neither the music player nor the effect pool exists, even
        // after a tap.
        put("sound", "false");
        MainActivity story = startGame().get();
        tap(story);
        assertNull(story.player);
        assertNull(story.soundPool);
    }
}
