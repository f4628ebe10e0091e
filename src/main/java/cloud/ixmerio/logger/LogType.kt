package cloud.ixmerio.logger

/**
 * Level of an IxmeRio log: the levels of android.util.Log.
 */
enum class LogType {
    VERBOSE,
    DEBUG,
    INFO,
    WARN,
    ERROR,
}
