package com.mimero.ai.mind;

import com.mimero.ai.ObserverContext;

/**
 * The Observer's internal disposition. Being seen lowers its confidence, being close raises its
 * observation, and the mood shifts occasionally from confidence and curiosity.
 */
public final class ObserverMind {

    private double curiosity = 0.55;
    private double confidence = 0.45;
    private double observation = 0.0;
    /**
     * This starting mood holds until the first shift actually fires.
     */
    private ObserverMood mood = ObserverMood.CURIOUS;

    public double curiosity() { return curiosity; }
    public double confidence() { return confidence; }
    public double observation() { return observation; }
    public ObserverMood mood() { return mood; }

    /**
     * Mood is chosen last, so it reads the confidence and curiosity just updated in this call.
     */
    public void update(ObserverContext ctx) {
        // Small random walk
        double noise = (ctx.random().m_188500_() - 0.5) * 0.08;

        // Confidence drifts toward a target based on visibility
        double targetConfidence = ctx.seen() ? 0.35 : 0.6;
        // Each update closes 15% of the gap to the target before noise. Unseen at 0.45 (target
        // 0.6), confidence becomes 0.4725 plus noise.
        confidence = clamp(confidence + (targetConfidence - confidence) * 0.15 + noise);

        // Observation rises when close and falls otherwise
        observation = clamp(observation + (ctx.distance() < ctx.config().observeDistance() ? 0.05 : -0.03));

        // Curiosity drifts back toward its baseline, nudged by familiarity and its own random walk
        curiosity = clamp(curiosity + (0.55 - curiosity) * 0.1 + ctx.familiarity() * 0.02
                + (ctx.random().m_188500_() - 0.5) * 0.08);

        maybeShiftMood(ctx);
    }

    private void maybeShiftMood(ObserverContext ctx) {
        // Only change mood occasionally
        if (ctx.random().m_188500_() > 0.3) return;

        // Confidence is tested before curiosity, so a bold or withdrawn mood wins whatever the
        // curiosity.
        if (confidence > 0.55) {
            mood = ObserverMood.BOLD;
        } else if (confidence < 0.2) {
            mood = ObserverMood.WITHDRAWN;
        } else if (curiosity > 0.5) {
            mood = ctx.random().m_188499_() ? ObserverMood.CURIOUS : ObserverMood.PLAYFUL;
        } else {
            mood = ObserverMood.WARY;
        }
    }

    /**
     * Keeps every drive within 0 to 1, the range the mood thresholds assume.
     */
    private static double clamp(double v) { return Math.max(0.0, Math.min(1.0, v)); }
}
