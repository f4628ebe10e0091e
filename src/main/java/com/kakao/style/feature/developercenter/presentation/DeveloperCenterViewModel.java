/*
 * ViewModel that keeps the developer center's local data store, received through its constructor.
 * The constructor rejects a null store before saving it in a final field.
 */
package com.kakao.style.feature.developercenter.presentation;

import androidx.lifecycle.ViewModel;

import com.kakao.style.feature.developercenter.data.datastore.DeveloperLocalDataStore;

import kotlin.jvm.internal.Intrinsics;

/**
 * 디벨로퍼 센터 ViewModel
 * @param dataStore 디벨로퍼 센터 로컬 데이터 스토어
 */
public final class DeveloperCenterViewModel extends ViewModel {
	public static final int $stable = 8;
	private final DeveloperLocalDataStore dataStore;

	public DeveloperCenterViewModel(DeveloperLocalDataStore dataStore) {
		Intrinsics.checkNotNullParameter(dataStore, "dataStore");
		this.dataStore = dataStore;
	}
}
