// Stand-in for the photo-format SDK's ImageLayoutType: how the views of a 3D picture are laid out in one frame.
package com.welterex.androidsdk.photoformat;

public enum ImageLayoutType {
    /** One plain 2D view. */
    SINGLE,
    /** Two full-width views side by side. */
    TWO_BY_ONE,
    /** Two views side by side, each squeezed to half width. */
    TWO_BY_ONE_HALF,
    /** Two views, top and bottom. */
    ONE_BY_TWO,
    /** Four views in a 2x2 grid. */
    TWO_BY_TWO
}
