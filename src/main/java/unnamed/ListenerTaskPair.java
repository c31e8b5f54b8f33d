/*
 * Holds a task completion source and a zai holder. Both fields are public, are set by no
 * constructor and start null.
 */
package unnamed;

import com.google.android.gms.common.api.internal.zai;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class ListenerTaskPair {
    public TaskCompletionSource<Boolean> taskSource;
    public zai<?> listenerHolder;

    public final TaskCompletionSource<Boolean> getTaskSource() {
        return this.taskSource;
    }

    public final zai<?> getListenerHolder() {
        return this.listenerHolder;
    }
}
