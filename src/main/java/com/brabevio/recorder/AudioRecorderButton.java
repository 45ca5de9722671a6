/*
 * Runs a press-to-record voice control through a three-state machine held in state: normal,
 * recording and want to cancel. onTouchEvent calls startRecording on ACTION_DOWN, switches between
 * recording and cancel while the finger moves above or below the cancelDistance line, and finishes
 * or cancels on ACTION_UP. startRecording, finishRecording and cancelRecording share mediaRecorder
 * and recordFile. releaseRecorder leaves mediaRecorder null afterwards, so each press builds a new
 * recorder. changeState keeps the pressed look and the label in step with state.
 */
package com.brabevio.recorder;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Toast;

import com.brabevio.MyApplication;
import com.brabevio.utils.UUIDUtil;

import java.io.File;
import java.io.IOException;

/**
 * Press and hold to record a voice note (AMR, into the app's voice folder), release to finish,
 * slide up before releasing to cancel. A note shorter than one second is dropped. The finished
 * note is handed to the AudioFinishRecorderListener with its length in whole seconds.
 */
public class AudioRecorderButton extends AppCompatButton {
    private static final int STATE_NORMAL = 0;
    private static final int STATE_RECORDING = 1;
    private static final int STATE_WANT_TO_CANCEL = 2;
    /**
     * Indexed by state, so the order must match the values of the three STATE_ constants.
     */
    private static final String[] STATE_TEXT = {"Hold to talk", "Release to finish", "Release to cancel"};
    /**
     * Request code passed to requestPermissions; this class does not itself receive the result.
     */
    private static final int REQUEST_RECORD_AUDIO = 1301;

    /**
     * How far above the button's top edge the finger must go to count as cancel: 50dp in pixels,
     * so 150px at density 3.
     */
    private final int cancelDistance;
    private int state = STATE_NORMAL;
    private MediaRecorder mediaRecorder;
    private File recordFile;
    /**
     * Taken from elapsedRealtime, which keeps counting even if the wall clock is changed.
     */
    private long startTime;
    /** whether the button's text shows the recording prompts */
    private boolean view_text = true;
    /** whether the button shows no text at all (icon only) */
    private boolean invisible_text;
    private AudioFinishRecorderListener listener;

    public AudioRecorderButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        cancelDistance = (int) (50 * context.getResources().getDisplayMetrics().density);
        updateText();
    }

    public void setAudioFinishRecorderListener(AudioFinishRecorderListener listener) {
        this.listener = listener;
    }

    public void setView_text(boolean view_text) {
        this.view_text = view_text;
        updateText();
    }

    public void setInvisible_text(boolean invisible_text) {
        this.invisible_text = invisible_text;
        updateText();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled button returns false, so its touches pass on to other views.
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    // Stops a scrolling parent from taking over the gesture while the finger
                    // slides up to cancel.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // If permission is missing or the recorder fails to start, state stays normal and
                // the later MOVE and UP events do nothing.
                startRecording();
                break;
            case MotionEvent.ACTION_MOVE:
                if (state != STATE_NORMAL) {
                    // getY is measured from the button's top, so negative values lie above it; at
                    // density 3, y = -151 chooses cancel and y = -149 stays recording. Sliding
                    // back down returns to recording.
                    changeState(event.getY() < -cancelDistance ? STATE_WANT_TO_CANCEL : STATE_RECORDING);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (state == STATE_RECORDING) {
                    finishRecording();
                } else if (state == STATE_WANT_TO_CANCEL) {
                    cancelRecording();
                }
                // Calls performClick on every release, so the accessibility click and any
                // OnClickListener fire even when nothing was recorded.
                performClick();
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture throws away any note in progress.
                if (state != STATE_NORMAL) {
                    cancelRecording();
                }
                break;
            default:
                break;
        }
        // Consumes every event while enabled so that MOVE and UP keep arriving here.
        return true;
    }

    private void startRecording() {
        Context context = getContext();
        // Without the permission, the method asks for it only when the context is an Activity,
        // then returns; the user must press again once it is granted.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            if (context instanceof Activity) {
                ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_RECORD_AUDIO);
            }
            return;
        }
        // Each recording gets a new random file name, so notes do not overwrite one another.
        recordFile = new File(MyApplication.my_voice_dir, UUIDUtil.getUUID() + ".amr");
        mediaRecorder = new MediaRecorder();
        try {
            // MediaRecorder needs this order: source, format, encoder, output file, prepare and
            // start; an out-of-order call throws IllegalStateException.
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mediaRecorder.setOutputFile(recordFile.getAbsolutePath());
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            releaseRecorder();
            deleteRecordFile();
            Toast.makeText(context, "Recording failed", Toast.LENGTH_SHORT).show();
            return;
        }
        // Set only once start has succeeded, so finishRecording measures from real capture.
        startTime = SystemClock.elapsedRealtime();
        changeState(STATE_RECORDING);
    }

    private void finishRecording() {
        // The length is taken before stop, since stopping can take time of its own.
        long millis = SystemClock.elapsedRealtime() - startTime;
        // stop throws when no valid audio was captured, for example after a very short press, and
        // releaseRecorder then returns false.
        boolean recorded = releaseRecorder();
        changeState(STATE_NORMAL);
        // A 900 ms press is dropped with a toast, while a 1000 ms press is kept.
        if (!recorded || millis < 1000) {
            deleteRecordFile();
            Toast.makeText(getContext(), "Recording too short", Toast.LENGTH_SHORT).show();
            return;
        }
        if (listener != null) {
            // The length is rounded to the nearest second: 1499 ms gives 1 and 1500 ms gives 2, so
            // a kept note reports at least 1. The file stays on disk for the listener.
            listener.onFinish((int) Math.round(millis / 1000.0), recordFile.getAbsolutePath());
        }
    }

    private void cancelRecording() {
        releaseRecorder();
        deleteRecordFile();
        changeState(STATE_NORMAL);
    }

    /**
     * Stops and frees the recorder; false when nothing was recorded (stop() throws then).
     */
    private boolean releaseRecorder() {
        // Stays false if there is no recorder or stop throws.
        boolean recorded = false;
        if (mediaRecorder != null) {
            try {
                mediaRecorder.stop();
                recorded = true;
            } catch (RuntimeException e) {
                deleteRecordFile();
            }
            // release runs whether or not stop succeeded, freeing the recorder's native resources.
            mediaRecorder.release();
            mediaRecorder = null;
        }
        return recorded;
    }

    private void deleteRecordFile() {
        // recordFile is null until the first press that reaches startRecording's file step.
        if (recordFile != null && recordFile.exists()) {
            //noinspection ResultOfMethodCallIgnored
            recordFile.delete();
        }
    }

    private void changeState(int newState) {
        // Setting the same state again does nothing, so repeated MOVE events do not reset the
        // text.
        if (state != newState) {
            state = newState;
            // Shows the pressed look while recording or about to cancel.
            setPressed(newState != STATE_NORMAL);
            updateText();
        }
    }

    private void updateText() {
        // invisible_text wins over view_text; with both false the current text is left unchanged.
        if (invisible_text) {
            setText("");
        } else if (view_text) {
            setText(STATE_TEXT[state]);
        }
    }

    public interface AudioFinishRecorderListener {
        /**
         * seconds is the rounded recording length, at least 1; filePath is the absolute path of
         * the AMR file.
         */
        void onFinish(int seconds, String filePath);
    }
}
