// Stand-in for the measurement SDK's task base: a task for the SDK's scion, stamped with the time
// it was made.
package unnamed

abstract class MeasurementTask(scion: Scion, flag: Boolean) {
    @JvmField
    val timestamp: Long = System.currentTimeMillis()

    abstract fun onDestroy()
}
