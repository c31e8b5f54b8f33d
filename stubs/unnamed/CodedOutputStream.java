package unnamed;

import java.io.ByteArrayOutputStream;

/**
 * Stand-in for the protobuf runtime's CodedOutputStream: encodes tagged fields (varint, fixed32,
 * fixed64, length-delimited, groups, message-set items) into a growing byte array, and computes
 * encoded sizes.
 */
public final class CodedOutputStream implements Writer {
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    /** Bytes written so far. */
    public byte[] toByteArray() {
        return out.toByteArray();
    }

    /** Size of a field's tag. */
    public static int computeTagSize(int fieldNumber) {
        return varintSize(fieldNumber << 3);
    }

    /** Size of a length-delimited payload of length bytes, with its length prefix. */
    public static int computeLengthDelimitedFieldSize(int length) {
        return varintSize(length) + length;
    }

    /** Size of a varint field. */
    public static int uint64Size(int fieldNumber, long value) {
        return computeTagSize(fieldNumber) + varintSize(value);
    }

    /** Bytes taking 7 bits each. */
    public static int varintSize(long value) {
        int size = 1;
        while ((value & ~0x7FL) != 0) {
            value >>>= 7;
            size++;
        }
        return size;
    }

    @Override
    public void writeUInt64(int fieldNumber, long value) {
        tag(fieldNumber, 0);
        varint(value);
    }

    @Override
    public void writeFixed32(int fieldNumber, int value) {
        tag(fieldNumber, 5);
        little(value, 4);
    }

    @Override
    public void writeFixed64(int fieldNumber, long value) {
        tag(fieldNumber, 1);
        little(value, 8);
    }

    @Override
    public void writeBytes(int fieldNumber, ByteString value) {
        tag(fieldNumber, 2);
        varint(value.size());
        out.write(value.toByteArray(), 0, value.size());
    }

    @Override
    public void writeStartGroup(int fieldNumber) {
        tag(fieldNumber, 3);
    }

    @Override
    public void writeEndGroup(int fieldNumber) {
        tag(fieldNumber, 4);
    }

    @Override
    public void writeMessageSetItem(int typeId, ByteString value) {
        writeStartGroup(1);
        // A negative typeId is widened to long here and takes 10 varint bytes. Protobuf writes it
        // with writeUInt32 in 5.
        writeUInt64(2, typeId);
        writeBytes(3, value);
        writeEndGroup(1);
    }

    private void tag(int fieldNumber, int wireType) {
        varint((fieldNumber << 3) | wireType);
    }

    private void varint(long value) {
        while ((value & ~0x7FL) != 0) {
            out.write((int) (value & 0x7F) | 0x80);
            value >>>= 7;
        }
        out.write((int) value);
    }

    private void little(long value, int bytes) {
        for (int k = 0; k < bytes; k++) {
            out.write((int) (value >>> (8 * k)) & 0xFF);
        }
    }
}
