/*
 * Runs a drawing loop that repaints five word cards and two buttons about every 50 ms, and reacts
 * to touches handed in from outside the loop. The list words is filled once from the saved file in
 * the constructor and deals a random entry to each card. The list screen that showList swaps in
 * edits words in place, and each add or delete rewrites the whole file through save. Touching a
 * card toggles it between the two paint sets, and the exchange button redeals only the marked
 * cards. setMainView must be called before the list screen's return button is used, since that
 * button restores mainView's parent.
 */
package jp.eldeza.apli.wordpoker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

/**
 * Draws the hand of word cards and the buttons, and handles the touches that MainView passes on;
 * the word list screen edits the same list that the cards are dealt from.
 */
public class MainThread extends Thread implements DialogMethod {

    // 単語リストの保存ファイル
    static final String FILE_NAME = "wordlist.txt";
    /**
     * Number of cards in the hand; the layout splits the screen width into this many equal slots.
     */
    static final int CARD_NUM = 5;

    private SurfaceHolder holder;
    private Activity context;
    private MainView mainView;
    /**
     * Volatile so that a false written by setThreadLoop from another thread is seen by the loop in
     * run, which ends only through this flag.
     */
    private volatile boolean threadLoop = true;

    private DataFile dataFile;
    private Random random = new Random();
    /**
     * Backs the list screen's adapter as well as the dealing, so edits made there change what
     * later exchanges can deal; the tests read it directly.
     */
    ArrayList<Koumoku> words = new ArrayList<Koumoku>();
    private ArrayAdapter<Koumoku> adapter;

    // 文字色と背景色 (0:通常, 1:選択中)
    private Paint[] strpaint = new Paint[2];
    private Paint[] bkgpaint = new Paint[2];
    WordButton[] cards = new WordButton[CARD_NUM];
    WordButton btnExchange;
    WordButton btnList;

    // Touches already arrive on the UI thread, so the handler is not needed.
    public MainThread(SurfaceHolder holder, Activity context, Handler handler) {
        this.holder = holder;
        this.context = context;

        // 保存された単語リストの読込
        dataFile = new DataFile(context);
        // Without a saved file the list stays empty, and every card below gets the empty string
        // from randomWord.
        if (dataFile.checkPathFile(FILE_NAME)) {
            dataFile.readInit(FILE_NAME);
            for (String word : dataFile.read()) {
                words.add(new Koumoku(word));
            }
            dataFile.readExit();
        }

        // 画面サイズから配置を決める
        int width = context.getResources().getDisplayMetrics().widthPixels;
        int height = context.getResources().getDisplayMetrics().heightPixels;
        int[][] colors = {{Color.BLACK, Color.WHITE}, {Color.WHITE, Color.rgb(0, 0, 160)}};
        for (int i = 0; i < 2; i++) {
            strpaint[i] = new Paint();
            strpaint[i].setAntiAlias(true);
            // Text size scales with screen width: 480 pixels wide gives 24.
            strpaint[i].setTextSize(width / 20);
            strpaint[i].setColor(colors[i][0]);
            bkgpaint[i] = new Paint();
            bkgpaint[i].setColor(colors[i][1]);
        }

        // Worked for a 480 by 800 screen: cardW is 96, so card i starts at 96*i+9 with width 76,
        // and every card spans y 160 to 360.
        int cardW = width / CARD_NUM;
        for (int i = 0; i < CARD_NUM; i++) {
            cards[i] = new WordButton(randomWord(), cardW * i + cardW / 10, height / 5,
                    cardW * 4 / 5, height / 4, strpaint, bkgpaint);
        }
        // Both buttons are half the screen wide and centred; on 480 by 800 the exchange button
        // sits at (120, 400) and the list button at (120, 533), each 240 by 80.
        btnExchange = new WordButton("交換", width / 4, height / 2, width / 2, height / 10, strpaint, bkgpaint);
        btnList = new WordButton("単語リスト", width / 4, height * 2 / 3, width / 2, height / 10, strpaint, bkgpaint);
    }

    public void setMainView(MainView mainView) {
        this.mainView = mainView;
    }

    public void setThreadLoop(boolean threadLoop) {
        this.threadLoop = threadLoop;
    }

    @Override
    public void run() {
        while (threadLoop) {
            // 画面が無い間 (他の画面の表示中など) は描画しない
            Canvas canvas = holder.lockCanvas();
            if (canvas != null) {
                draw(canvas);
                holder.unlockCanvasAndPost(canvas);
            }
            // An interrupt only prints its trace; the loop keeps going until threadLoop is false.
            try {
                // The 50 ms pause caps redraws at about 20 per second.
                sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Called from run for each frame and by tests directly on a bitmap canvas; the background fill
     * comes first so nothing of the previous frame stays visible.
     */
    void draw(Canvas canvas) {
        canvas.drawColor(Color.rgb(0, 100, 0));
        for (WordButton card : cards) {
            card.drawBtnRectAutoS(canvas);
        }
        btnExchange.drawBtnRect(canvas);
        btnList.drawBtnRect(canvas);
    }

    /**
     * Every card and button is tested against the same event, and the event is always reported as
     * handled.
     */
    public boolean onTouchEvent(MotionEvent event) {
        for (WordButton card : cards) {
            if (card.touchBtnRect(event, MotionEvent.ACTION_DOWN)) {
                // Toggles the mark, and setPtn gets the new status so the card switches between
                // the normal and selected paint pairs.
                card.setStatus(card.getStatus() == WordButton.ON ? WordButton.OFF : WordButton.ON);
                card.setPtn(card.getStatus());
            }
        }
        // With an empty list the exchange does nothing, so marked cards stay marked rather than
        // being reset.
        if (btnExchange.touchBtnRect(event, MotionEvent.ACTION_DOWN) && !words.isEmpty()) {
            for (WordButton card : cards) {
                if (card.getStatus() == WordButton.ON) {
                    card.setStr(randomWord());
                    card.setStatus(WordButton.OFF);
                    card.setPtn(WordButton.OFF);
                }
            }
        }
        if (btnList.touchBtnRect(event, MotionEvent.ACTION_DOWN)) {
            showList();
        }
        return true;
    }

    /**
     * Picks uniformly with replacement, so one word can appear on several cards; with three saved
     * words and five cards, repeats are certain. Returns the empty string for an empty list
     * instead of calling nextInt(0), which would throw.
     */
    private String randomWord() {
        if (words.isEmpty()) {
            return "";
        }
        return words.get(random.nextInt(words.size())).getWord();
    }

    // 単語リスト画面
    private void showList() {
        context.setContentView(R.layout.listview2);
        // The adapter is given words itself, so additions and removals made here need only
        // notifyDataSetChanged to show.
        adapter = new ArrayAdapter<Koumoku>(context, R.layout.listview, words) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = context.getLayoutInflater().inflate(R.layout.listview, parent, false);
                }
                final Koumoku item = getItem(position);
                CheckBox checkBox = convertView.findViewById(R.id.checkbox);
                // The listener is cleared before setChecked because a recycled row still carries
                // the listener of its previous item, which would otherwise receive this row's
                // state.
                checkBox.setOnCheckedChangeListener(null);
                checkBox.setChecked(item.getCheck());
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        item.setCheck(isChecked);
                    }
                });
                ((TextView) convertView.findViewById(R.id.textView)).setText(item.getWord());
                return convertView;
            }
        };
        ((ListView) context.findViewById(android.R.id.list)).setAdapter(adapter);

        context.findViewById(R.id.btnAdd).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                final EditText edit = new EditText(context);
                new AlertDialog.Builder(context)
                        .setTitle("単語の追加")
                        .setView(edit)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dlg, int whichButton) {
                                String word = edit.getText().toString();
                                // An empty entry is ignored; duplicates are not checked and get
                                // their own row.
                                if (word.length() > 0) {
                                    words.add(new Koumoku(word));
                                    adapter.notifyDataSetChanged();
                                    save();
                                }
                            }
                        })
                        .setNegativeButton("キャンセル", null)
                        .show();
            }
        });
        context.findViewById(R.id.btnDel).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // When confirmed, the dialog calls back into ok on this object; the 0 arrives
                // there as pos, which ok does not use.
                DataFile.dspDialog(context, "削除", "チェックした単語を削除しますか？", 0, MainThread.this);
            }
        });
        context.findViewById(R.id.btnRtn).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Restores mainView's parent rather than mainView alone, so the whole game layout
                // comes back with the same MainView instance.
                context.setContentView((View) mainView.getParent());
            }
        });
    }

    // チェックした単語の削除 (dspDialogのOK)
    public void ok(int pos) {
        // Removal goes through the iterator so the list can shrink during the loop without a
        // ConcurrentModificationException; cards already showing a deleted word keep it until
        // exchanged.
        Iterator<Koumoku> it = words.iterator();
        while (it.hasNext()) {
            if (it.next().getCheck()) {
                it.remove();
            }
        }
        adapter.notifyDataSetChanged();
        save();
    }

    // 単語リストの保存 (1行1単語)
    private void save() {
        // The whole list is written again on every change, one word per line, matching the
        // line-per-word reading in the constructor.
        dataFile.writeInit(FILE_NAME);
        for (Koumoku item : words) {
            dataFile.write(item.getWord() + "\n");
        }
        dataFile.writeExit();
    }
}
