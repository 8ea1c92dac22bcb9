// Stand-in for the UC feedbase placeholder card: an empty card (on the project's card base) when a real one fails.
package com.uc.alibuy.feedbase.ui.feed;

import android.content.Context;

import androidx.annotation.NonNull;

import app.card.BaseCardView;

public class FakeCard extends BaseCardView {
    public FakeCard(Context context) {
        super(context);
    }

    @Override
    public void onCreate(@NonNull Context context) {
    }
}
