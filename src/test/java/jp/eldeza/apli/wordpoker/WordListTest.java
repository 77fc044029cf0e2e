/*
 * Opens the list screen from a running game and drives its add, delete and return buttons through
 * the real dialogs. Results are checked in three places: the adapter rows, the saved file read
 * back line by line, and a fresh MainThread built over that file.
 */
package jp.eldeza.apli.wordpoker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WordListTest {

    private MainView view;
    private Activity activity;
    private ListView list;

    private void openList() {
        view = MainThreadTest.startGame();
        activity = (Activity) view.getContext();
        // Touching the list button of a freshly started thread replaces the game layout with the
        // list screen.
        MainThreadTest.touch(view, view.startThread().btnList);
        list = activity.findViewById(android.R.id.list);
    }

    private void addWord(String word) {
        activity.findViewById(R.id.btnAdd).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(word);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work posted by the dialog click before the test checks
        // results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View row(int position) {
        // A null convertView makes getView inflate a fresh row each time.
        return list.getAdapter().getView(position, null, list);
    }

    private List<String> savedLines() throws Exception {
        DataFile file = new DataFile(activity);
        // Reads the file directly, bypassing DataFile's read, to check exactly what save wrote.
        return Files.readAllLines(new File(file.getPath() + MainThread.FILE_NAME).toPath());
    }

    // added words are shown as rows, saved, and read by a new thread
    @Test
    public void addedWordsAreListedSavedAndReadBack() throws Exception {
        openList();
        addWord("apple");
        // The empty entry is dropped, so only two rows and two lines result.
        addWord("");
        addWord("banana");

        assertEquals(2, list.getAdapter().getCount());
        assertEquals("banana", ((TextView) row(1).findViewById(R.id.textView)).getText().toString());
        assertEquals(Arrays.asList("apple", "banana"), savedLines());
        // A new MainThread over the same file must read both words back; the handler may be null
        // because the constructor does not use it.
        assertEquals(2, new MainThread(view.getHolder(), activity, null).words.size());
    }

    // ticked words go after OK, and stay after キャンセル; 戻る shows the game again
    @Test
    public void deleteAsksFirstThenRemovesTickedWords() throws Exception {
        MainThreadTest.saveWords("apple", "banana", "cherry");
        openList();
        ((CheckBox) row(1).findViewById(R.id.checkbox)).performClick();

        activity.findViewById(R.id.btnDel).performClick();
        // キャンセル must leave all three words in place.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(3, list.getAdapter().getCount());

        activity.findViewById(R.id.btnDel).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(Arrays.asList("apple", "cherry"), savedLines());

        activity.findViewById(R.id.btnRtn).performClick();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // 戻る must put back the very same MainView instance.
        assertSame(view, ((ViewGroup) content.getChildAt(0)).getChildAt(0));
    }
}
