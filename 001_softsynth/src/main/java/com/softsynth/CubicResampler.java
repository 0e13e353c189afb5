package com.softsynth;

public class CubicResampler extends BufferedFloatSink {
    private float rate;

    private float fraction;

    private float oldestSample;

    private float olderSample;

    private float recentSample;

    private float latestSample;

    public CubicResampler(float r) {
        fraction = 0.0F;
        oldestSample = 0.0F;
        olderSample = 0.0F;
        recentSample = 0.0F;
        latestSample = 0.0F;
        rate = r;
    }

    public void setRate(float val) {
        rate = val;
    }

    public float getRate() {
        return rate;
    }

    public void process(float[] samples, int n, int i) {
        int k = 0;
        while (k < i) {
            if (fraction < 1.0D) {
                float f = (recentSample - olderSample) * 6.0F
                        + (oldestSample - latestSample) * 2.0F;
                float f1 = (olderSample - recentSample) * 15.0F
                        + (latestSample - oldestSample) * 5.0F + fraction * f;
                float f2 = (recentSample - olderSample) * 9.0F
                        + (oldestSample - latestSample) * 3.0F + fraction * f1;
                write(olderSample + 0.5F * fraction * (recentSample - oldestSample
                        + fraction * (recentSample + olderSample * -2.0F + oldestSample
                                + fraction * f2)));
                fraction += rate;
            }
            while (fraction >= 1.0D && k < i) {
                fraction = (float) (fraction - 1.0D);
                oldestSample = olderSample;
                olderSample = recentSample;
                recentSample = latestSample;
                latestSample = samples[n + k++];
                if (BufferedFloatSink.stopRequested) {
                    return;
                }
            }
        }

    }

    public void finish() {
        super.finish();
        oldestSample = 0.0F;
        olderSample = 0.0F;
        recentSample = 0.0F;
        latestSample = 0.0F;
        fraction = 0.0F;
    }
}
