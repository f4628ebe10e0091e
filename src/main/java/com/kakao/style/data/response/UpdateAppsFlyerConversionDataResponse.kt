/*
 * Gson maps the updateAppsFlyerConversionData response field into a Boolean success.
 */
package com.kakao.style.data.response

import com.google.gson.annotations.SerializedName

data class UpdateAppsFlyerConversionDataResponse(
    @SerializedName("updateAppsFlyerConversionData")
    val success: Boolean,
)
