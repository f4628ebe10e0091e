/*
 * Collects the feature's Koin modules, ViewModel modules then local data store modules, into one
 * list. The list is built once at class load, and the getter returns it as is.
 */
package com.kakao.style.feature.developercenter.di;

import org.koin.core.module.Module;

import kotlin.collections.CollectionsKt;

import java.util.List;

/*
 * Developer Center Feature 모듈
 */
public final class DeveloperCenterAppModuleKt {

	private static final List<Module> developerCenterModule = CollectionsKt.listOf(
		ViewModelModulesKt.getViewModelModules(),
		LocalDataStoreModuleKt.getLocalDataStoreModules()
	);

	public static final List<Module> getDeveloperCenterModule() {
		return developerCenterModule;
	}
}
