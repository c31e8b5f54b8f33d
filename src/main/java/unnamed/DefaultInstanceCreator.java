package unnamed;

public final class DefaultInstanceCreator implements InstanceCreator {

  @Override
  public Object newInstance(Object handler) {
    // The handler must be a GeneratedMessageLite, or the cast throws ClassCastException.
    return ((GeneratedMessageLite) handler).newInstance(GeneratedMessageLite.MethodToInvoke.NEW_MUTABLE_INSTANCE);
  }
}
