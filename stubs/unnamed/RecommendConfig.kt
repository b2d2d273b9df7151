// Stand-in for the maker's remote config of the recommended music player: no player is
// recommended, so opening the player falls back to the device's own music player.
package unnamed

class RecommendConfig {
    fun getPlayerPackage(): String = ""

    companion object {
        private val instance = RecommendConfig()

        fun getInstance(): RecommendConfig = instance
    }
}
