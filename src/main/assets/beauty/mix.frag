// Blends the frame (unit 0) with its blurred copy (unit 1); filterOpacity is the share of the blur.
precision mediump float;
varying vec2 textureCoordinate;
uniform sampler2D sTexture;
uniform sampler2D sTexture1;
uniform float filterOpacity;

void main() {
    vec4 original = texture2D(sTexture, textureCoordinate);
    vec4 blurred = texture2D(sTexture1, textureCoordinate);
    gl_FragColor = vec4(mix(original.rgb, blurred.rgb, filterOpacity), original.a);
}
