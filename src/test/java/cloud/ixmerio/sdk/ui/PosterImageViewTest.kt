/*
 * Robolectric tests that pin which of PosterImageView's three images is visible in each mode and
 * which one setAspectRatio changes. Each test works on a fresh view and checks visibility and
 * layout params directly on the child ImageViews, found by id.
 */
package cloud.ixmerio.sdk.ui

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import cloud.ixmerio.sdk.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PosterImageViewTest {

    private val view = PosterImageView(RuntimeEnvironment.getApplication())
    private val bitmap = Bitmap.createBitmap(9, 16, Bitmap.Config.ARGB_8888)

    @After
    fun tearDown() = stopKoin()

    private fun image(id: Int) = view.findViewById<ImageView>(id)

    /**
     * Filters in the fixed order of the list, so results compare as ordered lists.
     */
    private fun visibleImages() =
        listOf(R.id.imageFull, R.id.image916, R.id.image169).filter { image(it).visibility == View.VISIBLE }

    @Test
    fun showLeavesExactlyTheDocumentedImageVisible() {
        view.setImage(bitmap)
        listOf(R.id.imageFull, R.id.image916, R.id.image169).forEach {
            // assertSame requires the very bitmap that was passed in, not a copy or a scaled one.
            assertSame(bitmap, (image(it).drawable as BitmapDrawable).bitmap)
        }
        view.show()
        assertEquals(listOf(R.id.imageFull), visibleImages())
        view.show(true)
        assertEquals(listOf(R.id.image916), visibleImages())
        view.showPipMode()
        assertEquals(listOf(R.id.imageFull), visibleImages())

        // With fullImage set, the test expects image169 for both show() and show(true), while
        // showPipMode still picks imageFull.
        view.setImage(bitmap, fullImage = true)
        view.show(true)
        assertEquals(listOf(R.id.image169), visibleImages())
        view.show()
        assertEquals(listOf(R.id.image169), visibleImages())
        view.showPipMode()
        assertEquals(listOf(R.id.imageFull), visibleImages())
    }

    @Test
    fun setAspectRatioSetsTheChosenView() {
        // By default the ratio goes to image916, and image169 keeps 16:9.
        view.setAspectRatio("3:4")
        assertEquals("3:4", (image(R.id.image916).layoutParams as ConstraintLayout.LayoutParams).dimensionRatio)
        assertEquals("16:9", (image(R.id.image169).layoutParams as ConstraintLayout.LayoutParams).dimensionRatio)

        // With use169 the ratio goes to image169, and image916 keeps the 3:4 from the first call.
        view.setAspectRatio("4:3", use169 = true)
        assertEquals("4:3", (image(R.id.image169).layoutParams as ConstraintLayout.LayoutParams).dimensionRatio)
        assertEquals("3:4", (image(R.id.image916).layoutParams as ConstraintLayout.LayoutParams).dimensionRatio)
    }
}
