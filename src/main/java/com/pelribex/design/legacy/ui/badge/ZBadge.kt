/*
 * ZBadge draws one badge, either as a shaped text view (tvBadge) or as an image view (ivBadge),
 * set up from XML attributes when it is built or from BadgeData through bind. Each path calls
 * setBadgeType first, then setBadgeSize, then the content setters. The textColor and strokeColor
 * fields hold the last colors applied, so setTextWeight and setStrokeWidth can reuse them. The
 * background setters call mutate() on the GradientDrawable so that their changes do not reach
 * other views sharing that drawable.
 */
package com.pelribex.design.legacy.ui.badge

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import androidx.annotation.ColorInt
import androidx.annotation.DimenRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.pelribex.design.R
import kg.BadgeView
import lg.BadgeData
import lg.BadgeData.Size
import lg.BadgeData.Type
import pf.TextWeight
import qf.ZBadgeBinding
import zh.ImageLoader

@Deprecated(
    message = "This class is deprecated."
)
class ZBadge @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs), BadgeView {

    private val binding = ZBadgeBinding.inflate(LayoutInflater.from(context), this)

    private val defaultTextColor = ContextCompat.getColor(context, R.color.gray_900)
    private val defaultBackgroundColor = ContextCompat.getColor(context, R.color.surface)
    private val defaultStrokeColor = ContextCompat.getColor(context, R.color.gray_900)

    /**
     * Kept because setTextAppearance in setTextWeight can reset the text color, which is then
     * restored from this field.
     */
    private var textColor: Int = defaultTextColor
    /**
     * Read by setStrokeWidth, which changes only the width and must pass the current color to
     * setStroke.
     */
    private var strokeColor: Int = defaultStrokeColor

    /**
     * The last data passed to bind, used to skip rebinding when the same data arrives again.
     */
    private var boundData: BadgeData? = null

    init {
        applyAttributes(attrs)
    }

    override fun bind(data: BadgeData) {
        // Data equal to the last bound value (compared with ==) causes no work at all.
        if (this.boundData == data) {
            return
        }

        this.boundData = data

        // The type is applied before the content. A STROKE type first sets the border width using
        // the stored strokeColor, and the Stroke branch then overwrites that color.
        setBadgeType(data.type)

        when (data) {
            is BadgeData.Text -> {
                setBadgeSize(data.size)
                setText(data.text)
                setTextColor(data.textColor ?: defaultTextColor)
                setBackgroundColor(data.bgColor ?: defaultBackgroundColor)
                // When textWeight is null, REGULAR is used.
                setTextWeight(data.textWeight ?: TextWeight.REGULAR)
                setCornerRadius(data.radiusRes)
            }

            is BadgeData.Stroke -> {
                setBadgeSize(data.size)
                setText(data.text)
                setTextColor(data.textColor ?: defaultTextColor)
                setBackgroundColor(data.bgColor ?: defaultBackgroundColor)
                setTextWeight(data.textWeight ?: TextWeight.REGULAR)
                setStrokeColor(data.strokeColor ?: defaultStrokeColor)
                setCornerRadius(data.radiusRes)
            }

            is BadgeData.Image -> {
                setBadgeSize(data.size)
                setImage(data.drawable)
                // The static drawable is shown first; if imageUrl is present, the remote image
                // then loads into the same ImageView.
                data.imageUrl?.let { loadImage(it) }
            }
        }
    }

    fun applyAttributes(attrs: AttributeSet?) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ZBadge)

        // Each enum is picked by the attribute's integer used as an index, so the value must be a
        // valid ordinal; a missing attribute gives 0, the first constant.
        val size = Size.values()[typedArray.getInt(R.styleable.ZBadge_badgeSize, 0)]
        val type = Type.values()[typedArray.getInt(R.styleable.ZBadge_badgeType, 0)]
        val text = typedArray.getString(R.styleable.ZBadge_text)
        textColor = typedArray.getColor(R.styleable.ZBadge_textColor, defaultTextColor)
        val bgColor = typedArray.getColor(R.styleable.ZBadge_backgroundColor, defaultBackgroundColor)
        strokeColor = typedArray.getColor(R.styleable.ZBadge_strokeColor, defaultStrokeColor)
        val textWeight = TextWeight.values()[typedArray.getInt(R.styleable.ZBadge_textWeight, 0)]
        val drawable = typedArray.getDrawable(R.styleable.ZBadge_image)

        // Recycled only after every value is read, since the TypedArray cannot be used after
        // recycle.
        typedArray.recycle()

        setBadgeType(type)
        setBadgeSize(size)

        // An IMAGE badge keeps its current picture when the image attribute is missing. Other
        // types apply text styling, and only STROKE also sets a border color.
        when (type) {
            Type.IMAGE -> {
                drawable?.let { setImage(it) }
            }

            else -> {
                if (type == Type.STROKE) {
                    setStrokeColor(strokeColor)
                }
                setText(text)
                setTextColor(textColor)
                setBackgroundColor(bgColor)
                setTextWeight(textWeight)
            }
        }
    }

    /**
     * A null radiusRes falls back to corner_radius_2. Nothing changes if the background is not a
     * GradientDrawable.
     */
    override fun setCornerRadius(@DimenRes radiusRes: Int?) {
        (binding.tvBadge.background.mutate() as? GradientDrawable)
            ?.cornerRadius = resources.getDimension(radiusRes ?: R.dimen.corner_radius_2)
    }

    override fun setText(text: String?) {
        binding.tvBadge.text = text
    }

    override fun setTextColor(@ColorInt color: Int) {
        textColor = color
        binding.tvBadge.setTextColor(color)
    }

    override fun setTextWeight(weight: TextWeight) {
        val style = when (weight) {
            TextWeight.REGULAR -> R.style.Caption_9_Regular
            TextWeight.MEDIUM -> R.style.Caption_9_Medium
            TextWeight.SEMI_BOLD -> R.style.Caption_9_SemiBold
            TextWeight.BOLD -> R.style.Caption_9_Bold
        }
        with(binding.tvBadge) {
            // The text appearance style can override the color, so the stored textColor is applied
            // again right after it.
            setTextAppearance(style)
            setTextColor(textColor)
        }
    }

    override fun setBackgroundColor(@ColorInt color: Int) {
        with(binding.tvBadge) {
            background = (background?.mutate() as? GradientDrawable)?.apply { setColor(color) }
        }
    }

    override fun setImage(drawable: Drawable?) {
        binding.ivBadge.setImageDrawable(drawable)
    }

    override fun setBadgeSize(size: Size) {
        val paddingHorizontal = resources.getDimensionPixelSize(size.paddingHorizontal)
        val paddingVertical = resources.getDimensionPixelSize(size.paddingVertical)
        val imageHeight = resources.getDimensionPixelSize(size.imageHeight)

        binding.tvBadge.setPadding(
            paddingHorizontal,
            paddingVertical,
            paddingHorizontal,
            paddingVertical
        )

        binding.ivBadge.apply {
            // Assigning layoutParams again after changing the height makes the new height take
            // effect.
            layoutParams = layoutParams.apply { height = imageHeight }
        }
    }

    override fun setBadgeType(type: Type) {
        val isImageType = type == Type.IMAGE
        val shapeView = binding.tvBadge
        val imageView = binding.ivBadge

        // Exactly one of the two views is visible: the image view for IMAGE, the text view
        // otherwise.
        shapeView.isVisible = !isImageType
        imageView.isVisible = isImageType

        // STROKE adds a border of badge_border_width and COLOR sets its width to 0; IMAGE leaves
        // the stroke as it was.
        when (type) {
            Type.STROKE -> {
                val strokeWidth = resources.getDimensionPixelSize(R.dimen.badge_border_width)
                setStrokeWidth(strokeWidth)
            }
            Type.COLOR -> {
                setStrokeWidth(0)
            }
            else -> {}
        }
    }

    override fun setStrokeColor(@ColorInt color: Int) {
        strokeColor = color
        with(binding.tvBadge) {
            background = (background?.mutate() as? GradientDrawable)?.apply {
                setStroke(
                    context.resources.getDimensionPixelSize(R.dimen.badge_border_width),
                    color
                )
            }
        }
    }

    override fun loadImage(imageUrl: String) {
        ImageLoader.create(context)
            .setImageUrl(imageUrl)
            .setImageScales(ImageView.ScaleType.FIT_CENTER)
            .load(binding.ivBadge)
    }

    /**
     * Changes only the border width while keeping the stored strokeColor, for example
     * setStrokeWidth(0) to hide the border without losing the color.
     */
    private fun setStrokeWidth(width: Int) {
        with(binding.tvBadge) {
            background = (background?.mutate() as? GradientDrawable)?.apply {
                setStroke(
                    width,
                    strokeColor
                )
            }
        }
    }
}
