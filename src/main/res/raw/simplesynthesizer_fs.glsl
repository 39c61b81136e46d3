#HEADER
// simplesynthesizer_fs: writes the colour carried by the point.
flat in uint vColor;
out vec4 fragColor;

#UINT_TO_VEC4_FUNC

void main() {
    fragColor = uintToVec4(vColor);
}
