/*
 * Holds one private boolean, enabled, which starts as false.
 */
package app.gamescreen;

public final class StoreState {
   private boolean enabled = false;
}
