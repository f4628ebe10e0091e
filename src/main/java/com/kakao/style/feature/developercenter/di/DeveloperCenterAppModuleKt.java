package com.kakao.style.feature.developercenter.di;

import ek.a_2;

import ff.u_2;

import java.util.List;

/*
 * Developer Center Feature 모듈
 */
public final class DeveloperCenterAppModuleKt {

	/**
	 * Built once when the class loads; every call to getDeveloperCenterModule returns this same
	 * list.
	 */
	private static final List<a_2> developerCenterModule = u_2.listOf(
		ViewModelModulesKt.getViewModelModules(),
		LocalDataStoreModuleKt.getLocalDataStoreModules()
	);

	public static final List<a_2> getDeveloperCenterModule() {
		return developerCenterModule;
	}
}
