/*
 * Base for drawable strokes: it holds a color (white by default), and subclasses paint onto a
 * Canvas and grow with move.
 */
package com.brabevio.siganture;

import android.graphics.Canvas;
import android.graphics.Color;

abstract class BaseAction {
    public int color;

    BaseAction() {
        this.color = Color.WHITE;
    }

    BaseAction(int color) {
        this.color = color;
    }

    public abstract void draw(Canvas canvas);

    public abstract void move(float x, float y);

}
