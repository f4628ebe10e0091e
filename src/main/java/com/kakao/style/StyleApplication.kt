package com.kakao.style

import android.app.Application
import com.kakao.style.di.marketingModule
import com.kakao.style.feature.developercenter.di.DeveloperCenterAppModuleKt
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin

/**
 * The app: starts Koin with the developer center's and the marketing definitions.
 */
class StyleApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        startKoin {
            androidContext(this@StyleApplication)
            modules(DeveloperCenterAppModuleKt.getDeveloperCenterModule() + marketingModule)
        }
    }
}
