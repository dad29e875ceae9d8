// Fragment shader for the walls: the colour texture (unit 0) shaded by the grey height map
// (unit 1). Mid grey leaves the colour as it is; darker parts (grooves) come out darker.
precision mediump float;

uniform sampler2D textureUnit0;
uniform sampler2D textureUnit1;

varying vec2 texCoord;

void main() {
	vec4 base = texture2D(textureUnit0, texCoord);
	float height = texture2D(textureUnit1, texCoord).r;
	gl_FragColor = vec4(clamp(base.rgb * (0.5 + height), 0.0, 1.0), base.a);
}
