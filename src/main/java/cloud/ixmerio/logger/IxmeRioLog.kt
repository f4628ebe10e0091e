package cloud.ixmerio.logger

import androidx.annotation.Keep

/**
 * Public model class for IxmeRio log
 * @property logId : log id
 * @property type : log type
 * @property timeMillis : log saved time(millis)
 * @property message : log message
 */
@Keep
data class IxmeRioLog(
    val logId: Int,
    val type: LogType,
    val timeMillis: Long,
    val message: String?
)
