/*
 * Drives KeyboardHeightProvider through an activity's lifecycle in Robolectric and records the
 * listener calls as strings. The popup's content view is laid out by hand to simulate a keyboard,
 * and the height the popup loses is expected back as the keyboard height.
 */
package cloud.ixmerio.sdk.utils

import android.os.Looper
import android.view.View
import androidx.activity.ComponentActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class KeyboardHeightProviderTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun reportsTheKeyboardWhileThePopupShrinksUntilPausedAndDestroyed() {
        val controller = Robolectric.buildActivity(ComponentActivity::class.java).create()
        val activity = controller.get()
        val provider = KeyboardHeightProvider(activity)
        val calls = mutableListOf<String>()
        provider.setListener(object : KeyboardHeightProvider.Listener {
            override fun onShow(height: Int, rootViewHeight: Int, rootViewVisibleBottom: Int) {
                calls += "show $height $rootViewHeight $rootViewVisibleBottom"
            }

            override fun onHide() {
                calls += "hide"
            }
        })
        // Registered before start and resume so the provider sees those events. The test expects
        // its popup to be showing once the main looper has run.
        provider.setLifecycleObserver(activity)
        controller.start().resume().visible()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(provider.isShowing)

        val rootHeight = activity.findViewById<View>(android.R.id.content).rootView.height
        assertTrue(rootHeight > 300)
        val popupContent = provider.contentView
        calls.clear()
        // Worked case: after the clear drops earlier calls, a popup 300 px shorter than the root
        // gives onShow(300, rootHeight, rootHeight - 300).
        popupContent.layout(0, 0, popupContent.width, rootHeight - 300)
        assertEquals(listOf("show 300 $rootHeight ${rootHeight - 300}"), calls)
        popupContent.layout(0, 0, popupContent.width, rootHeight)
        assertEquals("hide", calls.last())

        controller.pause()
        assertFalse(provider.isShowing)
        controller.stop().destroy()
        calls.clear()
        // After pause and destroy, shrinking the popup again must reach no listener.
        popupContent.layout(0, 0, popupContent.width, rootHeight - 300)
        assertEquals(emptyList<String>(), calls)
    }
}
