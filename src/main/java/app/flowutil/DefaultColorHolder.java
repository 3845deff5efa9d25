/*
 * Holds one shared Color constant built from the float components 0.1, 0.1, 0.0 and 1.0.
 */
package app.flowutil;

import graphics.Color;

public abstract class DefaultColorHolder {

    public static final Color defaultColor = new Color(0.1f, 0.1f, 0.0f, 1.0f);
}
