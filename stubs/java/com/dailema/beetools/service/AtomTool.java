// Stand-in for the beetools AtomTool, written here from this app's callers; not the library's code.
package com.dailema.beetools.service;

import java.lang.reflect.Field;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Reads a form into a model: a view whose android:tag is the name of a field of the model gives
 * that field its text.
 */
public class AtomTool {

	private static final AtomTool INSTANCE = new AtomTool();

	private AtomTool() {
	}

	public static AtomTool get() {
		return INSTANCE;
	}

	/**
	 * Makes a new T with its no-argument constructor and fills it from every TextView (EditText
	 * included) under root whose tag names a field declared by T. String fields take the text;
	 * int, long, float and double fields (and their boxed forms) take it parsed, with empty text
	 * giving 0 and text that is no number throwing NumberFormatException. Fields of other types,
	 * and views that are no TextView, are skipped.
	 */
	public <T> T getValuesToModel(View root, Class<T> cls) {
		try {
			T model = cls.getDeclaredConstructor().newInstance();
			fill(root, model);
			return model;
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	private void fill(View view, Object model) throws IllegalAccessException {
		if (view.getTag() instanceof String && view instanceof TextView) {
			Field field = findField(model.getClass(), (String) view.getTag());
			if (field != null) {
				Object value = convert(field.getType(), ((TextView) view).getText().toString());
				if (value != null) {
					field.setAccessible(true);
					field.set(model, value);
				}
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				fill(group.getChildAt(i), model);
			}
		}
	}

	private Field findField(Class<?> cls, String name) {
		try {
			return cls.getDeclaredField(name);
		} catch (NoSuchFieldException e) {
			return null;
		}
	}

	/**
	 * @return the text as a value of type, or null for a type this tool does not fill
	 */
	private Object convert(Class<?> type, String text) {
		if (type == String.class) {
			return text;
		}
		text = text.trim();
		boolean empty = text.length() == 0;
		if (type == int.class || type == Integer.class) {
			return empty ? 0 : Integer.parseInt(text);
		}
		if (type == long.class || type == Long.class) {
			return empty ? 0L : Long.parseLong(text);
		}
		if (type == double.class || type == Double.class) {
			return empty ? 0d : Double.parseDouble(text);
		}
		if (type == float.class || type == Float.class) {
			return empty ? 0f : Float.parseFloat(text);
		}
		return null;
	}
}
