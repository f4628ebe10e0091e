/*
 * Koin definitions for marketing. One shared repository is built from the app context and the
 * marketing_api_url string, and each request for a use case gets a new instance that is given that
 * repository.
 */
package com.kakao.style.di

import com.kakao.style.R
import com.kakao.style.data.repository.MarketingRepositoryImpl
import com.kakao.style.domain.repository.MarketingRepository
import com.kakao.style.domain.usecase.AcquireAFConversionDataUseCase
import com.kakao.style.domain.usecase.UpdateAFConversionDataIfNeeded
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

val marketingModule =
    module {
        // The marketing API URL is a setting: the string resource marketing_api_url.
        single<MarketingRepository> {
            MarketingRepositoryImpl(androidContext(), androidContext().getString(R.string.marketing_api_url))
        }
        factory { AcquireAFConversionDataUseCase(get()) }
        factory { UpdateAFConversionDataIfNeeded(get()) }
    }
