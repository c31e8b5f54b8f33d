/*
 * Builds strings of the form ClassName{name=value, ...}. toStringHelper takes the simple name of
 * the object's class. Each add appends a name and value holder to a singly linked list, and
 * toString walks that list in insertion order. Example: adding a=1 then b=true on class Foo gives
 * Foo{a=1, b=true}.
 */
package unnamed;

import javax.annotation.Nullable;

public final class ObjectDescriptions {

  public static ToStringHelper toStringHelper(Object self) {
    return new ToStringHelper(simpleName(self.getClass()));
  }

  public static final class ToStringHelper {
    public final String className;
    public ToStringHelper.ValueHolder head;
    public ToStringHelper.ValueHolder tail;
    public boolean omitNullValues;

    public ToStringHelper(String className) {
      // The head is an empty sentinel, so appending needs no empty-list case and toString starts
      // at head.next.
      this.head = new ToStringHelper.ValueHolder();
      this.tail = this.head;
      this.omitNullValues = false;
      if(className == null) {
        throw new NullPointerException();
      } else {
        this.className = className;
      }
    }

    public ToStringHelper add(String name, @Nullable Object value) {
      return this.addValue(name, value);
    }

    public ToStringHelper add(String name, boolean value) {
      return this.addValue(name, String.valueOf(value));
    }

    public final ToStringHelper addValue(String name, @Nullable Object value) {
      ToStringHelper.ValueHolder valueHolder = this.appendHolder();
      valueHolder.value = value;
      if(name == null) {
        throw new NullPointerException();
      } else {
        valueHolder.name = name;
        return this;
      }
    }

    public final ToStringHelper.ValueHolder appendHolder() {
      ToStringHelper.ValueHolder valueHolder = new ToStringHelper.ValueHolder();
      // Links the new holder after the current tail and makes it the new tail in one chained
      // assignment.
      this.tail = this.tail.next = valueHolder;
      return valueHolder;
    }

    @Override
    public String toString() {
      boolean omitNullValuesSnapshot = this.omitNullValues;
      // The separator is empty for the first printed entry and a comma with a space afterwards, so
      // no leading comma appears.
      String nextSeparator = "";
      StringBuilder builder = new StringBuilder(32);
      builder.append(this.className).append('{');
      for(ToStringHelper.ValueHolder valueHolder = this.head.next; valueHolder != null; valueHolder = valueHolder.next) {
        // When omitNullValues is set, null values are skipped along with their names. By default
        // they print as null.
        if(!omitNullValuesSnapshot || valueHolder.value != null) {
          builder.append(nextSeparator);
          nextSeparator = ", ";
          // A holder without a name prints only its value.
          if(valueHolder.name != null) {
            builder.append(valueHolder.name).append('=');
          }

          builder.append(valueHolder.value);
        }
      }

      return builder.append('}').toString();
    }

    public static final class ValueHolder {
      public String name;
      public Object value;
      public ToStringHelper.ValueHolder next;

      public ValueHolder() {

      }
    }
  }

  public static String simpleName(Class<?> clazz) {
    // Example: a.b.Outer$Inner gives Inner, while anonymous a.b.Outer$1 becomes a.b.Outer$ and
    // gives an empty string.
    String className = clazz.getName().replaceAll("\\$[0-9]+", "\\$");
    int start = className.lastIndexOf('$');
    if(start == -1) {
      start = className.lastIndexOf('.');
    }

    return className.substring(start + 1);
  }
}
