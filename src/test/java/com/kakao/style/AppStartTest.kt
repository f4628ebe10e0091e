/*
 * Robolectric tests of the app start. The test application is StyleApplication, so Koin is already
 * running, and the developer center opens through its companion's start. One test follows the
 * intent into a resumed DeveloperCenterActivity and reads its Koin-provided view model and popup
 * flag. The other checks that a null context fails before any activity starts.
 */
package com.kakao.style

import android.app.Activity
import androidx.lifecycle.Lifecycle
import com.kakao.style.feature.developercenter.data.datastore.DeveloperLocalDataStore
import com.kakao.style.feature.developercenter.presentation.DeveloperCenterActivity
import com.kakao.style.feature.developercenter.presentation.DeveloperCenterViewModel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The app's start in Robolectric, its host: the README's start command runs this test and prints what it sees.
 */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    private val app = RuntimeEnvironment.getApplication()
    private val starter: DeveloperCenterActivity.Companion = DeveloperCenterActivity.Companion

    /**
     * Robolectric creates the application, and so starts Koin, for each test; stopping Koin here
     * lets the next start succeed.
     */
    @After
    fun tearDown() = stopKoin()

    @Test
    fun startOpensTheDeveloperCenter() {
        assertEquals(StyleApplication::class.java, app.javaClass)
        println("app: ${app.javaClass.name}, Koin started: ${GlobalContext.getOrNull() != null}")

        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        starter.start(caller)
        // nextStartedActivity removes the intent it returns, so the null check that follows proves
        // exactly one activity was started.
        val intent = shadowOf(caller).nextStartedActivity
        assertEquals(DeveloperCenterActivity::class.java.name, intent.component!!.className)
        assertNull(shadowOf(caller).nextStartedActivity)

        val activity = Robolectric.buildActivity(DeveloperCenterActivity::class.java, intent).setup().get()
        assertEquals(Lifecycle.State.RESUMED, activity.lifecycle.currentState)
        val viewModel = activity.getViewModel<DeveloperCenterViewModel>()
        // Getting the same instance twice shows the view model is kept per activity, not created
        // on each call.
        assertSame(viewModel, activity.getViewModel<DeveloperCenterViewModel>())
        // Read only for printing; its value is not asserted.
        val logcatPopup = runBlocking { GlobalContext.get().get<DeveloperLocalDataStore>().logcatPopupState.first() }
        println("resumed: ${activity.javaClass.name} (${activity.lifecycle.currentState})")
        println("view model from Koin: ${viewModel.javaClass.name}")
        println("logcat popup flag: $logcatPopup")
    }

    @Test
    fun startWithoutContextThrowsAndStartsNothing() {
        assertThrows(NullPointerException::class.java) { starter.start(null) }
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
