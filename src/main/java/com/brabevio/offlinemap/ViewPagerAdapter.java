/*
 * Shows a fixed list of already-built views in a ViewPager. Each page position uses the view at
 * the same list index: the view is added to the container when the page is created and removed
 * when it is destroyed. The view itself is returned as the page's key object.
 */
package com.brabevio.offlinemap;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {
    private List<View> viewList;
    public ViewPagerAdapter(List<View> viewList) {
        setViewList(viewList);
    }
    @Override
   public boolean isViewFromObject(View view, Object object) {
       // This identity check works only because instantiateItem returns the list's view itself as
       // the key.
       return view == object;
   }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view is looked up again by position, so the list must not be reordered or shrunk
        // while pages are live.
        container.removeView(viewList.get(position));
    }
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(viewList.get(position), 0);
        return viewList.get(position);
    }

    @Override
    public int getCount() {
       return viewList.size();
   }

    public List<View> getViewList() {
        return viewList;
    }

    public void setViewList(List<View> viewList) {
        this.viewList = viewList;
    }


}
