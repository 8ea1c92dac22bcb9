// Bilateral blur: each tap's Gaussian weight shrinks as its colour moves away from the centre,
// scaled by distanceNormalizationFactor, so edges stay sharp while skin is smoothed.
precision mediump float;
uniform sampler2D sTexture;
uniform float distanceNormalizationFactor;
varying vec2 blurCoordinates[5];

void tap(vec2 coord, float gaussWeight, vec4 central, inout vec4 sum, inout float norm) {
    vec4 texel = texture2D(sTexture, coord);
    float weight = (1.0 - min(distance(texel, central) * distanceNormalizationFactor, 1.0)) * gaussWeight;
    sum += texel * weight;
    norm += weight;
}

void main() {
    vec4 central = texture2D(sTexture, blurCoordinates[2]);
    vec4 sum = central * 0.2921;
    float norm = 0.2921;
    tap(blurCoordinates[0], 0.1201, central, sum, norm);
    tap(blurCoordinates[1], 0.2339, central, sum, norm);
    tap(blurCoordinates[3], 0.2339, central, sum, norm);
    tap(blurCoordinates[4], 0.1201, central, sum, norm);
    gl_FragColor = sum / norm;
}
