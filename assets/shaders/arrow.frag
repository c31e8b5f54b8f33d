// Clock hand: the texture, its colour inverted by u_Invert, plus u_Color.
precision mediump float;
uniform sampler2D u_TextureDiffuse;
uniform float u_Invert;
uniform vec4 u_Color;
varying vec2 v_Texture;

void main() {
    vec4 c = texture2D(u_TextureDiffuse, v_Texture);
    c.rgb = mix(c.rgb, vec3(1.0) - c.rgb, u_Invert);
    gl_FragColor = c + u_Color;
}
