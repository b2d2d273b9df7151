/*
 * Measurement task whose onDestroy override reports an activity's destruction, with the task's
 * timestamp, to the scion service; checkNotNull throws NullPointerException when getService
 * returns null.
 */
package unnamed;

import android.app.Activity;

import com.google.common.base.Preconditions;

public final class ActivityDestroyListener extends MeasurementTask {
    public final Activity activity;
    public final ScionHolder scionHolder;

    public ActivityDestroyListener(ScionHolder scionHolder, Activity activity) {
        super(scionHolder.scion, true);
        this.activity = activity;
        this.scionHolder = scionHolder;
    }

    @Override
    public final void onDestroy() {
        Preconditions.checkNotNull(this.scionHolder.scion.getService()).onActivityDestroyedByScionActivityInfo(ScionActivityInfo.fromActivity(this.activity), this.timestamp);
    }
}
