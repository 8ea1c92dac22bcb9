// Separable bilateral blur, 9 taps along (texelWidthOffset, texelHeightOffset).
attribute vec4 position;
attribute vec4 inputTextureCoordinate;
uniform float texelWidthOffset;
uniform float texelHeightOffset;
varying vec2 blurCoordinates[9];

void main() {
    gl_Position = position;
    vec2 offset = vec2(texelWidthOffset, texelHeightOffset);
    for (int i = 0; i < 9; i++) {
        blurCoordinates[i] = inputTextureCoordinate.xy + offset * float(i - 4);
    }
}
