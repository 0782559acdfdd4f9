/*
 * Calls a method by name through reflection, including non-public methods declared on the target's
 * own class, with argument types and values given as MethodArg pairs. A null target, a missing
 * method or any exception from the call is swallowed, so callers get neither a result nor an
 * error.
 */
package com.netease.gacha.common.util;

import java.lang.reflect.Method;

public class ReflectionUtils {

    public static void invokeDeclaredMethod(Object targetObject, String methodName, MethodArg...args) {
        if (targetObject == null) {
            return;
        }
        try {
            // Types come from each MethodArg rather than from the values, so a null value still
            // matches its declared parameter type; a null array means no arguments.
            Class[] parameterTypes = args == null ? new Class[0] : new Class[args.length];
            Object[] parameters = args == null ? new Object[0] : new Object[args.length];
            if (args != null) {
                for (int i = 0, L = parameterTypes.length ; i < L ; i++) {
                    parameterTypes[i] = args[i].getType();
                    parameters[i] = args[i].getValue();
                }
            }
            // getDeclaredMethod searches only the runtime class itself, not its superclasses, and
            // needs the exact parameter types.
            Method method = targetObject.getClass().getDeclaredMethod(methodName, parameterTypes);
            method.setAccessible(true);
            method.invoke(targetObject, parameters);
        } catch(Throwable ignore) {
            // errors are ignored
        }
    }



    /**
     * Pairs an argument value with the parameter type used for the method lookup.
     */
    public static final class MethodArg {
        private final Object value;
        private final Class type;

        public MethodArg(Object value, Class type) {
            this.value = value;
            this.type = type;
        }

        Object getValue() {
            return value;
        }

        Class getType() {
            return type;
        }
    }

}
