package cloud.ixmerio.sdk.utils

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.PopupWindow

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

import cloud.ixmerio.sdk.R

/**
 * The keyboard height provider, this class uses a PopupWindow
 * to calculate the window height when the floating keyboard is opened and closed
 */
internal class KeyboardHeightProvider(activity: Activity) : PopupWindow(activity) {

    /**
     * callback for keyboard open/close
     */
    interface Listener {
        fun onShow(height: Int, rootViewHeight: Int, rootViewVisibleBottom: Int)
        fun onHide()
    }

    /**
     * Nullable so onDestroy can drop the activity; after that, onResume shows nothing.
     */
    private var activity: Activity? = activity

    private var listener: Listener? = null

    private val container: View

    init {

        contentView = View.inflate(activity, R.layout.popup_window_ixmerio, null)
        container = contentView.findViewById(R.id.container)

        // Configure the soft keyboard handling
        softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE or WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE

        // The popup needs the input method, so the adjust-resize mode shrinks this full-height
        // window when the keyboard opens.
        inputMethodMode = INPUT_METHOD_NEEDED

        // Make the menu views width to 0
        // in order to disturb the layout as little as possible
        width = 0

        // Make the keyboard height dimension to be full screen
        // so that when the keyboard is opened,
        // the full-sized window will already be there, we will just need to calculate its height
        height = WindowManager.LayoutParams.MATCH_PARENT
    }

    fun getListener(): Listener? = listener

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    fun onDestroy(){
        this.listener = null
        activity = null
    }

    fun onPause(){
        // The listener is removed before dismissing so that no layout callbacks arrive while the
        // popup is hidden.
        contentView?.removeOnLayoutChangeListener(layoutChangeListener)
        dismiss()
    }

    fun onResume() {
        val decorView = activity?.findViewById<View>(android.R.id.content)
        decorView?.let {
            // Posting defers showAtLocation until the content view is attached, because the popup
            // needs that view's window token.
            it.post {
                showAtLocation(it, Gravity.NO_GRAVITY, 0, 0)
            }
        }

        contentView?.addOnLayoutChangeListener(layoutChangeListener)
    }

    // Only changes to top or bottom are forwarded, so width-only layout passes do not trigger
    // a keyboard check. One instance, so onPause removes what onResume added.
    private val layoutChangeListener = View.OnLayoutChangeListener { _, _, top, _, bottom, _, oldTop, _, oldBottom ->
        if (top != oldTop || bottom != oldBottom) {
            globalLayoutListener.onGlobalLayout()
        }
    }

    /**
     * The owner's ON_PAUSE, ON_RESUME and ON_DESTROY drive the popup; all other events are
     * ignored.
     */
    fun setLifecycleObserver(owner: LifecycleOwner) {
        owner.lifecycle.addObserver(
            LifecycleEventObserver { _, event ->
                when (event) {
                    Lifecycle.Event.ON_PAUSE -> {
                        onPause()
                    }
                    Lifecycle.Event.ON_RESUME -> {
                        onResume()
                    }
                    Lifecycle.Event.ON_DESTROY -> {
                        onDestroy()
                    }
                    else -> {}
                }
            }
        )
    }

    /**
     * The popup is full height with adjust-resize, so an open keyboard ends its visible area above the
     * keyboard: the keyboard height is what the activity's root view has below that area.
     */
    private val globalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        val rootView = activity?.findViewById<View>(android.R.id.content)?.rootView ?: return@OnGlobalLayoutListener
        val location = IntArray(2)
        container.getLocationOnScreen(location)
        val rootViewVisibleBottom = location[1] + container.height
        val keyboardHeight = rootView.height - rootViewVisibleBottom
        if (keyboardHeight > 0) {
            listener?.onShow(keyboardHeight, rootView.height, rootViewVisibleBottom)
        } else {
            listener?.onHide()
        }
    }
}
