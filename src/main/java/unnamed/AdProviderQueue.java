/*
 * An index into an ordered adapter list picks the adapter that serves. next advances the index,
 * and getCurrent returns null once it passes the end. A queue made without a placement id also
 * links each added adapter to the one before it through nextAdapter, and release undoes those
 * links before clearing.
 */
package unnamed;

import java.util.ArrayList;

/**
 * Ad network adapters in order: the current one serves, a failed one gives way to the next. The
 * app's provider queue (no placement) also chains its adapters through their next adapter.
 */
public class AdProviderQueue {
    public final String placementId;
    public final ArrayList<AdNetworkAdapter> adapters = new ArrayList<>();
    public int current;

    public AdProviderQueue() {
        this(null);
    }

    public AdProviderQueue(String placementId) {
        this.placementId = placementId;
    }

    public AdNetworkAdapter getCurrent() {
        // The bounds check turns an exhausted queue into null rather than an exception; an empty
        // queue gives null from the start.
        return current < adapters.size() ? adapters.get(current) : null;
    }

    /**
     * Ready once the current adapter is initialised.
     */
    public boolean isReady() {
        AdNetworkAdapter adapter = getCurrent();
        return adapter != null && adapter.isInitialized();
    }

    public void add(AdNetworkAdapter adapter) {
        if (placementId == null) {
            // The new tail's link is cleared first, so an adapter reused from another chain never
            // points past this chain's end.
            adapter.setNextAdapter(null);
            if (!adapters.isEmpty()) {
                adapters.get(adapters.size() - 1).setNextAdapter(adapter);
            }
        }
        adapters.add(adapter);
    }

    /**
     * Moves on to the next adapter; null when none is left.
     */
    public AdNetworkAdapter next() {
        current++;
        return getCurrent();
    }

    public void clear() {
        adapters.clear();
        current = 0;
    }

    /**
     * Empties the queue and, for the provider queue, unlinks its chain.
     */
    public void release() {
        if (placementId == null) {
            for (AdNetworkAdapter adapter : adapters) {
                adapter.setNextAdapter(null);
            }
        }
        clear();
    }
}
