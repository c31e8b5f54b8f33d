// Date quads: already laid out in the vertices, moved by the clock's offset u_Position.
uniform mat4 u_ProjectionView;
uniform vec2 u_Position;
attribute vec3 a_Position;
attribute vec2 a_Texture;
varying vec2 v_Texture;

void main() {
    v_Texture = a_Texture;
    gl_Position = u_ProjectionView * vec4(a_Position.xy + u_Position, a_Position.z, 1.0);
}
