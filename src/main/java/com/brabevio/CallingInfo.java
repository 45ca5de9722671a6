/*
 * Shows a counter from MyApplication and refreshes it every two seconds on the main thread for as
 * long as this activity lives. onCreate resets keep_alive_test, sets mRunThread and posts
 * serThread once. serThread sends a message to hdlSerial, whose handleMessage calls doWork and
 * then reposts serThread after INTERVAL while mRunThread is still true. The view, handler,
 * runnable and flag are static, so every instance shares them, and onDestroy stops the loop by
 * clearing the flag and removing any pending serThread.
 */
package com.brabevio;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

public class CallingInfo extends Activity {
    /**
     * Delay in milliseconds between the end of one refresh and the next post of serThread.
     */
    private static final int INTERVAL = 2000;  //  2 秒

    private static boolean mRunThread ;

    private static TextView tv_keep_test;

    @SuppressLint("HandlerLeak")
    static Handler hdlSerial = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            doWork();

            // Checked after doWork, so once onDestroy clears the flag the current pass finishes
            // and no new one is scheduled.
            if (mRunThread ) {
                hdlSerial.postDelayed(serThread, INTERVAL);
            }
        }
    };

    static Runnable serThread = new Runnable() {

        public void run() {
            Message message = hdlSerial.obtainMessage();
            message.arg1 = 1;
            hdlSerial.sendMessage(message);
        }
    };

    private int ToastTimes = 1;

    private final ServiceConnection connection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.i("service_test", "onServiceConnected");
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_keep_test);
        tv_keep_test = findViewById(R.id.tv_keep_test);

        // Reset before display so the screen starts at 0; doWork later shows no_move_count instead
        // and only logs keep_alive_test.
        MyApplication.keep_alive_test = 0;
        tv_keep_test.setText(String.valueOf(MyApplication.keep_alive_test));

        // Must be true before the first post, or handleMessage would run doWork once and never
        // reschedule.
        mRunThread = true;
        hdlSerial.post(serThread);
    }

    private static void doWork() {
        tv_keep_test.setText(String.valueOf(MyApplication.no_move_count));

        Log.i("service_test", "keep_alive_test ->" + MyApplication.keep_alive_test);

    }

    private void ShowInfo(String info) {
        Toast.makeText(this, info, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        mRunThread = false;
        // Drops a serThread already queued with its delay, which the flag alone would not stop
        // from running one more time.
        hdlSerial.removeCallbacks(serThread);
        super.onDestroy();
    }
}
