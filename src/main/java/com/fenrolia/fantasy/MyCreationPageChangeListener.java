/*
 * Keeps the two-tab header of MyCreationActivity in step with its ViewPager: on each page change
 * it recolours the activity's two labels and swaps which indicator is visible, while the scroll
 * callbacks do nothing.
 */
package com.fenrolia.fantasy;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.fantasy.dual.photo.frames.R;

class MyCreationPageChangeListener implements ViewPager.OnPageChangeListener {
    final MyCreationActivity activity;

    MyCreationPageChangeListener(MyCreationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {}

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

    // Page 0 highlights the first tab, any other page the second.
    @Override
    public void onPageSelected(int position) {
        // The chosen tab's label takes colorPrimary and the other windowBackground; indicators use
        // GONE, so the hidden one frees its layout space.
        if (position == 0) {
            activity.firstLabel.setTextColor(activity.getResources().getColor(R.color.colorPrimary));
            activity.secondLabel.setTextColor(activity.getResources().getColor(R.color.windowBackground));
            activity.firstIndicator.setVisibility(View.VISIBLE);
            activity.secondIndicator.setVisibility(View.GONE);
        } else {
            activity.secondLabel.setTextColor(activity.getResources().getColor(R.color.colorPrimary));
            activity.firstLabel.setTextColor(activity.getResources().getColor(R.color.windowBackground));
            activity.secondIndicator.setVisibility(View.VISIBLE);
            activity.firstIndicator.setVisibility(View.GONE);
        }
    }
}
