/*
 * Mutable four-component float vector with GLSL-style access, where r, g and b are aliases for x,
 * y and z, and w has no colour alias. The one-argument setters change this vector, while
 * arithmetic, swizzle getters and the static helpers return new objects.
 */
package com.selvaria.relighting.util;

public class vec4 {

    private float x, y, z, w;

    public vec4(float x, float y, float z, float w) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.w = w;
    }
    /**
     * Copies the three components out of the vec3 and sets w to c, so later changes to the vec3 do
     * not reach this vector.
     */
    public vec4(vec3 vec3, float c) {
        this.x = vec3.x();
        this.y = vec3.y();
        this.z = vec3.z();
        this.w = c;
    }

    public vec4(float x) {
        this.x = x;
        this.y = x;
        this.z = x;
        this.w = x;
    }

    //rgb() as a vec3
    //bgr() as a vec3
    //xyz() as a vec3
    public vec3 rgb() { return new vec3(r(), g(), b()); };
    /**
     * Reverses the colour order and drops w, so (0.1, 0.2, 0.3, 1) gives (0.3, 0.2, 0.1).
     */
    public vec3 bgr() { return new vec3(b(), g(), r()); };
    public vec3 xyz() { return new vec3(x(), y(), z()); };


    // toVec2 methods
    public vec2 xy() { return new vec2(x(), y()); }
    public vec2 xz() { return new vec2(x(), z()); }
    public vec2 yz() { return new vec2(y(), z()); }


    public float x() {
        return x;
    }

    public float y() {
        return y;
    }

    public float z() {
        return z;
    }

    public float w() {
        return w;
    }

    public float r() {
        return x;
    }

    public float g() {
        return y;
    }

    public float b() {
        return z;
    }

    public void x(float x) {
        this.x = x;
    }

    public void y(float y) {
        this.y = y;
    }

    public void z(float z) {
        this.z = z;
    }

    public void w(float a) {
        this.w = a;
    }

    public void r(float r) {
        this.x = r;
    }

    public void g(float g) {
        this.y = g;
    }

    public void b(float b) {
        this.z = b;
    }

    public vec4 add(vec4 a) {
        return new vec4(x + a.x(),
                y + a.y(),
                z + a.z(),
                w + a.w());
    }

    public vec4 sub(vec4 a) {
        return new vec4(x - a.x(),
                y - a.y(),
                z - a.z(),
                w - a.w());
    }

    public vec4 mul(vec4 a) {
        return new vec4(x * a.x(),
                y * a.y(),
                z * a.z(),
                w * a.w());
    }

    /**
     * Component-wise division that includes w, so a zero w in the divisor gives Infinity or NaN in
     * that slot.
     */
    public vec4 div(vec4 a) {
        return new vec4(x / a.x(),
                y / a.y(),
                z / a.z(),
                w / a.w());
    }

    public vec4 mul(float a) {
        return new vec4(x * a,
                y * a,
                z * a,
                w * a);
    }

    public vec4 div(float a) {
        return new vec4(x / a,
                y / a,
                z / a,
                w / a);
    }

    /**
     * Length over all four components, w included. For example, (1, 1, 1, 1) has length 2, so
     * normalize gives (0.5, 0.5, 0.5, 0.5).
     */
    public static float length(vec4 a) {
        return (float)Math.sqrt(a.x()*a.x() + a.y()*a.y() + a.z()*a.z() + a.w()*a.w());
    }

    public static vec4 normalize(vec4 a) {
        return a.div(vec4.length(a));
    }

    /**
     * Floored per-component modulo as in GLSL. With b = 1, a component of -0.25 becomes 0.75.
     */
    public static vec4 mod(vec4 a, float b) {
        return new vec4((float)((a.x() - b * Math.floor(a.x()/b))),
                (float)((a.y() - b * Math.floor(a.y()/b))),
                (float)((a.z() - b * Math.floor(a.z()/b))),
                (float)((a.w() - b * Math.floor(a.w()/b))));
    }
}
