/*
 * Finds a generic type argument by walking up the superclass chain until a parameterized
 * superclass supplies a concrete class at the wanted index.
 */
package com.seltevan.hcb.utils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class ReflectUtil {

	/**
	 * The class given as type argument number index to the nearest generic superclass, e.g. for
	 * {@code A extends B<X, Y>} index 1 gives Y. Object.class when there is none.
	 */
	public static Class<?> getClassGenricType(Class<?> clazz, int index) {
		for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
			Type t = c.getGenericSuperclass();
			if (t instanceof ParameterizedType) {
				Type[] args = ((ParameterizedType) t).getActualTypeArguments();
				// An argument that is itself generic or a type variable is not a Class, so the
				// search goes on to the next superclass.
				if (index < args.length && args[index] instanceof Class) {
					return (Class<?>) args[index];
				}
			}
		}
		return Object.class;
	}
}
