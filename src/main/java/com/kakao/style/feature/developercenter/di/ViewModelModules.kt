/*
 * Gives Koin the developer-center view model.
 */
package com.kakao.style.feature.developercenter.di

import com.kakao.style.feature.developercenter.data.datastore.DeveloperLocalDataStore
import com.kakao.style.feature.developercenter.presentation.DeveloperCenterViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val viewModelModules =
    module {
        // Builds a view model for each owner and passes it the DeveloperLocalDataStore binding,
        // such as the single one in localDataStoreModules.
        viewModel { DeveloperCenterViewModel(get<DeveloperLocalDataStore>()) }
    }
