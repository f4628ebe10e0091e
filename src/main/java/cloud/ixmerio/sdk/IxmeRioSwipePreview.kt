/*
 * Hosts a three-page ViewPager2 whose SwipePreviewAdapter reads this view's LiveData fields
 * through PreviewStateSource, so each public setter only writes a value and the adapter reacts to
 * it. start and release switch visibility and push a start triple or a release flag. A page
 * callback sends the pager back to the middle page unless a swipe goes more than half a page. Each
 * setter uses LiveData.setValue, so it must run on the main thread.
 */
package cloud.ixmerio.sdk

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.annotation.Keep
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import g4.SwipePreviewAdapter
import java.util.concurrent.atomic.AtomicReference
import kotlin.math.abs
import kotlinx.coroutines.launch

@Keep
class IxmeRioSwipePreview @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attributeSet, defStyleAttr) {
    /**
     * Inflation attaches the layout to this view, and it happens the first time pager is read in
     * init.
     */
    private val view : View by lazy { View.inflate(context, R.layout.view_preview_swipe_ixmerio,this) }
    internal val pager by lazy { view.findViewById<ViewPager2>(R.id.viewPreviewSwipePreviewPager) }
    internal val lifecycleOwnerLiveData = MutableLiveData<LifecycleOwner>()

    /**
     * Holds src, campaignKey and title, and release resets all three to null.
     */
    internal val startLiveData = MutableLiveData<Triple<String?,String?,String?>>()

    internal val releaseLiveData = MutableLiveData<Boolean>()

    internal val onCloseListenerLiveData = MutableLiveData<IxmeRioPreview.OnCloseListener>()

    internal val onClickListenerLiveData = MutableLiveData<View.OnClickListener>()

    internal val useCloseButtonLiveData = MutableLiveData(false)

    /**
     * PreviewStateSource hands out this same reference, so whatever the adapter stores here is
     * what preview returns.
     */
    internal val _preview = AtomicReference<IxmeRioPreview?>()
    val preview: IxmeRioPreview?
        get() = _preview.get()

    private val adapter : SwipePreviewAdapter by lazy {
        SwipePreviewAdapter(PreviewStateSource(this))
    }

    init {
        // canRestore records whether the swipe stayed within half a page of page 1.
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            val threshold: Float = 0.5F
            var canRestore : Boolean = true
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                when(position) {
                    0 -> {
                        // Position 0 means scrolling between pages 0 and 1, so offset 0.7 gives
                        // true, because the view is closer to the middle.
                        canRestore = positionOffset > 1 - threshold
                    }
                    1 -> {
                        // Offset 0.3 between pages 1 and 2 gives true, while position 2 leaves the
                        // flag as it was.
                        canRestore = positionOffset < threshold
                    }
                    else -> return
                }
            }

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // A swipe that stayed within half a page sends the pager back to the middle page
                // with animation.
                if (canRestore) pager.setCurrentItem(1,true)
            }
        })

        pager.setPageTransformer { page, position ->
            val width = page.width
            val height = page.height
            when {
                position < -1f -> { // [-Infinity,-1)
                    // This page is way off-screen to the left.
                    page.alpha = 0f
                }
                position <= 1f -> { // [-1,1]
                    // Position 0.1 gives 0.9, while 0.5 is clamped to 0.8, so pages more than 0.2
                    // from the center keep a scale of 0.8.
                    val scaleFactor = 0.8F.coerceAtLeast(1F - abs(position))

                    val vertMargin = height * (1 - scaleFactor) / 2.0F
                    val horzMargin = width * (1 - scaleFactor) / 2.0f
                    // With width 1000, height 2000 and scale 0.8, vertMargin is 200 and horzMargin
                    // is 100, giving 0 on the left and 200 on the right.
                    page.translationX = if (position < 0F) {
                        horzMargin - vertMargin / 2f
                    } else {
                        horzMargin + vertMargin / 2f
                    }

                    // Scale the page down (between 0.8 and 1)
                    page.scaleX = scaleFactor
                    page.scaleY = scaleFactor

                    // Alpha runs linearly from 0.95 at scale 0.8 to 1 at scale 1, so scale 0.9
                    // gives 0.975.
                    page.alpha = (1 - 0.95F) * ((scaleFactor - 0.8F) / (1 - 0.8F)) + 0.95F
                }
                else -> { // (1,+Infinity]
                    // This page is way off-screen to the right.
                    page.alpha = 0F
                }
            }
        }
        pager.adapter = adapter
        // The three Unit items are placeholders, and once the list is committed the pager jumps to
        // the middle so that both sides can be swiped.
        adapter.submitList(listOf(Unit,Unit,Unit)) {
            pager.setCurrentItem(1,false)
        }
    }

    fun release() {
        releaseLiveData.value = true
        startLiveData.value = Triple(null,null,null)
        visibility = View.GONE
    }

    fun setLifecycleObserver(owner: LifecycleOwner) {
        lifecycleOwnerLiveData.value = owner
    }

    fun setOnCloseListener(listener: IxmeRioPreview.OnCloseListener) {
        onCloseListenerLiveData.value = listener
    }

    fun setOnPreviewClickListener(listener: View.OnClickListener) {
        onClickListenerLiveData.value = listener
    }

    @JvmOverloads
    fun start(src: String?, campaignKey: String?, title: String? = null) {
        // The pager is reset to the middle before the view is shown. The release flag goes false
        // before the new triple is set, so an observer of the triple already finds it false.
        pager.setCurrentItem(1,false)
        visibility = View.VISIBLE
        releaseLiveData.value = false
        startLiveData.value = Triple(src, campaignKey,title)
    }

    /**
     * This does nothing unless the context is a LifecycleOwner, and the listener removes itself
     * after its first qualifying layout.
     */
    fun useCloseButton(canUse:Boolean) {
        (context as? LifecycleOwner)?.lifecycleScope?.launch {
            this@IxmeRioSwipePreview.viewTreeObserver.addOnGlobalLayoutListener(CloseButtonLayoutListener(this@IxmeRioSwipePreview,canUse))
        }
    }

}
