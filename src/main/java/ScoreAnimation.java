/**
 * Runs a timed frame animation for a fixed number of slots, driven by update(dt). start puts every
 * slot in stage 2 with a counter of 4 and staggered timers, and each 50-unit tick counts one down
 * until the slot stops. startAlternate saves the current frames and puts every slot in stage 1
 * with timers staggered 150 apart; while state is 2, slots with a saved frame swing between
 * counting up and counting down, pausing 500 and 600 units between phases. state falls back to 0
 * once every slot has stopped. moveFrame steps a slot's frame with wraparound.
 */
public final class ScoreAnimation {

    public int[] frames;
    public int[] counters;
    public int state;
    private int count;
    private int[] timers;
    public int[] stages;
    private int[] savedFrames;

    public ScoreAnimation(int count) {
        this.count = count;
        this.frames = new int[count];
        this.counters = new int[count];
        this.timers = new int[count];
        this.stages = new int[count];
        this.savedFrames = new int[count];
    }

    /**
     * Direction 0 steps back and 1 steps forward, wrapping in frameCount: with 4 frames, 0 goes
     * back to 3 and 3 goes forward to 0. Forward from a negative frame gives 0; other directions
     * leave the frame unchanged.
     */
    public final void moveFrame(int index, int direction, int frameCount) {
        int frame = this.frames[index];
        switch (direction) {
            case 0:
                --frame;
                if (frame < 0) {
                    frame = frameCount - 1;
                }
                break;
            case 1:
                if (frame < 0 || ++frame >= frameCount) {
                    frame = 0;
                }
                break;
        }

        this.frames[index] = frame;
    }

    public final void reset() {
        for (int i = this.count; --i >= 0;) {
            this.frames[i] = 0;
            // -1 marks a slot with no saved frame to restore.
            this.savedFrames[i] = -1;
            this.counters[i] = 0;
            this.stages[i] = 0;
        }

        this.state = 0;
    }

    public final boolean isActive() {
        return this.state != 0;
    }

    public final void start(int[] frameIndices, int delay) {
        int totalDelay = 0;

        for (int i = 0; i < this.count; ++i, totalDelay += 250) {
            this.counters[i] = 4;
            // Slot i fires first at delay + 250 * i + 50; with delay 100, slot 2 waits 650.
            this.timers[i] = delay + totalDelay + 50;
            this.frames[i] = frameIndices[i];
            this.stages[i] = 2;
        }

        this.state = 1;
    }

    public final void startAlternate() {
        int totalDelay = 0;

        for (int i = 0; i < this.count; ++i, totalDelay += 150) {
            this.savedFrames[i] = this.frames[i];
            this.timers[i] = totalDelay + 50;
            this.stages[i] = 1;
        }

        this.state = 2;
    }

    public final void update(int dt) {
        boolean allDone = true;

        for (int i = this.count; --i >= 0;) {
            int stage = this.stages[i];
            if (stage != 0) {
                allDone = false;
                this.timers[i] -= dt;
                if (this.timers[i] > 0) {
                    continue;
                }

                // Adds 50 to whatever is left, so any overshoot from a large dt is carried and
                // ticks stay 50 units apart on average.
                this.timers[i] += 50;
                if (stage == 1) {
                    // Stage 1 counts the counter up and acts only when it reaches 4; from 0 that
                    // takes four ticks.
                    if (++this.counters[i] < 4) {
                        continue;
                    }

                    if (this.savedFrames[i] >= 0) {
                        this.stages[i] = 2;
                    } else {
                        this.stages[i] = 0;
                    }

                    if (this.state == 2) {
                        this.timers[i] += 500;
                        continue;
                    }

                    // Outside state 2, finishing stage 1 restores the saved frame and clears the
                    // saved value.
                    this.frames[i] = this.savedFrames[i];
                    this.savedFrames[i] = -1;
                } else if (stage == 2) {
                    if (this.counters[i] > 0) {
                        --this.counters[i];
                    }
                    if (this.counters[i] == 0) {
                        if (this.state == 2) {
                            this.timers[i] += 600;
                            this.stages[i] = 1;
                        } else {
                            this.stages[i] = 0;
                        }
                    }
                }
            }
        }

        // allDone reflects stages seen before this pass changed them, so a slot that stops during
        // this update keeps state nonzero until the next call.
        if (allDone) {
            this.state = 0;
        }

    }
}
