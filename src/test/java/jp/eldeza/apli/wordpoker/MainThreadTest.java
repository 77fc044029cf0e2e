/*
 * Drives MainThread through its view: words are saved to the file first, the activity is started,
 * and touches are sent to the centres of the cards and buttons. The tests check dealing, marking,
 * exchange, and the empty-list case. The helpers are static so that WordListTest can reuse them.
 */
package jp.eldeza.apli.wordpoker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainThreadTest {

    /**
     * Writes the words under the same file name that MainThread reads, so a thread built
     * afterwards deals from them.
     */
    static void saveWords(String... words) {
        DataFile file = new DataFile(RuntimeEnvironment.getApplication());
        file.writeInit(MainThread.FILE_NAME);
        for (String word : words) {
            file.write(word + "\n");
        }
        file.writeExit();
    }

    static MainView startGame() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        return (MainView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
    }

    static void touch(MainView view, WordButton button) {
        // Sends one ACTION_DOWN at the centre of the button, the only action onTouchEvent reacts
        // to.
        long now = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN,
                button.getX() + button.getW() / 2, button.getY() + button.getH() / 2, 0));
    }

    // the hand is dealt from the saved words; a touch marks, a second unmarks
    @Test
    public void dealsSavedWordsAndMarksTouchedCards() {
        List<String> saved = Arrays.asList("apple", "banana", "cherry");
        saveWords("apple", "banana", "cherry");
        MainView view = startGame();
        MainThread thread = view.startThread();
        // Five cards drawn from three words must repeat, so the check is only that each card's
        // word came from the file.
        assertEquals(3, thread.words.size());
        assertEquals(5, thread.cards.length);
        for (WordButton card : thread.cards) {
            assertTrue(saved.contains(card.getStr()));
        }

        WordButton card = thread.cards[2];
        touch(view, card);
        assertEquals(WordButton.ON, card.getStatus());
        // Paints are compared by identity: the marked card must use a different background paint
        // than the unmarked first card, and the same one once unmarked again.
        assertTrue(card.getBkgP() != thread.cards[0].getBkgP());
        touch(view, card);
        assertEquals(WordButton.OFF, card.getStatus());
        assertTrue(card.getBkgP() == thread.cards[0].getBkgP());
    }

    // only the marked cards get new words, and they are unmarked
    @Test
    public void exchangeChangesOnlyMarkedCards() {
        saveWords("a", "b", "c", "d", "e", "f", "g", "h", "i", "j");
        MainView view = startGame();
        MainThread thread = view.startThread();
        for (WordButton card : thread.cards) {
            // A word outside the saved list makes every changed card detectable, since no dealt
            // word can equal it.
            card.setStr("old");
        }
        touch(view, thread.cards[0]);
        touch(view, thread.cards[4]);
        touch(view, thread.btnExchange);

        for (int i = 0; i < 5; i++) {
            assertEquals(WordButton.OFF, thread.cards[i].getStatus());
            // Only cards 0 and 4 were marked, so only they change, and all five end unmarked.
            assertEquals(i == 0 || i == 4, !thread.cards[i].getStr().equals("old"));
        }
    }

    // with no words the cards stay empty, exchange and drawing throw nothing
    @Test
    public void emptyListExchangesAndDrawsWithoutWords() {
        // Nothing is saved first, so the thread starts with no words.
        MainView view = startGame();
        MainThread thread = view.startThread();
        touch(view, thread.cards[1]);
        touch(view, thread.btnExchange);
        // The exchange is skipped for an empty list, so card 1 keeps the empty word it was dealt.
        assertEquals("", thread.cards[1].getStr());

        // A long word and a bitmap-backed canvas exercise draw off screen; the test passes if
        // nothing throws.
        thread.cards[3].setStr("averyveryverylongwordthatwraps");
        thread.draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
    }
}
