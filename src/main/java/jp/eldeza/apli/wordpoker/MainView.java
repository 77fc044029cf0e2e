/*
 * Hosts the surface a MainThread works on: it registers itself as the holder's callback, forwards
 * each touch to the current thread, and creates, starts and stops that thread when the activity
 * asks.
 */
package jp.eldeza.apli.wordpoker;

import android.app.Activity;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class MainView extends SurfaceView implements SurfaceHolder.Callback{

    // Gameループ周り
    private Activity context;
    private SurfaceHolder holder;
    private MainThread thread;


    public MainView(Activity context){
        super(context);

        this.context = context;

        // SurfaceHolder取得
        holder = getHolder();
        holder.addCallback(this);
    }


    // タッチイベント
	@Override
    public boolean onTouchEvent(MotionEvent event) {
        // The thread's answer tells Android whether the touch was consumed; startThread must have
        // run first.
        return this.thread.onTouchEvent(event);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
    }

    // スレッドを生成、開始
    public MainThread startThread() {
        // A finished Java thread cannot be started again, so a terminated one is replaced.
        if (thread == null || thread.getState() == Thread.State.TERMINATED) {
            // new Handler() binds to the calling thread's Looper, the main thread when called from
            // onStart.
            thread = new MainThread(holder, context, new Handler());
            thread.setMainView(this);
            thread.start();
        }
        return thread;
    }

    // スレッドを停止
    public void stopThread() {
        try {
            thread.setThreadLoop(false);
            // The loop flag is cleared first so join, which blocks the caller until the thread
            // ends, can return.
            thread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
