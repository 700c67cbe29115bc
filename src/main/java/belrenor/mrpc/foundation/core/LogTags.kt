/*
 * Log tag constants: one general tag, plus one tag for discovery and one for the embedded server.
 */
package belrenor.mrpc.foundation.core

object LogTags {
    const val LOG_SDK = "mrpc"
    const val LOG_DISCOVERY = "mrpc-discovery"
    const val LOG_EMBEDDED = "mrpc-embedded"
}
