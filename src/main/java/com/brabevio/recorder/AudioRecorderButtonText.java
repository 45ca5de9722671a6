package com.brabevio.recorder;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The recorder button of a table cell: the same press-to-record button, showing its prompts as
 * text unless told otherwise.
 */
public class AudioRecorderButtonText extends AudioRecorderButton {

    public AudioRecorderButtonText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
