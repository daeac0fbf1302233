package com.garrenex.mrobot.framework.ui.base.annotations.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a method taking one View that {@link com.garrenex.mrobot.framework.ui.base.annotations.ViewUtils}
 * sets as the click handler of every listed view found in the injected root.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface OnClick {
    /** The ids of the views whose clicks call the method. */
    int[] value();
}
