// hsbc_shader: brightness, contrast, saturation, hue and colour pop in one image-processing pass.
// ShaderInputKey is the colour image, DisparityQuadKey its disparity (bright = near).
uniform sampler2D ShaderInputKey;
uniform sampler2D DisparityQuadKey;
uniform float BrightnessKey;
uniform float ContrastKey;
uniform float SaturationKey;
uniform float HueKey;
uniform float ColorPopKey;

vec3 rotateHue(vec3 c, float turns) {
    float angle = turns * 6.2831853;
    float cosA = cos(angle);
    float sinA = sin(angle) / sqrt(3.0);
    float d = cosA + (1.0 - cosA) / 3.0;
    float a = (1.0 - cosA) / 3.0 - sinA;
    float b = (1.0 - cosA) / 3.0 + sinA;
    return vec3(dot(c, vec3(d, a, b)), dot(c, vec3(b, d, a)), dot(c, vec3(a, b, d)));
}

void main() {
    vec3 c = texture(ShaderInputKey, UV).rgb * BrightnessKey;
    c = (c - 0.5) * ContrastKey + 0.5;
    float luma = dot(c, vec3(0.213, 0.715, 0.072));
    c = mix(vec3(luma), c, SaturationKey);
    c = rotateHue(c, HueKey);
    float near = texture(DisparityQuadKey, UV).r;
    float grey = dot(c, vec3(0.299, 0.587, 0.114));
    c = mix(vec3(grey), c, 1.0 - ColorPopKey * (1.0 - near));
    color = clamp(c, 0.0, 1.0);
}
