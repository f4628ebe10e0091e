/*
 * Shows one bitmap in one of three child image views: a full one, a 9:16 one and a 16:9 one.
 * setImage puts the same bitmap into all three and records the fullImage flag. show then reads
 * that flag to choose which view is visible, so setImage must run before show. showPipMode ignores
 * the flag. setAspectRatio adjusts the constraint ratio of the 9:16 or the 16:9 view.
 */
package cloud.ixmerio.sdk.ui

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import cloud.ixmerio.sdk.R

internal class PosterImageView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attributeSet, defStyleAttr) {

    /**
     * Inflating with this as parent attaches the layout's children here; the first access to any
     * image view triggers it.
     */
    private val inflatedView: View by lazy { View.inflate(context, R.layout.view_poster_image_ixmerio, this) }

    /**
     * Written only by setImage and read by show; until setImage runs, show treats the image as not
     * full.
     */
    private var fullImage = false

    private val backgroundImage: ImageView by lazy {inflatedView.findViewById<ImageView>(R.id.imageFull)}
    private val backgroundImage916: ImageView by lazy {inflatedView.findViewById<ImageView>(R.id.image916)}
    private val backgroundImage169: ImageView by lazy {inflatedView.findViewById<ImageView>(R.id.image169)}

    /**
     * The ratio goes into ConstraintLayout's dimensionRatio, for example "9:16"; use169 picks the
     * 16:9 view, otherwise the 9:16 view changes.
     */
    fun setAspectRatio(ratio: String, use169: Boolean = false){
        if(use169){
            (backgroundImage169.layoutParams as LayoutParams).also {
                it.dimensionRatio = ratio
            }
        } else {
            (backgroundImage916.layoutParams as LayoutParams).also {
                it.dimensionRatio = ratio
            }
        }
    }

    /**
     * Every view holds the bitmap, so show and showPipMode only need to toggle visibility.
     */
    fun setImage(bitmap: Bitmap, fullImage: Boolean = false) {
        this.fullImage = fullImage
        backgroundImage.setImageBitmap(bitmap)
        backgroundImage916.setImageBitmap(bitmap)
        backgroundImage169.setImageBitmap(bitmap)
    }

    fun show(use916: Boolean = false) {
        // fullImage wins over use916: when it is set, the 16:9 view shows whatever use916 says.
        if(fullImage){
            backgroundImage.visibility = View.GONE
            backgroundImage916.visibility = View.GONE
            backgroundImage169.visibility = View.VISIBLE
        } else {
            if(use916){
                backgroundImage.visibility = View.GONE
                backgroundImage916.visibility = View.VISIBLE
            } else {
                backgroundImage.visibility = View.VISIBLE
                backgroundImage916.visibility = View.GONE

            }
            backgroundImage169.visibility = View.GONE
        }
    }

    /**
     * Shows the full view regardless of fullImage or any earlier show call.
     */
    fun showPipMode() {
        backgroundImage.visibility = View.VISIBLE
        backgroundImage916.visibility = View.GONE
        backgroundImage169.visibility = View.GONE
    }
}
