attribute vec4 position;
attribute vec4 inputTextureCoordinate;
uniform mat4 uPosMtx;
varying vec2 textureCoordinate;

void main() {
    gl_Position = uPosMtx * position;
    textureCoordinate = inputTextureCoordinate.xy;
}
