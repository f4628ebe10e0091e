/*
 * Saves the AppsFlyer attribution values on every call, then pushes them upstream only when a deep
 * link id is present and the repository reports changes.
 */
package com.kakao.style.domain.usecase

import com.kakao.style.domain.repository.MarketingRepository

class AcquireAFConversionDataUseCase(private val repository: MarketingRepository) {

    suspend operator fun invoke(deepLinkId: String?, mediaSource: String?, campaign: String?, adGroup: String?) {
        repository.saveAppsFlyerConversionData(mediaSource, campaign, adGroup)

        // A null or empty id ends here, after the values are saved.
        if (deepLinkId.isNullOrEmpty()) return

        if (repository.hasChangesAppsFlyerConversionData()) {
            // Update failures are ignored
            runCatching { repository.updateAppsFlyerConversionData() }
                .getOrDefault(false)
        }
    }
}
