/*
 * Mutable two-component float vector with GLSL-style names, where u and v are aliases for x and y.
 * Arithmetic methods return new vectors, while the one-argument setters change this one.
 */
package com.selvaria.relighting.util;

public class vec2 {

    private float x, y;

    public vec2(float x, float y){
        this.x = x;
        this.y = y;
    }

    /**
     * Fills both components with the same value, so vec2(1) is (1, 1).
     */
    public vec2(float x){
        this.x = x;
        this.y = x;
    }

    public vec2 copy(){
        return new vec2(x, y);
    }

    public float u() {
        return x;
    }

    public float v() {
        return y;
    }

    public float x() {
        return x;
    }

    public float y() {
        return y;
    }

    public vec2 yx() {
        return new vec2(y(), x());
    }

    public void x(float x) {
        this.x = x;
    }

    public void y(float y) {
        this.y = y;
    }

    public void u(float u) {
        this.x = u;
    }

    public void v(float v) {
        this.y = v;
    }

    public vec2 add(vec2 a) {
        return new vec2(x + a.x(),
                y + a.y());
    }

    public vec2 sub(vec2 a) {
        return new vec2(x - a.x(),
                y - a.y());
    }

    public vec2 mul(vec2 a) {
        return new vec2(x * a.x(),
                y * a.y());
    }

    /**
     * Component-wise float division, so a zero component in the divisor gives Infinity or NaN
     * rather than an exception.
     */
    public vec2 div(vec2 a) {
        return new vec2(x / a.x(),
                y / a.y());
    }

    public vec2 mul(float a) {
        return new vec2(x * a,
                y * a);
    }

    public vec2 div(float a) {
        return new vec2(x / a,
                y / a);
    }

    public static float length(vec2 a) {
        return (float)Math.sqrt(a.x()*a.x() + a.y()*a.y());
    }

    /**
     * Divides by the length, so a zero-length vector gives NaN components.
     */
    public static vec2 normalize(vec2 a) {
        return a.div(vec2.length(a));
    }

    /**
     * Floored modulo as in GLSL, where the result takes the sign of b. For example, mod((-1.5,
     * 2.5), 1) is (0.5, 0.5).
     */
    public static vec2 mod(vec2 a, float b) {
        return new vec2((float)((a.x() - b * Math.floor(a.x()/b))),
                (float)((a.y() - b * Math.floor(a.y()/b))));
    }

    public static float dot(vec2 a, vec2 b) {
        return a.x()*b.x() + a.y()*b.y();
    }

    @Override
    public String toString() {
        return "("+x()+", "+y()+")";
    }
}
