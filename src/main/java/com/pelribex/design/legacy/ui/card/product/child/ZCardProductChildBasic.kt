/*
 * A deprecated product card view that inflates its layout into itself and fills it from
 * ProductCardData through bind. bind hands each section (ranking, shop, name, discount, price,
 * badges, reviews, shipping, edit mode, save button, sales status, image ratio) to its own update
 * method, and finishes by storing the data and loading the product image. The product image load
 * reads the placeholder, error and listener fields that the setters change, so those setters take
 * effect only on the next load. The two badge containers share one view pool, which can be
 * replaced from outside.
 */
package com.pelribex.design.legacy.ui.card.product.child

import android.content.Context
import android.graphics.Paint
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageButton
import android.widget.ImageView
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.pelribex.design.R
import com.pelribex.design.legacy.ui.badge.ZBadgeContainerView
import ai.ImageLoadTarget
import bi.DownSampleMode
import ci.ImageTransition
import jg.ButtonStatus
import jg.ProductCardData
import og.ProductChildView
import qf.CardProductChildBinding
import wg.ViewHolderPool
import zh.ImageLoader

/**
 * 기본 상품 카드 컴포넌트
 */
@Deprecated("This class is deprecated.")
public class ZCardProductChildBasic @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr), ProductChildView {

    public companion object {
        /**
         * Alpha applied to the content views when the sales status is anything other than
         * Available.
         */
        internal const val DIMMED_ALPHA: Float = 0.3F
        public const val DEFAULT_IMAGE_RATIO: Float = 1.2F
    }
    /**
     * The binding is first read by the alphaViews initializer just below, so the layout is
     * inflated while the object is being constructed, before init runs.
     */
    private val binding: CardProductChildBinding by lazy {
        CardProductChildBinding.inflate(LayoutInflater.from(context), this)
    }

    // Alpha가 적용되어야 하는 모든 뷰
    private val alphaViews = arrayOf(
        binding.tvRanking,
        binding.ivRankingDivider,
        binding.bdTitleLeftBadge,
        binding.tvShopName,
        binding.tvProductName,
        binding.tvDiscountInfo,
        binding.bdPriceLeftBadge,
        binding.tvMaxPrice,
        binding.tvDiscountRate,
        binding.tvPrice,
        binding.bcPriceBottomLeftBadgeContainer,
        binding.tvReviewScore,
        binding.tvReviewCount,
    )

    // 뱃지 컨테이너에서 공유하는 뷰 풀
    private var recycledViewPool: ViewHolderPool = ViewHolderPool().apply {
        setMaxRecycledViews(ZBadgeContainerView.ViewType.TEXT.viewType, 4)
        setMaxRecycledViews(ZBadgeContainerView.ViewType.IMAGE.viewType, 2)
        setMaxRecycledViews(ZBadgeContainerView.ViewType.IMAGE_REMOTE.viewType, 2)
    }

    /**
     * Captured when a load starts, so a listener set after loadProductImage is only used from the
     * next load on.
     */
    private var imageLoadListener: ((Boolean?, Throwable?) -> Unit)? = null

    private var productData: ProductCardData? = null

    /**
     * Last alpha pushed through setContentAlpha, used to skip repeated calls with the same value.
     */
    private var contentAlpha: Float = 1.0f

    @ColorRes
    private var placeholderResourceId = R.color.gray_100

    @ColorRes
    private var errorResourceId = R.color.gray_100

    init {
        initViews()
    }

    private fun setContentAlpha(alpha: Float) {
        // Compares only with the value stored here, so alpha set directly through setViewsAlpha
        // does not update it.
        if (contentAlpha == alpha) return
        contentAlpha = alpha
        setViewsAlpha(alpha)
    }

    private fun setSalesStatus(status: ProductCardData.SalesStatus) {
        with(binding.tvSoldOut) {
            // Any non-Available status shows the sold-out label, but its text is set only for
            // SoldOut and is null otherwise.
            visibility = if (status != ProductCardData.SalesStatus.Available) VISIBLE else GONE
            text = ((status as? ProductCardData.SalesStatus.SoldOut)?.text)
        }

        // Example: Available gives 1.0, and any other status gives 0.3 on every view in
        // alphaViews.
        setContentAlpha(
            if (status == ProductCardData.SalesStatus.Available) {
                1.0f
            } else {
                DIMMED_ALPHA
            },
        )
    }

    public override fun bind(data: ProductCardData) {
        binding.ivRankingDivider.run {
            // A null ranking is treated as 0, so the divider and the ranking text show only for
            // rankings of 1 or more.
            visibility = if ((data.ranking ?: 0) > 0) VISIBLE else GONE
        }

        binding.tvRanking.run {
            visibility = if ((data.ranking ?: 0) > 0) VISIBLE else GONE
            text = data.rankingText
        }

        binding.tvShopName.run {
            visibility = if (!data.shopName.isNullOrEmpty()) VISIBLE else GONE
            text = data.shopName
        }

        binding.tvProductName.run {
            text = data.name
        }

        binding.grSimilar.run {
            visibility = if (data.isShowSimilarLayout) VISIBLE else GONE
        }

        // setProductData runs last, after setImageRatio, so the image loads into a view that
        // already has the new ratio.
        updateDiscountInfo(data)
        updatePriceInfo(data)
        updateBadges(data)
        updateReviewInfo(data)
        setShippingInfo(data.shippingInfo)
        setEditModeLayoutStatus(data.editLayoutStatus)
        setSaveButtonStatus(data.saveButtonStatus)
        setSalesStatus(data.salesStatus)
        setImageRatio(data.imageRatio ?: DEFAULT_IMAGE_RATIO)
        setProductData(data)
    }

    public fun setViewsAlpha(alpha: Float) {
        alphaViews.forEach { it.alpha = alpha }
    }

    public override fun getProductImageView(): ImageView = binding.ivProduct

    public override fun getSaveImageButton(): ImageButton = binding.ibSave

    /**
     * 상품 데이터를 저장하고 상품 이미지를 로드
     *
     * @param data [ProductCardData] 이미지 로드 정보
     */
    public fun setProductData(data: ProductCardData) {
        // Stored so that later calls to loadProductImage, for example through setIsOffAnimating,
        // can reload without new data.
        productData = data
        loadProductImage()
    }

    /**
     * 상품 이미지 로드
     *
     * @param isOffAnimating 이미지 오프 애니메이션 여부
     */
    public fun loadProductImage(isOffAnimating: Boolean? = null) {
        // With a null productData this still builds a load request. The off-animation flag comes
        // from the argument, then the stored data, then false.
        ImageLoader.create(context)
            .setImageLoadable(productData)
            .setPlaceHolder(placeholderResourceId)
            .setError(errorResourceId)
            .setDownSample(DownSampleMode.AT_MOST)
            .setResize(resources.displayMetrics.widthPixels, resources.displayMetrics.heightPixels)
            .setImageTransitions(ImageTransition.CROSS_FADE)
            .setImageLoadListener(imageLoadListener)
            .load(ImageLoadTarget(binding.ivProduct, isOffAnimating ?: productData?.isOffAnimating ?: false))
    }

    /**
     * Returns tvPaymentDescription. Inside each with block, visibility refers to that block's
     * receiver, not to the payment text.
     */
    public fun updateBadges(data: ProductCardData) = binding.tvPaymentDescription.apply {
        with(binding.bcImageBottomLeftBadgeContainer) {
            visibility = if(data.imageBottomLeftBadgeList?.isNotEmpty()==true) VISIBLE else GONE
            // The list is passed to bind even when it is null or empty and the container is
            // hidden.
            bind(data.imageBottomLeftBadgeList)
        }

        with(binding.bdTitleLeftBadge) {
            visibility = if (data.titleLeftBadge != null) VISIBLE else GONE
            data.titleLeftBadge?.let { bind(it) }
        }

        with(binding.bcPriceBottomLeftBadgeContainer) {
            visibility = if(data.priceBottomLeftBadgeList?.isNotEmpty()==true) VISIBLE else GONE
            bind(data.priceBottomLeftBadgeList)
        }

        // These last two lines apply to tvPaymentDescription, the receiver of the outer apply.
        visibility = if (!data.paymentDescription.isNullOrEmpty()) VISIBLE else GONE
        text = data.paymentDescription
    }

    public fun updateDiscountInfo(data: ProductCardData) = binding.tvDiscountRate.apply {
        binding.tvDiscountInfo.run {
            visibility = if (!data.discountDescription.isNullOrEmpty()) VISIBLE else GONE
            text = data.discountDescription
        }

        binding.bdPriceLeftBadge.run {
            visibility = if (data.priceLeftBadge != null) VISIBLE else GONE
            data.priceLeftBadge?.let { bind(it) }
        }

        // The rate shows only if it is positive and a final price exists. The text is always set,
        // for example 15 becomes "15%", even when the view is hidden.
        visibility = if (data.discountRate > 0 && data.finalPrice.length > 0) VISIBLE else GONE
        text = "${data.discountRate}%"
    }

    public fun updatePriceInfo(data: ProductCardData) = binding.tvPrice.apply {
        binding.tvMaxPrice.run {
            visibility = if (!data.maxPrice.isNullOrEmpty()) VISIBLE else GONE
            text = data.maxPrice
        }
        // An empty finalPrice hides the price and, through updateDiscountInfo, the discount rate
        // too.
        visibility = if (data.finalPrice.length > 0) VISIBLE else GONE
        text = data.finalPrice
    }

    public fun updateReviewInfo(data: ProductCardData) {
        // Visibility of both review views depends only on reviewCount. A missing score is shown as
        // "0.0" when a count exists.
        val isVisible = !data.reviewCount.isNullOrEmpty()
        with(binding.tvReviewScore) {
            visibility = if (isVisible) VISIBLE else GONE
        }

        with(binding.tvReviewCount) {
            visibility = if (isVisible) VISIBLE else GONE
        }

        // When hidden, both texts keep their previous values. Example: a score of 4.56 and a count
        // of "120" give "4.6" and "(120)", formatted in the default locale.
        if (isVisible) {
            binding.tvReviewScore.text = String.format("%.1f", data.reviewScore ?: 0.0f)
            binding.tvReviewCount.text = String.format("(%s)", data.reviewCount ?: "0")
        }
    }

    /**
     * [ZBadgeContainerView]에서 사용되는 뷰 풀 설정
     *
     * @param pool 뱃지 뷰 풀
     */
    public fun setBadgeRecycledViewPool(pool: ViewHolderPool) {
        // Replaces the default pool built above (4 text, 2 image and 2 remote image holders), so
        // containers on different cards can share one pool.
        recycledViewPool = pool
        binding.bcImageBottomLeftBadgeContainer.setRecycledViewPool(pool)
        binding.bcPriceBottomLeftBadgeContainer.setRecycledViewPool(pool)
    }

    public fun setCornerRadius(@DimenRes radiusResId: Int): GradientDrawable? {
        // Each drawable is mutated before its radius is changed, so that drawables sharing the
        // same constant state are not changed along with it.
        val radius = resources.getDimension(radiusResId)
        (binding.ivProduct.foreground.mutate() as? GradientDrawable)?.cornerRadius = radius
        (binding.ivProduct.background.mutate() as? GradientDrawable)?.cornerRadius = radius

        (binding.ivSimilarOutline.background.mutate() as? GradientDrawable)?.cornerRadius = radius

        (binding.ivSimilarCheckBox.background.mutate() as? GradientDrawable)?.let {
            val bottomRadius = resources.getDimension(R.dimen.corner_radius_4)
            // Pairs run top-left, top-right, bottom-right, bottom-left. So only the top-left
            // corner gets the given radius, the bottom-right gets corner_radius_4, and the other
            // two stay square.
            it.cornerRadii = floatArrayOf(
                radius, radius,
                0f, 0f,
                bottomRadius, bottomRadius,
                0f, 0f,
            )
        }

        // Returns null if the edit-mode background is not a GradientDrawable.
        return (binding.ivEditModeBg.background.mutate() as? GradientDrawable)?.apply { cornerRadius = radius }
    }

    public override fun setEditModeLayoutStatus(status: ButtonStatus) {
        with(binding.ivEditModeCheck) {
            // The check mark shows for every status except HIDDEN and is selected only for
            // SELECTED. The dim background shows only for SELECTED.
            visibility = if (status != ButtonStatus.HIDDEN) VISIBLE else GONE
            isSelected = (status == ButtonStatus.SELECTED)
        }

        binding.ivEditModeBg.run {
            visibility = if (status == ButtonStatus.SELECTED) VISIBLE else GONE
        }
    }

    public override fun setErrorResourceId(@ColorRes resourceId: Int) {
        // Only stored, so call this before bind or loadProductImage.
        errorResourceId = resourceId
    }

    public override fun setImageLoadListener(listener: ((Boolean?, Throwable?) -> Unit)?) {
        imageLoadListener = listener
    }

    public override fun setImageRatio(ratio: Float) {
        val ratioValue = if (ratio > 0) ratio else DEFAULT_IMAGE_RATIO
        binding.ivProduct.apply {
            val params = layoutParams as ConstraintLayout.LayoutParams
            // "H" makes the height follow the width at 1:ratio. For example, the default 1.2 with
            // a 300 px width gives a 360 px height. Zero or negative ratios fall back to 1.2.
            params.dimensionRatio = "H,1:${ratioValue}"
            // The params are assigned back so that the view lays itself out again with the new
            // ratio.
            layoutParams = params
        }
    }

    public override fun setIsOffAnimating(isOffAnimating: Boolean) {
        // Reloads the whole image with the flag overriding the one in the stored data.
        loadProductImage(isOffAnimating)
    }

    public override fun setPlaceholderResourceId(@ColorRes resourceId: Int) {
        placeholderResourceId = resourceId
    }

    public override fun setSaveButtonClickListener(listener: OnClickListener?) {
        binding.ibSave.setOnClickListener(listener)
    }

    public override fun setSaveButtonStatus(status: ButtonStatus) {
        with(binding.ibSave) {
            visibility = if (status != ButtonStatus.HIDDEN) VISIBLE else GONE
            // DISABLED keeps the button visible but not clickable-enabled. Only SELECTED marks it
            // selected.
            isEnabled = status != ButtonStatus.DISABLED
            isSelected = (status == ButtonStatus.SELECTED)
        }
    }

    public fun setShippingInfo(shippingInfo: ProductCardData.ShippingInfo?) {
        with(binding.tvShippingInfo) {
            // A null info or empty text hides the label and leaves its previous text and color
            // unchanged.
            val isVisible = shippingInfo != null && shippingInfo.text.length > 0
            visibility = if (isVisible) VISIBLE else GONE
            if (isVisible) {
                text = shippingInfo?.text
                // A null textColor falls back to gray_950, so a color from an earlier bind does
                // not carry over.
                val color = shippingInfo?.textColor ?: ContextCompat.getColor(context, R.color.gray_950)
                setTextColor(color)
            }
        }
    }

    private fun initViews() {
        // Lets the product image be clipped to its background's outline, which setCornerRadius
        // rounds.
        binding.ivProduct.clipToOutline = true
        binding.tvMaxPrice.paintFlags = binding.tvMaxPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        // Attaches the default pool. setBadgeRecycledViewPool can replace it later.
        binding.bcImageBottomLeftBadgeContainer.setRecycledViewPool(recycledViewPool)
        binding.bcPriceBottomLeftBadgeContainer.setRecycledViewPool(recycledViewPool)
    }
}
