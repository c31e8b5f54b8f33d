/*
 * schedule sets until to now plus delay. isBefore(now) is true only when now is strictly after
 * until.
 */
package unnamed;

public class TimeWindow {
    public long until;
    
    public final boolean isBefore(long now) {
        return until < now;
    }
    
    public final void  schedule(long now, long delay) {
        until = now + delay;
    }
}
