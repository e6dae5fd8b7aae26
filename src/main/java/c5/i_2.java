package c5;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.internal.$Gson$Preconditions;

public final class i_2 {
    // Returns the wrapper class for a primitive class, or the given class itself otherwise.
    public static <T> Class<T> c(Class<T> type) {
        // Classes absent from a fall through unchanged, so wrapper and reference classes come back
        // as given.
        Class<T> primitiveType = (Class<T>) a.get($Gson$Preconditions.checkNotNull(type));
        return primitiveType != null ? primitiveType : type;
    }

    /**
     * Maps each primitive class, including void, to its wrapper; b holds the reverse pairs.
     * Neither map can be modified after the static block.
     */
    public static final Map<Class<?>, Class<?>> a;
    public static final Map<Class<?>, Class<?>> b;
    static {
        Map<Class<?>, Class<?>> prim = new HashMap<>(16);
        Map<Class<?>, Class<?>> wrap = new HashMap<>(16);

        a(prim, wrap, boolean.class, Boolean.class);
        a(prim, wrap, byte.class, Byte.class);
        a(prim, wrap, char.class, Character.class);
        a(prim, wrap, double.class, Double.class);
        a(prim, wrap, float.class, Float.class);
        a(prim, wrap, int.class, Integer.class);
        a(prim, wrap, long.class, Long.class);
        a(prim, wrap, short.class, Short.class);
        a(prim, wrap, void.class, Void.class);

        a = Collections.unmodifiableMap(prim);
        b = Collections.unmodifiableMap(wrap);
    }

    /**
     * Every pair goes into both maps, so a and b stay exact inverses.
     */
    public static void a(Map<Class<?>, Class<?>> prim, Map<Class<?>, Class<?>> wrap, Class<?> primitive, Class<?> wrapper) {
        prim.put(primitive, wrapper);
        wrap.put(wrapper, primitive);
    }

    // Whether the type is one of the primitive classes.
    public static boolean b(Type type) {
        // void.class counts as primitive here because it is a key of a.
        return a.containsKey(type);
    }
}
