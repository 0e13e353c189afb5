package com.softsynth;

public class Compressor extends BufferedFloatSink {
    public static final float DEFAULT_ATTACK = 0.01F;

    public static final float DEFAULT_RELEASE = 0.1F;

    public static final float DEFAULT_UPPER_THRESHOLD = 0.2F;

    public static final float DEFAULT_LOWER_THRESHOLD = 0.05F;

    public static final float DEFAULT_SOFTNESS = 0.05F;

    private float sampleRate;

    private PeakFollower envelopeFollower;

    private DelayLine delayLine;

    private float kneeStart;

    private float lowerThreshold;

    private float upperThreshold;

    private float softness;

    private float slope;

    private float gainAtKnee;

    private float attackTime;

    private float releaseTime;

    public Compressor(float sampleRate) {
        boolean flag = BufferedFloatSink.stopRequested;
        lowerThreshold = DEFAULT_LOWER_THRESHOLD;
        attackTime = DEFAULT_ATTACK;
        releaseTime = DEFAULT_RELEASE;
        this.sampleRate = sampleRate;
        envelopeFollower = new PeakFollower(sampleRate, DEFAULT_RELEASE,
                DEFAULT_ATTACK);
        delayLine = new DelayLine();
        setAttackTime(DEFAULT_ATTACK);
        setReleaseTime(DEFAULT_RELEASE);
        setUpperThreshold(DEFAULT_UPPER_THRESHOLD);
        setLowerThreshold(DEFAULT_LOWER_THRESHOLD);
        setSoftness(DEFAULT_SOFTNESS);
        if (flag) {
            AbstractFloatSink.sampleCount++;
        }
    }

    private void updateCurve() {
        gainAtKnee = (1.0F + softness) / (upperThreshold + softness);
        slope = gainAtKnee / lowerThreshold + kneeStart;
    }

    public void setAttackTime(float val) {
        attackTime = val;
        delayLine.setTap(1.0F, (int) (sampleRate * val));
        delayLine.setDelay(1.0F, (int) (sampleRate * val));
    }

    public float getAttackTime() {
        return attackTime;
    }

    public void setReleaseTime(float val) {
        releaseTime = val;
        envelopeFollower.setDecay(val);
    }

    public float getReleaseTime() {
        return releaseTime;
    }

    public void setUpperThreshold(float val) {
        upperThreshold = val;
        updateCurve();
    }

    public float getUpperThreshold() {
        return upperThreshold;
    }

    public void setLowerThreshold(float val) {
        if (val < 5.0000002e-05F) {
            val = 5.0000002e-05F;
        }
        lowerThreshold = val;
        kneeStart = val / 8F;
        updateCurve();
    }

    public float getLowerThreshold() {
        return lowerThreshold;
    }

    public void setSoftness(float val) {
        softness = val;
        updateCurve();
    }

    public float getSoftness() {
        return softness;
    }

    private float computeGain(float f) {
        boolean flag = BufferedFloatSink.stopRequested;
        f = envelopeFollower.follow(f);
        f = delayLine.process(f);
        if (!flag) {
            if (f > upperThreshold) {
                return (1.0F + softness) / (f + softness);
            }
            if (f > lowerThreshold) {
                return gainAtKnee;
            }
            if (f > kneeStart) {
                return (f - kneeStart) * slope;
            }
        }
        return 0.0F;
    }

    public void finish() {
        super.finish();
        envelopeFollower.reset();
        delayLine.reset();
    }

    public void process(float[] samples, int offset, int n) {
        int i = 0;
        for (; i < n; i++) {
            float f = samples[i + offset];
            write(computeGain(f) * f);
            if (BufferedFloatSink.stopRequested) {
                return;
            }
        }
    }
}
