/*
 * Models one ad placement: parseId checks that the id has the form "<letter>_<integer>" and turns
 * the letter into a numeric type, loadProviders fills the provider queue from a JSON array using
 * the given adapter map, and attach starts loading whichever adapter the queue reports as current.
 * The constructor creates the queue once per instance and reuses it, so loadProviders must run
 * before attach for anything to load. The container is held only weakly, so getContainer can
 * return null after it is collected.
 */
package unnamed;

import android.app.Activity;
import android.util.AttributeSet;
import android.util.Log;

import com.lansavan.ads.AdContainer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds an ad placement and the queue of ad providers that serve it
 */
public class AdPlacement {

    /**
     * Set only by attach when it gets a non-null container, and null until then.
     */
    public WeakReference<AdContainer> containerRef;
    public ArrayList<String> providers = new ArrayList<String>();
    public AdProviderQueue queue;
    public int type;
    public String placementId;

    /**
     * Returns null both when attach never received a container and when the container has been
     * garbage collected.
     */
    public AdContainer getContainer() {
        if (containerRef != null) {
            return containerRef.get();
        }
        return null;
    }

    public AdPlacement(String placementId) {
        this.queue = new AdProviderQueue(placementId);
        type = 0;
        this.placementId = placementId;
    }

    public final String getPlacementId() {
        return placementId;
    }

    public final int getType() {
        return type;
    }

    /**
     * The id must split on "_" into exactly two parts. "b_12" sets type 1 and returns true, "x_5"
     * resets type to 0 and returns false, and "b_1_2" fails before type changes. Type is assigned
     * before the number check, so "b_x" leaves type at 1 yet returns false.
     */
    public boolean parseId() {
        String[] part = this.placementId.split("_");
        if (part.length != 2) {
            Log.e("AdPlacement", "Parsing PLC failed");
            return false;
        }

        String currentType = part[0];
        switch (currentType) {
            case "b":
                type = 1;
                break;
            case "i":
                type = 2;
                break;
            case "n":
                type = 4;
                break;
            case "r":
                type = 3;
                break;
            default:
                type = 0;
                Log.e("AdPlacement", "Non matching PLC type");
                return false;
        }

        try {
            Integer.parseInt(part[1]);
            return true;
        } catch (NumberFormatException ex) {
            Log.e("AdPlacement", "Parsing ID failed");
            return false;
        }
    }

    /**
     * Each entry is an object whose first key names the provider and whose value is its app id.
     * The name is recorded even when adapters has no adapter for it. On the first malformed
     * entry this returns false and keeps whatever was queued before it.
     */
    public boolean loadProviders(JSONArray queueArr, PlacementMap<String, AdNetworkAdapter> adapters) {
        // Clearing first makes a reload replace the previous queue rather than append to it.
        queue.clear();
        JSONObject jsonObject = null;
        for (int i = 0, sz = queueArr.length(); i < sz; ++i) {
            try {
                jsonObject = queueArr.getJSONObject(i);
            } catch (JSONException e) {
                e.printStackTrace();
                Log.e("AdPlacement", "Parsing an object of the providers queue failed: " + e.getMessage());
                return false;
            }
            // names() can be null for an empty object, and such entries are skipped without
            // failing.
            JSONArray jsonArr = jsonObject.names();
            try {
                if (jsonArr != null && jsonArr.length() > 0) {
                    String jsonId = jsonArr.getString(0);
                    String appId = jsonObject.getString(jsonId);
                    this.providers.add(jsonId);
                    AdNetworkAdapter adapter = adapters.get(jsonId);
                    if (adapter != null) {
                        adapter.setEnabled(true);
                        adapter.setIds(this.getPlacementId(), appId);
                        this.queue.add(adapter);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Log.e("AdPlacement", "Parsing an object of the providers queue failed: " + e.getMessage());
                return false;
            }
        }
        return true;
    }

    public void attach(Activity owner, AttributeSet attributeSet, AdContainer container) {
        if (container != null) {
            containerRef = new WeakReference<>(container);
        }
        // Only the adapter at the head of the queue is loaded here. The placement itself is passed
        // so the adapter can reach its ids and container.
        AdNetworkAdapter adapter = this.queue.getCurrent();
        if (adapter != null) {
            adapter.load(owner, this);
        }
    }
}
