/*
 * Hosts a DoodleView used as a signature pad. Save writes the drawing through saveBitmap and
 * returns its path, along with the uuid, row, column and index the caller passed in, as RESULT_OK.
 * Refresh clears the drawing and quit returns RESULT_CANCELED. Touch events the activity receives
 * are forwarded to the view so that strokes get drawn.
 */
package com.brabevio.siganture;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brabevio.R;
import com.brabevio.ui.activity.BaseActivity;

public class DoodleViewActivity extends BaseActivity {

    @BindView(R.id.quit2)
    ImageView quit2;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.refresh)
    TextView refresh;
    @BindView(R.id.save)
    TextView save;
    private DoodleView mDoodleView;
    /**
     * Static, so it is shared by all instances and overwritten by each onCreate.
     */
    private static String sign_items_uuid;

    private int cur_col;
    private int cur_row;
    private int wo_index;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doodleview);
        sign_items_uuid = getIntent().getStringExtra("items_uuid");
        ButterKnife.bind(this);
        title.setText(R.string.signature);
        // These default to -1 when the caller omits them, and wo_index defaults to 0; all are sent
        // back unchanged.
        cur_col = getIntent().getIntExtra("cur_col", -1);
        cur_row = getIntent().getIntExtra("cur_row", -1);
        wo_index = getIntent().getIntExtra("wo_index", 0);

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whatever path saveBitmap returns is handed back to the caller as is.
                String signaturePath = mDoodleView.saveBitmap(mDoodleView);
                Intent intent = new Intent();
                intent.putExtra("path", signaturePath);
                intent.putExtra("items_uuid", sign_items_uuid);
                intent.putExtra("cur_col", cur_col);
                intent.putExtra("cur_row", cur_row);
                intent.putExtra("wo_index", wo_index);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDoodleView.reset();
            }
        });

        quit2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                setResult(RESULT_CANCELED, intent);
                finish();
            }
        });


        // Looked up after the listeners are set, which works because they only read the field when
        // clicked.
        mDoodleView = findViewById(R.id.doodle_doodleview);
        // Sets the stroke size to 8 dp converted to pixels.
        mDoodleView.setSize(dip2px(8));

    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mDoodleView.onTouchEvent(ev);
    }

    private int dip2px(float dipValue) {
        float scale = getResources().getDisplayMetrics().density;
        // Example: at density 2.0, 8 × 2 + 1.5 = 17.5, which the int cast truncates to 17.
        return (int) (dipValue * scale + 1.5f);
    }
}
