/*
 * Lets the user tick patrol tasks in the shared MyApplication.mListMyDaySch list, rather than
 * through result extras. Each entry's selected flag is the state the caller reads after RESULT_OK.
 * Quit clears every flag before returning RESULT_CANCELED. The select-all box sets every flag and
 * rebuilds the list view.
 */
package com.brabevio.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.brabevio.MyApplication;
import com.brabevio.R;
import com.brabevio.adapter.SelectTaskFragmentAdapter;
import com.brabevio.db.ormbean.ORMMySch;

public class SelectSchActivity extends AppCompatActivity {
    private ListView my_task_list;
    SelectTaskFragmentAdapter selectTaskFragmentAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_sch_list);
        initSystemBar();

        my_task_list = findViewById(R.id.my_task_list);
        // The adapter is given the shared list itself, so ticks made in rows are stored on the
        // same ORMMySch objects the caller sees.
        selectTaskFragmentAdapter = new SelectTaskFragmentAdapter(SelectSchActivity.this, MyApplication.mListMyDaySch);
        my_task_list.setAdapter(selectTaskFragmentAdapter);

        TextView save = findViewById(R.id.title_wo_executor);
        save.setText(R.string.select_patrol_task);

        ImageView quit = findViewById(R.id.quit);
        quit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears every selection so a cancelled visit leaves no task marked for the
                // caller.
                for (ORMMySch orm_mysch : MyApplication.mListMyDaySch
                ) {
                    orm_mysch.setSelected(false);
                }
                setResult(RESULT_CANCELED);
                finish();
            }
        });

        TextView btn_save = findViewById(R.id.save);
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returns no data; the result is the selected flags already stored in the shared
                // list.
                setResult(RESULT_OK);
                finish();
            }
        });

        CheckBox ck_miaoshu = findViewById(R.id.ck_select_all);
        ck_miaoshu.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Sets every task to the checkbox state; unchecking deselects all, including rows
                // ticked one by one.
                for (ORMMySch orm_mysch : MyApplication.mListMyDaySch
                ) {
                    orm_mysch.setSelected(isChecked);

                }
                // A new adapter is attached so every visible row is redrawn from the updated
                // flags.
                selectTaskFragmentAdapter = new SelectTaskFragmentAdapter(SelectSchActivity.this, MyApplication.mListMyDaySch);
                my_task_list.setAdapter(selectTaskFragmentAdapter);
            }
        });


    }

    private void initSystemBar() {
        //状态栏着色
        Window window = getWindow();
        // Same status-bar colouring sequence as the device picker: the translucent flag is cleared
        // and bar backgrounds are enabled before the colour is set.
        window.getAttributes().flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.biaotilan));
        SystemBarTintManager systemBarTintManager = new SystemBarTintManager(this);
        systemBarTintManager.setStatusBarTintEnabled(true);
        systemBarTintManager.setStatusBarTintColor(getResources().getColor(R.color.biaotilan));

    }

}
