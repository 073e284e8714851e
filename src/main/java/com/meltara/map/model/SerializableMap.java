package com.meltara.map.model;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;

/**
 * @description Model built from a JS map: the public fields of the subclass take the values of the
 * same names; nested maps fill the nested model (MapPosition, MapPoint).
 */
public class SerializableMap<T> implements Serializable {
    public String key = null;

    public SerializableMap() {

    }

    public SerializableMap(String key, Map<String, Object> value) {
        this.key = key;
    }

    /**
     * Sets the public fields from the map. The subclass's constructor calls it after super(): its
     * field initializers run only once super() has returned.
     */
    protected void setValues(Map<String, Object> value) {
        if (value != null) {
            fill(this, value);
        }
    }

    @SuppressWarnings("unchecked")
    private static void fill(Object target, Map<String, Object> values) {
        for (Field field : target.getClass().getFields()) {
            Object value = values.get(field.getName());
            if (value == null || Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            try {
                Class<?> type = field.getType();
                if (value instanceof Map && field.get(target) != null) {
                    fill(field.get(target), (Map<String, Object>) value);
                } else if (value instanceof Number && type == float.class) {
                    field.setFloat(target, ((Number) value).floatValue());
                } else if (value instanceof Number && type == int.class) {
                    field.setInt(target, ((Number) value).intValue());
                } else {
                    // double, boolean, String
                    field.set(target, value);
                }
            } catch (IllegalAccessException | IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }
}
