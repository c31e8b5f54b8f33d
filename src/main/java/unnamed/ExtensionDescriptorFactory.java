/*
 * Builds an ExtensionDescriptor whose data holder is created from the given name and number
 * strings.
 */
package unnamed;

public class ExtensionDescriptorFactory {

  public static ExtensionDescriptor<?> newExtensionDescriptor(String name, String number) {
    return ExtensionDescriptor.of(ExtensionDataHolder.create(name, number),
        ExtensionDataHolder.class);
  }
}
