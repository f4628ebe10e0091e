package cloud.ixmerio.sdk

import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.LifecycleOwner
import g4.PreviewState
import java.util.concurrent.atomic.AtomicReference

/**
 * Read-only view of the swipe preview's own LiveData objects, so values set on
 * IxmeRioSwipePreview reach the adapter directly.
 */
class PreviewStateSource(private val swipePreview: IxmeRioSwipePreview) : PreviewState {
    override val lifecycleOwnerLiveData: LiveData<LifecycleOwner>
        get() = swipePreview.lifecycleOwnerLiveData

    override val onClickListenerLiveData: LiveData<View.OnClickListener>
        get() = swipePreview.onClickListenerLiveData

    override val onCloseListenerLiveData: LiveData<IxmeRioPreview.OnCloseListener>
        get() = swipePreview.onCloseListenerLiveData

    override val pager: View
        get() = swipePreview.pager

    override val parent: View
        get() = swipePreview

    /**
     * The same AtomicReference, so setting it here changes IxmeRioSwipePreview.preview.
     */
    override val preview: AtomicReference<IxmeRioPreview?>
        get() = swipePreview._preview

    override val releaseLiveData: LiveData<Boolean>
        get() = swipePreview.releaseLiveData

    override val startLiveData: LiveData<Triple<String?, String?, String?>>
        get() = swipePreview.startLiveData

    override val useCloseButtonLiveData: LiveData<Boolean>
        get() = swipePreview.useCloseButtonLiveData
}
