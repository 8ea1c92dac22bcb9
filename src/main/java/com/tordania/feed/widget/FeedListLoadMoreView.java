/*
 * Implements LoadingMoreView as a frame that inflates a layout holding a loading indicator and a
 * tips text. It toggles those two children to show one of three states: hidden, loading or error.
 * Both constructors call initView, which fills the two view fields. It must run before any state
 * method, because those methods dereference the fields.
 */
package com.tordania.feed.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.list.LoadingMoreView;
import com.garrovan.id.R;

/**
 * Footer view for feed lists.
 */
public class FeedListLoadMoreView extends FrameLayout implements LoadingMoreView {
    public View loadingView;
    public TextView tipsView;

    public FeedListLoadMoreView(Context context) {
        super(context);
        initView(context);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void hideLoading() {
        // Hides both children; initView calls this so a new footer starts with nothing shown.
        this.loadingView.setVisibility(View.GONE);
        this.tipsView.setVisibility(View.GONE);
    }

    public void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.loading_more_view, this, true);
        this.tipsView = (TextView) findViewById(R.id.tv_tips);
        this.loadingView = findViewById(R.id.ll_loading);
        hideLoading();
    }

    /**
     * Only changes the text; the tips view stays hidden until showError makes it visible.
     */
    public void setNoMoreDataTips(String str) {
        this.tipsView.setText(str);
    }

    @Override
    public void showError() {
        this.loadingView.setVisibility(View.GONE);
        this.tipsView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLoading() {
        this.loadingView.setVisibility(View.VISIBLE);
        this.tipsView.setVisibility(View.GONE);
    }

    public FeedListLoadMoreView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initView(context);
    }
}
