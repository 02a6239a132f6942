/*
 * Checks the result screen after a game over, a clear below A and a clear with A, and when the
 * title opens it as the lyrics card. result puts a finished game into the static
 * MainActivity.naitei before building the screen, as the story does at its end. shared clicks the
 * share view and returns the link of the page it opens. The tests also read the scores and flags
 * that the screen saves for the title's cards.
 */
package biz.r8b.naiteigirl;

import static biz.r8b.naiteigirl.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.google.ads.AdView;

import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;

@RunWith(RobolectricTestRunner.class)
public class ResultActivityTest {

    @Before
    public void setUp() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(1000, 0));
        MainActivity.init();
    }

    /** The result screen as the story opens it at the end of a game. */
    private static ResultActivity result(NaiteiMonogatari game) {
        MainActivity.naitei = game;
        return Robolectric.buildActivity(ResultActivity.class).setup().get();
    }

    private static String shared(ResultActivity result) {
        result.findViewById(R.id.view_twitter).performClick();
        // The click must start a VIEW intent, and its data is the share link.
        Intent intent = shadowOf(result).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    @Test
    public void gameOverShowsItsMessageAndSavesTheScore() {
        // An empty map answers 1 everywhere, which ends in game over.
        NaiteiMonogatari game = NaiteiMonogatariTest.play(new HashMap<>());
        ResultActivity result = result(game);
        // The story's backtick line break appears here as a newline after the score line.
        assertTrue(text(result, R.id.view_message).startsWith("评价：" + game.getHp() + "点\n\n还是没有得到内定资格啊。\n"));
        assertEquals(R.drawable.bg_heya, background(result, R.id.view_main));
        assertEquals("" + game.getHp(), get("HP_PREV"));
        // The link must carry the percent-encoded grade text that the test matches.
        assertTrue(shared(result).contains("%E5%88%A4%E5%AE%9AF%EF%BC%81"));
    }

    @Test
    public void clearBelowAShowsItsGrade() {
        HashMap<Integer, Integer> answers = new HashMap<>(NaiteiMonogatariTest.GOOD);
        answers.put(5, 1);
        ResultActivity result = result(NaiteiMonogatariTest.play(answers));
        assertTrue(text(result, R.id.view_message).contains("[综合判定 Ｂ：中等偏上]"));
        assertEquals(R.drawable.bg_syanai, background(result, R.id.view_main));
        assertEquals("", get("HANTEI_A"));
        // Below grade A, no music player is created and HANTEI_A stays unset.
        assertNull(result.player);
    }

    @Test
    public void gradeAShowsSakuraPlaysMusicAndUnlocksTheSixthCard() {
        ResultActivity result = result(NaiteiMonogatariTest.play(NaiteiMonogatariTest.GOOD));
        assertEquals("评价：100点\n\n[综合判定 Ａ：优秀！]\n\n对我的评价好像很高，被叫做「不错的新人」了！！！\n虽然成功了但是以后要加倍努力才行啊・・・\n",
                text(result, R.id.view_message));
        assertEquals(R.drawable.bg_sakura, background(result, R.id.view_main));
        assertEquals(R.raw.bgm_opening, shadowOf(result.player).getSourceResId());
        assertTrue(result.player.isPlaying());
        // Grade A saves HANTEI_A, which the sixth card needs, and the score 100, which picks the
        // title's card.
        assertEquals("true", get("HANTEI_A"));
        assertEquals("100", get("HP_PREV"));
        String url = shared(result);
        assertTrue(url, url.startsWith("https://twitter.com/intent/tweet?text=%E8%A9%95%E4%BE%A1100%E7%82%B9"));
        assertTrue(url, url.contains("%E5%88%A4%E5%AE%9AA%EF%BC%81"));
        assertTrue(url, url.contains("id=biz.r8b.naiteigirl"));
    }

    @Test
    public void adSlotHoldsTheBanner() {
        LinearLayout slot = result(NaiteiMonogatariTest.play(new HashMap<>())).findViewById(R.id.ll_ad);
        assertTrue(slot.getChildAt(0) instanceof AdView);
    }

    @Test
    public void startButtonGoesBackToTheTitle() {
        ResultActivity result = result(NaiteiMonogatariTest.play(new HashMap<>()));
        result.findViewById(R.id.view_start).performClick();
        next(result, TitleActivity.class);
        assertTrue(result.isFinishing());
    }

    @Test
    public void sixthCardShowsTheLyricsWithMusicAndNoShareButton() {
        // Grade A and all five score cards are what unlock the sixth card on the title.
        put("HANTEI_A", "true");
        for (int card = 0; card < 5; card++) {
            put("HP_" + card, "true");
        }
        TitleActivity title = title().get();
        title.findViewById(R.id.card5).performClick();
        ResultActivity lyrics = next(title, ResultActivity.class).get();
        assertTrue(text(lyrics, R.id.view_message).startsWith("樱日和\n(唱/作词"));
        assertEquals(R.drawable.bg_sakura, background(lyrics, R.id.view_main));
        assertEquals(View.INVISIBLE, lyrics.findViewById(R.id.view_twitter).getVisibility());
        assertTrue(lyrics.player.isPlaying());
        // The lyrics screen shows no game, so no score is saved.
        assertEquals("", get("HP_PREV"));
    }
}
