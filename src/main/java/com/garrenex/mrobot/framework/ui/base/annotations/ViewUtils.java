/*
 * Reflection binder: inject walks the target's class chain and, for each class, sets annotated
 * fields from root.findViewById and wraps each annotated method in one click listener for all its
 * ids. Subclasses are bound before their superclasses, so when both claim the same click id, the
 * superclass handler is set last and wins. No state is kept between calls.
 */
package com.garrenex.mrobot.framework.ui.base.annotations;

import android.view.View;

import com.garrenex.mrobot.framework.ui.BasicActivity;
import com.garrenex.mrobot.framework.ui.BasicFragment;
import com.garrenex.mrobot.framework.ui.base.annotations.event.OnClick;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Binds {@link ViewInject} fields and {@link OnClick} methods of an object to the views under a root.
 */
public class ViewUtils {

    private ViewUtils() {
    }

    /**
     * Walks the target's classes from its own class up to BasicActivity, BasicFragment or the first
     * Android/Java class, and binds every annotated member found there. A field whose view is not
     * under root keeps its value, so injecting again from a sub-layout only rebinds the views that
     * sub-layout holds. The same goes for click handlers.
     */
    public static void inject(Object target, View root) {
        // getDeclaredFields and getDeclaredMethods see only one class's own members, hence this
        // walk up the chain. Object is named java.lang.Object, so the loop always stops before
        // getSuperclass could return null. A target whose own class is a stop class binds nothing.
        for (Class<?> cls = target.getClass(); !isBaseClass(cls); cls = cls.getSuperclass()) {
            injectFields(target, cls, root);
            injectClicks(target, cls, root);
        }
    }

    private static boolean isBaseClass(Class<?> cls) {
        String name = cls.getName();
        // Stop classes are skipped themselves, so annotated members declared in BasicActivity or
        // BasicFragment are never bound.
        return cls == BasicActivity.class || cls == BasicFragment.class
                || name.startsWith("android.") || name.startsWith("java.");
    }

    private static void injectFields(Object target, Class<?> cls, View root) {
        for (Field field : cls.getDeclaredFields()) {
            ViewInject inject = field.getAnnotation(ViewInject.class);
            if (inject == null) {
                continue;
            }
            // An id absent from root leaves the field's old value, which is still null on a first
            // inject.
            View view = root.findViewById(inject.value());
            if (view == null) {
                continue;
            }
            try {
                // Needed for private fields, since the annotation allows any access.
                field.setAccessible(true);
                field.set(target, view);
            } catch (IllegalAccessException | IllegalArgumentException e) {
                // A field whose type cannot hold the found view, e.g. an ImageView field given a
                // TextView, fails here and is reported with both class names.
                throw new IllegalStateException("cannot inject " + cls.getName() + "." + field.getName()
                        + " with " + view.getClass().getName(), e);
            }
        }
    }

    private static void injectClicks(final Object target, Class<?> cls, View root) {
        for (final Method method : cls.getDeclaredMethods()) {
            OnClick onClick = method.getAnnotation(OnClick.class);
            if (onClick == null) {
                continue;
            }
            // Set once here rather than on each click, so private handlers can be invoked.
            method.setAccessible(true);
            // One listener per method, shared by all of that method's ids.
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The method must take exactly one View; any other signature makes invoke
                        // throw IllegalArgumentException at click time, not during inject.
                        method.invoke(target, v);
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    } catch (InvocationTargetException e) {
                        // Unwraps the handler's own exception so callers see it rather than the
                        // reflection wrapper; only checked exceptions are wrapped again below.
                        Throwable cause = e.getCause();
                        if (cause instanceof RuntimeException) {
                            throw (RuntimeException) cause;
                        }
                        if (cause instanceof Error) {
                            throw (Error) cause;
                        }
                        throw new IllegalStateException(cause);
                    }
                }
            };
            for (int id : onClick.value()) {
                View view = root.findViewById(id);
                if (view != null) {
                    // Replaces any listener the view already had, including one set by an earlier
                    // inject.
                    view.setOnClickListener(listener);
                }
            }
        }
    }
}
