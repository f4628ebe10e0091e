/*
 * Gives typed access to the views of the logcat_log_item layout, whose only exposed view is the
 * TextView tvTest. Callers either inflate the layout or bind an existing view. The overloads
 * without a component fill in DataBindingUtil's default component and forward to the overloads
 * that take one, which do the actual work through ViewDataBinding.
 */
package com.kakao.style.feature.developercenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;

import com.kakao.style.feature.developercenter.R;

public abstract class LogcatLogItemBinding extends ViewDataBinding {

	public final TextView tvTest;

	public LogcatLogItemBinding(
		final Object _bindingComponent,
		final View _root,
		final int _localFieldCount,
		final TextView tvTest
	) {
		super(_bindingComponent, _root, _localFieldCount);
		this.tvTest = tvTest;
	}

	public static LogcatLogItemBinding bind(@NonNull final View view) {
		return bind(view, DataBindingUtil.getDefaultComponent());
	}

	@NonNull
	public static LogcatLogItemBinding inflate(
		@NonNull final LayoutInflater inflater,
		@Nullable final ViewGroup root,
		final boolean attachToRoot
	) {
		return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
	}

	@Deprecated
	public static LogcatLogItemBinding bind(@NonNull final View view,
	                                        @Nullable final Object component) {
		// The cast holds only when the view was inflated from logcat_log_item, since
		// ViewDataBinding.bind picks the binding class by that layout id.
		return (LogcatLogItemBinding)ViewDataBinding.bind(component, view, R.layout.logcat_log_item);
	}

	@NonNull
	@Deprecated
	public static LogcatLogItemBinding inflate(
		@NonNull final LayoutInflater inflater,
		@Nullable final ViewGroup root,
		final boolean attachToRoot,
		@Nullable final Object component
	) {
		return ViewDataBinding.<LogcatLogItemBinding>inflateInternal(inflater, R.layout.logcat_log_item, root, attachToRoot, component);
	}

	@NonNull
	public static LogcatLogItemBinding inflate(@NonNull final LayoutInflater inflater) {
		return inflate(inflater, DataBindingUtil.getDefaultComponent());
	}

	@NonNull
	@Deprecated
	public static LogcatLogItemBinding inflate(@NonNull final LayoutInflater inflater,
	                                           @Nullable final Object component) {
		// With a null parent and no attaching, the caller must add the returned root to a parent
		// itself.
		return ViewDataBinding.<LogcatLogItemBinding>inflateInternal(inflater, R.layout.logcat_log_item, null, false, component);
	}
}
