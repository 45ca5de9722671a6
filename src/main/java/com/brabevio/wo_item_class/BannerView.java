/*
 * A ViewPager that owns its adapter. setBannerData replaces the list and notifies the adapter,
 * which builds one CENTER_CROP ImageView per entry and loads each local path with Glide.
 * setAutoPlayAble starts or stops a Runnable that reposts itself, moving one page every
 * PLAY_INTERVAL milliseconds and wrapping back to the first page.
 */
package com.brabevio.wo_item_class;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages through the banner pictures of a form item (EntryBean.url holds the local picture path)
 * and turns the page every few seconds when auto play is on.
 */
public class BannerView extends ViewPager {
    private static final int PLAY_INTERVAL = 3000;
    /**
     * Backs the adapter. The list object itself is kept and refilled, never replaced, so the
     * adapter always reads the current data.
     */
    private final List<WoItemClass.EntryBean> data_pic = new ArrayList<>();
    private boolean auto_play;

    private final Runnable play_next = new Runnable() {
        @Override
        public void run() {
            // auto_play is checked on every tick, so switching it off ends the chain. With one or
            // no picture the chain stops instead of reposting. For example, with 3 pictures and
            // page 2 showing, (2+1)%3 moves to page 0.
            if (auto_play && data_pic.size() > 1) {
                setCurrentItem((getCurrentItem() + 1) % data_pic.size());
                postDelayed(this, PLAY_INTERVAL);
            }
        }
    };

    public BannerView(Context context) {
        super(context);
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return data_pic.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView imageView = new ImageView(container.getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                Glide.with(container.getContext()).load(data_pic.get(position).getUrl()).into(imageView);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(@NonNull Object object) {
                // POSITION_NONE makes notifyDataSetChanged rebuild every page, so replaced data
                // shows at once instead of stale images.
                return POSITION_NONE;
            }
        });
    }

    public void setAutoPlayAble(boolean auto_play) {
        this.auto_play = auto_play;
        // Removing any pending tick first keeps repeated calls from stacking several chains, which
        // would turn pages faster than the interval.
        removeCallbacks(play_next);
        if (auto_play) {
            postDelayed(play_next, PLAY_INTERVAL);
        }
    }

    public void setBannerData(List<WoItemClass.EntryBean> entryBeanList) {
        data_pic.clear();
        data_pic.addAll(entryBeanList);
        getAdapter().notifyDataSetChanged();
    }
}
