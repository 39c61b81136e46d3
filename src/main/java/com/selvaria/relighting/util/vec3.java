/*
 * Mutable three-component float vector with GLSL-style access, where r, g and b are aliases for x,
 * y and z. Two-letter getters build a new vec2 from the named components. The matching setters
 * write a vec2's x and y into those components in the named order. Arithmetic and the static
 * helpers return new vectors and leave their arguments unchanged.
 */
package com.selvaria.relighting.util;

public class vec3 {

    private float x, y, z;

    public vec3(float x, float y, float z){
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public vec3(float x){
        this.x = x;
        this.y = x;
        this.z = x;
    }

    public float x() {
        return x;
    }

    public float y() {
        return y;
    }

    public float z() {
        return z;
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

    public vec2 xy() {
        return new vec2(x(), y());
    }

    public vec2 xz() {
        return new vec2(x(), z());
    }

    public vec2 yz() {
        return new vec2(y(), z());
    }

    /**
     * Returns the components in swapped order, so (1, 2, 3) gives (2, 1).
     */
    public vec2 yx() {
        return new vec2(y(), x());
    }

    public vec2 zx() {
        return new vec2(z(), x());
    }

    public void xy(vec2 xy) {
        this.x = xy.x();
        this.y = xy.y();
    }

    public void xz(vec2 xz) {
        this.x = xz.x();
        this.z = xz.y();
    }

    public void yz(vec2 yz) {
        this.y = yz.x();
        this.z = yz.y();
    }

    /**
     * Writes the vec2's x into y and its y into x, so yx(new vec2(5, 6)) sets x to 6 and y to 5.
     */
    public void yx(vec2 yx) {
        this.y = yx.x();
        this.x = yx.y();
    }

    /**
     * Writes the vec2's x into z and its y into x.
     */
    public void zx(vec2 zx) {
        this.z = zx.x();
        this.x = zx.y();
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

    public void r(float r) {
        this.x = r;
    }

    public void g(float g) {
        this.y = g;
    }

    public void b(float b) {
        this.z = b;
    }

    public vec3 add(vec3 a) {
        return new vec3(x + a.x(),
                y + a.y(),
                z + a.z());
    }

    public vec3 sub(vec3 a) {
        return new vec3(x - a.x(),
                y - a.y(),
                z - a.z());
    }

    /**
     * Component-wise product, not a dot or cross product: (1,2,3) times (4,5,6) is (4,10,18).
     */
    public vec3 mul(vec3 a) {
        return new vec3(x * a.x(),
                y * a.y(),
                z * a.z());
    }

    public vec3 div(vec3 a) {
        return new vec3(x / a.x(),
                y / a.y(),
                z / a.z());
    }

    public vec3 mul(float a) {
        return new vec3(x * a,
                y * a,
                z * a);
    }

    public vec3 div(float a) {
        return new vec3(x / a,
                y / a,
                z / a);
    }

    /**
     * Euclidean length, so (3, 4, 0) has length 5.
     */
    public static float length(vec3 a) {
        return (float)Math.sqrt(a.x()*a.x() + a.y()*a.y() + a.z()*a.z());
    }

    /**
     * Divides by the length, so a zero vector gives NaN components.
     */
    public static vec3 normalize(vec3 a) {
        return a.div(vec3.length(a));
    }

    /**
     * Floored per-component modulo as in GLSL, where each result takes the sign of b.
     */
    public static vec3 mod(vec3 a, float b) {
        return new vec3((float)((a.x() - b * Math.floor(a.x()/b))),
                (float)((a.y() - b * Math.floor(a.y()/b))),
                (float)((a.z() - b * Math.floor(a.z()/b))));
    }

    public static float dot(vec3 a, vec3 b) {
        return a.x()*b.x() + a.y()*b.y() + a.z()*b.z();
    }

    /**
     * Cross product. For example, cross((1,0,0), (0,1,0)) gives (0*0-0*1, 0*0-1*0, 1*1-0*0) = (0,
     * 0, 1). Swapping the arguments negates the result.
     */
    public static vec3 cross(vec3 a, vec3 b) {
        return new vec3(a.y()*b.z() - a.z()*b.y(),
                a.z()*b.x() - a.x()*b.z(),
                a.x()*b.y() - a.y()*b.x());
    }

    @Override
    public String toString() {
        return "("+x()+", "+y()+", "+z()+")";
    }
}
