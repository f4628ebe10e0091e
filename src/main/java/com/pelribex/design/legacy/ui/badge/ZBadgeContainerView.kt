package com.pelribex.design.legacy.ui.badge

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.Space
import com.pelribex.design.R
import lg.BadgeData
import wg.RecycledViewPool

/**
 * A custom view that displays a collection of badges.
 *
 * This view allows dynamic management of badges, including adding and reusing badge views with
 * optional item spacing between them. It uses an internal [RecycledViewPool] to optimize badge
 * reuse by avoiding unnecessary inflation of views.
 */
class ZBadgeContainerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    /**
     * Recycled view pool used to manage and reuse badge views for optimized memory usage.
     */
    private var recycledPool: RecycledViewPool? = null

    /**
     * Gets the [RecycledViewPool] for managing reused badge views, creating it on first use.
     */
    private val recycledViewPool: RecycledViewPool
        get() {
            // Created lazily. A pool passed to setRecycledViewPool replaces it; views already put
            // into the old pool stay there.
            return recycledPool ?: RecycledViewPool()
                .also { recycledPool = it }
        }

    /**
     * Spacing between individual badges, in pixels.
     */
    private var itemSpacing = 0

    /**
     * A list of cached badges currently added to this container.
     */
    private val cachedBadges = ArrayList<CachedBadge>()

    init {
        readAttributes(attrs)
    }

    /**
     * Sets the [RecycledViewPool] for managing reused badge views.
     */
    fun setRecycledViewPool(pool: RecycledViewPool) {
        // Set this before bind so that recycled badges go into the shared pool.
        recycledPool = pool
    }

    /**
     * Represents a pairing of a badge view and its corresponding view type.
     *
     * @property view The badge view.
     * @property viewType The view type associated with the badge view.
     */
    class CachedBadge(val view: ZBadge, val viewType: Int)

    /**
     * Enum representing different view types for badges.
     *
     * - [TEXT]: Represents a text-based badge.
     * - [IMAGE]: Represents an image-based badge.
     * - [IMAGE_REMOTE]: Represents a badge that displays a remote image loaded dynamically.
     *
     * @property viewType The integer value associated with the view type, for view recycling purposes.
     */
    enum class ViewType(val viewType: Int) {
        /**
         * A text-based badge view type.
         */
        TEXT(0),

        /**
         * An image-based badge view type.
         */
        IMAGE(1),

        /**
         * A view type for badges that display remote images.
         */
        IMAGE_REMOTE(2);
    }

    /**
     * Adds a [ZBadge] to the container based on provided [BadgeData].
     *
     * @param data The badge data to be added.
     */
    private fun addBadge(data: BadgeData) {
        // Local-image and remote-image badges use separate keys, so a pooled view is only reused
        // for the same kind.
        val viewTypeValue = this.viewTypeOf(data).viewType
        val badge = obtainBadge(viewTypeValue)

        // A reused badge bound with equal data skips its restyling; see ZBadge.bind.
        badge.bind(data)

        // Add a spacer between badges
        if (childCount > 0) {
            addView(Space(context).apply {
                // Using the same size on both axes makes the gap work in either orientation.
                layoutParams = LayoutParams(itemSpacing, itemSpacing)
            })
        }

        // Add the badge view to this container
        addView(badge)

        // Add the badge view to the list of cached badges for re-use later
        cachedBadges.add(CachedBadge(badge, viewTypeValue))
    }

    /**
     * Obtains a badge view from the pool, creating a new one if necessary, and sets its layout parameters to [LinearLayout.LayoutParams].
     *
     * @param viewType The view type integer for recycling purposes.
     * @return A [ZBadge] view configured with the layout parameters.
     */
    private fun obtainBadge(viewType: Int): ZBadge =
        (recycledViewPool.getRecycledView(viewType) as? ZBadge ?: ZBadge(context)).apply {
            // Fresh params are set on every reuse, so a badge always gets LinearLayout params
            // whether or not it came from the pool.
            layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        }

    /**
     * Reads and applies the XML attributes from the layout for this view.
     *
     * @param attrs The attribute set from the layout XML.
     */
    private fun readAttributes(attrs: AttributeSet?) {
        context.obtainStyledAttributes(attrs, R.styleable.BadgeContainerView).run {
            // Falls back to spacing_2 when the attribute is absent.
            itemSpacing = getDimensionPixelSize(
                R.styleable.BadgeContainerView_itemSpacing,
                context.resources.getDimensionPixelSize(R.dimen.spacing_2)
            )
            recycle()
        }
        setGravity(Gravity.CENTER)
    }

    /**
     * Binds a collection of [BadgeData] to this container.
     *
     * @param items The list of badge data used to populate the view's children.
     */
    fun bind(items: List<BadgeData>) {
        // Recycle the views
        while (cachedBadges.size > 0) {
            // Badges go into the pool while still attached. This is safe only because
            // removeAllViews detaches them before addBadge can reuse one.
            val recycledView = cachedBadges.removeAt(cachedBadges.lastIndex)
            recycledViewPool.putRecycledView(recycledView.viewType, recycledView.view)
        }

        // Remove all child views
        removeAllViews()

        // Add badge views
        items.forEach { addBadge(it) }
    }

    /**
     * Determines the view type for a given badge data object.
     *
     * @param data The badge data used to determine the view type.
     */
    private fun viewTypeOf(data: BadgeData) = when (data) {
        is BadgeData.Image -> when (!data.imageUrl.isNullOrEmpty()) {
            true -> ViewType.IMAGE_REMOTE
            else -> ViewType.IMAGE
        }

        else -> ViewType.TEXT
    }
}
