// Separable bilateral blur, 5 taps along (texelWidthOffset, texelHeightOffset).
attribute vec4 position;
attribute vec4 inputTextureCoordinate;
uniform float texelWidthOffset;
uniform float texelHeightOffset;
varying vec2 blurCoordinates[5];

void main() {
    gl_Position = position;
    vec2 offset = vec2(texelWidthOffset, texelHeightOffset) * 1.5;
    for (int i = 0; i < 5; i++) {
        blurCoordinates[i] = inputTextureCoordinate.xy + offset * float(i - 2);
    }
}
