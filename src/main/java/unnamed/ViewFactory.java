/*
 * Creates a StateMonitor for a context, connected to the given listener.
 */
package unnamed;

import android.content.Context;

public interface ViewFactory {
    StateMonitor createView(Context context, StateMonitor.Listener listener);
}
