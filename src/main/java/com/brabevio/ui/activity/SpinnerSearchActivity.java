/*
 * Lets the user pick one entry from a list passed in the launching intent, narrowing it by
 * substring as they type, and returns the chosen entry's index in the original list. The full list
 * stays in searchClassList, while the static searchClassInList holds the filtered entries shown by
 * the adapter. SearchTask rebuilds the filtered list 100 ms after the last edit, scheduled through
 * mHandler. Tapping a row, or confirming when exactly one entry matches, ends with RESULT_OK
 * carrying select_index, wo_index and request_type; quit and back end with RESULT_CANCELED.
 */
package com.brabevio.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.brabevio.R;
import com.brabevio.adapter.SelectSpinnerSearchAdapter;
import com.brabevio.wo_item_class.WoItemClass;

import java.util.ArrayList;
import java.util.List;

public class SpinnerSearchActivity extends AppCompatActivity {
    private List<WoItemClass.SpinnerSearchClass> searchClassList;
    /**
     * Static, so all instances share one list; onCreate clears and refills it, leaving it valid
     * only for the most recently created instance.
     */
    private static List<WoItemClass.SpinnerSearchClass> searchClassInList = new ArrayList<>();
    private SelectSpinnerSearchAdapter selectSpinnerSearchAdapter;

    private EditText et_item_name;
    private ListView lv_devices;
    /**
     * Text used by the last search; null until the first search runs, which confirm treats as an
     * empty filter.
     */
    private String input_string = null;
    /**
     * Position in searchClassList, or -1 while nothing is chosen; any text edit resets it.
     */
    private int select_index;
    private String request_type;
    private int wo_index;

    private final SearchTask mSearchTask = new SearchTask();
    private final Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spinner_search);
        initSystemBar();

        et_item_name = findViewById(R.id.edit_item_name);
        TextView tv_confirm = findViewById(R.id.tv_confirm);
        lv_devices = findViewById(R.id.devices_list);
        TextView title = findViewById(R.id.title_wo_executor);
        title.setVisibility(View.INVISIBLE);

        ImageView quit = findViewById(R.id.quit);
        select_index = -1;

        // The caller must put a serializable List of SpinnerSearchClass under searchClassList; the
        // cast is unchecked, and a missing extra breaks the addAll below.
        searchClassList = (List<WoItemClass.SpinnerSearchClass>) getIntent().getSerializableExtra("searchClassList");
        wo_index = getIntent().getIntExtra("wo_index", 0);
        request_type = getIntent().getStringExtra("request_type");

        quit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("select_device_position", -1);
                SpinnerSearchActivity.this.setResult(RESULT_CANCELED, intent);
                SpinnerSearchActivity.this.finish();
            }
        });

        String tv_title = getIntent().getStringExtra("note_title");
        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(tv_title);

        searchClassInList.clear();
        searchClassInList.addAll(searchClassList);

        selectSpinnerSearchAdapter = new SelectSpinnerSearchAdapter(this, searchClassInList);
        lv_devices.setAdapter(selectSpinnerSearchAdapter);

        lv_devices.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                et_item_name.setText(searchClassInList.get(position).getName());
                WoItemClass.SpinnerSearchClass woItem = searchClassInList.get(position);

                et_item_name.setText(woItem.getName());
                // The filtered list holds the same objects as the full list, so indexOf maps a
                // tapped row back to its original position.
                select_index = searchClassList.indexOf(woItem);
                // -1 means the tapped entry was not found in the full list; the hint dialog then
                // asks for a choice and the activity stays open.
                if (select_index == -1) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(SpinnerSearchActivity.this);
                    builder.setTitle(R.string.dialog_hint);
                    builder.setMessage(R.string.please_select);
                    builder.setCancelable(false);
                    builder.setPositiveButton(R.string.i_know, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    builder.create().show();
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("select_index", select_index);
                    intent.putExtra("wo_index", wo_index);
                    intent.putExtra("request_type", request_type);
                    SpinnerSearchActivity.this.setResult(RESULT_OK, intent);
                    SpinnerSearchActivity.this.finish();
                }
            }
        });

        et_item_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit drops any pending search and schedules a new one 100 ms later, so fast
                // typing runs only the last search.
                select_index = -1;
                mHandler.removeCallbacks(mSearchTask);
                mHandler.postDelayed(mSearchTask, 100);
            }
        });

        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String typed = et_item_name.getText().toString().trim();
                // If the text differs from what the last search used, the pending search is
                // cancelled and run at once so the match check below sees current results.
                if (!typed.equals(input_string == null ? "" : input_string)) {
                    mHandler.removeCallbacks(mSearchTask);
                    mSearchTask.run();
                }
                // A single remaining match counts as the choice even if it was not tapped; e.g.
                // typing a unique substring and confirming selects that entry.
                if (searchClassInList.size() == 1) {
                    WoItemClass.SpinnerSearchClass woItem = searchClassInList.get(0);
                    select_index = searchClassList.indexOf(woItem);
                }

                if (select_index == -1) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(SpinnerSearchActivity.this);
                    builder.setTitle(R.string.dialog_hint);
                    builder.setMessage(R.string.please_select);
                    builder.setCancelable(false);
                    builder.setPositiveButton(R.string.i_know, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    builder.create().show();
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("select_index", select_index);
                    intent.putExtra("wo_index", wo_index);
                    intent.putExtra("request_type", request_type);
                    SpinnerSearchActivity.this.setResult(RESULT_OK, intent);
                    SpinnerSearchActivity.this.finish();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("select_index", -1);
        SpinnerSearchActivity.this.setResult(RESULT_CANCELED, intent);
        super.onBackPressed();
    }

    /**
     * Colors the status bar with biaotilan, both through the window and through
     * SystemBarTintManager.
     */
    private void initSystemBar() {
        Window window = getWindow();
        window.getAttributes().flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.biaotilan));
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        // 激活状态栏
        tintManager.setStatusBarTintEnabled(true);
        //设定一个颜色给系统栏
        tintManager.setStatusBarTintColor(getResources().getColor(R.color.biaotilan));
    }

    class SearchTask implements Runnable {
        @Override
        public void run() {
            // Matching is a case-sensitive contains on the trimmed text; an empty string matches
            // every entry and so restores the full list.
            input_string = et_item_name.getText().toString().trim();

            searchClassInList.clear();
            for (WoItemClass.SpinnerSearchClass woItem : searchClassList) {
                if (woItem.getName().contains(input_string)) {
                    searchClassInList.add(woItem);
                }
            }
            // The adapter was given searchClassInList, which is changed in place here, so it has
            // to be told to redraw.
            selectSpinnerSearchAdapter.notifyDataSetChanged();
        }
    }
}
