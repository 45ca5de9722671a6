/*
 * Lists a worksheet's process timeline by parsing the record's process_timeline string as a JSON
 * array and handing it to HandleWoTimelineAdapter. The record comes from HandleWoMainFragment's
 * static field rather than from arguments, so that fragment must have set it before this view is
 * created. If the record is null or the string does not parse, the exception is printed and the
 * list is left without an adapter.
 */
package com.brabevio.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.brabevio.R;
import com.brabevio.adapter.HandleWoTimelineAdapter;
import com.brabevio.db.ormbean.ORMWorksheetRecord;
import com.yanzhenjie.fragment.NoFragment;

import org.json.JSONArray;

public class HandleWoTimelineFragment extends NoFragment {
    private TextView text;
    private ListView listView;
    private View view;
    private Context mContext = null;
    private ORMWorksheetRecord ormWorksheetRecord;
    private HandleWoTimelineAdapter handleWoTimelineAdapter;

    private JSONArray jsonArrayTimeline;

    @Override
    public void onResume() {
        super.onResume();
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_handle_timeline_up, container, false);

        mContext = getActivity();

        listView = view.findViewById(R.id.pending_wo_list);

        text = view.findViewById(R.id.text_type);

        ormWorksheetRecord = HandleWoMainFragment.ormWorksheetRecord;
        // Parsing, adapter creation and binding share one try, so a parse failure leaves the list
        // empty rather than partly bound.
        try {
            jsonArrayTimeline = new JSONArray(ormWorksheetRecord.getProcess_timeline());
            handleWoTimelineAdapter = new HandleWoTimelineAdapter(getActivity(), jsonArrayTimeline);
            listView.setAdapter(handleWoTimelineAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onFragmentResult(int requestCode, int resultCode, @Nullable Bundle fragmentResultData) {
        super.onFragmentResult(requestCode, resultCode, fragmentResultData);
    }
}
