/*
 * Gives Koin the developer-center local data store.
 */
package com.kakao.style.feature.developercenter.di

import android.content.Context
import com.kakao.style.feature.developercenter.data.datastore.DefaultDeveloperCenterLocalDataStore
import com.kakao.style.feature.developercenter.data.datastore.DeveloperLocalDataStore
import org.koin.dsl.module

val localDataStoreModules =
    module {
        // Koin builds one shared instance per container, using a Context that another module must
        // register, or resolving it fails at runtime.
        single<DeveloperLocalDataStore> { DefaultDeveloperCenterLocalDataStore(get<Context>()) }
    }
