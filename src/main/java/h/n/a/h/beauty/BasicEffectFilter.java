/*
 * A GlFilter pass that copies a plain 2D texture to the output unchanged except for the two
 * matrices applied to vertex positions and texture coordinates.
 */
package h.n.a.h.beauty;

/**
 * Plain pass: draws a 2D texture as it is, through the position and texture matrices.
 */
public class BasicEffectFilter extends GlFilter {
    /**
     * uPosMtx moves the quad's vertices; uTexMtx transforms the texture coordinate and only its xy
     * is kept.
     */
    private static final String VERTEX = ""
            + "attribute vec4 position;\n"
            + "attribute vec4 inputTextureCoordinate;\n"
            + "uniform mat4 uPosMtx;\n"
            + "uniform mat4 uTexMtx;\n"
            + "varying vec2 textureCoordinate;\n"
            + "void main() {\n"
            + "    gl_Position = uPosMtx * position;\n"
            + "    textureCoordinate = (uTexMtx * inputTextureCoordinate).xy;\n"
            + "}\n";
    /**
     * Samples through sampler2D, so the input must be a regular 2D texture, not an external one.
     */
    private static final String FRAGMENT = ""
            + "precision mediump float;\n"
            + "varying vec2 textureCoordinate;\n"
            + "uniform sampler2D sTexture;\n"
            + "void main() {\n"
            + "    gl_FragColor = texture2D(sTexture, textureCoordinate);\n"
            + "}\n";

    public BasicEffectFilter() {
        super(false, VERTEX, FRAGMENT);
    }
}
