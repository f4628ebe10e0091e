/*
 * Keeps a developer logcat popup toggle in a preferences DataStore named developer_center.
 */
package com.kakao.style.feature.developercenter.data.datastore

import android.content.Context

import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.preferencesDataStore

import kotlinx.coroutines.flow.map

@Suppress("PropertyName")
class DefaultDeveloperCenterLocalDataStore(
    val context: Context,
) : DeveloperLocalDataStore {

    private val Context.dataStore by preferencesDataStore(name = "developer_center")

    /**
     * Emits false until the key is first written, then the stored value on each change.
     */
    override fun getLogcatPopupState() = context.dataStore.data.map {
        it[LOGCAT_POPUP_STATE_KEY] ?: false
    }

    override suspend fun editLogcatPopupState(enable: Boolean) {
        // The edit applies atomically and suspends until the new value is persisted.
        context.dataStore.edit {
            it[LOGCAT_POPUP_STATE_KEY] = enable
        }
    }

    companion object {
        val LOGCAT_POPUP_STATE_KEY = booleanPreferencesKey("LOGCAT_POPUP_STATE_KEY")
    }
}
