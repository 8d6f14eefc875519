package com.google.android.gms.internal.base;

import android.graphics.drawable.Drawable;

import d.b.h.g.g;

/**
 * Adds nothing beyond fixing the type arguments and passing 10 to the superclass.
 */
public final class zak extends g<Object, Drawable> {
    public zak() {
        super(10);
    }
}
