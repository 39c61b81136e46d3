#HEADER
// simplesynthesizer_vs: one point per pixel of the primary input view (RGB + disparity in A),
// moved sideways by its disparity times the distance from the input to the output viewpoint.
// Nearer points get a smaller depth so they cover farther ones.
uniform int uOutputViewCount;
uniform int uViewWidth;
uniform int uViewHeight;
uniform float uConvergence;
uniform float uSideExtension;
uniform vec2 uPrimaryInputViewpoint;
uniform vec2 uOutputViewpoint;
uniform sampler2D uPrimaryViewTex;
uniform int uDisparitySource;

flat out uint vColor;

#GRAY_TO_DISPARITY_FUNC
#VEC4_TO_UINT_FUNC

void main() {
    int extendedWidth = int(float(uViewWidth) * uSideExtension);
    int margin = (extendedWidth - uViewWidth) / 2;
    int x = gl_VertexID % extendedWidth - margin;
    int y = gl_VertexID / extendedWidth;
    vec4 rgbd = texelFetch(uPrimaryViewTex, ivec2(clamp(x, 0, uViewWidth - 1), y), 0);
    float disparity = grayToDisparity(rgbd.a, uDisparitySource) - uConvergence;
    float outX = float(x) + 0.5 + disparity * (uOutputViewpoint.x - uPrimaryInputViewpoint.x);
    float outY = float(y) + 0.5;
    gl_Position = vec4(outX / float(uViewWidth) * 2.0 - 1.0,
                       1.0 - outY / float(uViewHeight) * 2.0,
                       clamp(-disparity / 64.0, -1.0, 1.0), 1.0);
    gl_PointSize = 2.0;
    vColor = vec4ToUint(vec4(rgbd.rgb, 1.0));
}
