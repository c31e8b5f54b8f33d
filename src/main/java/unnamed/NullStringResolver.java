/*
 * StringResolver that ignores both the name and aDefault. INSTANCE is a shared instance.
 */
package unnamed;

public final class NullStringResolver implements StringResolver {

  public static final StringResolver INSTANCE = new NullStringResolver();

  /**
   * @return always null
   */
  @Override
  public final String resolve(String name, String aDefault) {
    return null;
  }
}
