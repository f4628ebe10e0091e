package androidx.databinding;

import android.view.View;

import com.kakao.style.feature.developercenter.R;
import com.kakao.style.feature.developercenter.databinding.LogcatLogItemBindingImpl;
import com.kakao.style.feature.developercenter.databinding.LogcatOverlayPopupLayoutBindingImpl;

/**
 * The mapper that DataBindingUtil creates: it maps this app's data-binding layouts to their bindings
 * (the Android Gradle plugin would generate it).
 */
public class DataBinderMapperImpl extends DataBinderMapper {

	private static final String LOGCAT_OVERLAY_POPUP_LAYOUT_TAG = "layout/logcat_overlay_popup_layout_0";
	private static final String LOGCAT_LOG_ITEM_TAG = "layout/logcat_log_item_0";

	@Override
	public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
		if (layoutId != R.layout.logcat_overlay_popup_layout && layoutId != R.layout.logcat_log_item) {
			return null;
		}
		final Object tag = view.getTag();
		if (tag == null) {
			throw new RuntimeException("view must have a tag");
		}
		if (layoutId == R.layout.logcat_overlay_popup_layout && LOGCAT_OVERLAY_POPUP_LAYOUT_TAG.equals(tag)) {
			return new LogcatOverlayPopupLayoutBindingImpl(component, view);
		}
		if (layoutId == R.layout.logcat_log_item && LOGCAT_LOG_ITEM_TAG.equals(tag)) {
			return new LogcatLogItemBindingImpl(component, view);
		}
		throw new IllegalArgumentException("The tag for " + view.getResources().getResourceEntryName(layoutId)
			+ " is invalid. Received: " + tag);
	}

	@Override
	public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
		// Neither layout has a merge root.
		return null;
	}

	@Override
	public int getLayoutId(String tag) {
		if (LOGCAT_OVERLAY_POPUP_LAYOUT_TAG.equals(tag)) {
			return R.layout.logcat_overlay_popup_layout;
		}
		if (LOGCAT_LOG_ITEM_TAG.equals(tag)) {
			return R.layout.logcat_log_item;
		}
		return 0;
	}

	@Override
	public String convertBrIdToString(int id) {
		// The layouts declare no variables: the only BR id is _all.
		return id == 0 ? "_all" : null;
	}
}
