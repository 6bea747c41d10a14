/*
 * Declares one method that builds an Object array from an instance and two untyped lists.
 */
package app.playcore.protocol;

import java.util.ArrayList;

public interface PathElementFactory {

    Object[] buildPathElements(Object instance, ArrayList argumentBuilders, ArrayList valueBuilders);
}
