/*
 * Holds one spawned sprite's position, plus a done flag that SpawnerEffect sets when the sprite's
 * animation finishes.
 */
package effects;

import anim.AnimSprite;

/**
 * Projectile used by SpawnerEffect.
 */
final class Projectile {
    int posX, posY;
    AnimSprite sprite;
    boolean done;

    public Projectile(SpawnerEffect parent, int x, int y, AnimSprite spr) {
        this.posX = x;
        this.posY = y;
        this.sprite = spr;
        sprite.reset();
    }
}
