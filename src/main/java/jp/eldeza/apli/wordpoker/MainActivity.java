/*
 * Builds a full-screen activity whose only content is a MainView in a vertical LinearLayout, and
 * ties that view's thread to visibility: onStart starts it and onStop stops it. Between onResume
 * and onPause the window keeps the screen on. Either options-menu entry replaces the whole content
 * with the main layout and loads a page into its WebView.
 */
package jp.eldeza.apli.wordpoker;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.LinearLayout;

public class MainActivity extends Activity {

    private MainView view = null;
    private LinearLayout layout = null;

    /**
     * Assigned in onResume and read in onPause, which Android calls only after onResume, so it is
     * set before use.
     */
    Window window = null;

    // アクティビティが生成された時（最初の時）に呼び出されます
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // ウィンドウの設定
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setTheme(android.R.style.Theme_Holo);

        view = new MainView(MainActivity.this);
        layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(view);
        setContentView(layout);
    }

    @Override
    protected void onStart()
    {
        super.onStart();

        // Runs on every return to visibility; startThread builds a new thread only when none
        // exists or the last one has finished.
        view.startThread();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();

        //screen onを常に維持
        window = this.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Undoes the flag added in onResume so the screen may turn off while the activity is in
        // the background.
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onStop() {
        super.onStop();

        view.stopThread();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    // ※スタックされたアプリケーションが再開された時に呼び出されます
    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Ids 1 and 2 are the cases matched in onOptionsItemSelected.
        menu.add(0, 1, 0, "プライバシーポリシー");
        menu.add(0, 2, 0, "Sample Studio Home Page");

        return true;
    }

    // オーバーライドです
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case 1:
            {
                // Swapping the content view takes the MainView off screen, but its thread still
                // follows onStart and onStop.
                setContentView(R.layout.main);
                WebView wv=findViewById(R.id.webview);
                wv.loadUrl("https://sample-studio.example/android_appli/ex/privacy_policy.html");
            }
            break;

            case 2:
            {
                setContentView(R.layout.main);
                WebView wv=findViewById(R.id.webview);
                // JavaScript is enabled only for this entry's page; the first entry keeps the
                // WebView's default settings.
                wv.getSettings().setJavaScriptEnabled(true);
                wv.loadUrl("https://sample-studio.example/home/");
            }
            break;

            default:
                break;
        }

        // Returns true for every id, unknown ones included, so each selection counts as handled.
        return true;
    }

    // オーバーライドです
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return true;
    }
}
