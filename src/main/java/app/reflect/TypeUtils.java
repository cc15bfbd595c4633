package app.reflect;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public final class TypeUtils {

    /**
     * Resolves a class or parameterized type to its raw class.
     *
     * @param type a class or parameterized type
     * @return the raw class of the type
     * @throws IllegalArgumentException if the type is neither a class nor a parameterized type
     */
    public static Class<?> getRawClass(Type type) {
        // Unwraps nested parameterized types until a plain Class is reached; wildcards, type
        // variables and generic arrays are rejected.
        for (; !(type instanceof Class); ) {
            if (type instanceof ParameterizedType) {
                type = ((ParameterizedType) type).getRawType();
            } else {
                // Reached for any Type that is neither a Class nor a ParameterizedType, so callers
                // must pass only those two kinds.
                throw new IllegalArgumentException("TODO");
            }
        }

        return (Class<?>) type;
    }

    /**
     * Checks whether the class is a primitive, String, a primitive wrapper or Void.
     *
     * @param clazz class to check.
     * @return isPrimitiveOrWrapper
     */
    public static boolean isPrimitiveOrWrapper(Class<?> clazz) {
        // Covers all primitive classes including void.class; wrappers are not primitive and need
        // the explicit checks below.
        if (clazz.isPrimitive()) {
            return true;
        }
        if (clazz.equals(String.class)) {
            return true;
        }
        if (clazz.equals(Integer.class)) {
            return true;
        }
        if (clazz.equals(Long.class)) {
            return true;
        }
        if (clazz.equals(Double.class)) {
            return true;
        }
        if (clazz.equals(Float.class)) {
            return true;
        }
        if (clazz.equals(Boolean.class)) {
            return true;
        }
        if (clazz.equals(Short.class)) {
            return true;
        }
        if (clazz.equals(Character.class)) {
            return true;
        }
        if (clazz.equals(Byte.class)) {
            return true;
        }
        if (clazz.equals(Void.class)) {
            return true;
        }
        return false;
    }

}
