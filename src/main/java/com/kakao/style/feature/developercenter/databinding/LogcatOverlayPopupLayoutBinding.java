/*
 * Gives typed access to the views of logcat_overlay_popup_layout: five image icons, a log type
 * Spinner, a toolbar view, a Group, a LinearLayoutCompat and the log RecyclerView. The constructor
 * sets each field once, and the fields are final. Static bind and inflate overloads without a
 * component pass DataBindingUtil's default component on to the deprecated overloads. Those
 * overloads resolve or inflate the layout through ViewDataBinding by its layout id.
 */
package com.kakao.style.feature.developercenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.kakao.style.feature.developercenter.R;

public abstract class LogcatOverlayPopupLayoutBinding extends ViewDataBinding {

	public final AppCompatImageView ivClearLog;
	public final AppCompatImageView ivClose;
	public final AppCompatImageView ivCollapse;
	public final AppCompatImageView ivExpend;
	public final AppCompatImageView ivGoBottom;
	public final LinearLayoutCompat llSmallLog;
	public final Group logGroup;
	public final RecyclerView rvLog;
	public final Spinner spLogType;
	public final View toolbar;

	/**
	 * Takes the views in the same order as the fields. A subclass must pass each view, cast to the
	 * matching type, in that order, or fields end up pointing at the wrong views.
	 */
	public LogcatOverlayPopupLayoutBinding(
		final Object _bindingComponent,
		final View _root,
		final int _localFieldCount,
		final AppCompatImageView ivClearLog,
		final AppCompatImageView ivClose,
		final AppCompatImageView ivCollapse,
		final AppCompatImageView ivExpend,
		final AppCompatImageView ivGoBottom,
		final LinearLayoutCompat llSmallLog,
		final Group logGroup,
		final RecyclerView rvLog,
		final Spinner spLogType,
		final View toolbar
	) {
		super(_bindingComponent, _root, _localFieldCount);
		this.ivClearLog = ivClearLog;
		this.ivClose = ivClose;
		this.ivCollapse = ivCollapse;
		this.ivExpend = ivExpend;
		this.ivGoBottom = ivGoBottom;
		this.llSmallLog = llSmallLog;
		this.logGroup = logGroup;
		this.rvLog = rvLog;
		this.spLogType = spLogType;
		this.toolbar = toolbar;
	}

	public static LogcatOverlayPopupLayoutBinding bind(@NonNull final View view) {
		return bind(view, DataBindingUtil.getDefaultComponent());
	}

	@NonNull
	public static LogcatOverlayPopupLayoutBinding inflate(
		@NonNull final LayoutInflater inflater,
		@Nullable final ViewGroup root,
		final boolean attachToRoot
	) {
		return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
	}

	@Deprecated
	public static LogcatOverlayPopupLayoutBinding bind(@NonNull final View view,
	                                                   @Nullable final Object component) {
		// Returns the binding matched to the layout id, cast to this type, so the view must come
		// from logcat_overlay_popup_layout.
		return (LogcatOverlayPopupLayoutBinding)ViewDataBinding.bind(component, view, R.layout.logcat_overlay_popup_layout);
	}

	@NonNull
	@Deprecated
	public static LogcatOverlayPopupLayoutBinding inflate(
		@NonNull final LayoutInflater inflater,
		@Nullable final ViewGroup root,
		final boolean attachToRoot,
		@Nullable final Object component
	) {
		// When attachToRoot is false, root only supplies layout parameters and the caller adds the
		// view.
		return ViewDataBinding.<LogcatOverlayPopupLayoutBinding>inflateInternal(inflater, R.layout.logcat_overlay_popup_layout, root, attachToRoot, component);
	}

	@NonNull
	public static LogcatOverlayPopupLayoutBinding inflate(@NonNull final LayoutInflater inflater) {
		return inflate(inflater, DataBindingUtil.getDefaultComponent());
	}

	@NonNull
	@Deprecated
	public static LogcatOverlayPopupLayoutBinding inflate(@NonNull final LayoutInflater inflater,
	                                                      @Nullable final Object component) {
		// With no parent, no parent layout parameters are applied and the view is not attached.
		return ViewDataBinding.<LogcatOverlayPopupLayoutBinding>inflateInternal(inflater, R.layout.logcat_overlay_popup_layout, null, false, component);
	}
}
