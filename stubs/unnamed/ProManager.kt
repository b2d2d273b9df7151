// Stand-in for the billing library's pro (paid) state: unpaid. Only a test's own call may set
// isPro to true.
package unnamed

class ProManager private constructor() {
    var isPro = false

    companion object {
        private val instance = ProManager()

        @JvmStatic
        fun getInstance(): ProManager = instance
    }
}
