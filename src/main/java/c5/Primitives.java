package c5;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.internal.$Gson$Preconditions;

public final class Primitives {
    // Returns the wrapper class for a primitive class, or the given class itself otherwise.
    public static <T> Class<T> wrap(Class<T> type) {
        // Classes absent from PRIMITIVE_TO_WRAPPER_TYPE fall through unchanged, so wrapper and
        // reference classes come back as given.
        Class<T> wrapped = (Class<T>) PRIMITIVE_TO_WRAPPER_TYPE.get($Gson$Preconditions.checkNotNull(type));
        return wrapped != null ? wrapped : type;
    }

    /**
     * Maps each primitive class, including void, to its wrapper; WRAPPER_TO_PRIMITIVE_TYPE holds
     * the reverse pairs. Neither map can be modified after the static block.
     */
    public static final Map<Class<?>, Class<?>> PRIMITIVE_TO_WRAPPER_TYPE;
    public static final Map<Class<?>, Class<?>> WRAPPER_TO_PRIMITIVE_TYPE;
    static {
        Map<Class<?>, Class<?>> prim = new HashMap<>(16);
        Map<Class<?>, Class<?>> wrap = new HashMap<>(16);

        add(prim, wrap, boolean.class, Boolean.class);
        add(prim, wrap, byte.class, Byte.class);
        add(prim, wrap, char.class, Character.class);
        add(prim, wrap, double.class, Double.class);
        add(prim, wrap, float.class, Float.class);
        add(prim, wrap, int.class, Integer.class);
        add(prim, wrap, long.class, Long.class);
        add(prim, wrap, short.class, Short.class);
        add(prim, wrap, void.class, Void.class);

        PRIMITIVE_TO_WRAPPER_TYPE = Collections.unmodifiableMap(prim);
        WRAPPER_TO_PRIMITIVE_TYPE = Collections.unmodifiableMap(wrap);
    }

    /**
     * Every pair goes into both maps, so the two stay exact inverses.
     */
    public static void add(Map<Class<?>, Class<?>> prim, Map<Class<?>, Class<?>> wrap, Class<?> primitive, Class<?> wrapper) {
        prim.put(primitive, wrapper);
        wrap.put(wrapper, primitive);
    }

    // Whether the type is one of the primitive classes.
    public static boolean isPrimitive(Type type) {
        // void.class counts as primitive here because it is a key of PRIMITIVE_TO_WRAPPER_TYPE.
        return PRIMITIVE_TO_WRAPPER_TYPE.containsKey(type);
    }
}
