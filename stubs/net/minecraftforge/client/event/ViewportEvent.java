// Stand-in for Forge's ViewportEvent (Forge is not available here): the camera, field of view and
// fog of one frame, each posted with the game's values for listeners to change.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

/**
 * Forge's ViewportEvent also gives every subclass the renderer, camera and partial tick; this stub
 * carries none of them.
 */
public abstract class ViewportEvent extends Event {

    /** Fog distances; the changed distances are only used when the event is cancelled. */
    public static class RenderFog extends ViewportEvent {
        private float near;
        private float far;

        public RenderFog(float nearPlaneDistance, float farPlaneDistance) {
            this.near = nearPlaneDistance;
            this.far = farPlaneDistance;
        }

        public float getNearPlaneDistance() {
            return near;
        }

        public void setNearPlaneDistance(float distance) {
            near = distance;
        }

        public float getFarPlaneDistance() {
            return far;
        }

        public void setFarPlaneDistance(float distance) {
            far = distance;
        }
    }

    public static class ComputeFogColor extends ViewportEvent {
        private float red;
        private float green;
        private float blue;

        public ComputeFogColor(float red, float green, float blue) {
            this.red = red;
            this.green = green;
            this.blue = blue;
        }

        public float getRed() {
            return red;
        }

        public void setRed(float value) {
            red = value;
        }

        public float getGreen() {
            return green;
        }

        public void setGreen(float value) {
            green = value;
        }

        public float getBlue() {
            return blue;
        }

        public void setBlue(float value) {
            blue = value;
        }
    }

    public static class ComputeFov extends ViewportEvent {
        private double fov;

        public ComputeFov(double fov) {
            this.fov = fov;
        }

        public double getFOV() {
            return fov;
        }

        public void setFOV(double value) {
            fov = value;
        }
    }

    public static class ComputeCameraAngles extends ViewportEvent {
        private float yaw;
        private float pitch;
        private float roll;

        public ComputeCameraAngles(float yaw, float pitch, float roll) {
            this.yaw = yaw;
            this.pitch = pitch;
            this.roll = roll;
        }

        /**
         * Yaw has no setter in this stub, unlike Forge, whose event also lets listeners set the
         * yaw.
         */
        public float getYaw() {
            return yaw;
        }

        public float getPitch() {
            return pitch;
        }

        public void setPitch(float value) {
            pitch = value;
        }

        public float getRoll() {
            return roll;
        }

        public void setRoll(float value) {
            roll = value;
        }
    }
}
