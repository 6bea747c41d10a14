/*
 * Reads and writes one reflected field on a fixed owner object, checking reads against an expected
 * type and wrapping reflection failures in zzbx.
 */
package app.playcore.protocol;

import com.google.android.play.core.internal.zzbx;

import java.lang.reflect.Field;

import protocol.ConvertibleSource;
import splitinstall.SessionStateBundle;

public class FieldAccessor implements Convertible {

	public final Object field;
	public final Object owner;
	public final Object type;

	public FieldAccessor(Object owner, Object field, Object type) {
		this.owner = owner;
		this.field = field;
		this.type = type;
	}

	public final Object getValue() {
		try {
			// A value of the wrong type fails the cast and, like an access error, is rethrown as
			// zzbx with the field name in the message.
			return ((Class) type).cast(((Field) field).get(owner));
		} catch (Exception e) {
			throw new zzbx(String.format("Failed to get value of field %s of type %s on object of type %s", ((Field) field).getName(), owner.getClass().getName(), ((Class) type).getName()), e);
		}
	}

	@Override
	public final Object toSnapshot() {
		// Converts owner, field and type separately and bundles the three results into a
		// SessionStateBundle.
		ConvertedValue ownerConverted = ObjectValue.toValue(new ConvertibleSource(owner));
		ConvertedValue fieldConverted = ObjectValue.toValue(new ConvertibleSource(field));
		ConvertedValue typeConverted = ObjectValue.toValue(new ConvertibleSource(type));

		return new SessionStateBundle(ownerConverted, fieldConverted, typeConverted);
	}

	public final void setValue(Object value) {
		try {
			((Field) field).set(owner, value);
		} catch (Exception e) {
			throw new zzbx(String.format("Failed to set value of field %s of type %s on object of type %s", ((Field) field).getName(), owner.getClass().getName(), ((Class) type).getName()), e);
		}
	}
}
