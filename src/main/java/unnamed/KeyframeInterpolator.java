/*
 * Holds time-stamped keyframes of one value type, Float, FloatPair or Vec3, and returns the
 * interpolated value for a clock time. addKeyframe appends keyframes, start sets the clock origin,
 * and valueAt turns a clock time into a local time, finds the segment holding it and blends its
 * two end values through Interpolation.interpolate. currentValue carries the last result, which
 * valueAt returns whenever it does not compute a new one.
 */
package unnamed;

import java.util.Vector;

public class KeyframeInterpolator<T>
{
    public class Keyframe
    {
        public T value;
        public long time;
        
        public Keyframe(final T value, final long time) {
            this.value = value;
            this.time = time;
        }
    }
    
    /**
     * Codes returned by typeOf and kept in valueType; -1 means no keyframe yet or an unsupported
     * class.
     */
    public static int TYPE_FLOAT;
    public static int TYPE_VEC2;
    public static int TYPE_VEC3;
    public long accumulatedTime;
    public int count;
    public T currentValue;
    public long currentTime;
    public long duration;
    public boolean looping;
    public long nextTime;
    public Vector<Keyframe> keyframes;
    public T lastValue;
    public long localTime;
    public Float segmentAlpha;
    public int segmentIndex;
    public long previousTime;
    public boolean running;
    public long startTime;
    public int valueType;
    public boolean cumulative;
    
    static {
        KeyframeInterpolator.TYPE_FLOAT = 1;
        KeyframeInterpolator.TYPE_VEC2 = 2;
        KeyframeInterpolator.TYPE_VEC3 = 3;
    }
    
    public KeyframeInterpolator() {
        valueType = -1;
        count = 0;
        looping = false;
        running = false;
        startTime = 0L;
        currentTime = 0L;
        accumulatedTime = 0L;
        currentValue = null;
        lastValue = null;
        cumulative = false;
        keyframes = new Vector<>(0);
        count = 0;
    }
    
    public KeyframeInterpolator addKeyframe(final T value, final long time) {
        // In cumulative mode time is a delay after the previous keyframe: 100 then 200 stores
        // times 100 and 300. Otherwise time is an absolute time.
        if (cumulative) {
            keyframes.add(new Keyframe(value, accumulatedTime + time));
        }
        else {
            keyframes.add(new Keyframe(value, time));
        }
        ++count;
        // The first keyframe fixes valueType and seeds currentValue, so valueAt returns it even
        // before start.
        if (valueType < 0) {
            valueType = typeOf(currentValue = keyframes.elementAt(0).value);
        }
        // Grows in both modes, so a cumulative keyframe after absolute ones adds to their sum:
        // absolute 100 then cumulative 50 stores 150.
        accumulatedTime += time;
        return this;
    }
    
    public final boolean isLooping() {
        return looping;
    }
    
    public KeyframeInterpolator setLooping(final boolean looping) {
        this.looping = looping;
        return this;
    }
    
    public void start(final long startTime, final boolean looping) {
        this.startTime = startTime;
        this.setLooping(looping);
        running = true;
    }
    
    public void stop() {
        running = false;
    }
    
    public int typeOf(final T value) {
        // Matches the exact class, so subclasses give -1; a null value throws NullPointerException
        // here.
        final Class<?> valueClass = value.getClass();
        if (valueClass.equals(Float.class)) {
            return KeyframeInterpolator.TYPE_FLOAT;
        }
        if (valueClass.equals(FloatPair.class)) {
            return KeyframeInterpolator.TYPE_VEC2;
        }
        if (valueClass.equals(Vec3.class)) {
            return KeyframeInterpolator.TYPE_VEC3;
        }
        return -1;
    }
    
    public T valueAt(final long currentTime) {
        // When not running or without keyframes, the previous value is returned unchanged.
        if (running && count != 0) {
            this.currentTime = currentTime;
            localTime = currentTime - startTime;
            // The last keyframe's time is the duration, so keyframes are expected in ascending
            // time order.
            duration = keyframes.lastElement().time;
            if (localTime > duration) {
                // Without looping the animation holds its last value and stops itself, so later
                // calls return that value.
                if (!this.isLooping()) {
                    currentValue = keyframes.lastElement().value;
                    this.stop();
                    return currentValue;
                }
                if (duration > 0L) {
                    // Example: duration 300 and local time 450 wrap to 150; a zero duration is not
                    // wrapped.
                    localTime %= duration;
                }
            }
            if (count > 0) {
                previousTime = keyframes.elementAt(0).time;
                segmentIndex = 1;
                while (segmentIndex < count) {
                    nextTime = keyframes.elementAt(segmentIndex).time;
                    if (localTime < nextTime) {
                        // Example: keyframe times 0, 100 and 300 at local time 150 pick segment 2
                        // with alpha (150 - 100) / (300 - 100) = 0.25.
                        segmentAlpha = (float) (localTime - previousTime) / (nextTime - previousTime);
                        if (valueType == KeyframeInterpolator.TYPE_VEC2) {
                            currentValue = (T)Interpolation.interpolate((FloatPair)keyframes.elementAt(segmentIndex - 1).value, (FloatPair)keyframes.elementAt(segmentIndex).value, segmentAlpha);
                            return currentValue;
                        }
                        if (valueType == KeyframeInterpolator.TYPE_VEC3) {
                            currentValue = (T)Interpolation.interpolate((Vec3)keyframes.elementAt(segmentIndex - 1).value, (Vec3)keyframes.elementAt(segmentIndex).value, segmentAlpha);
                            return currentValue;
                        }
                        // Any valueType other than the two vector codes is treated as Float; only
                        // this path updates lastValue.
                        currentValue = (lastValue = (T)Interpolation.interpolate((Float)keyframes.elementAt(segmentIndex - 1).value, (Float)keyframes.elementAt(segmentIndex).value, segmentAlpha));
                        return currentValue;
                    }
                    else {
                        previousTime = nextTime;
                        ++segmentIndex;
                    }
                }
            }
            // Reached when no later keyframe is found, for example exactly at the last keyframe's
            // time; the previous value is returned.
            return currentValue;
        }
        return currentValue;
    }
}
