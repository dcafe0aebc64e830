/*
 * Turns a class name into a GlideModule instance. The class is resolved, built through its
 * no-argument constructor and then type-checked. Every failure surfaces as an unchecked exception.
 */
package app.glide;

import com.bumptech.glide.module.GlideModule;

import java.lang.reflect.InvocationTargetException;

/** Loads a {@link GlideModule} class by name using reflection. */
@Deprecated
public final class GlideModuleLoader {
    public static GlideModule loadModule(String className) {
        Class<?> clazz;
        Object result;
        try {
            // A missing class becomes an IllegalArgumentException with the ClassNotFoundException
            // as its cause.
            clazz = Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException("Unable to find GlideModule implementation", e);
        }

        try {
            result = clazz.getDeclaredConstructor().newInstance();
        } catch (InstantiationException e) {
            throwModuleError(clazz, e);
            // throwModuleError always throws, so these returns never run; they end each catch so
            // that result is never read while unassigned.
            return null;
        } catch (IllegalAccessException e) {
            throwModuleError(clazz, e);
            return null;
        } catch (NoSuchMethodException e) {
            throwModuleError(clazz, e);
            return null;
        } catch (InvocationTargetException e) {
            throwModuleError(clazz, e);
            return null;
        }

        // A class that loads but does not implement GlideModule fails here, with the instance's
        // toString in the message.
        if (!(result instanceof GlideModule)) {
            throw new RuntimeException("Expected instanceof GlideModule, but found: " + result);
        }
        return (GlideModule) result;
    }

    public static void throwModuleError(Class clazz, ReflectiveOperationException e) {
        throw new RuntimeException("Unable to instantiate GlideModule implementation for " + clazz, e);
    }
}
