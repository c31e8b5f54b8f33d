/*
 * Adapts untyped objects to map-field operations by casting them to MapMessage or MapEntryMetadata
 * and delegating to those types. mergeInto switches the target to mutable before merging into it,
 * and computeMapFieldSize gives the encoded size of a map field.
 */
package unnamed;

import java.util.Map;

/**
 * Provides access to fields with "map" properties in the protos.
 */
@SuppressWarnings("unchecked")
public class MapFieldAccessImpl implements MapFieldAccess
{
	@Override
	public Object makeImmutable(Object object)
	{
		((MapMessage) object).makeImmutable();
		return object;
	}

	@Override
	public MapEntryLite.Metadata<?, ?> getMetadata(Object object)
	{
		return ((MapEntryMetadata<?, ?>) object).getMetadata();
	}

	@Override
	public Map<?, ?> getImmutableMap(Object object)
	{
		return ((MapMessage) object).getImmutableMap();
	}

	@Override
	public Object newMapField(Object object)
	{
		return MapMessage.create((MapEntryMetadata<?, ?>) object);
	}

	@Override
	public boolean isMutable(Object object)
	{
		return ((MapMessage) object).isMutable();
	}

	@Override
	public Map<?, ?> getMutableMap(Object object)
	{
		return ((MapMessage) object).getMutableMap();
	}

	/**
	 * Returns the same target object, now holding the merged entries; other must also be a
	 * MapMessage.
	 */
	public static <K, V> Object mergeInto(Object object, Object value)
	{
		MapMessage<K, V> mapMessage = (MapMessage<K, V>) object;

		if (!mapMessage.isMutable())
			mapMessage.makeMutable();

		mapMessage.mergeFrom((MapMessage<K, V>) value);

		return object;
	}

	@Override
	public Object mergeFrom(Object object, Object other)
	{
		return mergeInto(object, other);
	}

	@Override
	public int getSerializedSize(int fieldNumber, Object object, Object other)
	{
		return computeMapFieldSize(fieldNumber, object, other);
	}

	/**
	 * Both a null object and an empty map give 0, so an absent field adds no bytes; with two
	 * entries the result is the sum of two tag-plus-framed-entry terms.
	 */
	public static <K, V> int computeMapFieldSize(int field, Object object, Object other)
	{
		int size = 0;
		if (object == null)
		{
			return 0;
		}
		// getMutableMap is used only for reading here.
		Map<K, V> map = ((MapMessage<K, V>) object).getMutableMap();
		MapEntryMetadata<K, V> metadata = (MapEntryMetadata<K, V>) other;
		if (map.isEmpty())
		{
			return 0;
		}

		// each entry is written as a tag followed by a length-delimited entry message
		for (Map.Entry<K, V> entry : map.entrySet())
		{
			size += CodedOutputStream.computeTagSize(field)
				+ CodedOutputStream.computeLengthDelimitedFieldSize(
					MapEntryLite.computeSerializedSize(metadata.getMetadata(), entry.getKey(), entry.getValue()));
		}
		return size;
	}
}
