/*
 * Concrete binding for logcat_log_item with no variables, so binding only tracks a dirty flag. The
 * constructor maps the view tree, then invalidateAll marks it dirty and requests a rebind, and
 * executeBindings later clears the flag.
 */
package com.kakao.style.feature.developercenter.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

public class LogcatLogItemBindingImpl extends LogcatLogItemBinding {

	@Nullable
	private static final ViewDataBinding.IncludedLayouts sIncludes = null;
	@Nullable
	private static final SparseIntArray sViewsWithIds = null;

	private long mDirtyFlags = -1L;

	public LogcatLogItemBindingImpl(DataBindingComponent bindingComponent, View root) {
		// One binding slot and no id table, so bindings[0] holds the root view, which becomes
		// tvTest.
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
	}

	private LogcatLogItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		super(bindingComponent, root, 0
			, (TextView) bindings[0]
			);
		this.tvTest.setTag(null);
		setRootTag(root);
		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized(this) {
				mDirtyFlags = 0x1L;
		}
		requestRebind();
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized(this) {
			if (mDirtyFlags != 0) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean setVariable(int variableId, @Nullable Object variable)  {
		boolean variableSet = true;
			// Reports success for any variable id without storing anything, since there is no
			// variable to set.
			return variableSet;
	}

	@Override
	public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		return false;
	}

	@Override
	public void executeBindings() {
		synchronized(this) {
			mDirtyFlags = 0;
		}
	}
}
