/*
 * Tells Alert callers which of its two buttons was pressed.
 */
package com.valtaria.util;

public interface AlertCallback {

    void confirm();

    void close();
}
