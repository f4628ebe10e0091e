/*
 * Robolectric tests of the developer center module: the Koin-provided local store's logcat popup
 * flag, the LogcatOverlayPopup service's lifecycle and the two data-binding layouts. The binding
 * tests go through DataBinderMapperImpl, which matches a layout id against the root view's tag
 * before it creates the binding class.
 */
package com.kakao.style.feature.developercenter

import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import com.kakao.style.feature.developercenter.data.datastore.DefaultDeveloperCenterLocalDataStore
import com.kakao.style.feature.developercenter.data.datastore.DeveloperLocalDataStore
import com.kakao.style.feature.developercenter.databinding.LogcatLogItemBinding
import com.kakao.style.feature.developercenter.databinding.LogcatOverlayPopupLayoutBinding
import com.kakao.style.feature.developercenter.presentation.LogcatOverlayPopup
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DeveloperCenterTest {

    private val app = RuntimeEnvironment.getApplication()
    private val inflater = LayoutInflater.from(app)

    @After
    fun tearDown() = stopKoin()

    @Test
    fun logcatPopupFlagIsFalseUntilEditedAndPersists() = runBlocking {
        // The cast fails unless Koin provides DefaultDeveloperCenterLocalDataStore for the store
        // interface.
        val store = GlobalContext.get().get<DeveloperLocalDataStore>() as DefaultDeveloperCenterLocalDataStore
        assertFalse(store.logcatPopupState.first())
        store.editLogcatPopupState(true)
        assertTrue(store.logcatPopupState.first())
        // Preferences DataStore keeps its file at filesDir/datastore/<name>.preferences_pb, so
        // this checks that the edit reached the file named developer_center.
        assertTrue(File(app.filesDir, "datastore/developer_center.preferences_pb").isFile)
        store.editLogcatPopupState(false)
        assertFalse(store.logcatPopupState.first())
    }

    @Test
    fun logcatPopupServiceMovesThroughItsLifecycle() {
        // create and startCommand(0, 1) pass flags 0 and start id 1. The service's lifecycle is
        // expected to be STARTED then, and DESTROYED after destroy.
        val controller = Robolectric.buildService(LogcatOverlayPopup::class.java).create().startCommand(0, 1)
        assertSame(Lifecycle.State.STARTED, controller.get().lifecycle.currentState)
        controller.destroy()
        assertSame(Lifecycle.State.DESTROYED, controller.get().lifecycle.currentState)
    }

    @Test
    fun popupLayoutBindingGivesItsViews() {
        // Inflating with a parent but without attaching, and binding a view inflated with no
        // parent, must both give fields that are the same views findViewById finds.
        val inflated = LogcatOverlayPopupLayoutBinding.inflate(inflater, FrameLayout(app), false)
        val bound = LogcatOverlayPopupLayoutBinding.bind(inflater.inflate(R.layout.logcat_overlay_popup_layout, null))
        for (binding in listOf(inflated, bound)) {
            val root = binding.root
            assertSame(root.findViewById(R.id.logGroup), binding.logGroup)
            assertSame(root.findViewById(R.id.toolbar), binding.toolbar)
            assertSame(root.findViewById(R.id.spLogType), binding.spLogType)
            assertSame(root.findViewById(R.id.ivGoBottom), binding.ivGoBottom)
            assertSame(root.findViewById(R.id.ivClearLog), binding.ivClearLog)
            assertSame(root.findViewById(R.id.ivCollapse), binding.ivCollapse)
            assertSame(root.findViewById(R.id.ivClose), binding.ivClose)
            assertSame(root.findViewById(R.id.llSmallLog), binding.llSmallLog)
            assertSame(root.findViewById(R.id.ivExpend), binding.ivExpend)
            assertSame(root.findViewById(R.id.rvLog), binding.rvLog)
        }
    }

    @Test
    fun logItemBindingGivesItsTextView() {
        val inflated = LogcatLogItemBinding.inflate(inflater)
        // The item layout's root is the text view itself, so root and tvTest are one object.
        assertSame(inflated.root, inflated.tvTest)
        val root = inflater.inflate(R.layout.logcat_log_item, null)
        assertSame(root, LogcatLogItemBinding.bind(root).tvTest)
    }

    @Test
    fun bindRejectsAViewOfAnotherLayout() {
        // A plain FrameLayout has no tag, so the mapper throws its RuntimeException. The item view
        // carries the item layout's tag, which does not match the popup layout id, so that call
        // throws IllegalArgumentException.
        assertThrows(RuntimeException::class.java) { LogcatLogItemBinding.bind(FrameLayout(app)) }
        val item = inflater.inflate(R.layout.logcat_log_item, null)
        assertThrows(IllegalArgumentException::class.java) { LogcatOverlayPopupLayoutBinding.bind(item) }
    }
}
