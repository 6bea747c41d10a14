/*
 * Contract for setting a named property on a view, from either a ReadableArray or a plain Object
 * value.
 */
package app.view;

import android.view.View;

import com.facebook.react.bridge.ReadableArray;

public interface ViewPropertySetter<T extends View> {
  void setPropFromArray(T view, String name, ReadableArray value);
  void setPropFromObject(T view, String name, Object value);
}
