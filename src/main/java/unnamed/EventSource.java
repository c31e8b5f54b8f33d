/*
 * EventSourceBase extended with getEvents, which returns a set of EventRecord.
 */
package unnamed;

import java.util.Set;

public interface EventSource extends EventSourceBase {
    Set<EventRecord> getEvents();
}
