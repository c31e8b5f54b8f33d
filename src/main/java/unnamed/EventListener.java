/*
 * Marker type that adds no members to EventHub.Listener.
 */
package unnamed;

public interface EventListener extends EventHub.Listener {}
