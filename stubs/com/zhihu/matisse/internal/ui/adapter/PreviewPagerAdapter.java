// Stand-in for the Matisse preview pager adapter: one full-size image page per item.
package com.zhihu.matisse.internal.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.zhihu.matisse.internal.entity.Item;

import java.util.ArrayList;

/**
 * Matisse's own adapter is a FragmentPagerAdapter that builds one preview fragment per item; this
 * stub instead adds a plain ImageView per page and loads it with Glide.
 */
public class PreviewPagerAdapter extends PagerAdapter {
    public final ArrayList<Item> items = new ArrayList<>();

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView image = new ImageView(container.getContext());
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        Glide.with(image).load(items.get(position).uri).into(image);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
