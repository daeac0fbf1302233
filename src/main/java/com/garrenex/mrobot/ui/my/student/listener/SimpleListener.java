/*
 * Callback interface that hands one untyped object to its implementer.
 */
package com.garrenex.mrobot.ui.my.student.listener;

public interface SimpleListener {
    void simpleListener(Object Entity);
}
