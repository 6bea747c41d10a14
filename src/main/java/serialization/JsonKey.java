/*
 * Field-only annotation kept at run time, so its single string value can be read by reflection.
 */
package serialization;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names a field's JSON key. The keys the models give equal their field names, the names Gson
 * uses.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface JsonKey {
    String value();
}
