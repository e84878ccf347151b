// Part of the stand-in for the Firebase Realtime Database client (com.google.firebase:firebase-database):
// converts Java values to tree data (setValue) and back (getValue), the way the real client does.
package com.google.firebase.database;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class Values {
    /** Firebase's key order: keys that are 32-bit integers first, by value; then the others as strings. */
    static final Comparator<String> KEY_ORDER = (a, b) -> {
        Integer ia = asIndex(a), ib = asIndex(b);
        if (ia != null && ib != null) return ia.compareTo(ib);
        if (ia != null) return -1;
        if (ib != null) return 1;
        return a.compareTo(b);
    };

    private Values() {
    }

    private static Integer asIndex(String key) {
        if (key.isEmpty() || key.length() > 11 || key.equals("-0")) return null;
        if (key.length() > 1 && (key.charAt(0) == '0' || key.startsWith("-0"))) return null;
        try {
            return Integer.valueOf(key);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    // ---- Java -> tree data (String, Long, Double, Boolean, sorted Map; null = nothing)

    static Object toData(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) return value;
        if (value instanceof Long || value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        if (value instanceof Number) {
            double d = ((Number) value).doubleValue();
            return d == Math.rint(d) && Math.abs(d) < 9.0e18 ? (Object) (long) d : (Object) d;
        }
        if (value instanceof Character || value instanceof Enum) return value instanceof Enum ? ((Enum<?>) value).name() : value.toString();
        if (value.getClass().isArray()) throw new DatabaseException("Serializing Arrays is not supported, please use Lists instead");
        Map<String, Object> source = new LinkedHashMap<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                if (!(e.getKey() instanceof String)) throw new DatabaseException("Maps with non-string keys are not supported");
                source.put((String) e.getKey(), e.getValue());
            }
        } else if (value instanceof Collection) {
            int i = 0;
            for (Object item : (Collection<?>) value) source.put(String.valueOf(i++), item);
        } else {
            source = beanToMap(value);
        }
        TreeMap<String, Object> map = new TreeMap<>(KEY_ORDER);
        for (Map.Entry<String, Object> e : source.entrySet()) {
            Tree.checkKey(e.getKey(), "key");
            if (e.getKey().contains("/")) throw new DatabaseException("Invalid key: " + e.getKey() + ". Keys must not contain '/'");
            Object child = toData(e.getValue());
            if (child != null) map.put(e.getKey(), child);
        }
        return map.isEmpty() ? null : map;
    }

    /** Public getters and public fields, named as the real client names them. */
    private static Map<String, Object> beanToMap(Object bean) {
        // Annotations such as @Exclude and @PropertyName are not read here, unlike the real
        // client, so every public getter and public field is written under its derived name.
        Map<String, Object> map = new LinkedHashMap<>();
        try {
            for (Method m : bean.getClass().getMethods()) {
                if (m.getParameterCount() != 0 || Modifier.isStatic(m.getModifiers()) || m.getDeclaringClass() == Object.class
                        || m.getName().startsWith("set")) continue;
                String name = propertyName(m.getName(), m.getReturnType() == boolean.class || m.getReturnType() == Boolean.class);
                if (name != null && m.getReturnType() != void.class) map.put(name, m.invoke(bean));
            }
            for (Field f : bean.getClass().getFields()) {
                if (Modifier.isStatic(f.getModifiers()) || Modifier.isTransient(f.getModifiers())) continue;
                map.put(f.getName(), f.get(bean));
            }
        } catch (ReflectiveOperationException e) {
            throw new DatabaseException("Could not serialize " + bean.getClass().getName() + ": " + e);
        }
        return map;
    }

    private static String propertyName(String methodName, boolean allowIs) {
        String rest;
        if (methodName.startsWith("get") && methodName.length() > 3) rest = methodName.substring(3);
        else if (methodName.startsWith("set") && methodName.length() > 3) rest = methodName.substring(3);
        else if (allowIs && methodName.startsWith("is") && methodName.length() > 2) rest = methodName.substring(2);
        else return null;
        char[] chars = rest.toCharArray();
        for (int i = 0; i < chars.length && Character.isUpperCase(chars[i]); i++) chars[i] = Character.toLowerCase(chars[i]);
        return new String(chars);
    }

    static Object fromJson(JsonElement json) {
        if (json == null || json.isJsonNull()) return null;
        if (json.isJsonPrimitive()) {
            JsonPrimitive p = json.getAsJsonPrimitive();
            if (p.isBoolean()) return p.getAsBoolean();
            if (p.isString()) return p.getAsString();
            String number = p.getAsString();
            return number.matches("-?\\d+") ? (Object) Long.valueOf(number) : (Object) Double.valueOf(number);
        }
        if (json.isJsonArray()) {
            List<Object> list = new ArrayList<>();
            for (JsonElement e : json.getAsJsonArray()) list.add(fromJson(e));
            return list;
        }
        Map<String, Object> map = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) map.put(e.getKey(), fromJson(e.getValue()));
        return map;
    }

    // ---- tree data -> Java (getValue)

    /** Maps become HashMaps, or ArrayLists when their keys are mostly the indexes 0..n-1, as in the real client. */
    static Object toJava(Object data) {
        if (!(data instanceof Map)) return data;
        Map<?, ?> map = (Map<?, ?>) data;
        int max = -1;
        boolean list = true;
        for (Object key : map.keySet()) {
            Integer index = asIndex((String) key);
            if (index == null || index < 0) {
                list = false;
                break;
            }
            max = Math.max(max, index);
        }
        if (list && max < 2 * map.size()) {
            List<Object> result = new ArrayList<>();
            for (int i = 0; i <= max; i++) result.add(toJava(map.get(String.valueOf(i))));
            return result;
        }
        Map<String, Object> result = new HashMap<>();
        for (Map.Entry<?, ?> e : map.entrySet()) result.put((String) e.getKey(), toJava(e.getValue()));
        return result;
    }

    @SuppressWarnings("unchecked")
    static <T> T toClass(Object data, Class<T> type) {
        if (data == null) return null;
        Object value = toJava(data);
        String from = value.getClass().getName();
        if (type == String.class || type == Boolean.class || type == boolean.class) {
            Class<?> boxed = type == boolean.class ? Boolean.class : type;
            if (!boxed.isInstance(value)) throw new DatabaseException("Failed to convert value of type " + from + " to " + type.getSimpleName());
            return (T) value;
        }
        if (type.isPrimitive() || Number.class.isAssignableFrom(type)) {
            if (!(value instanceof Number)) throw new DatabaseException("Failed to convert value of type " + from + " to " + type.getSimpleName());
            Number n = (Number) value;
            if (type == Long.class || type == long.class) return (T) (Long) n.longValue();
            if (type == Integer.class || type == int.class) return (T) (Integer) n.intValue();
            if (type == Double.class || type == double.class) return (T) (Double) n.doubleValue();
            if (type == Float.class || type == float.class) return (T) (Float) n.floatValue();
            throw new DatabaseException("Deserializing values to " + type.getSimpleName() + " is not supported");
        }
        if (type.isEnum()) {
            // A name that matches no constant throws IllegalArgumentException from Enum.valueOf
            // here, whereas the real client throws a DatabaseException.
            return (T) Enum.valueOf(type.asSubclass(Enum.class), value.toString());
        }
        if (type.isInstance(value)) return (T) value;
        if (!(data instanceof Map) || Map.class.isAssignableFrom(type) || Collection.class.isAssignableFrom(type)) {
            throw new DatabaseException("Can't convert object of type " + from + " to type " + type.getName());
        }
        return mapToBean((Map<String, Object>) data, type);
    }

    /** Sets each property through its public setter, else its public field; unknown ones are skipped. */
    private static <T> T mapToBean(Map<String, Object> data, Class<T> type) {
        try {
            Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            T bean = constructor.newInstance();
            Map<String, Method> setters = new HashMap<>();
            // Class annotations such as @IgnoreExtraProperties and @ThrowOnExtraProperties are not
            // read here, so unknown properties are always skipped, unlike the real client.
            for (Method m : type.getMethods()) {
                String name = propertyName(m.getName(), false);
                if (m.getName().startsWith("set") && name != null && m.getParameterCount() == 1 && !Modifier.isStatic(m.getModifiers())) {
                    setters.put(name, m);
                }
            }
            for (Map.Entry<String, Object> e : data.entrySet()) {
                Method setter = setters.get(e.getKey());
                if (setter != null) {
                    // Only the raw parameter type is passed on, so a List<Item> or Map<String,
                    // Item> property receives HashMaps and ArrayLists as its elements, where the
                    // real client converts each element to Item.
                    setter.invoke(bean, toClass(e.getValue(), setter.getParameterTypes()[0]));
                    continue;
                }
                try {
                    Field field = type.getField(e.getKey());
                    if (!Modifier.isStatic(field.getModifiers())) field.set(bean, toClass(e.getValue(), field.getType()));
                } catch (NoSuchFieldException ignored) {
                    // The real client only logs a warning for properties the class does not have.
                }
            }
            return bean;
        } catch (NoSuchMethodException e) {
            throw new DatabaseException("Class " + type.getName() + " does not define a no-argument constructor.");
        } catch (ReflectiveOperationException e) {
            throw new DatabaseException("Could not deserialize object of class " + type.getName() + ": " + e);
        }
    }
}
