package com.brabevio.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.brabevio.R;
import com.brabevio.db.ormbean.ORMWorksheetRecord;
import com.brabevio.fragment.HandleWoMainFragment;
import com.yanzhenjie.fragment.CompatActivity;

/**
 * Work-order detail: hosts HandleWoMainFragment (detail, receipt, follow-up and process tabs) for
 * the "ormWorksheetRecord" extra; the action screens it opens stack above it.
 */
public class HandleWorksheetActivity extends CompatActivity {
    private HandleWoMainFragment handleWoMainFragment;

    @Override
    protected int fragmentLayoutId() {
        return R.id.fragment_root;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_worksheet);
        ORMWorksheetRecord ormWorksheetRecord = (ORMWorksheetRecord) getIntent().getSerializableExtra("ormWorksheetRecord");
        Bundle bundle = new Bundle();
        bundle.putSerializable("ormWorksheetRecord", ormWorksheetRecord);
        handleWoMainFragment = fragment(HandleWoMainFragment.class, bundle);
        startFragment(handleWoMainFragment);
    }

    @Override
    public void onBackPressed() {
        // Back on the detail itself goes through its quit, which offers to keep a receipt draft.
        if (!handleWoMainFragment.isHidden()) {
            handleWoMainFragment.quit();
        } else {
            super.onBackPressed();
        }
    }
}
