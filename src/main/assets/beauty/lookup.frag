// Colour pass: the frame (unit 0) through the lookup table (unit 2), then saturation (vivid) and
// brightness. The table is 64x64: 4x4 tiles of 16x16, blue picks the tile, red and green the cell.
precision mediump float;
varying vec2 textureCoordinate;
uniform sampler2D sTexture;
uniform sampler2D sTexture2;
uniform float vivid;
uniform float brightness;

vec3 lookup(vec3 color) {
    float blue = color.b * 15.0;
    vec2 tile1;
    tile1.y = floor(floor(blue) / 4.0);
    tile1.x = floor(blue) - tile1.y * 4.0;
    vec2 tile2;
    tile2.y = floor(ceil(blue) / 4.0);
    tile2.x = ceil(blue) - tile2.y * 4.0;
    vec2 cell = (color.rg * 15.0 + 0.5) / 64.0;
    vec3 c1 = texture2D(sTexture2, tile1 * 0.25 + cell).rgb;
    vec3 c2 = texture2D(sTexture2, tile2 * 0.25 + cell).rgb;
    return mix(c1, c2, fract(blue));
}

void main() {
    vec4 frame = texture2D(sTexture, textureCoordinate);
    vec3 color = lookup(clamp(frame.rgb, 0.0, 1.0));
    float grey = dot(color, vec3(0.299, 0.587, 0.114));
    color = mix(vec3(grey), color, vivid);
    // brightness runs from -1 to 1 and moves the colour by up to a tenth.
    color = color + vec3(brightness * 0.1);
    gl_FragColor = vec4(clamp(color, 0.0, 1.0), frame.a);
}
