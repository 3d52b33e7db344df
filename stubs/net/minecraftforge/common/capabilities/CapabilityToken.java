// Stand-in for Forge's CapabilityToken: subclassed anonymously to name a capability's type.
package net.minecraftforge.common.capabilities;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class CapabilityToken<T> {

    /** The class name of T, read from the anonymous subclass's generic superclass. */
    final String getType() {
        Type superType = getClass().getGenericSuperclass();
        if (!(superType instanceof ParameterizedType parameterized)) {
            throw new IllegalStateException("CapabilityToken must be subclassed with its type: new CapabilityToken<X>(){}");
        }
        Type type = parameterized.getActualTypeArguments()[0];
        if (type instanceof ParameterizedType generic) {
            type = generic.getRawType();
        }
        if (!(type instanceof Class<?> cls)) {
            throw new IllegalStateException("CapabilityToken type is not a class: " + type);
        }
        return cls.getName();
    }
}
