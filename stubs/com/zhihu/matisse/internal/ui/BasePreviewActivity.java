// Stand-in for the Matisse media preview screen: a pager of the adapter's items between a top and a bottom bar.
package com.zhihu.matisse.internal.ui;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.garrovan.id.R;
import com.zhihu.matisse.internal.entity.SelectionSpec;
import com.zhihu.matisse.internal.ui.adapter.PreviewPagerAdapter;

public class BasePreviewActivity extends AppCompatActivity {
    protected ViewPager mPager;
    protected PreviewPagerAdapter mAdapter;
    protected View mTopToolbar;
    protected View mBottomToolbar;
    protected TextView mButtonApply;
    protected int mNavigationBarHeight;

    /**
     * The library screen also wires up item selection, the original-size toggle and the apply
     * button; here only the back button gets a click handler.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        SelectionSpec spec = SelectionSpec.getInstance();
        setTheme(spec.themeId);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media_preview);
        if (spec.needOrientationRestriction()) {
            setRequestedOrientation(spec.orientation);
        }
        Resources res = getResources();
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        mNavigationBarHeight = id > 0 ? res.getDimensionPixelSize(id) : 0;
        mPager = findViewById(R.id.pager);
        mAdapter = new PreviewPagerAdapter();
        mPager.setAdapter(mAdapter);
        mTopToolbar = findViewById(R.id.top_toolbar);
        mBottomToolbar = findViewById(R.id.bottom_toolbar);
        mButtonApply = findViewById(R.id.button_apply);
        findViewById(R.id.button_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
