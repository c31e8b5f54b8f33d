/*
 * Drives EventUploader.upload against fakes. An event store writes each call into a log, a
 * transaction runner can be made to throw, a registry knows only the "cct" backend, a scheduler
 * logs the attempt number it is given, an executor runs work inline and a clock always reads 10000
 * ms. Each test compares the whole log, so the order of cleanup, load, record, schedule and
 * callback is what is checked. A last test checks ClientInfo builder equality and hashing.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class EventUploaderTest {
    /**
     * Store, scheduler and callback calls are appended in order and separated by ";", so one
     * string comparison checks both which steps ran and their sequence.
     */
    private final StringBuilder log = new StringBuilder();
    /**
     * The single extras byte 7 is later checked as the first byte of what the backend received.
     */
    private final TransportContext transport = new TransportContext("cct", new byte[] {7});
    private final List<PersistedEvent> batch = Arrays.asList(new PersistedEvent("e1"), new PersistedEvent("e2"));
    /**
     * The backend returns response; request captures what the uploader sent.
     */
    private BackendResponse response;
    private BackendRequest request;
    /**
     * Feeds hasPendingEventsFor, which decides whether a successful upload schedules another run.
     */
    private boolean pending;
    /**
     * When set, every transaction throws before its section runs.
     */
    private boolean failTransactions;
    private EventUploader uploader;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        setNetwork(context, true);
        EventStore store = new EventStore() {
            public int cleanUp() { log.append("clean;"); return 0; }
            public Iterable<PersistedEvent> loadBatch(TransportContext c) { log.append("load;"); return batch; }
            public void recordFailure(Iterable<PersistedEvent> e) { log.append("failure;"); }
            public void recordSuccess(Iterable<PersistedEvent> e) { log.append("success;"); }
            public void recordNextCallTime(TransportContext c, long t) { log.append("next=" + t + ";"); }
            public boolean hasPendingEventsFor(TransportContext c) { return pending; }
        };
        TransactionRunner runner = new TransactionRunner() {
            public <T> T run(Section<T> section) {
                if (failTransactions) {
                    throw new TransactionException("locked");
                }
                return section.execute();
            }
        };
        // Only "cct" resolves to a backend; any other name gets null, which is the unknown-backend
        // path.
        BackendRegistry registry = name -> name.equals("cct") ? r -> { request = r; return response; } : null;
        // Runnable::run executes the upload inline, so it finishes before upload() returns. The
        // fixed clock makes the stored next call time 10000 plus the backend's wait.
        uploader = new EventUploader(context, registry, store, (c, attempt) -> log.append("schedule=" + attempt + ";"),
                Runnable::run, runner, () -> 10000L);
    }

    private static void setNetwork(Context context, boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /**
     * The callback appends "callback" last, so the returned log holds the whole run.
     */
    private String upload(int attempt) {
        uploader.upload(transport, attempt, () -> log.append("callback"));
        return log.toString();
    }

    @Test
    public void noNetworkSchedulesNextAttempt() {
        setNetwork(uploader.context, false);
        // With no network nothing is loaded; only cleanup runs, and attempt 2 is rescheduled as
        // attempt 3.
        assertEquals("clean;schedule=3;callback", upload(2));
    }

    @Test
    public void okRecordsSuccessAndNextCallTime() {
        response = new BackendResponse(BackendResponse.Status.OK, 5000);
        // next=15000 is the 10000 ms clock plus the 5000 ms the backend asked for.
        assertEquals("clean;load;success;next=15000;callback", upload(2));
        assertEquals(Arrays.asList("e1", "e2"), request.events);
        assertEquals(7, request.extras[0]);
        log.setLength(0);
        pending = true;
        // With events still pending, a success schedules a fresh run at attempt 1, not the
        // incremented 3.
        assertEquals("clean;load;success;next=15000;schedule=1;callback", upload(2));
    }

    @Test
    public void transientErrorRecordsFailureAndRetries() {
        response = new BackendResponse(BackendResponse.Status.TRANSIENT_ERROR, -1);
        // A transient error marks the batch failed and retries with the attempt raised from 2 to
        // 3.
        assertEquals("clean;load;failure;schedule=3;callback", upload(2));
    }

    @Test
    public void unknownBackendRecordsBatchDone() {
        uploader.upload(new TransportContext("none", null), 2, () -> log.append("callback"));
        // A context with no backend still loads its batch and records it as a success, with no
        // retry scheduled.
        assertEquals("clean;load;success;callback", log.toString());
    }

    @Test
    public void failedTransactionStillSchedulesAndCallsBack() {
        failTransactions = true;
        // Every store step runs inside a transaction, so none appears in the log. The uploader
        // still schedules attempt 3 and runs the callback.
        assertEquals("schedule=3;callback", upload(2));
    }

    @Test
    public void clientInfoBuildsAndCompares() {
        AndroidClientInfo device = new AndroidClientInfo();
        ClientInfoBase a = new ClientInfo.ClientInfoBuilder().setClientType(ClientType.ANDROID_FIREBASE)
                .setAndroidClientInfo(device).build();
        ClientInfoBase b = new ClientInfo.ClientInfoBuilder().setClientType(ClientType.ANDROID_FIREBASE)
                .setAndroidClientInfo(device).build();
        assertEquals(a, b);
        assertEquals(a.hashCode(), b.hashCode());
        // Leaving out the client type is enough to make two builds unequal.
        assertNotEquals(a, new ClientInfo.ClientInfoBuilder().setAndroidClientInfo(device).build());
        ClientInfoBase empty = new ClientInfo.ClientInfoBuilder().build();
        assertEquals(empty, new ClientInfo.ClientInfoBuilder().build());
        // Pins the hash of a ClientInfo with nothing set, so a change in how the hash is formed
        // shows up.
        assertEquals(-721379959, empty.hashCode());
    }
}
