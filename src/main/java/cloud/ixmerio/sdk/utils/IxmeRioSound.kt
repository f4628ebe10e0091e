/*
 * Holds a sound's alias and URL; @Keep protects it from shrinking.
 */
package cloud.ixmerio.sdk.utils

import androidx.annotation.Keep

@Keep
data class IxmeRioSound(val alias: String, val url: String)
