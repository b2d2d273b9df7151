// Stand-in for the measurement SDK's holder of its scion.
package unnamed

class ScionHolder(@JvmField val scion: Scion)
