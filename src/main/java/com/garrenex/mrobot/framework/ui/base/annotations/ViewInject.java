package com.garrenex.mrobot.framework.ui.base.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field that {@link ViewUtils#inject(Object, android.view.View)} fills with the view of the
 * given id. The field may have any access.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ViewInject {
    /** The view id, e.g. R.id.title_txt. */
    int value();
}
