package unnamed;

public final class DefaultInstanceCreator implements InstanceCreator {

  @Override
  public Object newInstance(Object handler) {
    // The handler must be a gg, or the cast throws ClassCastException.
    return ((gg) handler).newInstance(gg.h.a);
  }
}
