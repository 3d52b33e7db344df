// Stand-in for Mojang's VertexConsumer (the game is not available here): nothing draws 3D here, so
// it takes no vertices.
package com.mojang.blaze3d.vertex;

public interface VertexConsumer {
}
