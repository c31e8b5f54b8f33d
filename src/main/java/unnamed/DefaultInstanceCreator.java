package unnamed;

public final class DefaultInstanceCreator implements InstanceCreator {

  @Override
  public Object newInstance(Object defaultInstance) {
    // The default instance must be a GeneratedMessageLite, or the cast throws ClassCastException.
    return ((GeneratedMessageLite) defaultInstance).newInstance(GeneratedMessageLite.MethodToInvoke.NEW_MUTABLE_INSTANCE);
  }
}
