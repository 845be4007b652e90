/*
 * Holds one shared instance of each nested R class below as a static constant, built once when Res
 * is first loaded.
 */
package com.tallara.piano.vivo;

public class Res {
    /**
     * All fields are final, so these instances are never replaced after class initialization.
     */
    public static final R.id id = new R.id();
    public static final R.anim anim = new R.anim();
    public static final R.array array = new R.array();
    public static final R.attr attr = new R.attr();
    public static final R.dimen dimen = new R.dimen();
    public static final R.drawable drawable = new R.drawable();
    public static final R.layout layout = new R.layout();
    public static final R.string string = new R.string();
    public static final R.style style = new R.style();
    public static final R.styleable styleable = new R.styleable();
    public static final R.menu menu = new R.menu();
    public static final R.color color = new R.color();
}
