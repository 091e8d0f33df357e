package com.cyrotec.app.mass.user.util;

/**
 * Creates view entities by class for BusinessAuthPresenter.
 */
public class ReflectUtil {

    /**
     * A new instance from the class's no-argument constructor; a class that has none is an error
     * of the caller.
     */
    public static <T> T newInstance(Class<T> cls) {
        try {
            java.lang.reflect.Constructor<T> constructor = cls.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("cannot create " + cls.getName(), e);
        }
    }
}
