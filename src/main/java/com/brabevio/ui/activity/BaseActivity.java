package com.brabevio.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.brabevio.R;
import com.brabevio.db.ormbean.ORMMyRecords;

/**
 * Base of the app's screens. Each one is kept in AtyContainer while it lives, so a forced logout
 * can close them all.
 */
public class BaseActivity extends AppCompatActivity {

    public ORMMyRecords ormMyRecord;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AtyContainer.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AtyContainer.getInstance().removeActivity(this);
    }

    /** The layout's title bar: quit closes the screen, title shows the text (when given). */
    protected void initTitleBar(CharSequence text) {
        findViewById(R.id.quit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (text != null) {
            ((TextView) findViewById(R.id.title)).setText(text);
        }
    }
}
