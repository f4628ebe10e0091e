/*
 * Shows one floating, draggable preview window over an activity and keeps its size and position in
 * companion-object state that every caller shares. innerShowPopup hides any earlier window, builds
 * a LifecyclePopupWindow, registers lifecycle and keyboard callbacks, shows it at a corner and
 * attaches a DragTouchListener. The touch listener, the keyboard callbacks and the edge-snap
 * coroutine all read and write positionX and positionY, and per-call Ref holders let them share
 * maxX, maxY and keyboardHeight. innerHidePopup tears this down, and its dismiss clears
 * currentVideoUrls, so the same URL list can later be shown again.
 */
package cloud.ixmerio.sdk.exoplayer

import android.app.Activity
import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.PopupWindow
import androidx.annotation.Keep
import androidx.core.view.n_2
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import cloud.ixmerio.sdk.common.IxmeRioPreviewPositionConfig
import keyboard.KeyboardUtil
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import screen.getNotchHeight
import screen.getStatusBarHeight

/**
 * Has no instance state; every member is in the companion, so only one popupWindow is tracked at a
 * time.
 */
@Keep
class IxmeRioBasePreview {
    companion object {

        /**
         * The Ref parameters are the same holders innerShowPopup created, so values written here,
         * such as maxX on the first touch, are seen by later events of the same popup.
         */
        class DragTouchListener(
            private val maxX: Ref.IntRef,
            private val maxY: Ref.IntRef,
            private val innerView: View,
            private val startX: Ref.FloatRef,
            private val startY: Ref.FloatRef,
            private val isMoving: Ref.BooleanRef,
            private val activity: Activity,
            private val innerClickAction: () -> Unit,
            private val onClickListener: View.OnClickListener?,
            private val disableSwipeOut: Boolean,
            private val statusBarHeight: Int,
            private val keyboardHeight: Ref.IntRef,
            private val canVibrated: Boolean,
            private val isAutoClosed: Boolean,
            private val marginLeft: Int,
            private val marginRight: Int,
            private val marginTop: Int,
            private val marginBottom: Int
        ) : View.OnTouchListener {

            /**
             * Offset of the finger inside the view at ACTION_DOWN; subtracting it from raw
             * coordinates keeps the grabbed point under the finger, e.g. a touch at 40,30 in the
             * view and raw 500,900 puts the window origin at 460,870.
             */
            private var startTouchX = 0f
            private var startTouchY = 0f
            /**
             * Becomes true once the finger has moved 10px or more on either axis since
             * ACTION_DOWN; false at ACTION_UP means the gesture counts as a tap.
             */
            var canClicked = false
            /**
             * Set while a drag is outside the allowed area with disableSwipeOut on; releasing in
             * that state hides the popup.
             */
            var isCanceledFlag = false

            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                // Null view or event is consumed without doing anything.
                if (v == null) return true
                if (event == null) return true
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {

                        // maxX and maxY start at -1 and are filled on the first press, e.g. a
                        // 1080px-wide screen and a 320px window give maxX 760.
                        if (maxX.element < 0 || maxY.element < 0) {
                            maxX.element = innerView.resources.displayMetrics.widthPixels - fixedWidth
                            maxY.element = innerView.resources.displayMetrics.heightPixels - fixedHeight
                        }
                        startTouchX = event.x
                        startTouchY = event.y
                        startX.element = event.rawX
                        startY.element = event.rawY

                        // Only the first press of a gesture seeds positionX and positionY from the
                        // raw touch point.
                        if (!isMoving.element) {
                            positionX = event.rawX.toInt()
                            positionY = event.rawY.toInt()
                            isMoving.element = true
                        }
                        canClicked = false
                        // Stops any running edge-snap so it does not move the window while it is
                        // being dragged.
                        pastedSidePreviewJob?.cancel()
                        pastedSidePreviewJob = null
                    }

                    MotionEvent.ACTION_UP -> {
                        isMoving.element = false
                        // Tap branch: runs the click callbacks, restores full alpha and schedules
                        // a hide or a snap one second later.
                        if (!canClicked) {
                            innerClickAction()
                            (activity as? LifecycleOwner)?.lifecycleScope?.launch {
                                delay(1000L)
                                if (isAutoClosed) {
                                    innerHidePopup()
                                } else {
                                    // Snaps to the nearer side, e.g. maxX 760 and positionX 300 is
                                    // below 380, so x becomes marginLeft.
                                    positionX = if (positionX < maxX.element / 2) marginLeft else maxX.element - marginRight

                                    // Keeps the window below the status bar, and above the
                                    // keyboard plus the value from getNotchHeight.
                                    if (positionY < statusBarHeight) {
                                        positionY = statusBarHeight + marginTop
                                    } else if (positionY > maxY.element - keyboardHeight.element + getNotchHeight(activity)) {
                                        positionY = maxY.element - keyboardHeight.element - marginBottom + getNotchHeight(activity)
                                    }
                                    popupWindow?.update(positionX, positionY, fixedWidth, fixedHeight)
                                }
                            }
                            innerView.setAlpha(1.0f)
                            isCanceledFlag = false
                            canClicked = false
                            onClickListener?.onClick(innerView)

                            return true
                        }

                        // In multi-window mode moves are ignored, so a release after a drag ends
                        // here without snapping or the swipe-out hide.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && activity.isInMultiWindowMode) {
                            return true
                        }


                        pastedSidePreviewJob?.cancel()
                        // Animates the window to the nearer side edge in 25px steps every 5ms.
                        pastedSidePreviewJob = (activity as? LifecycleOwner)?.lifecycleScope?.launch {
                            var x = positionX
                            var y = positionY
                            // The loop only ends by cancellation; delay is where the cancel takes
                            // effect, so the iteration that calls cancel still stores its final x
                            // into positionX.
                            for (i in 0 until Int.MAX_VALUE) {
                                // 위치 측정
                                delay(5)
                                // E.g. marginLeft 16 and x 300: x goes 275, 250 … 25, 0, then 0 is
                                // below 16, so x is set to 16 and the job is cancelled.
                                if (x < maxX.element / 2) {
                                    if (x >= marginLeft) {
                                        x -= 25
                                        popupWindow?.update(x, positionY, fixedWidth, fixedHeight)
                                    } else {
                                        x = marginLeft
                                        popupWindow?.update(x, positionY, fixedWidth, fixedHeight)
                                        pastedSidePreviewJob?.cancel()
                                    }
                                } else {
                                    if (x <= maxX.element - marginRight) {
                                        x += 25
                                        popupWindow?.update(x, positionY, fixedWidth, fixedHeight)
                                    } else {
                                        x = maxX.element - marginRight
                                        popupWindow?.update(x, positionY, fixedWidth, fixedHeight)
                                        pastedSidePreviewJob?.cancel()
                                    }
                                }

                                // Pulls the window out of the thin bands just below the status bar
                                // or just above the bottom limit into the margin edge; otherwise y
                                // keeps positionY.
                                if (positionY >= statusBarHeight && positionY < statusBarHeight + marginTop) {
                                    y = statusBarHeight + marginTop
                                    popupWindow?.update(x, y, fixedWidth, fixedHeight)
                                } else if (positionY > maxY.element - keyboardHeight.element + getNotchHeight(activity) - marginBottom && positionY <= maxY.element - keyboardHeight.element + getNotchHeight(activity)) {
                                    y = maxY.element - keyboardHeight.element + getNotchHeight(activity) - marginBottom
                                    popupWindow?.update(x, y, fixedWidth, fixedHeight)
                                }
                                // Saved so the next drag, tap snap or keyboard callback starts
                                // from where the window ended.
                                positionX = x
                                positionY = y
                            }
                        }

                        // A release outside the allowed area closes the popup.
                        if (isCanceledFlag) {
                            innerHidePopup()
                        }
                        canClicked = false
                    }

                    MotionEvent.ACTION_MOVE -> {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && activity.isInMultiWindowMode) {
                            return true
                        }

                        (activity as? LifecycleOwner)?.lifecycleScope?.launch {
                            // The new origin is the raw finger point minus the offset captured at
                            // ACTION_DOWN.
                            positionX = (event.rawX).toInt() - startTouchX.toInt()
                            positionY = (event.rawY).toInt() - startTouchY.toInt()

                            // The window only follows once an earlier move event has crossed the
                            // 10px threshold.
                            if (canClicked) popupWindow?.update(positionX, positionY, fixedWidth, fixedHeight)


                            // Outside the area from x 0 to maxX and from the status bar to the
                            // bottom limit, the view is dimmed and marked for removal on release.
                            if (disableSwipeOut) {
                                if (positionX < 0 || positionX > maxX.element || positionY < statusBarHeight || positionY > maxY.element - keyboardHeight.element + getNotchHeight(
                                        activity
                                    )
                                ) {
                                    // Checking isCanceledFlag first makes the vibration fire once
                                    // when the window leaves the area, not on every move.
                                    if (!isCanceledFlag && canVibrated) {
                                        vibrate(innerView.context)
                                    }
                                    innerView.setAlpha(0.5f)
                                    isCanceledFlag = true
                                } else {
                                    innerView.setAlpha(1.0f)
                                    isCanceledFlag = false
                                }
                            }

                            // E.g. start 500,900 and a move to 505,907: both deltas are under 10,
                            // so it is still a tap; a move to 512,900 flips canClicked.
                            if (!canClicked && !(((event.rawX - startX.element) < 10f && (event.rawX - startX.element) > -10f) && (event.rawY - startY.element) < 10f && (event.rawY - startY.element) > -10f)) {
                                canClicked = true
                            }
                        }
                    }
                }
                return true
            }
        }

        /**
         * Built with focusable false, so the window does not take focus from the activity.
         */
        class LifecyclePopupWindow(
            private val innerView: View,
            private val popupWidth: Int,
            private val popupHeight: Int,
            private val activity: Activity
        ) : PopupWindow(
            innerView, popupWidth, popupHeight, false
        ) {
            override fun dismiss() {
                // Clearing here lets innerShowPopup show the same URLs again after any dismissal.
                currentVideoUrls.clear()
                // A finishing activity's scope may be cancelled before the launch runs, so the
                // window is removed at once.
                if (activity.isFinishing) {
                    try {
                        super.dismiss()
                    } catch (ignored: Exception) {

                    }
                    return
                }
                (activity as? LifecycleOwner)?.lifecycleScope?.launch {
                    try {
                        super.dismiss()
                    } catch (ignored: Exception) {

                    }
                }
            }
            /**
             * Skipped for a finishing activity; otherwise showing is deferred into the lifecycle
             * scope, so the window is not yet showing when this returns.
             */
            override fun showAtLocation(parent: View?, gravity: Int, x: Int, y: Int) {
                if (activity.isFinishing) return
                (activity as? LifecycleOwner)?.lifecycleScope?.launch {
                    try {
                        super.showAtLocation(parent, gravity, x, y)
                    } catch (ignored: Exception) {
                        // Not shown, so a retry with the same URLs must not be skipped.
                        currentVideoUrls.clear()
                    }
                }
            }
        }

        /**
         * Not reset to null on hide; isShowing relies on the window's own state.
         */
        private var popupWindow: PopupWindow? = null
        /**
         * The running edge-snap coroutine, cancelled on a new press and by innerHidePopup.
         */
        private var pastedSidePreviewJob: Job? = null

        /**
         * Top-left of the window in screen pixels, shared by touch, snap and keyboard code.
         */
        @JvmStatic
        var positionX = 0
        @JvmStatic
        var positionY = 0

        /**
         * Size of the current popup, set on each innerShowPopup call and used by every update.
         */
        @JvmStatic
        var fixedWidth = 0
        @JvmStatic
        var fixedHeight = 0

        /**
         * Created once per shown popup and detached by innerHidePopup.
         */
        private var keyboardUtil: KeyboardUtil? = null
        /**
         * Observer from the latest call, kept so the next call can remove it before adding its
         * own.
         */
        private var lifecycleObserver: LifecycleObserver? = null

        /**
         * URLs of the popup now shown; innerShowPopup uses them to skip repeated calls.
         */
        private val currentVideoUrls = mutableListOf<String>()


        /**
         * Detaches keyboard listeners, stops snapping and dismisses, which clears
         * currentVideoUrls.
         */
        @JvmStatic
        fun innerHidePopup() {
            keyboardUtil?.detachKeyboardListeners()
            keyboardUtil = null
            pastedSidePreviewJob?.cancel()
            popupWindow?.dismiss()
        }
        @JvmStatic
        fun isShowing() : Boolean {
            return popupWindow?.isShowing ?: false
        }
        /**
         * Replaces any shown popup with one for videoUrls and wires touch, keyboard and lifecycle
         * handling; margins are in pixels.
         */
        @JvmStatic
        fun innerShowPopup(
            activity: Activity,
            height: Int,
            width: Int,
            videoUrls: List<String>,
            marginTop: Int,
            marginBottom: Int,
            marginLeft: Int,
            marginRight: Int,
            isAutoClosed: Boolean = true,
            canVibrated: Boolean = true,
            disableSwipeOut: Boolean = true,
            position: IxmeRioPreviewPositionConfig = IxmeRioPreviewPositionConfig.BOTTOM_RIGHT,
            listener: View.OnClickListener? = null,
            _innerView: View,
            _innerInitialize: (PopupWindow?) -> Unit,
            _innerOnResumeAction: () -> Unit,
            _innerOnPauseAction: () -> Unit,
            _innerClickAction: () -> Unit,
            _innerDismissAction: () -> Unit,
        ) {
            // List equality compares contents, so calling again with ["a","b"] while it is shown
            // does nothing.
            if (currentVideoUrls == videoUrls) return


            // This must come before the list is refilled, because dismiss clears currentVideoUrls.
            // Hiding also cancels the edge-snap job and drops the previous keyboardUtil, so the one
            // below is made for this call.
            innerHidePopup()

            currentVideoUrls.clear()
            currentVideoUrls.addAll(videoUrls)

            // The new window replaces the shared reference, so later hides and updates act on it.
            popupWindow = LifecyclePopupWindow(
                _innerView,
                width,
                height,
                activity
            )

            // With clipping off the window may be placed partly off-screen, which dragging relies
            // on.
            popupWindow?.isClippingEnabled = false
            popupWindow?.setOnDismissListener {
                _innerDismissAction()
            }

            // Removing the old observer keeps the previous call's resume and pause actions from
            // running.
            lifecycleObserver?.let {
                (activity as? LifecycleOwner)?.lifecycle?.removeObserver(it)
            }

            n_2(
                _innerOnResumeAction,
                _innerOnPauseAction,
                2
            ).also {
                (activity as? LifecycleOwner)?.lifecycle?.addObserver(it)
                lifecycleObserver = it
            }

            // Fresh holders per call; -1 makes the listener measure limits on its first press.
            val maxX = Ref.IntRef().apply { element = -1 }
            val maxY = Ref.IntRef().apply { element = -1 }

            val startX = Ref.FloatRef().apply { element = -1f }
            val startY = Ref.FloatRef().apply { element = -1f }
            val isMoving = Ref.BooleanRef().apply { element = false }


            fixedWidth = width
            fixedHeight = height


            // Seeded with bottom-right coordinates, e.g. 1080 - 320 - 16 = 744 for x.
            positionX = _innerView.resources.displayMetrics.widthPixels - fixedWidth - marginRight
            positionY = _innerView.resources.displayMetrics.heightPixels - fixedHeight + getNotchHeight(activity) - marginBottom

            // Stays 0 until a keyboard callback reports a height; the touch bounds subtract it.
            val keyboardHeight = Ref.IntRef().apply { element = 0 }

            val statusBarHeight = getStatusBarHeight(activity)

            // innerHidePopup above cleared the previous util, so the one made here updates this
            // call's keyboardHeight and margins.
            if (keyboardUtil == null) {
                // E.g. fixedHeight 400, positionY 1500, keyHeight 900, status bar 60: 200 + 600 >
                // 60, so y becomes containerHeight - 400 - marginBottom; otherwise positionY is
                // kept.
                keyboardUtil = KeyboardUtil(
                    activity.window,
                    { keyHeight, containerHeight ->
                        if (keyHeight != 0) {
                            popupWindow?.update(
                                positionX,
                                if (fixedHeight / 2 + (positionY - keyHeight) > statusBarHeight) containerHeight - fixedHeight - marginBottom else positionY,
                                fixedWidth,
                                fixedHeight
                            )
                            keyboardHeight.element = keyHeight
                        }
                    },
                    {
                        // Puts the window back at the stored position and clears the keyboard
                        // offset.
                        popupWindow?.update(positionX, positionY, fixedWidth, fixedHeight)
                        keyboardHeight.element = 0
                    }
                ).also { util ->
                    util.lifecycleObserver.let { lifecycleObserver ->
                        (activity as? LifecycleOwner)?.lifecycle?.addObserver(lifecycleObserver)

                    }
                    util.attachKeyboardListeners()
                }
            }

            // Each case passes screen coordinates for that corner; any other value leaves the
            // window created but not shown.
            when (position) {
                IxmeRioPreviewPositionConfig.TOP_LEFT -> {
                    popupWindow?.showAtLocation(
                        activity.window.decorView,
                        Gravity.NO_GRAVITY,
                        marginLeft,
                        statusBarHeight + marginTop
                    )
                }

                IxmeRioPreviewPositionConfig.TOP_RIGHT -> {
                    popupWindow?.showAtLocation(
                        activity.window.decorView,
                        Gravity.NO_GRAVITY,
                        _innerView.resources.displayMetrics.widthPixels - fixedWidth - marginRight,
                        statusBarHeight + marginTop
                    )
                }

                IxmeRioPreviewPositionConfig.BOTTOM_LEFT -> {
                    popupWindow?.showAtLocation(
                        activity.window.decorView,
                        Gravity.NO_GRAVITY,
                        marginLeft,
                        _innerView.resources.displayMetrics.heightPixels - fixedHeight + getNotchHeight(activity) - marginBottom
                    )
                }

                IxmeRioPreviewPositionConfig.BOTTOM_RIGHT -> {
                    popupWindow?.showAtLocation(
                        activity.window.decorView,
                        Gravity.NO_GRAVITY,
                        _innerView.resources.displayMetrics.widthPixels - fixedWidth - marginRight,
                        _innerView.resources.displayMetrics.heightPixels - fixedHeight + getNotchHeight(activity) - marginBottom
                    )
                }

                else -> Unit
            }

            // The listener gets this call's margins and Ref holders, so drags and snaps respect
            // them.
            _innerView.setOnTouchListener(
                DragTouchListener(
                    maxX,
                    maxY,
                    _innerView,
                    startX,
                    startY,
                    isMoving,
                    activity,
                    _innerClickAction,
                    listener,
                    disableSwipeOut,
                    statusBarHeight,
                    keyboardHeight,
                    canVibrated,
                    isAutoClosed,
                    marginLeft,
                    marginRight,
                    marginTop,
                    marginBottom
                )
            )

            // Called last, so the callback gets a window that is already configured.
            _innerInitialize(popupWindow)

        }

        /**
         * Gives a 15ms pulse at amplitude 50 when a drag leaves the allowed area.
         */
        private fun vibrate(context: Context) {
            val milliseconds = 15L
            val vibratePattern = longArrayOf(milliseconds)
            context.getSystemService(Context.VIBRATOR_SERVICE).let { vibrator ->
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    // void vibrate (VibrationEffect vibe)
                    (vibrator as? Vibrator)?.vibrate(
                        VibrationEffect.createWaveform(
                            vibratePattern,  // timings to turn the vibrator ON and OFF
                            intArrayOf(50), // amplitudes corresponding to the timings
                            -1 // Index into timings/amplitudes to begin repeating, or -1 to play once.
                        )
                    )
                } else {
                    // A pattern starts with an off delay, so the pulse is given as a duration.
                    (vibrator as? Vibrator)?.vibrate(milliseconds)
                }
            }
        }
    }

}
