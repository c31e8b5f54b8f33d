/*
 * Reads message metadata from a flags bitfield and exposes the info string and object array
 * unchanged. Bit 1 selects the syntax and bit 2 marks message-set wire format.
 */
package unnamed;

/** A message-info implementation that wraps a flatten info. */
public final class RawMessageInfo implements MessageInfo
{
	public int flags;
	public String info;
	public Object[] objects;
	public MessageLite defaultInstance;

	@Override
	public boolean isMessageSetWireFormat()
	{
		// flags 3 gives true, flags 1 gives false.
		return (flags & 2) == 2;
	}

	@Override
	public MessageLite getDefaultInstance()
	{
		return defaultInstance;
	}

	@Override
	public Syntax getSyntax()
	{
		// Any odd flags value gives PROTO2; an even value, including 0, gives PROTO3.
		return (flags & 1) == 1 ? Syntax.PROTO2 : Syntax.PROTO3;
	}

	public Object[] getObjects()
	{
		return objects;
	}

	public String getInfo()
	{
		return info;
	}
}
