/*
 * Checks the story model on its own, without screens: its page links, HP, flags, grades and
 * endings. play walks a whole game from page 1 with a map from page to answer. at builds a game
 * set at any page, so that a single next or answer can be checked. GOOD, shared with the screen
 * tests, is the route that clears with grade A.
 */
package biz.r8b.naiteigirl;

import static org.junit.Assert.*;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class NaiteiMonogatariTest {

    /** The graded answers, plus 137 and 142, which lead on to the graded page 145. */
    static final Map<Integer, Integer> GOOD = new HashMap<>();

    static {
        // Each pair is a page and the answer number for it, 1 or 2.
        int[][] answers = {{5, 2}, {11, 2}, {21, 2}, {24, 1}, {35, 2}, {42, 2}, {49, 1}, {53, 2}, {58, 1},
            {62, 1}, {68, 2}, {74, 1}, {82, 2}, {100, 1}, {106, 1}, {111, 1}, {124, 1}, {145, 2},
            {137, 1}, {142, 1}};
        for (int[] answer : answers) {
            GOOD.put(answer[0], answer[1]);
        }
    }

    /** Plays from page 1, giving the answer that the map holds, or else 1, until an ending. */
    static NaiteiMonogatari play(Map<Integer, Integer> answers) {
        NaiteiMonogatari naitei = new NaiteiMonogatari();
        while (!naitei.clear && !naitei.gameover) {
            if (!naitei.isQuestion()) {
                naitei.next();
            } else if (answers.getOrDefault(naitei.page, 1) == 1) {
                naitei.ans1();
            } else {
                naitei.ans2();
            }
        }
        return naitei;
    }

    private static NaiteiMonogatari at(int page) {
        NaiteiMonogatari naitei = new NaiteiMonogatari();
        naitei.page = page;
        return naitei;
    }

    @Test
    public void gradeIsAOnlyWithEveryGradedAnswerRight() {
        assertEquals("A", play(GOOD).chkGrade());
        Map<Integer, Integer> oneMiss = new HashMap<>(GOOD);
        // Missing one graded answer drops A to B, and a second miss drops it to C.
        oneMiss.put(5, 1);
        assertEquals("B", play(oneMiss).chkGrade());
        Map<Integer, Integer> twoMisses = new HashMap<>(oneMiss);
        twoMisses.put(11, 1);
        assertEquals("C", play(twoMisses).chkGrade());
    }

    @Test
    public void badAnswersEndInGameOver() {
        Map<Integer, Integer> bad = new HashMap<>();
        for (int page : GOOD.keySet()) {
            // 3 - answer swaps 1 and 2, so every listed question gets its other option, while
            // unlisted ones still get 1.
            bad.put(page, 3 - GOOD.get(page));
        }
        NaiteiMonogatari naitei = play(bad);
        assertTrue(naitei.gameover);
        // The backtick is the story data's line break; the result screen shows it as a newline.
        assertTrue(naitei.getResultMessage().startsWith("还是没有得到内定资格啊。`"));
    }

    /** Goes on from the phone call of page 94 to its ending. */
    private static NaiteiMonogatari endFrom94(int hp) {
        NaiteiMonogatari naitei = at(94);
        naitei.hp = hp;
        // Three next calls take page 94 to its ending.
        for (int page = 94; page < 97; page++) {
            naitei.next();
        }
        return naitei;
    }

    @Test
    public void page94EndsByHp() {
        // 90 HP is the lowest that clears here; 89 ends in game over.
        assertTrue(endFrom94(90).clear);
        assertFalse(endFrom94(90).gameover);
        assertTrue(endFrom94(89).gameover);
        assertFalse(endFrom94(89).clear);
    }

    @Test
    public void flagCodesSetTheirFlagAndChecksBranchOnIt() {
        // Each setter row is a page and the page after it. Each check row is a page, where it goes
        // with the flag unset, and where it goes once the flag is set. Row i pairs with flag i in
        // ryuunen, seiseki, shikaku order, so page 121 sets only ryuunen, after which page 156
        // leads to 164 instead of 157.
        int[][] setters = {{121, 122}, {133, 134}, {148, 149}};
        int[][] checks = {{156, 157, 164}, {151, 154, 152}, {164, 167, 165}};
        for (int i = 0; i < 3; i++) {
            NaiteiMonogatari naitei = at(setters[i][0]);
            naitei.next();
            assertEquals(setters[i][1], naitei.page);
            boolean[] flags = {naitei.ryuunen, naitei.seiseki, naitei.shikaku};
            for (int j = 0; j < 3; j++) {
                assertEquals(i == j, flags[j]);
            }
            NaiteiMonogatari unset = at(checks[i][0]);
            unset.next();
            assertEquals(checks[i][1], unset.page);
            naitei.page = checks[i][0];
            naitei.next();
            assertEquals(checks[i][2], naitei.page);
        }
    }

    @Test
    public void earlierAnswerPicksTheWay() {
        NaiteiMonogatari naitei = at(21);
        // Answer 1 at page 21 is remembered: page 27 then leads to 28, and without it to 32.
        naitei.ans1();
        naitei.page = 27;
        naitei.next();
        assertEquals(28, naitei.page);
        naitei = at(27);
        naitei.next();
        assertEquals(32, naitei.page);
    }

    @Test
    public void hpIsCappedAt100AndNoneLeftGoesToPage0() {
        NaiteiMonogatari naitei = at(44);
        naitei.next();
        assertEquals(45, naitei.page);
        // Page 44 restores HP, but from the starting 100 it stays at 100.
        assertEquals(100, naitei.hp);
        naitei = at(30);
        // At 50 HP the step after page 30 empties HP and sends the game to page 0 with HP reading
        // 0; the next call from page 0 ends the game.
        naitei.hp = 50;
        naitei.next();
        assertEquals(0, naitei.page);
        assertEquals(0, naitei.hp);
        naitei.next();
        assertTrue(naitei.gameover);
    }

    @Test
    public void questionSplitsIntoItsTwoOptions() {
        // The question text splits into its two options, and each keeps its leading mark and
        // spacing.
        assertArrayEquals(new String[]{"＊  不能给别人迟到的坏印象。速度跑起！", "＊  算了放弃吧，先给那边打个电话。"},
                at(5).getQuestion());
        assertArrayEquals(new String[]{"＊  站着和他打招呼。", "＊ 坐着和他打招呼。"}, at(24).getQuestion());
    }

    @Test
    public void everyPageHasWhatTheScreensNeed() throws Exception {
        // Pages 0 and 1 count as reached from the start, since play begins at 1 and empty HP leads
        // to 0.
        boolean[] reached = new boolean[NaiteiMonogatari.PG_MAX + 1];
        reached[0] = true;
        reached[1] = true;
        for (int page = 0; page <= NaiteiMonogatari.PG_MAX; page++) {
            // Rows live in static arrays of ten, each named by its first page, so page 137 is row
            // 7 of dt0130.
            String[] row = ((String[][]) NaiteiMonogatari.class.getField(String.format("dt%04d", page / 10 * 10)).get(null))[page % 10];
            assertEquals(13, row.length);
            NaiteiMonogatari naitei = at(page);
            assertTrue(page + " name", naitei.getName().length() > 0);
            assertNotEquals(page + " image", R.drawable.charawaku, naitei.getRidImage());
            assertEquals(page + " hp", Integer.parseInt(row[NaiteiMonogatari.DT_HP]), naitei.getDamageHP());
            if (naitei.isQuestion()) {
                assertEquals(page + " options", 2, naitei.getQuestion().length);
                assertFalse(naitei.getQuestion()[1].contains("`"));
            }
            for (int column : new int[]{NaiteiMonogatari.DT_N_S, NaiteiMonogatari.DT_N_1, NaiteiMonogatari.DT_N_2, NaiteiMonogatari.DT_Q_N}) {
                // Only numeric cells are links; other codes in these columns are skipped.
                if (row[column].matches("\\d+")) {
                    int target = Integer.parseInt(row[column]);
                    assertTrue(page + " -> " + target, target <= NaiteiMonogatari.PG_MAX);
                    reached[target] = true;
                }
            }
        }
        // Every page must be the target of some link, or it could never be shown.
        for (int page = 0; page <= NaiteiMonogatari.PG_MAX; page++) {
            assertTrue(page + " reached", reached[page]);
        }
    }
}
