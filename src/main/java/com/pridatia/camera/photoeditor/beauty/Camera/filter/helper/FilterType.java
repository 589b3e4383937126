package com.pridatia.camera.photoeditor.beauty.Camera.filter.helper;

/**
 * Camera filters, in the order of the filter strip. Each one is a fragment shader over the
 * camera's external texture: the body below gets the sampled colour as c and sets gl_FragColor.
 * The strip's thumbnail of a type is the file thumb_<lower-case name>.png.
 */
public enum FilterType {
    /**
     * Constant order is the strip order. Each new constant needs its own thumb_<name>.png.
     */
    NONE("Normal", "gl_FragColor = c;"),
    /**
     * The weights sum to 1.0, so white stays white.
     */
    GRAY("Gray", "float g = dot(c.rgb, vec3(0.299, 0.587, 0.114));\n"
            + "gl_FragColor = vec4(g, g, g, c.a);"),
    /**
     * Each row sums to more than 1 (the first row to 1.351), so the result is clamped to 0..1.
     */
    SEPIA("Sepia", "gl_FragColor = vec4(clamp(vec3(dot(c.rgb, vec3(0.393, 0.769, 0.189)),\n"
            + "dot(c.rgb, vec3(0.349, 0.686, 0.168)), dot(c.rgb, vec3(0.272, 0.534, 0.131))), 0.0, 1.0), c.a);"),
    /**
     * Red 0.9 times 1.15 is 1.035, which is clamped to 1.0.
     */
    WARM("Warm", "gl_FragColor = vec4(clamp(c.rgb * vec3(1.15, 1.05, 0.85), 0.0, 1.0), c.a);"),
    COOL("Cool", "gl_FragColor = vec4(clamp(c.rgb * vec3(0.85, 1.0, 1.2), 0.0, 1.0), c.a);"),
    INVERT("Invert", "gl_FragColor = vec4(1.0 - c.rgb, c.a);");

    /**
     * The extension line must come before any other statement. The header leaves main() open; the
     * constructor closes it after the body.
     */
    private static final String HEADER = ""
            + "#extension GL_OES_EGL_image_external : require\n"
            + "precision mediump float;\n"
            + "varying vec2 vTextureCoord;\n"
            + "uniform samplerExternalOES sTexture;\n"
            + "void main() {\n"
            + "vec4 c = texture2D(sTexture, vTextureCoord);\n";

    private final String filterName;
    private final String fragmentShader;

    FilterType(String filterName, String body) {
        this.filterName = filterName;
        this.fragmentShader = HEADER + body + "\n}\n";
    }

    public String getFilterName() {
        return filterName;
    }

    public String getFragmentShader() {
        return fragmentShader;
    }
}
