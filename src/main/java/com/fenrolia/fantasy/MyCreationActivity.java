/*
 * Builds a two-page ViewPager whose pages are created on demand from arguments. The label and
 * indicator views are kept as fields so MyCreationPageChangeListener, built with this activity,
 * can reach them. Tapping a label only moves the pager.
 */
package com.fenrolia.fantasy;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.fantasy.dual.photo.frames.R;

/**
 * My Creations: two tabs, single and dual, each a CreationFragment listing one creations folder.
 */
public class MyCreationActivity extends AppCompatActivity {
    /**
     * Package-visible so the page change listener constructed with this activity can reach these
     * views.
     */
    TextView firstLabel;
    TextView secondLabel;
    View firstIndicator;
    View secondIndicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_creation);
        firstLabel = findViewById(R.id.txtSingle);
        secondLabel = findViewById(R.id.txtDual);
        firstIndicator = findViewById(R.id.indicatorSingle);
        secondIndicator = findViewById(R.id.indicatorDual);
        ViewPager viewPager = findViewById(R.id.viewPager);
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page is resumed; the other
        // page is held in the started state.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public Fragment getItem(int position) {
                // getItem runs only when the pager needs a new fragment, so the arguments are set
                // before the fragment is attached; page 0 gets "Single" with SINGLE_PATH, and page
                // 1 gets "Dual" with DUAL_PATH.
                Bundle bundle = new Bundle();
                bundle.putString("name", position == 0 ? "Single" : "Dual");
                bundle.putString("path", position == 0 ? SaveActivity.SINGLE_PATH : SaveActivity.DUAL_PATH);
                CreationFragment fragment = new CreationFragment();
                fragment.setArguments(bundle);
                return fragment;
            }
        });
        viewPager.addOnPageChangeListener(new MyCreationPageChangeListener(this));
        // setCurrentItem fires the page change listener, so a tap on a label reaches
        // MyCreationPageChangeListener just as a swipe does.
        firstLabel.setOnClickListener(v -> viewPager.setCurrentItem(0));
        secondLabel.setOnClickListener(v -> viewPager.setCurrentItem(1));
    }

    // The pages ask for the storage permission through this activity, so the answer is handed on
    // to them.
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every attached fragment receives the result whatever its request code, so each page must
        // check the code itself.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
