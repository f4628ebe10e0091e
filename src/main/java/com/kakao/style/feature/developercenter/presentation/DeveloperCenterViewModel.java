package com.kakao.style.feature.developercenter.presentation;

import androidx.lifecycle.a1_2;

import com.kakao.style.feature.developercenter.data.datastore.DeveloperLocalDataStore;

import sf.y_2;

/**
 * 디벨로퍼 센터 ViewModel
 * @param dataStore 디벨로퍼 센터 로컬 데이터 스토어
 */
public final class DeveloperCenterViewModel extends a1_2 {
	public static final int $stable = 8;
	private final DeveloperLocalDataStore dataStore;

	public DeveloperCenterViewModel(DeveloperLocalDataStore dataStore) {
		// Rejects a null dataStore at construction rather than on first use.
		y_2.checkNotNullParameter(dataStore, "dataStore");
		this.dataStore = dataStore;
	}
}
