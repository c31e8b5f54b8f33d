/*
 * Exercises protobuf runtime support with a tiny Text message whose bytes are its UTF-8 text. It
 * covers NioByteString over a ByteBuffer and LazyMessageHolder, which defers parsing until asked.
 * It also covers map-field merging and sizing, and UnknownFieldCodec building, merging and writing
 * unknown fields in plain and message-set form. RawMessageInfo flags, DefaultInstanceCreator and
 * ExtensionDescriptorFactory are checked too. Expected bytes are written out by hand from the
 * protobuf wire format.
 */
package unnamed;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

/** The carried protobuf-runtime pieces: byte strings, lazy messages, map fields, unknown fields. */
public class LibraryProtobufTest {

    /**
     * Builds ByteStrings of UTF-8 bytes, used as inputs and as expected values throughout.
     */
    static ByteString bytes(String s) {
        return ByteString.copyFrom(ByteBuffer.wrap(s.getBytes(UTF_8)));
    }

    /** A message of one text; "bad" does not parse. Counts parses. */
    static final class Text implements MessageLite {
        static final Text DEFAULT = new Text("");
        /**
         * Static counter of parser calls that persists across tests, so the lazy test resets it
         * first.
         */
        static int parses;
        final String text;

        Text(String text) {
            this.text = text;
        }

        /**
         * text.length() equals the byte count only for ASCII text, which is all these tests use.
         */
        public int getSerializedSize() {
            return text.length();
        }

        public ByteString toByteString() {
            return bytes(text);
        }

        public Parser getParserForType() {
            // Throwing for "bad" lets the tests reach the holder's failed-parse path.
            return (data, registry) -> {
                parses++;
                if (data.toStringInternal(UTF_8).equals("bad")) {
                    throw new InvalidProtocolBufferException("bad");
                }
                return new Text(data.toStringInternal(UTF_8));
            };
        }

        public MessageLite getDefaultInstanceForType() {
            return DEFAULT;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Text && ((Text) o).text.equals(text);
        }
    }

    /**
     * Empty message subclass, used to hold unknown fields and as a type for
     * DefaultInstanceCreator.
     */
    public static class Generated extends GeneratedMessageLite {
    }

    @Test
    public void nioByteStringReadsCopiesAndCompares() {
        ByteBuffer buffer = ByteBuffer.wrap("xhello".getBytes(UTF_8));
        // The byte string starts at 'h'. Moving the buffer to 4 afterwards does not change it, so
        // it must keep its own view fixed at construction: size 5, byteAt(1) = 'e'.
        buffer.position(1);
        NioByteString s = new NioByteString(buffer);
        buffer.position(4);
        assertEquals(5, s.size());
        assertEquals('e', s.byteAt(1));
        try {
            // Index 5 equals the size and is out of range.
            s.byteAt(5);
            fail();
        } catch (ArrayIndexOutOfBoundsException expected) {
        }
        // The end is exclusive, so 1..4 of "hello" is "ell".
        assertEquals("ell", s.substring(1, 4).toStringInternal(UTF_8));
        try {
            // A start after the end is rejected.
            s.substring(3, 2);
            fail();
        } catch (IllegalArgumentException expected) {
        }
        byte[] target = new byte[4];
        // Copies three bytes starting at 'e' into target from index 1, leaving index 0 untouched.
        s.copyToInternal(target, 1, 1, 3);
        assertArrayEquals(new byte[] {0, 'e', 'l', 'l'}, target);

        assertEquals("hello", s.toStringInternal(UTF_8));
        // A direct buffer exposes no array, and it must decode too; flip sets the limit to 2 and
        // the position to 0.
        ByteBuffer direct = ByteBuffer.allocateDirect(2).put("hi".getBytes(UTF_8));
        direct.flip();
        assertEquals("hi", new NioByteString(direct).toStringInternal(UTF_8));

        // Equality goes by content, across ByteString kinds and buffer-backed instances.
        assertTrue(s.equals(bytes("hello")));
        assertTrue(s.equals(new NioByteString(ByteBuffer.wrap("hello".getBytes(UTF_8)))));
        assertFalse(s.equals(bytes("hellp")));
        // A shorter prefix is not equal.
        assertFalse(s.equals(bytes("hell")));
        // This byte string's first 3 bytes, "hel", match the other's bytes starting at offset 2.
        assertTrue(s.equalsRange(bytes("--hel--"), 2, 3));

        // Each byte is folded in as h·31 + b from h = 1: 1·31 + 2 = 33, then 33·31 + (−1) = 1022.
        assertEquals(1022, new NioByteString(ByteBuffer.wrap(new byte[] {2, -1})).partialHash(1, 0, 2));
    }

    @Test
    public void nioByteStringSerializesAsItsBytes() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new ObjectOutputStream(out).writeObject(new NioByteString(ByteBuffer.wrap("hello".getBytes(UTF_8))));
        Object read = new ObjectInputStream(new ByteArrayInputStream(out.toByteArray())).readObject();
        // The read-back object only has to be a ByteString with the same bytes, not a
        // NioByteString.
        assertArrayEquals("hello".getBytes(UTF_8), ((ByteString) read).toByteArray());
    }

    @Test
    public void lazyHolderParsesOnceAndCachesBytes() {
        Text.parses = 0;
        ByteString abc = bytes("abc");
        LazyMessageHolder holder = new LazyMessageHolder(ExtensionRegistryLite.getEmptyRegistry(), abc);
        // The size comes from the stored bytes, so nothing has been parsed yet.
        assertEquals(3, holder.size());
        assertEquals(0, Text.parses);
        MessageLite parsed = holder.getOrParse(Text.DEFAULT);
        assertEquals(new Text("abc"), parsed);
        // A second request returns the cached instance, and the parse count stays at 1.
        assertSame(parsed, holder.getOrParse(Text.DEFAULT));
        assertEquals(1, Text.parses);
        // With the message unchanged, the original bytes are returned as they are.
        assertSame(abc, holder.toByteString());

        LazyMessageHolder bad = new LazyMessageHolder(ExtensionRegistryLite.getEmptyRegistry(), bytes("bad"));
        // A failed parse falls back to the default instance passed in. Afterwards the holder
        // reports empty bytes and size 0.
        assertSame(Text.DEFAULT, bad.getOrParse(Text.DEFAULT));
        assertSame(ByteString.EMPTY, bad.toByteString());
        assertEquals(0, bad.size());
        try {
            // The constructor rejects a null registry.
            new LazyMessageHolder(null, abc);
            fail();
        } catch (NullPointerException expected) {
        }
    }

    @Test
    public void lazyHolderComparesAndSwaps() {
        ExtensionRegistryLite registry = ExtensionRegistryLite.getEmptyRegistry();
        LazyMessageHolder unparsed = new LazyMessageHolder(registry, bytes("abc"));
        // Unparsed holders compare by their bytes.
        assertEquals(unparsed, new LazyMessageHolder(registry, bytes("abc")));
        assertNotEquals(unparsed, new LazyMessageHolder(registry, bytes("abd")));
        LazyMessageHolder parsed = new LazyMessageHolder();
        // swapMessage returns the previous message, which is null for a holder created empty.
        assertEquals(null, parsed.swapMessage(new Text("abc")));
        assertEquals(parsed, new LazyMessageHolder(registry, bytes("abc")));
        // A holder with only a parsed message equals one with only bytes, whichever side the
        // comparison starts from.
        assertEquals(unparsed, parsed);

        // The swap returns the parsed old message, "abc". Size and bytes then follow the new
        // message, "zz", whose size is 2.
        assertEquals(new Text("abc"), unparsed.swapMessage(new Text("zz")));
        assertEquals(2, unparsed.size());
        assertEquals(bytes("zz"), unparsed.toByteString());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void mapFieldMergesIntoImmutableAndSizes() {
        MapFieldAccessImpl access = new MapFieldAccessImpl();
        MapEntryMetadata<Integer, String> entry = new MapEntryMetadata<>(new MapEntryLite.Metadata<>());
        assertSame(entry.getMetadata(), access.getMetadata(entry));
        MapMessage<Integer, String> target = (MapMessage<Integer, String>) access.newMapField(entry);
        // A new map field is mutable until makeImmutable, which freezes it in place and returns
        // the same object.
        assertTrue(access.isMutable(target));
        target.getMutableMap().put(1, "a");
        assertSame(target, access.makeImmutable(target));
        assertFalse(access.isMutable(target));

        MapMessage<Integer, String> source = MapMessage.create(entry);
        source.getMutableMap().put(2, "bc");
        // Merging into the frozen target returns that same target, mutable again, holding the
        // entries of both maps.
        assertSame(target, access.mergeFrom(target, source));
        assertTrue(access.isMutable(target));
        Map<Integer, String> expected = new LinkedHashMap<>();
        expected.put(1, "a");
        expected.put(2, "bc");
        assertEquals(expected, access.getImmutableMap(target));

        // Entry (1, "a") is 2 + 3 bytes, (2, "bc") 2 + 4; each gets a tag and a length byte.
        assertEquals(15, access.getSerializedSize(3, target, entry));
        // An empty map and a null map both contribute no bytes.
        assertEquals(0, access.getSerializedSize(3, access.newMapField(entry), entry));
        assertEquals(0, access.getSerializedSize(3, null, entry));
    }

    @Test
    public void unknownFieldsAddMergeSizeAndWrite() throws Exception {
        UnknownFieldCodec codec = new UnknownFieldCodec();
        UnknownFieldSet.Builder builder = codec.newBuilder();
        // Fields 1 to 5 cover every wire type: varint, fixed32, fixed64, length-delimited and
        // group.
        codec.addVarint(builder, 1, 150L);
        codec.addFixed32(builder, 2, 1);
        codec.addFixed64(builder, 3, 2L);
        codec.addLengthDelimited(builder, 4, bytes("hi"));
        UnknownFieldSet.Builder group = codec.newBuilder();
        codec.addVarint(group, 1, 5L);
        codec.addGroup(builder, 5, codec.toImmutable(group));
        UnknownFieldSet fields = codec.toImmutable(builder);

        // Each tag byte is field << 3 | type. 0x08 is field 1 varint, and 150 encodes as 0x96
        // 0x01. 0x15 is fixed32 1 and 0x19 is fixed64 2, both little-endian. 0x22 2 'h' 'i' is the
        // length-delimited field. 0x2B … 0x2C wraps group 5 around 0x08 0x05.
        byte[] wire = {0x08, (byte) 0x96, 0x01, 0x15, 1, 0, 0, 0, 0x19, 2, 0, 0, 0, 0, 0, 0, 0,
                0x22, 2, 'h', 'i', 0x2B, 0x08, 0x05, 0x2C};
        assertEquals(wire.length, codec.getSerializedSize(fields));
        CodedOutputStream out = new CodedOutputStream();
        codec.writeTo(fields, out);
        assertArrayEquals(wire, out.toByteArray());

        // Message-set form keeps only the length-delimited field. It is written as item group
        // 0x0B, type id 0x10 0x04, message 0x1A 2 'h' 'i' and end 0x0C, which makes 8 bytes.
        assertEquals(8, codec.getSerializedSizeAsMessageSet(fields));
        out = new CodedOutputStream();
        codec.writeAsMessageSet(fields, out);
        assertArrayEquals(new byte[] {0x0B, 0x10, 0x04, 0x1A, 2, 'h', 'i', 0x0C}, out.toByteArray());

        UnknownFieldSet.Builder more = codec.newBuilder();
        codec.addVarint(more, 1, 1L);
        // The added field 1 varint comes right after the existing field 1, so the output grows by
        // 2 bytes (0x08 0x01). The last assertion shows the input set is left unchanged.
        UnknownFieldSet merged = codec.merge(fields, codec.toImmutable(more));
        assertEquals(wire.length + 2, codec.getSerializedSize(merged));
        out = new CodedOutputStream();
        codec.writeTo(merged, out);
        assertArrayEquals(new byte[] {0x08, (byte) 0x96, 0x01, 0x08, 0x01, 0x15}, Arrays.copyOf(out.toByteArray(), 6));
        assertEquals(wire.length, codec.getSerializedSize(fields));

        Generated message = new Generated();
        // A fresh message starts with an empty unknown-field set.
        assertEquals(0, codec.getSerializedSize(codec.getFromMessage(message)));
        codec.setToMessage(message, fields);
        UnknownFieldSet.Builder fromMessage = codec.getBuilderFromMessage(message);
        codec.addVarint(fromMessage, 7, 1L);
        // Adding to the builder taken from the message does not touch the stored set until
        // setBuilderToMessage.
        assertSame(fields, codec.getFromMessage(message));
        codec.setBuilderToMessage(message, fromMessage);
        // Field 7 varint 1 adds two bytes: tag 0x38 and value 1.
        assertEquals(wire.length + 2, codec.getSerializedSize(codec.getFromMessage(message)));
        // The answer follows the reader, which here says to discard.
        assertTrue(codec.shouldDiscardUnknownFields((Reader) () -> true));
    }

    @Test
    public void rawInfoFlagsCreatorAndDescriptor() {
        RawMessageInfo info = new RawMessageInfo();
        // Bit 0 set means PROTO2 and clear means PROTO3. Bit 1, value 2, turns on message-set wire
        // format, so 3 and 2 have it and 1 does not.
        info.flags = 3;
        assertEquals(Syntax.PROTO2, info.getSyntax());
        assertTrue(info.isMessageSetWireFormat());
        info.flags = 2;
        assertEquals(Syntax.PROTO3, info.getSyntax());
        assertTrue(info.isMessageSetWireFormat());
        info.flags = 1;
        assertFalse(info.isMessageSetWireFormat());

        Generated message = new Generated();
        // Gives a new instance of the message's class, never the same object; anything that is not
        // a message fails the cast.
        Object created = new DefaultInstanceCreator().newInstance(message);
        assertTrue(created instanceof Generated);
        assertNotSame(message, created);
        try {
            new DefaultInstanceCreator().newInstance("not a message");
            fail();
        } catch (ClassCastException expected) {
        }

        // The descriptor's type is ExtensionDataHolder, and its instance carries the name and
        // number strings as given.
        ExtensionDescriptor<?> descriptor = ExtensionDescriptorFactory.newExtensionDescriptor("lib", "1.2");
        assertEquals(ExtensionDataHolder.class, descriptor.type);
        assertEquals("lib", ((ExtensionDataHolder) descriptor.instance).name);
        assertEquals("1.2", ((ExtensionDataHolder) descriptor.instance).number);
    }
}
