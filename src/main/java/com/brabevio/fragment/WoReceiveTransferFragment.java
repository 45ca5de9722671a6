/*
 * Inflates a transfer screen, sets its title from the transfer string resource and makes the quit
 * icon close the fragment through finish(); the other lifecycle overrides only call the
 * superclass, and onActivityResult ignores every result.
 */
package com.brabevio.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brabevio.R;
import com.yanzhenjie.fragment.NoFragment;

public class WoReceiveTransferFragment extends NoFragment {

    /**
     * Set once the view exists and not read again in this class.
     */
    private Context mContext = null;
    private View view;


    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_wo_receive_transfer, container, false);
        mContext = getActivity();
        ImageView quit = (ImageView) view.findViewById(R.id.quit);

        TextView title_wo_executor = (TextView) view.findViewById(R.id.title_wo_executor);
        title_wo_executor.setText(R.string.transfer);
        // The only interactive element; finish() comes from NoFragment and is the screen's single
        // exit path.
        quit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

}
