// Stand-in for the measurement SDK's scion, which hands out its measurement service.
package unnamed

class Scion(val service: ScionService?)
