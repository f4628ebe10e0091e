/*
 * Immutable input of AppsFlyer id, media source and campaign, each nullable.
 */
package com.kakao.style.data.model

data class UpdateAppsFlyerConversionDataInput(
    val appsFlyerId: String?,
    val mediaSource: String?,
    val campaign: String?,
)
