// Stand-in for CountDownTimerSupport (in.xiandan:countdowntimer): a countdown on the main thread that can pause and resume.
package in.xiandan.countdowntimer;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

public class CountDownTimerSupport {
    private final long millisInFuture;
    private final long interval;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnCountDownTimerListener listener;
    private long remaining;
    private long endTime;
    private boolean running;
    private boolean paused;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long left = endTime - SystemClock.elapsedRealtime();
            if (left <= 0) {
                running = false;
                listener.onFinish();
                return;
            }
            listener.onTick(left);
            handler.postDelayed(this, Math.min(interval, left));
        }
    };

    public CountDownTimerSupport(long millisInFuture, long countDownInterval) {
        this.millisInFuture = millisInFuture;
        this.interval = countDownInterval;
    }

    public void setOnCountDownTimerListener(OnCountDownTimerListener listener) {
        this.listener = listener;
    }

    public void start() {
        handler.removeCallbacks(tick);
        paused = false;
        remaining = millisInFuture;
        run();
    }

    public void pause() {
        if (running) {
            handler.removeCallbacks(tick);
            remaining = Math.max(0, endTime - SystemClock.elapsedRealtime());
            running = false;
            paused = true;
        }
    }

    public void resume() {
        if (paused) {
            paused = false;
            run();
        }
    }

    public void stop() {
        handler.removeCallbacks(tick);
        boolean active = running || paused;
        running = false;
        paused = false;
        if (active) {
            listener.onCancel();
        }
    }

    private void run() {
        running = true;
        endTime = SystemClock.elapsedRealtime() + remaining;
        handler.post(tick);
    }
}
