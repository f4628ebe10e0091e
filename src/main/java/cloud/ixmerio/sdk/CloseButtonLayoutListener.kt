/*
 * Waits for a layout pass where the swipe preview is at least 10 tall, then sets
 * useCloseButtonLiveData to canUse unless the height is below DisplayUtil.toDp(60, context), and
 * unregisters itself.
 */
package cloud.ixmerio.sdk

import android.view.ViewTreeObserver
import i4.DisplayUtil

class CloseButtonLayoutListener(private val swipePreview: IxmeRioSwipePreview,private val canUse : Boolean) :
    ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        if (swipePreview.height < 10) return
        if (!(swipePreview.height.toFloat() < DisplayUtil.toDp(60,swipePreview.context))) {
            swipePreview.useCloseButtonLiveData.value = canUse
        }
        swipePreview.viewTreeObserver.removeOnGlobalLayoutListener(this)
    }
}
