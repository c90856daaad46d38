/*
 * Tells a download button whether press and gradient effects apply, and derives its colors.
 */
package com.selderix.uhome.utills.downloadbutton;

public interface ButtonController {
    boolean enablePress();

    boolean enableGradient();

    int getPressedColor(int color);

    int getDarkerColor(int color);

    int getLighterColor(int color);
}
