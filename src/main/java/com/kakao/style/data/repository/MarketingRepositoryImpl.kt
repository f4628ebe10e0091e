/*
 * Stores AppsFlyer conversion data in a preferences DataStore and reports it to a GraphQL
 * endpoint, remembering what the server last accepted. The save methods write the media source,
 * campaign and ad group keys, and hasChanges compares the saved media source and campaign with
 * their accepted copies. The update method reads the saved values, posts them with the AppsFlyer
 * id on the IO dispatcher and, only on a true answer, copies the sent values into the accepted
 * keys. A failed or refused update therefore leaves the data marked as changed.
 */
package com.kakao.style.data.repository

import android.content.Context
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import com.appsflyer.AppsFlyerLib
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.kakao.style.data.model.UpdateAppsFlyerConversionDataInput
import com.kakao.style.data.response.UpdateAppsFlyerConversionDataResponse
import com.kakao.style.domain.repository.MarketingRepository
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

/**
 * Keeps the AppsFlyer conversion data on the device (DataStore file `marketing`) and sends it to the marketing
 * server at apiUrl as a GraphQL mutation.
 */
class MarketingRepositoryImpl(
    private val context: Context,
    private val apiUrl: String,
) : MarketingRepository {

    /**
     * The delegate belongs to this instance; the Koin module registers the repository as a single,
     * so the file is reached through one DataStore.
     */
    private val Context.dataStore by preferencesDataStore(name = "marketing")

    private val gson = Gson()

    override suspend fun saveAppsFlyerConversionData(mediaSource: String?, campaign: String?, adGroup: String?) {
        context.dataStore.edit {
            it.setOrRemove(MEDIA_SOURCE_KEY, mediaSource)
            it.setOrRemove(CAMPAIGN_KEY, campaign)
            it.setOrRemove(AD_GROUP_KEY, adGroup)
        }
    }

    /**
     * Null JSON makes Gson return null, and string() on a null object gives null, so all three
     * keys are removed. Fields other than media_source, campaign and adgroup are ignored.
     */
    override suspend fun saveAppsFlyerConversionData(conversionData: String?) {
        val data = gson.fromJson(conversionData, JsonObject::class.java)
        saveAppsFlyerConversionData(data.string("media_source"), data.string("campaign"), data.string("adgroup"))
    }

    /**
     * The ad group is stored but not compared, so a change to it alone gives false. A missing key
     * reads as null, so nothing saved and nothing accepted also gives false.
     */
    override suspend fun hasChangesAppsFlyerConversionData(): Boolean {
        val saved = context.dataStore.data.first()
        return saved[MEDIA_SOURCE_KEY] != saved[ACCEPTED_MEDIA_SOURCE_KEY] || saved[CAMPAIGN_KEY] != saved[ACCEPTED_CAMPAIGN_KEY]
    }

    override suspend fun updateAppsFlyerConversionData(): Boolean {
        val saved = context.dataStore.data.first()
        val input = UpdateAppsFlyerConversionDataInput(
            appsFlyerId = AppsFlyerLib.getInstance().getAppsFlyerUID(context),
            mediaSource = saved[MEDIA_SOURCE_KEY],
            campaign = saved[CAMPAIGN_KEY],
        )
        val request = mapOf("query" to UPDATE_MUTATION, "variables" to mapOf("input" to input))
        // post blocks on the network, hence the IO dispatcher. A connection failure or a non-2xx
        // status reaches the caller as an IOException.
        val answer = gson.fromJson(withContext(Dispatchers.IO) { post(gson.toJson(request)) }, JsonObject::class.java)
        // An answer without data makes fromJson return null, which counts as refused, the same as
        // success false.
        val success = gson.fromJson(answer.get("data"), UpdateAppsFlyerConversionDataResponse::class.java)?.success == true
        if (success) {
            // The accepted keys take the values that were sent, which were read before the
            // request. Data saved while the request ran therefore still count as changes.
            context.dataStore.edit {
                it.setOrRemove(ACCEPTED_MEDIA_SOURCE_KEY, input.mediaSource)
                it.setOrRemove(ACCEPTED_CAMPAIGN_KEY, input.campaign)
            }
        }
        return success
    }

    private fun post(body: String): String {
        val connection = URL(apiUrl).openConnection() as HttpURLConnection
        try {
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8")
            connection.outputStream.use { it.write(body.toByteArray()) }
            if (connection.responseCode !in 200..299) throw IOException("HTTP ${connection.responseCode} from $apiUrl")
            return connection.inputStream.bufferedReader().use { it.readText() }
        } finally {
            connection.disconnect()
        }
    }

    private fun MutablePreferences.setOrRemove(key: Preferences.Key<String>, value: String?) {
        if (value == null) remove(key) else set(key, value)
    }

    /**
     * Objects, arrays and JSON null give null, so their key is removed. Numbers and booleans come
     * back as text; for example, true becomes "true".
     */
    private fun JsonObject?.string(name: String): String? =
        this?.get(name)?.takeIf { it.isJsonPrimitive }?.asString

    companion object {
        val MEDIA_SOURCE_KEY = stringPreferencesKey("AF_MEDIA_SOURCE")
        val CAMPAIGN_KEY = stringPreferencesKey("AF_CAMPAIGN")
        val AD_GROUP_KEY = stringPreferencesKey("AF_AD_GROUP")
        val ACCEPTED_MEDIA_SOURCE_KEY = stringPreferencesKey("AF_ACCEPTED_MEDIA_SOURCE")
        val ACCEPTED_CAMPAIGN_KEY = stringPreferencesKey("AF_ACCEPTED_CAMPAIGN")

        const val UPDATE_MUTATION =
            "mutation UpdateAppsFlyerConversionData(\$input: UpdateAppsFlyerConversionDataInput!) " +
                "{ updateAppsFlyerConversionData(input: \$input) }"
    }
}
