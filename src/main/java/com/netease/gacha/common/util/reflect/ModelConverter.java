/*
 * Copies field values by reflection from one object to another, walking the declared fields of the
 * given class and then each superclass up to Object; copy and convert both only call copyFields.
 */
package com.netease.gacha.common.util.reflect;

import java.lang.reflect.Field;

/**
 * 实体类转换工具
 */

public class ModelConverter {

    public static void copyFields(Object source, Object target, Class<?> type)
            throws Exception {
        if (source == null || target == null)
            throw new Exception("源对象和目标对象不能为null");

        // Fields are read and written through the given type, so source and target must both be
        // instances of it, and values are copied as references, not cloned.
        Field fields[] = type.getDeclaredFields();
        for (int i = 0; i < fields.length; i++) {
            fields[i].setAccessible(true);
            Object value = fields[i].get(source);
            fields[i].set(target, value);
        }
        if (type.getSuperclass() != Object.class)
            copyFields(source, target, type.getSuperclass());
    }

    public static void copy(Object source, Object target, Class<?> type) throws Exception {
        copyFields(source, target, type);
    }

    public static void convert(Object source, Object target, Class<?> type) throws Exception {
        copyFields(source, target, type);
    }
}
