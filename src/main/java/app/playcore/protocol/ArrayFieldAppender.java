/*
 * Grows an array-typed field on an object by building a larger array and writing it back through
 * FieldAccessor; a null field value counts as an empty array.
 */
package app.playcore.protocol;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.Collection;
import java.util.List;

public final class ArrayFieldAppender extends FieldAccessor {

    public ArrayFieldAppender(Object owner, Field field, Class itemType) {
        // The accessor's type is the array class of itemType, so getValue casts the stored value
        // to that array type.
        super(owner, field, Array.newInstance(itemType, 0).getClass());
    }

    public final void appendList(List items) {
        Object[] existing = (Object[]) getValue();
        int offset = existing == null ? 0 : existing.length;

        // The new array's element type comes from the field's declared type, not from itemType.
        Object[] newArray = (Object[]) Array.newInstance(((Field) field).getType().getComponentType(), items.size() + offset);

        if (existing != null) {
            System.arraycopy(existing, 0, newArray, 0, existing.length);
        }

        // Items go after the old elements: existing [a, b] plus list [c] gives [a, b, c].
        int index = offset;
        for (Object item : items) {
            newArray[index] = item;
            index++;
        }
        setValue(newArray);
    }

    public final void appendCollection(Collection collection) {
        Object[] existing = (Object[]) getValue();
        int existingLength = existing == null ? 0 : existing.length;

        Object[] newArray = (Object[]) Array.newInstance(((Field) field).getType().getComponentType(), existingLength + collection.size());

        // The collection's items go first, the existing elements follow them
        if (existing != null) {
            // Example: existing [a, b] with collection [c] yields [c, a, b].
            System.arraycopy(existing, 0, newArray, collection.size(), existing.length);
        }

        int index = 0;
        for (Object item : collection) {
            newArray[index] = item;
            index++;
        }
        setValue(newArray);
    }
}
