package feed.status.view;

import android.view.View;

/**
 * Contract to show or hide tips, with a nested click callback interface.
 */
public interface TipsController
{
    void hide();
    
    void show();

    interface TipsClickListener
    {
        void onClick(final View view);
    }
}
