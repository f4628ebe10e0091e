/*
 * Saves the raw conversion string on every call, then sends it upstream only when a deep link id
 * is given and the repository reports unsent changes.
 */
package com.kakao.style.domain.usecase

import com.kakao.style.domain.repository.MarketingRepository

class UpdateAFConversionDataIfNeeded(private val repository: MarketingRepository) {

    suspend operator fun invoke(deepLinkId: String?, conversionData: String?) {
        repository.saveAppsFlyerConversionData(conversionData)

        // The deep link id only gates the update and is never passed on.
        if (deepLinkId.isNullOrEmpty()) return

        if (repository.hasChangesAppsFlyerConversionData()) {
            // Update failures are ignored
            runCatching { repository.updateAppsFlyerConversionData() }
                .getOrDefault(false)
        }
    }
}
