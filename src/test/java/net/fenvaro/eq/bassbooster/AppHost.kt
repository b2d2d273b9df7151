/*
 * Test harness that starts the app end to end, in a set order. launch creates the service and
 * registers its binder with the shadow application before the activity exists, so the activity's
 * bind succeeds. It then builds the launcher activity, waits for the startService intent and
 * delivers it. Tests call settle after any action that posts work or starts coroutines. The two
 * controllers stay exposed for lifecycle steps.
 */
package net.fenvaro.eq.bassbooster

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import net.fenvaro.eq.bassbooster.service.EQService
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowLooper

/**
 * Plays Android's part under Robolectric: the manifest's launcher intent opens its activity, the
 * service that the activity binds is created and its binder handed to the connection, and the
 * start command that the activity sends is delivered.
 */
class AppHost(val app: Application) {
    lateinit var activity: ActivityController<MainActivity>
    lateinit var service: ServiceController<EQService>

    fun launch(): AppHost {
        // The !! makes a manifest without a launcher activity fail at once.
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // Created before the activity, so its binder exists when the activity binds.
        service = Robolectric.buildService(EQService::class.java).create()
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, EQService::class.java), service.get().onBind(Intent(app, EQService::class.java))
        )
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(launcher.component!!.className) as Class<MainActivity>
        activity = Robolectric.buildActivity(cls, launcher).setup()
        // Gives the window focus, as a real launch would.
        activity.windowFocusChanged(true)
        // Waits up to 100 rounds for the activity's startService intent to be recorded.
        settle(100) { shadowOf(app).peekNextStartedService() != null }
        // Delivers that intent with no flags and start id 1; without it the service would get no
        // start command.
        shadowOf(app).nextStartedService?.let { service.withIntent(it).startCommand(0, 1) }
        settle()
        return this
    }

    /**
     * Runs the main looper and lets background coroutines finish: until [done] holds, or without
     * [done] until the main looper and the coroutine workers have been idle for three rounds; at
     * most [rounds] rounds of 25 ms.
     */
    fun settle(rounds: Int = 200, done: (() -> Boolean)? = null) {
        var quiet = 0
        repeat(rounds) {
            ShadowLooper.idleMainLooper()
            if (done?.invoke() == true) return
            // Any busy round resets the count to 0, so the three idle rounds must come one after
            // another.
            quiet = if (done == null && shadowOf(Looper.getMainLooper()).isIdle && workersIdle()) quiet + 1 else 0
            if (quiet == 3) return
            Thread.sleep(25)
        }
        // When the rounds run out, one last idle drains the main looper anyway.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Counts only coroutine worker threads that are running; workers that wait do not hold
     * settling back.
     */
    private fun workersIdle() = Thread.getAllStackTraces().keys.none {
        it.name.startsWith("DefaultDispatcher-worker") && it.state == Thread.State.RUNNABLE
    }
}
