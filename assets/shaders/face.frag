// Clock face: the texture, with the mask's red channel as alpha while u_MaskEnabled is 1.
precision mediump float;
uniform sampler2D u_TextureDiffuse;
uniform sampler2D u_TextureMask;
uniform float u_MaskEnabled;
varying vec2 v_Texture;

void main() {
    vec4 c = texture2D(u_TextureDiffuse, v_Texture);
    c.a = mix(c.a, texture2D(u_TextureMask, v_Texture).r, u_MaskEnabled);
    gl_FragColor = c;
}
