// Stand-in for the measurement SDK's argument checks.
package unnamed

object ArgChecks {
    @JvmStatic
    fun <T> checkNotNull(value: T?): T = value ?: throw NullPointerException()
}
