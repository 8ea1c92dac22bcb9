/*
 * Adds and removes tip views that sit in a TipsContainer wrapped around a target view. Each tip is
 * a direct child whose view id is the ordinal of its TipsState, the same number createTipsView
 * passes to attachTo. Dismissing a tip either removes it at once or fades it out first. When only
 * one child is left, removeTipsView replaces the container with the target, using the container's
 * position and layout params.
 */
package feed.status.view

import android.view.View
import android.view.ViewGroup
import com.tordania.feed.tips.tips.TipsContainer

class TipsHelper {
    companion object {
        /**
         * Searches only direct children and returns the first match. It returns null when no child
         * has the id.
         */
        fun findChildById(parent: ViewGroup, id: Int): View? {
            for (i in 0 until parent.childCount) {
                val child = parent.getChildAt(i)
                if (child.id == id) {
                    return child
                }
            }
            return null
        }

        fun dismissTips(targetView: View, anim: Boolean = false, tipsType: TipsState) {
            val tipsType = tipsType.ordinal
            // The target must already be wrapped, because its parent is cast to ViewGroup and only
            // a TipsContainer parent is handled.
            val parent = targetView.parent as ViewGroup
            if (parent is TipsContainer) {
                val needRemove = findChildById(parent, tipsType)
                val rootParent = targetView.parent as ViewGroup
                if (rootParent is TipsContainer) {
                    // With animation the tip fades to transparent over 3000 ms. HideTipsListener
                    // gets the same three views that removeTipsView takes.
                    if (anim) {
                        needRemove!!.animate()
                            .alpha(0f)
                            .setDuration(3000)
                            .setListener(HideTipsListener(targetView, rootParent, needRemove))
                            .start()
                    } else {
                        removeTipsView(targetView, rootParent, needRemove)
                    }
                }
            }
        }

        fun removeTipsView(
            showTarget: View,
            tipsContainerView: ViewGroup,
            removeView: View?,
        ) {
            tipsContainerView.removeView(removeView)
            //如果已经没有TipsView, 则移除Container, 保障初始的UI状态
            var hideTargetWhenShown = false
            // The target stays hidden while any remaining tip's TipsOverlay tag asks for
            // hideTargetWhenShown.
            for (i in 0 until tipsContainerView.childCount) {
                val overlay = tipsContainerView.getChildAt(i).tag as? TipsOverlay
                if (overlay != null && overlay.hideTargetWhenShown) {
                    hideTargetWhenShown = true
                    break
                }
            }
            showTarget.visibility = if (hideTargetWhenShown) View.INVISIBLE else View.VISIBLE
            // One remaining child means only the target is left. For example, a container holding
            // the target and one tip drops to a count of 1 after that tip is removed, so the
            // container is unwrapped.
            if (tipsContainerView.childCount == 1) {
                val parent = tipsContainerView.parent as ViewGroup
                val layoutParams = tipsContainerView.layoutParams
                val containerIndex = parent.indexOfChild(tipsContainerView)
                parent.removeViewAt(containerIndex)
                // The target is detached from the container first, because a view with a parent
                // cannot be added to another ViewGroup.
                if (showTarget.parent != null) {
                    (showTarget.parent as ViewGroup).removeView(showTarget)
                }
                parent.addView(showTarget, containerIndex, layoutParams)
            }
        }

        /**
         * 创建给定提示类型的视图。
         */
        fun createTipsView(targetView: View, tipsType: TipsState): View {
            return tipsType.createTips(targetView.context)
                .attachTo(targetView, tipsType.ordinal)
        }
    }
}
