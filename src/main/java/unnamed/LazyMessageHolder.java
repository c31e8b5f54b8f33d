/*
 * Holds a protocol-buffer message either as raw bytes that are parsed lazily against a
 * caller-supplied default instance, or as a parsed message, and keeps a cached serialized form.
 * ensureParsed fills message from delayedBytes on first demand under a lock, and toByteString
 * fills cachedBytes from the message under the same lock. message and cachedBytes are volatile, so
 * the unlocked first checks see completed writes. swapMessage replaces the content with a message
 * and drops both byte forms.
 */
package unnamed;

public class LazyMessageHolder {
  static {
    ExtensionRegistryLite.getEmptyRegistry();
  }

  /**
   * Read only when parsing delayedBytes in ensureParsed.
   */
  public ExtensionRegistryLite extensionRegistry;

  public ByteString delayedBytes;

  public volatile MessageLite message;

  public volatile ByteString cachedBytes;

  public LazyMessageHolder() {

  }

  public LazyMessageHolder(ExtensionRegistryLite extensionRegistry,
                           ByteString bytes) {
    LazyMessageHolder.checkArguments(extensionRegistry, bytes);
    this.extensionRegistry = extensionRegistry;
    this.delayedBytes = bytes;
  }

  /**
   * Prefers the byte forms, so size never forces a parse; an empty holder reports 0.
   */
  public int size() {
    if (this.cachedBytes != null) {
      return this.cachedBytes.size();
    }
    if (this.delayedBytes != null) {
      return this.delayedBytes.size();
    }
    if (this.message != null) {
      return this.message.getSerializedSize();
    }
    return 0;
  }

  public MessageLite getOrParse(MessageLite defaultMessage) {
    this.ensureParsed(defaultMessage);
    return this.message;
  }

  /**
   * Clearing both byte forms makes later size and toByteString calls derive from the new message;
   * passing null leaves an empty holder.
   */
  public MessageLite swapMessage(MessageLite message) {
    MessageLite previousMessage = this.message;
    this.delayedBytes = null;
    this.cachedBytes = null;
    this.message = message;
    return previousMessage;
  }

  @Override
  public boolean equals(Object obj) {
    if (obj == this) {
      return true;
    }

    if (!(obj instanceof LazyMessageHolder)) {
      return false;
    }

    LazyMessageHolder that = (LazyMessageHolder) obj;

    MessageLiteOrBuilder thisMessage = this.message;
    MessageLiteOrBuilder thatMessage = that.message;
    // When neither side is parsed, the holders are compared by their serialized bytes without
    // parsing either one.
    if (thisMessage == null && thatMessage == null) {
      return this.toByteString().equals(that.toByteString());
    } else if (thisMessage != null && thatMessage != null) {
      return thisMessage.equals(thatMessage);
    } else if (thisMessage != null) {
      // parse the other side with this message's default instance
      return thisMessage.equals(that.getOrParse(thisMessage.getDefaultInstanceForType()));
    } else {
      return this.getOrParse(thatMessage.getDefaultInstanceForType()).equals(thatMessage);
    }
  }

  @Override
  public int hashCode() {
    // constant, since equal holders may keep bytes or a parsed message
    return 1;
  }

  /**
   * The unlocked test skips the lock once the message is parsed; the second test under the lock
   * keeps two threads from parsing the same bytes.
   */
  public void ensureParsed(MessageLite defaultMessage) {
    if (this.message != null) {
      return;
    }

    synchronized (this) {
      if (this.message != null) {
        return;
      }
      try {
        if (this.delayedBytes != null) {
          this.message = defaultMessage.getParserForType().parseFrom(this.delayedBytes, extensionRegistry);
          // The parsed input becomes the cached form, so toByteString returns it without
          // reserializing.
          cachedBytes = delayedBytes;
        } else {
          this.message = defaultMessage;
          cachedBytes = ByteString.EMPTY;
        }
      } catch (InvalidProtocolBufferException e) {
        // Unparseable bytes are not reported. The holder then reads as defaultMessage with
        // ByteString.EMPTY as its bytes.
        this.message = defaultMessage;
        cachedBytes = ByteString.EMPTY;
      }
    }
  }

  /**
   * Throws NullPointerException for a null registry or null bytes before either is stored.
   */
  public static void checkArguments(
      ExtensionRegistryLite extensionRegistry,
      ByteString bytes) {
    if (extensionRegistry == null) {
      throw new NullPointerException("found null ExtensionRegistry");
    }
    if (bytes == null) {
      throw new NullPointerException("found null ByteString");
    }
  }

  public ByteString toByteString() {
    if (cachedBytes != null) {
      return cachedBytes;
    }
    // delayedBytes is returned as it is, without being copied into cachedBytes.
    if (delayedBytes != null) {
      return delayedBytes;
    }
    synchronized (this) {
      if (cachedBytes != null) {
        return cachedBytes;
      }
      // An empty holder serializes to ByteString.EMPTY and caches that value.
      if (message == null) {
        cachedBytes = ByteString.EMPTY;
      } else {
        cachedBytes = message.toByteString();
      }
      return cachedBytes;
    }
  }
}
