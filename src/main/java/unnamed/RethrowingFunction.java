/*
 * Function whose apply throws its input, which must be a Throwable. throw null ensures apply never
 * returns normally.
 */
package unnamed;

public final class RethrowingFunction implements ErrorHandling.ThrowingFunction {

  public static final RethrowingFunction INSTANCE = new RethrowingFunction();

  public static ErrorHandling.ThrowingFunction getInstance() {
    return INSTANCE;
  }

  @Override
  public Object apply(Object input) {
    ErrorHandling.rethrow((Throwable) input);
    throw null;
  }
}
