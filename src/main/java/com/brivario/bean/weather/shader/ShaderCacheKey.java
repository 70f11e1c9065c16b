/*
 * Keeps a shader together with the width, height, dither flag and colors it was built from, so a
 * caller can ask differs() whether a rebuild is needed and then store the new shader and inputs
 * with update(). While no shader is held, differs() returns true whatever it is given, so the
 * first check always asks for a build.
 */
package com.brivario.bean.weather.shader;

import android.graphics.Shader;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Arrays;

public class ShaderCacheKey {
    @Nullable
    private Shader shader;
    private int[] colors;
    private int width;
    private int height;
    private boolean dither;

    public ShaderCacheKey(int width, int height) {
        // Starts with no shader and an empty color array, so differs() stays true until update()
        // stores a shader.
        this(null, width, height, true, new int[0]);
    }

    public boolean differs(int width, int height, boolean dither, @NonNull int[] colors) {
        // The length check comes before the loop so the loop below never indexes past the end of
        // this.colors.
        if (this.shader == null
                || this.width != width
                || this.height != height
                || this.dither != dither
                || this.colors.length != colors.length) {
            return true;
        }
        // Arrays of equal length are compared element by element, and order counts: red then blue
        // differs from blue then red.
        for (int i = 0; i < colors.length; i++) {
            if (this.colors[i] != colors[i]) {
                return true;
            }
        }
        return false;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public boolean isDither() {
        return dither;
    }

    public ShaderCacheKey(@Nullable Shader shader, int width, int height, boolean dither, @NonNull int[] colors) {
        update(shader, width, height, dither, colors);
    }

    public void update(@Nullable Shader shader, int width, int height, boolean dither, @NonNull int[] colors) {
        // the colors are copied so later changes to the caller's array do not affect comparisons
        this.shader = shader;
        this.width = width;
        this.height = height;
        this.dither = dither;
        this.colors = Arrays.copyOf(colors, colors.length);
    }

    @Nullable
    public Shader getShader() {
        return shader;
    }
}
