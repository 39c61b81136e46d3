// convergence_fragment: shows a side-by-side frame with its two halves shifted against each other
// by the convergence offset (in texture units of one half).
precision mediump float;
varying vec2 vTexCoord;
uniform sampler2D uTexture;
uniform float uConvergence;

void main() {
    float half = step(0.5, vTexCoord.x);
    float shift = mix(uConvergence, -uConvergence, half) * 0.5;
    float x = clamp(vTexCoord.x + shift, half * 0.5, 0.5 + half * 0.5);
    gl_FragColor = texture2D(uTexture, vec2(x, vTexCoord.y));
}
