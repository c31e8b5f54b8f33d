/*
 * Uploads stored events for one transport context to its backend and schedules the next attempt.
 * upload runs on the executor: it cleans the store, then either reschedules when offline or calls
 * uploadBatch, and it always runs the caller's callback. uploadBatch loads a batch, sends it and
 * records the outcome. After a transient failure it raises the attempt number, and when more
 * events are waiting it restarts at attempt 1. Store access and scheduling go through
 * transactionRunner.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executor;

public class EventUploader {

    public final Context context;
    public final BackendRegistry backendRegistry;
    public final EventStore eventStore;
    public final WorkScheduler scheduler;
    public final Executor executor;
    public final TransactionRunner transactionRunner;
    public final Clock clock;

    public EventUploader(Context context, BackendRegistry backendRegistry, EventStore eventStore, WorkScheduler scheduler, Executor executor, TransactionRunner transactionRunner, Clock clock) {
        this.context = context;
        this.backendRegistry = backendRegistry;
        this.eventStore = eventStore;
        this.scheduler = scheduler;
        this.executor = executor;
        this.transactionRunner = transactionRunner;
        this.clock = clock;
    }

    public boolean isNetworkAvailable() {
        // The network counts as available only when an active network exists and is connected. No
        // active network gives false.
        NetworkInfo networkInfo = ((ConnectivityManager)this.context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public void upload(TransportContext transportContext, int attemptNumber, Runnable callback) {
        this.executor.execute(() -> {
            try {
                this.transactionRunner.run(this.eventStore::cleanUp);
                if (!isNetworkAvailable()) {
                    // retry later with the next attempt number
                    this.transactionRunner.run(() -> {
                        this.scheduler.schedule(transportContext, attemptNumber + 1);
                        return null;
                    });
                } else {
                    uploadBatch(transportContext, attemptNumber);
                }
            } catch (TransactionException e) {
                // When a transaction fails, rescheduling is done directly, outside
                // transactionRunner, with the next attempt number.
                this.scheduler.schedule(transportContext, attemptNumber + 1);
            } finally {
                // Runs whether the upload succeeded, was rescheduled or threw. Exceptions other
                // than TransactionException still propagate after it.
                callback.run();
            }
        });
    }

    public void uploadBatch(TransportContext transportContext, int attemptNumber) {
        TransportBackend backend = this.backendRegistry.get(transportContext.getBackendName());
        Iterable<PersistedEvent> batch = this.transactionRunner.run(() -> this.eventStore.loadBatch(transportContext));
        // An empty batch ends the upload without rescheduling.
        if(!batch.iterator().hasNext()) {
            return;
        } else {
            BackendResponse backendResponse;
            // When no backend is registered under the context's name, the batch gets a fatal
            // error. Below, that is recorded like a success rather than retried.
            if(backend == null) {
                Logging.debug("Uploader", "Unknown backend for %s, deleting event batch for it...", transportContext);
                backendResponse = BackendResponse.fatalError();
            } else {
                List<Object> events = new ArrayList<>();
                Iterator<PersistedEvent> eventIterator = batch.iterator();

                while(eventIterator.hasNext()) {
                    PersistedEvent event = eventIterator.next();
                    events.add(event.getEvent());
                }

                BackendRequest.Builder requestBuilder = BackendRequest.builder();
                requestBuilder.setEvents(events);
                requestBuilder.setExtras(transportContext.getExtras());
                backendResponse = backend.send(requestBuilder.build());
            }

            this.transactionRunner.run(() -> {
                // Example: a transient error on attempt 2 records a failure and schedules attempt
                // 3.
                if (backendResponse.getStatus() == BackendResponse.Status.TRANSIENT_ERROR) {
                    this.eventStore.recordFailure(batch);
                    this.scheduler.schedule(transportContext, attemptNumber + 1);
                } else {
                    this.eventStore.recordSuccess(batch);
                    if (backendResponse.getStatus() == BackendResponse.Status.OK) {
                        // Example: a clock time of 10000 and a wait of 60000 store a next call
                        // time of 70000.
                        this.eventStore.recordNextCallTime(transportContext, this.clock.getTime() + backendResponse.getNextRequestWaitMillis());
                    }
                    if (this.eventStore.hasPendingEventsFor(transportContext)) {
                        // Remaining events restart at attempt 1, not at the incremented count.
                        this.scheduler.schedule(transportContext, 1);
                    }
                }
                return null;
            });
        }
    }

}
