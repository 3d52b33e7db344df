// Stand-in for Minecraft's FoodData (the game is not available here).
package net.minecraft.world.food;

/** A player's hunger: 0 (starving) to 20 (full). */
public class FoodData {

    private int foodLevel = 20;

    public int getFoodLevel() {
        return foodLevel;
    }

    public void setFoodLevel(int foodLevel) {
        this.foodLevel = foodLevel;
    }
}
