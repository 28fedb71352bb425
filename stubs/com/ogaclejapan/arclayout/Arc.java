package com.ogaclejapan.arclayout;

/**
 * Stand-in for ArcLayout, which no registry serves: where an arc is centred, as fractions of
 * the layout's width and height, and the angles it spans, in degrees clockwise from 3 o'clock.
 */
public enum Arc {
    CENTER(0.5f, 0.5f, 0, 360),
    LEFT(0f, 0.5f, -90, 180),
    RIGHT(1f, 0.5f, 90, 180),
    TOP(0.5f, 0f, 0, 180),
    BOTTOM(0.5f, 1f, 180, 180);

    final float x;
    final float y;
    final float start;
    final float sweep;

    Arc(float x, float y, float start, float sweep) {
        this.x = x;
        this.y = y;
        this.start = start;
        this.sweep = sweep;
    }
}
