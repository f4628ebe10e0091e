package com.kakao.style.domain.repository

/**
 * Marketing data of the app: AppsFlyer conversion data kept on the device and sent to the server.
 */
interface MarketingRepository {

    suspend fun saveAppsFlyerConversionData(mediaSource: String?, campaign: String?, adGroup: String?)

    /**
     * Saves the fields of the raw conversion data that AppsFlyer hands over (a JSON object).
     */
    suspend fun saveAppsFlyerConversionData(conversionData: String?)

    /**
     * True when the saved data differ from the last data the server accepted.
     */
    suspend fun hasChangesAppsFlyerConversionData(): Boolean

    /**
     * Sends the saved data to the server; returns whether it accepted them.
     */
    suspend fun updateAppsFlyerConversionData(): Boolean
}
