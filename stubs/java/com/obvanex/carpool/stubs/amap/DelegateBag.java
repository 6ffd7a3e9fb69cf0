package com.obvanex.carpool.stubs.amap;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

/**
 * Stands in for the AMap SDK's internal delegates (IMarker, IPolyline, IUiSettings, IProjection,
 * IMapFragmentDelegate, IAMap): a dynamic proxy, so the SDK's public Marker, Polyline, UiSettings
 * and Projection classes stay real and only their delegate is replaced. setX(v) stores, getX() and
 * isX() read back (0/false/null when unset); other methods do nothing unless on(name, ...) gave
 * them a handler.
 */
public final class DelegateBag implements InvocationHandler {

    /** Answers one delegate method. */
    public interface Handler {
        Object call(Object[] args);
    }

    public final Map<String, Object> props = new HashMap<>();
    private final Map<String, Handler> handlers = new HashMap<>();
    private final String id;

    public DelegateBag(String id) {
        this.id = id;
    }

    public DelegateBag put(String prop, Object value) {
        props.put(prop, value);
        return this;
    }

    public DelegateBag on(String method, Handler handler) {
        handlers.put(method, handler);
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T> T as(Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, this);
    }

    public static <T> T noop(Class<T> type) {
        return new DelegateBag(type.getSimpleName()).as(type);
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        String name = method.getName();
        Handler handler = handlers.get(name);
        if (handler != null) {
            return handler.call(args == null ? new Object[0] : args);
        }
        int argc = args == null ? 0 : args.length;
        switch (name) {
            case "equals":
            case "equalsRemote":
                return argc == 1 && args[0] == proxy;
            case "hashCode":
            case "hashCodeRemote":
                return System.identityHashCode(proxy);
            case "toString":
                return id + props;
            case "getId":
                return id;
            default:
                break;
        }
        if (name.startsWith("set") && argc == 1) {
            props.put(name.substring(3), args[0]);
        } else if (name.startsWith("get") && argc == 0 && props.containsKey(name.substring(3))) {
            return props.get(name.substring(3));
        } else if (name.startsWith("is") && argc == 0 && props.containsKey(name.substring(2))) {
            return props.get(name.substring(2));
        }
        return defaultFor(method.getReturnType());
    }

    static Object defaultFor(Class<?> type) {
        if (!type.isPrimitive() || type == void.class) {
            return null;
        }
        if (type == boolean.class) {
            return false;
        }
        if (type == float.class) {
            return 0f;
        }
        if (type == double.class) {
            return 0d;
        }
        if (type == long.class) {
            return 0L;
        }
        if (type == char.class) {
            return '\0';
        }
        return type == int.class ? (Object) 0 : type == short.class ? (Object) (short) 0 : (Object) (byte) 0;
    }
}
