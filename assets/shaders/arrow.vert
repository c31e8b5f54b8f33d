// Clock hand: the quad is turned by u_RotationAngle about its origin, then moved to u_Position.
uniform mat4 u_ProjectionView;
uniform float u_RotationAngle;
uniform vec2 u_Position;
attribute vec3 a_Position;
attribute vec2 a_Texture;
varying vec2 v_Texture;

void main() {
    float c = cos(u_RotationAngle);
    float s = sin(u_RotationAngle);
    vec2 p = vec2(c * a_Position.x - s * a_Position.y, s * a_Position.x + c * a_Position.y);
    v_Texture = a_Texture;
    gl_Position = u_ProjectionView * vec4(p + u_Position, a_Position.z, 1.0);
}
