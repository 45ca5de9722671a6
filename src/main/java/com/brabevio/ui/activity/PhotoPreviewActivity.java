package com.brabevio.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.brabevio.R;

/**
 * Shows one picture full screen: the "path" extra is a local file or a server address. A tap
 * closes it.
 */
public class PhotoPreviewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_preview);
        ImageView iv_preview = findViewById(R.id.iv_preview);
        Glide.with(this).load(getIntent().getStringExtra("path")).into(iv_preview);
        iv_preview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
