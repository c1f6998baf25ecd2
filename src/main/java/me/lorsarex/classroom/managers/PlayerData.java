package me.lorsarex.classroom.managers;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.UUID;

import me.lorsarex.classroom.configuration.Config;

/**
 * Running totals for one player. Both counters start at zero.
 */
public class PlayerData {

    private final UUID playerId;
    private int totalScore;
    private int classesAttended;

    public PlayerData(final UUID uuid) {
        this.playerId = uuid;
        this.totalScore = 0;
        this.classesAttended = 0;
    }

    public UUID getPlayerId() {
        return playerId;
    }

    /**
     * Get total score of a player
     */
    public int getTotalScore() {
        return totalScore;
    }

    /**
     * Get average score of a player
     */
    public double getAverageScore() {
        // Average as a fraction of the maximum possible. With SETTINGS_MAXGRADES 10, 3 classes and
        // a total of 24, that is 24/30 = 0.8. No classes gives 0 rather than dividing by zero.
        // Five significant digits, so 2/3 gives 0.66667.
        final int max = Config.SETTINGS_MAXGRADES * classesAttended;
        return max == 0 ? 0 : BigDecimal.valueOf(totalScore).divide(BigDecimal.valueOf(max), new MathContext(5)).doubleValue();
    }

    /**
     * Add score to a player
     */
    public void addScore(int score) {
        this.totalScore += score;
    }

    /**
     * Set score of a player
     */
    public void setScore(int score) {
        this.totalScore = score;
    }

    /**
     * Get classes attended of a player
     */
    public int getClassesAttended() {
        return this.classesAttended;
    }

    /**
     * Add amount to classes attended for a player
     */
    public void addClassesAttended(int amount) {
        this.classesAttended += amount;
    }

    /**
     * Set classes attended of a player
     */
    public void setClassesAttended(int amount) {
        this.classesAttended = amount;
    }

}
