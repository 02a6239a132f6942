/*
 * Checks the title screen: starting a game, the sound switch, the score cards, the sixth card's
 * lyrics, and the lock after repeated bad endings with its ticket. Tests seed saved values through
 * Screens.put before building a fresh title, since the title reads them when it is set up, and
 * then read back what it saves. The static game-over counters and the store's purchase state
 * outlive a test, so they are cleared before and after each one.
 */
package biz.r8b.naiteigirl;

import static biz.r8b.naiteigirl.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.vending.billing.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TitleActivityTest {

    /**
     * Five score cards and a sixth card that opens the lyrics.
     */
    private static final int[] CARD_IDS = {R.id.card0, R.id.card1, R.id.card2, R.id.card3, R.id.card4, R.id.card5};
    /**
     * One minute in milliseconds, for the lock times.
     */
    private static final long MINUTE = 60 * 1000;

    @Before
    @After
    public void reset() {
        TitleActivity.gameover = 0;
        TitleActivity.prevGameoverTimeMillis = 0;
        // With null set, the purchase in ticketPurchaseIsUnpaidSoTheLockStays is refused until
        // that test sets a product.
        Store.setPurchased(null);
    }

    @Test
    public void titleShowsPulsingStartSoundToggleAndLockedCards() {
        TitleActivity title = title().get();
        assertNotNull(title.findViewById(R.id.view_start).getAnimation());
        // With nothing saved under sound, the icon is the sound-on one, and every card shows the
        // locked image.
        assertEquals(android.R.drawable.ic_popup_reminder, image(title, R.id.view_sound));
        for (int id : CARD_IDS) {
            assertEquals(R.drawable.cardx_s, image(title, id));
        }
    }

    @Test
    public void startImageOrBackgroundOpensTheStoryAtPageOne() {
        ActivityController<TitleActivity> controller = title();
        TitleActivity title = controller.get();
        // The background starts the story as well, not only the start image.
        title.findViewById(R.id.view_main).performClick();
        MainActivity story = next(title, MainActivity.class).get();
        assertEquals(1, MainActivity.naitei.getPage());
        assertEquals(MainActivity.naitei.getMessage(), text(story, R.id.view_message));
        // Pausing the title after the story starts must finish it.
        controller.pause();
        assertTrue(title.isFinishing());

        title = title().get();
        title.findViewById(R.id.view_start).performClick();
        next(title, MainActivity.class);
    }

    @Test
    public void soundToggleStoresSwapsIconAndToasts() {
        TitleActivity title = title().get();
        ImageView sound = title.findViewById(R.id.view_sound);
        sound.performClick();
        // Turning sound off saves "false", and a new title must read it back for its icon.
        assertEquals("false", get("sound"));
        assertEquals(android.R.drawable.ic_lock_silent_mode, imageOf(sound));
        assertEquals("声音 OFF ", ShadowToast.getTextOfLatestToast());
        assertEquals(android.R.drawable.ic_lock_silent_mode, image(title().get(), R.id.view_sound));

        sound.performClick();
        // Turning sound on again saves "" rather than "true", the same as never set.
        assertEquals("", get("sound"));
        assertEquals(android.R.drawable.ic_popup_reminder, imageOf(sound));
        assertEquals("声音 ON ", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void lastScoreAwardsItsCardOnce() {
        // 60 is in the 51 to 75 band, so card 2 is awarded and saved as HP_2.
        put("HP_PREV", "60");
        TitleActivity title = title().get();
        assertEquals("true", get("HP_2"));
        assertEquals(R.drawable.card2_s, image(title, R.id.card2));
        assertEquals(R.drawable.cardx_s, image(title, R.id.card1));
        ViewGroup shown = (ViewGroup) shadowOf(latestDialog()).getView();
        assertEquals("新的卡片入手了！", allText(shown));
        // The award dialog's second child shows the large card image.
        assertEquals(R.drawable.card2, imageOf((ImageView) shown.getChildAt(1)));

        int dialogs = ShadowDialog.getShownDialogs().size();
        title = title().get();
        // A second title shows no new dialog, yet still shows card 2 as owned.
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertEquals(R.drawable.card2_s, image(title, R.id.card2));
    }

    @Test
    public void scoreBandsPickTheCard() {
        TitleActivity title = title().get();
        // Scores at each band edge and their cards: up to 25 gives 0, 26 to 50 gives 1, 51 to 75
        // gives 2, 76 to 99 gives 3, and 100 gives 4; -20 falls in the lowest band.
        String[] scores = {"-20", "25", "26", "50", "51", "75", "76", "99", "100"};
        int[] cards = {0, 0, 1, 1, 2, 2, 3, 3, 4};
        for (int i = 0; i < scores.length; i++) {
            // Clearing all saved values lets each score be judged with no card owned.
            prefs().edit().clear().commit();
            put("HP_PREV", scores[i]);
            for (int card = 0; card < 5; card++) {
                boolean[] state = title.checkCardState(card);
                // checkCardState returns owned in [0] and newly awarded in [1]; the first call for
                // a score awards only its band's card.
                assertEquals(scores[i] + " -> card " + card, card == cards[i], state[1]);
                assertEquals(card == cards[i], state[0]);
            }
            // A second call still reports the card as owned but no longer as new.
            assertFalse("awarded once", title.checkCardState(cards[i])[1]);
            assertTrue(title.checkCardState(cards[i])[0]);
        }
        prefs().edit().clear().commit();
        // With nothing saved, no card is owned.
        for (int card = 0; card < 5; card++) {
            assertFalse(title.checkCardState(card)[0]);
        }
    }

    @Test
    public void ownedCardShowsItsBandText() {
        put("HP_3", "true");
        TitleActivity title = title().get();
        title.findViewById(R.id.card3).performClick();
        ViewGroup shown = (ViewGroup) shadowOf(latestDialog()).getView();
        // An owned card opens a dialog with its band text and large image.
        assertEquals("评价（76-99点）的宝物卡", allText(shown));
        assertEquals(R.drawable.card3, imageOf((ImageView) shown.getChildAt(1)));
    }

    @Test
    public void sixthCardOpensTheLyricsOnlyWithAllFiveCards() {
        TitleActivity title = title().get();
        assertEquals(R.drawable.cardx_s, image(title, R.id.card5));

        put("HANTEI_A", "true");
        for (int card = 0; card < 4; card++) {
            put("HP_" + card, "true");
        }
        title = title().get();
        // HANTEI_A with four cards already shows the sixth card's image, but a click opens nothing
        // until the fifth card is owned.
        assertEquals(R.drawable.card5_s, image(title, R.id.card5));
        title.findViewById(R.id.card5).performClick();
        assertNull(shadowOf(title).getNextStartedActivity());

        put("HP_4", "true");
        title = title().get();
        title.findViewById(R.id.card5).performClick();
        // The title marks the result screen as opened from it before starting it.
        assertTrue(ResultActivity.fromTitle);
        next(title, ResultActivity.class);
        assertTrue(title.isFinishing());
    }

    @Test
    public void tenBadEndingsLockTheStartForThirtyMinutes() {
        // The maximum count of bad endings, 29 minutes ago, keeps the start locked behind a wait
        // dialog that can't be cancelled.
        TitleActivity.gameover = _App.GAMEOVER_MAX;
        TitleActivity.prevGameoverTimeMillis = System.currentTimeMillis() - 29 * MINUTE;
        TitleActivity title = title().get();
        title.findViewById(R.id.view_start).performClick();
        assertNull(shadowOf(title).getNextStartedActivity());
        assertEquals("稍等片刻…", shadowOf(latestDialog()).getTitle());
        assertTrue(shadowOf(latestDialog()).getMessage().toString().startsWith("连续十回都是坏结局。\n"));
        assertFalse(shadowOf(latestDialog()).isCancelable());

        // An owned ticket skips the lock; product is emptied again so that the later checks run
        // without it.
        put("product", _App.KAKIN_ID);
        title.findViewById(R.id.view_start).performClick();
        next(title, MainActivity.class);
        put("product", "");

        // At 31 minutes the lock has passed: the game starts and both counters go back to 0.
        TitleActivity.prevGameoverTimeMillis = System.currentTimeMillis() - 31 * MINUTE;
        title = title().get();
        title.findViewById(R.id.view_start).performClick();
        next(title, MainActivity.class);
        assertEquals(0, TitleActivity.gameover);
        assertEquals(0, TitleActivity.prevGameoverTimeMillis);
    }

    @Test
    public void ticketPurchaseIsUnpaidSoTheLockStays() {
        TitleActivity.gameover = _App.GAMEOVER_MAX;
        TitleActivity.prevGameoverTimeMillis = System.currentTimeMillis();
        TitleActivity title = title().get();
        title.findViewById(R.id.view_start).performClick();
        // The dialog's positive button asks to buy the ticket, and idling the looper lets the
        // posted click run.
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A refused purchase saves no product, shows a toast and keeps the start locked.
        assertEquals("", get("product"));
        assertEquals("票券：购入未完成", ShadowToast.getTextOfLatestToast());
        title.findViewById(R.id.view_start).performClick();
        assertNull(shadowOf(title).getNextStartedActivity());

        // Once the store reports the ticket as bought, the same button saves product and the start
        // opens the story.
        Store.setPurchased(_App.KAKIN_ID);
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(_App.KAKIN_ID, get("product"));
        title.findViewById(R.id.view_start).performClick();
        next(title, MainActivity.class);
    }
}
