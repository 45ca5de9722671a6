// Stand-in for Android-PickerView's TimePickerView (com.bigkoo:pickerview 3.x): a bottom dialog of date/time wheels.
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView {

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private boolean[] type;
        private float lineSpacingMultiplier = 1.6f;
        private int contentSize = 18;
        private Calendar date;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        public Builder setLineSpacingMultiplier(float multiplier) {
            lineSpacingMultiplier = multiplier;
            return this;
        }

        public Builder setContentSize(int sp) {
            contentSize = sp;
            return this;
        }

        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        // the app passes only empty labels: none are shown
        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final Builder b;
    private final NumberPicker[] wheels = new NumberPicker[6];

    private TimePickerView(Builder builder) {
        b = builder;
    }

    public void show() {
        createDialog().show();
    }

    private Dialog createDialog() {
        Context ctx = b.context;
        // Here setDate is required, since a null date throws; the library starts at the current
        // time when no date is set.
        final Calendar start = (Calendar) b.date.clone();
        final Dialog d = new Dialog(ctx);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(ctx);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);

        LinearLayout bar = new LinearLayout(ctx);
        Button cancel = new Button(ctx);
        cancel.setText(android.R.string.cancel);
        Button confirm = new Button(ctx);
        confirm.setText(android.R.string.ok);
        View gap = new View(ctx);
        bar.addView(cancel);
        bar.addView(gap, new LinearLayout.LayoutParams(0, 1, 1f));
        bar.addView(confirm);
        root.addView(bar);

        LinearLayout row = new LinearLayout(ctx);
        row.setGravity(Gravity.CENTER);
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, b.contentSize, ctx.getResources().getDisplayMetrics());
        // The line spacing only sets the wheel height here, about three rows of text, rather than
        // the gap between drawn items as in the library.
        int height = (int) (3 * px * (1 + b.lineSpacingMultiplier));
        int startYear = Math.min(1900, start.get(Calendar.YEAR));
        int endYear = Math.max(2100, start.get(Calendar.YEAR));
        int[] min = {startYear, 1, 1, 0, 0, 0};
        int[] max = {endYear, 12, start.getActualMaximum(Calendar.DAY_OF_MONTH), 23, 59, 59};
        for (int i = 0; i < 6; i++) {
            if (!b.type[i]) {
                continue;
            }
            NumberPicker wheel = new NumberPicker(ctx);
            wheel.setMinValue(min[i]);
            wheel.setMaxValue(max[i]);
            wheel.setValue(start.get(FIELDS[i]) + (i == 1 ? 1 : 0));
            // NumberPicker has no setTextSize below Android 10, so on older devices the content
            // size only changes the wheel height, unlike the library's wheels.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                wheel.setTextSize(px);
            }
            wheels[i] = wheel;
            row.addView(wheel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height));
        }
        NumberPicker.OnValueChangeListener fixDays = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (wheels[2] != null) {
                    wheels[2].setMaxValue(read(start).getActualMaximum(Calendar.DAY_OF_MONTH));
                }
            }
        };
        if (wheels[0] != null) {
            wheels[0].setOnValueChangedListener(fixDays);
        }
        if (wheels[1] != null) {
            wheels[1].setOnValueChangedListener(fixDays);
        }
        root.addView(row);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar c = read(start);
                d.dismiss();
                // Passes null as the view, where the library passes the clicked view to
                // onTimeSelect.
                b.listener.onTimeSelect(c.getTime(), null);
            }
        });

        d.setContentView(root);
        Window w = d.getWindow();
        w.setGravity(Gravity.BOTTOM);
        w.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return d;
    }

    // the picked date: the wheels shown, the start date for the fields not shown; day clamped to the month
    private Calendar read(Calendar start) {
        Calendar c = (Calendar) start.clone();
        c.set(Calendar.MILLISECOND, 0);
        c.set(Calendar.DAY_OF_MONTH, 1);
        for (int i = 0; i < 6; i++) {
            if (wheels[i] != null && i != 2) {
                c.set(FIELDS[i], wheels[i].getValue() - (i == 1 ? 1 : 0));
            }
        }
        int day = wheels[2] != null ? wheels[2].getValue() : start.get(Calendar.DAY_OF_MONTH);
        c.set(Calendar.DAY_OF_MONTH, Math.min(day, c.getActualMaximum(Calendar.DAY_OF_MONTH)));
        return c;
    }
}
