/*
 * Concrete binding for the overlay popup layout, with no variables. A static table gives each view
 * id a slot from 1 to 10. mapBindings fills an 11-slot array with the root in slot 0 and each
 * listed view in its slot, and the constructor hands those slots to the parent's fields. Binding
 * state is one dirty flag, set by invalidateAll and cleared by executeBindings.
 */
package com.kakao.style.feature.developercenter.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Spinner;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.kakao.style.feature.developercenter.R;

public class LogcatOverlayPopupLayoutBindingImpl extends LogcatOverlayPopupLayoutBinding {

	@Nullable
	private static final ViewDataBinding.IncludedLayouts sIncludes = null;
	@Nullable
	private static final SparseIntArray sViewsWithIds;

	static {
		// Example: R.id.ivClearLog maps to slot 5, and the private constructor passes bindings[5]
		// as ivClearLog, so a slot changed here must change there too.
		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put(R.id.logGroup, 1);
		sViewsWithIds.put(R.id.toolbar, 2);
		sViewsWithIds.put(R.id.spLogType, 3);
		sViewsWithIds.put(R.id.ivGoBottom, 4);
		sViewsWithIds.put(R.id.ivClearLog, 5);
		sViewsWithIds.put(R.id.ivCollapse, 6);
		sViewsWithIds.put(R.id.ivClose, 7);
		sViewsWithIds.put(R.id.llSmallLog, 8);
		sViewsWithIds.put(R.id.ivExpend, 9);
		sViewsWithIds.put(R.id.rvLog, 10);
	}

	private long mDirtyFlags = -1L;
	private final ConstraintLayout mboundView0;

	public LogcatOverlayPopupLayoutBindingImpl(DataBindingComponent bindingComponent, View root) {
		// Eleven slots cover slot 0 for the root plus the ten mapped ids.
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
	}

	private LogcatOverlayPopupLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		super(bindingComponent, root, 0
			, (AppCompatImageView) bindings[5]
			, (AppCompatImageView) bindings[7]
			, (AppCompatImageView) bindings[6]
			, (AppCompatImageView) bindings[9]
			, (AppCompatImageView) bindings[4]
			, (LinearLayoutCompat) bindings[8]
			, (Group) bindings[1]
			, (RecyclerView) bindings[10]
			, (Spinner) bindings[3]
			, (View) bindings[2]
			);
		// Slot 0 is the root ConstraintLayout, kept here though no field of the parent exposes it.
		mboundView0 = (ConstraintLayout) bindings[0];
		this.mboundView0.setTag(null);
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
			return variableSet;
	}

	@Override
	public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		return false;
	}

	@Override
	public void executeBindings() {
		synchronized(this) {
			// Clearing the flag makes hasPendingBindings return false until the next
			// invalidateAll.
			mDirtyFlags = 0;
		}
	}
}
