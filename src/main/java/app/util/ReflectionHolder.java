/*
 * Chooses one ReflectionFactory when the class loads and shares it, along with an empty KClass
 * array, through static final fields.
 */
package app.util;

import kotlin.jvm.internal.ReflectionFactory;
import kotlin.reflect.KClass;

public final class ReflectionHolder {
    public static final ReflectionFactory reflectionFactory;
    public static final KClass[] emptyArray;

    static {
        ReflectionFactory reflectionFactory2 = null;
        try {
            // Looked up by name, so nothing here links to that class at compile time. A wrong
            // type, a missing class or a failed construction each leaves reflectionFactory2 null.
            reflectionFactory2 = (ReflectionFactory) Class.forName("kotlin.reflect.jvm.internal.ReflectionFactoryImpl").newInstance();
        } catch (ClassCastException | ClassNotFoundException | InstantiationException | IllegalAccessException unused) {
            // The full reflection implementation is optional; fall back to the basic factory
        }
        reflectionFactory = reflectionFactory2 == null ? new ReflectionFactory() : reflectionFactory2;
        emptyArray = new KClass[0];
    }
}
