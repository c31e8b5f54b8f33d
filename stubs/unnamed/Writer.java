package unnamed;

import java.io.IOException;

/**
 * Stand-in for the protobuf runtime's field Writer: writes tagged fields of each wire type.
 */
public interface Writer {
    void writeUInt64(int fieldNumber, long value) throws IOException;

    void writeFixed32(int fieldNumber, int value) throws IOException;

    void writeFixed64(int fieldNumber, long value) throws IOException;

    void writeBytes(int fieldNumber, ByteString value) throws IOException;

    void writeStartGroup(int fieldNumber) throws IOException;

    void writeEndGroup(int fieldNumber) throws IOException;

    /** Writes value as a message-set item with type id typeId. */
    void writeMessageSetItem(int typeId, ByteString value) throws IOException;
}
