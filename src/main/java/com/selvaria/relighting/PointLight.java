/*
 * A Light subtype with no members of its own; it behaves exactly like Light.
 */
package com.selvaria.relighting;

public class PointLight extends Light {

}
