// Stand-in for CountDownTimerSupport's OnCountDownTimerListener (in.xiandan:countdowntimer).
package in.xiandan.countdowntimer;

public interface OnCountDownTimerListener {
    void onTick(long millisUntilFinished);

    void onFinish();

    void onCancel();
}
