/*
 * Calls a method by name through reflection, searching the target's class chain and turning every
 * failure into a zzbx.
 */
package app.view;

import com.google.android.play.core.internal.zzbx;

import java.lang.reflect.Method;

public final class Records {

    /**
     * Calls the method of the given name and three parameter types, declared on the target's class
     * or one of its superclasses (private ones included), and returns its result.
     */
    public static Object invoke(Object target, String name, Class type1, Object arg1, Class type2, Object arg2, Class type3, Object arg3) {
        // Starts at the runtime class, so a method declared lower in the hierarchy is found and
        // called before one it hides above; the walk ends after Object.
        for (Class owner = target.getClass(); owner != null; owner = owner.getSuperclass()) {
            try {
                Method method = owner.getDeclaredMethod(name, type1, type2, type3);
                // Needed to call private or package-private methods from here.
                method.setAccessible(true);
                return method.invoke(target, arg1, arg2, arg3);
            } catch (NoSuchMethodException e) {
                // Declared higher up, if anywhere.
            } catch (Exception e) {
                // Covers access errors and exceptions thrown by the called method itself, which
                // arrive wrapped in InvocationTargetException and stay as the cause.
                throw new zzbx(String.format("Failed to invoke method %s on an object of type %s", name, target.getClass().getName()), e);
            }
        }
        throw new zzbx(String.format("Method %s not found on an object of type %s", name, target.getClass().getName()), null);
    }
}
