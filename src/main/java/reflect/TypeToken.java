package reflect;

import app.util.TypeUtils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Objects;

/**
 * Captures a generic type, e.g. {@code new TypeToken<List<Integer>>() {}}.
 */
public class TypeToken<T> {

    public final Type type;
    public final Class<? super T> rawType;
    public final int hash;

    @SuppressWarnings("unchecked")
    public TypeToken() {
        // Must be called on an anonymous subclass with a type argument, e.g. new
        // TypeToken<List<String>>() {}.
        Type superclass = getClass().getGenericSuperclass();
        // A plain new TypeToken() has Object as its superclass, which is a Class rather than a
        // ParameterizedType, so it throws here.
        if (superclass instanceof Class) {
            throw new RuntimeException("Missing type parameter.");
        }
        this.type = TypeUtils.canonicalize(
            ((ParameterizedType) superclass)
            .getActualTypeArguments()[0]);
        this.rawType = (Class<? super T>) TypeUtils.getRawType(this.type);
        // The hash is computed once. The canonical type never changes after construction.
        this.hash = this.type.hashCode();
    }

    public TypeToken(Type type) {
        // A null type throws NullPointerException before anything is stored.
        Objects.requireNonNull(type);
        this.type = TypeUtils.canonicalize(type);
        this.rawType = (Class<? super T>) TypeUtils.getRawType(this.type);
        this.hash = this.type.hashCode();
    }
 
    /**
     * Returns {@code true} if the to objects is the same. That is, the {@link #type} field
     * is the same.
     * 
     * @param o The {@link Object} to compare with this
     * @return true if the two objects is the same.
     */
    @Override
    public final boolean equals(Object o) {
        // Only the captured type is compared. Tokens built by either constructor can be equal.
        return (o instanceof TypeToken<?>) &&
            TypeUtils.typesEqual(this.type, ((TypeToken<?>) o).type);
    }

    @Override
    public final int hashCode() {
        return this.hash;
    }

    @Override
    public final String toString() {
        return TypeUtils.typeToString(this.type);
    }

}
