/*
 * Keeps a running score clamped to 0..1000. It grows by min(streak², 50) per update while not
 * walking; while walking it is first capped at 100 and then drops by min(streak^2.6, 50). For
 * example, a still streak of 3 adds 9.
 */
package com.brinovo.android.backspin.position.algorithm.adaptive;

public final class MotionScore
{
    private double score;

    private void addScore(double value)
    {
        score += value;
        score = Math.max(Math.min(score, 1000.0), 0.0);
    }

    public final double getScore()
    {
        return score;
    }

    public final void update(boolean walking, int walkingStreak)
    {
        if (walking)
        {
            if (score > 100.0)
            {
                score = 100.0;
            }

            addScore(-Math.min(Math.pow(walkingStreak, 2.6), 50));
        }
        else
        {
            addScore(Math.min(Math.pow(walkingStreak, 2.0), 50));
        }
    }
}
