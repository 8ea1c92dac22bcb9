/*
 * Inflates a tips layout once and lays it over a target view. attachTo makes sure the target's
 * parent is a TipsContainer. If it is not, a new container takes the target's index, layout params
 * and background, and attachToGroup adds the inflated view on top, optionally hiding the target.
 * The inflated view carries this overlay as its tag. If a child with the requested id already
 * exists, it is brought to front instead of a second view being added.
 */
package feed.status.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.tordania.feed.tips.tips.TipsContainer

class TipsOverlay(context: Context, layoutRes: Int, val hideTargetWhenShown: Boolean = true) {

    val contentView: View
        get() {
            return _contentView
        }

    /**
     * Inflating against a temporary FrameLayout without attaching gives the root view FrameLayout
     * params built from its own layout attributes.
     */
    private val _contentView: View = LayoutInflater.from(context).inflate(layoutRes, FrameLayout(context), false)
    lateinit var layoutParams: FrameLayout.LayoutParams

    init {
        _contentView.setTag(this)

        // Keeps the layout's own size and gravity when present; otherwise the overlay fills the
        // container.
        if (_contentView.layoutParams is FrameLayout.LayoutParams) {
            layoutParams = _contentView.layoutParams as FrameLayout.LayoutParams
        } else {
            layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        }
    }


    fun attachTo(target: View, containerId: Int): View {
        // The target must already have a ViewGroup parent.
        val container = target.getParent() as ViewGroup
        if (container is TipsContainer) {
            return attachToGroup(target, container, containerId)
        } else {
            val containerNew = TipsContainer(target.context)
            val params = target.layoutParams
            val targetIndex = container.indexOfChild(target)
            // Removing the target detaches it, so attachToGroup finds it is not a child of the new
            // container and adds it there.
            container.removeViewAt(targetIndex)
            container.addView(containerNew, targetIndex, params)

            if (target.background != null) {
                containerNew.background = target.background
            }

            return attachToGroup(target, containerNew, containerId)
        }
    }

    private fun attachToGroup(target: View, container: ViewGroup, containerId: Int): View {
        // When a view with this id is already present, it is reused as is and the target's
        // visibility is left unchanged.
        var statusView = TipsHelper.findChildById(container, containerId)
        if (statusView != null) {
            statusView.bringToFront()
            return statusView
        }
        contentView.id = containerId
        // The target is made to fill the container whether it is newly added or already inside, so
        // the overlay covers it exactly.
        var params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)

        if (hideTargetWhenShown) {
            target.visibility = View.INVISIBLE
        }
        if (container.indexOfChild(target) == -1) {// target is not a child of container
            container.addView(target, params)
        } else {
            target.layoutParams = params
        }

        // Added last so it draws above the target.
        container.addView(contentView, layoutParams)

        return contentView
    }

}
