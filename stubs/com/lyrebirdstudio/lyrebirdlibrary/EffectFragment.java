// Stands in for com.lyrebirdstudio.lyrebirdlibrary.EffectFragment (members as the app calls them): 34 colour effects,
// each a 4x5 colour matrix applied to the bitmap's pixels in place.
package com.lyrebirdstudio.lyrebirdlibrary;

import android.graphics.Bitmap;

public class EffectFragment {

    // the effect matrices (4x5, offsets in 0..255 units); null until setupFilters() sets them up
    public static float[][] filters;

    private static final float LUM_R = 0.213f;
    private static final float LUM_G = 0.715f;
    private static final float LUM_B = 0.072f;

    public static void setupFilters() {
        float[][] m = new float[34][];
        m[0] = saturation(0f);
        m[1] = matrix(0.393f, 0.769f, 0.189f, 0,
                0.349f, 0.686f, 0.168f, 0,
                0.272f, 0.534f, 0.131f, 0);
        m[2] = matrix(-1, 0, 0, 255,
                0, -1, 0, 255,
                0, 0, -1, 255);
        m[3] = matrix(1, 0, 0, 40,
                0, 1, 0, 40,
                0, 0, 1, 40);
        m[4] = matrix(1, 0, 0, -40,
                0, 1, 0, -40,
                0, 0, 1, -40);
        m[5] = contrast(1.5f);
        m[6] = contrast(0.6f);
        m[7] = saturation(2f);
        m[8] = saturation(0.4f);
        m[9] = hue(60);
        m[10] = hue(120);
        m[11] = hue(180);
        m[12] = hue(240);
        m[13] = hue(300);
        m[14] = matrix(0, 0, 1, 0,
                1, 0, 0, 0,
                0, 1, 0, 0);
        m[15] = matrix(0, 1, 0, 0,
                0, 0, 1, 0,
                1, 0, 0, 0);
        m[16] = matrix(0, 0, 1, 0,
                0, 1, 0, 0,
                1, 0, 0, 0);
        m[17] = tint(255, 0, 0);
        m[18] = tint(0, 255, 0);
        m[19] = tint(0, 0, 255);
        m[20] = tint(0, 255, 255);
        m[21] = tint(255, 0, 255);
        m[22] = tint(255, 255, 0);
        m[23] = matrix(1.1f, 0, 0, 15,
                0, 1.02f, 0, 5,
                0, 0, 0.85f, 0);
        m[24] = matrix(0.85f, 0, 0, 0,
                0, 1.02f, 0, 5,
                0, 0, 1.1f, 15);
        // polaroid
        m[25] = matrix(1.438f, -0.062f, -0.062f, 0,
                -0.122f, 1.378f, -0.122f, 0,
                -0.016f, -0.016f, 1.483f, 0);
        // kodachrome
        m[26] = matrix(1.1285582f, -0.3967382f, -0.0399256f, 63.729588f,
                -0.1640434f, 1.0835252f, -0.0549881f, 24.732408f,
                -0.1678601f, -0.5603416f, 1.6014851f, 35.629828f);
        // technicolor
        m[27] = matrix(1.9125278f, -0.8545345f, -0.0915551f, 11.793603f,
                -0.3087833f, 1.7658909f, -0.1060174f, -70.352052f,
                -0.2311034f, -0.7501899f, 1.8475978f, 30.950941f);
        // vintage
        m[28] = matrix(0.6279346f, 0.3202183f, -0.0396541f, 9.651286f,
                0.0257840f, 0.6441189f, 0.0325913f, 7.462829f,
                0.0466056f, -0.0851233f, 0.5241648f, 5.159190f);
        // night
        m[29] = matrix(0.25f, 0.05f, 0, 0,
                0, 0.35f, 0.05f, 0,
                0, 0.1f, 0.8f, 20);
        // black and white, hard contrast
        m[30] = matrix(LUM_R * 4, LUM_G * 4, LUM_B * 4, -382.5f,
                LUM_R * 4, LUM_G * 4, LUM_B * 4, -382.5f,
                LUM_R * 4, LUM_G * 4, LUM_B * 4, -382.5f);
        // brownie
        m[31] = matrix(0.5997023f, 0.3455324f, -0.2708299f, 47.431929f,
                -0.0377032f, 0.8609578f, 0.1505955f, -36.968415f,
                0.2411364f, -0.0744104f, 0.4497218f, -7.562075f);
        // psychedelic
        m[32] = matrix(2f, -0.4f, 0.5f, 0,
                -0.5f, 2f, -0.4f, 0,
                -0.4f, -0.5f, 3f, 0);
        // negative grey
        m[33] = matrix(-LUM_R, -LUM_G, -LUM_B, 255,
                -LUM_R, -LUM_G, -LUM_B, 255,
                -LUM_R, -LUM_G, -LUM_B, 255);
        filters = m;
    }

    // applies effect position to bmp (mutable) in place and returns it
    public static Bitmap applyEffect(int position, Bitmap bmp) {
        float[] m = filters[position];
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        int[] row = new int[width];
        for (int y = 0; y < height; y++) {
            bmp.getPixels(row, 0, width, 0, y, width, 1);
            for (int x = 0; x < width; x++) {
                int color = row[x];
                int r = (color >> 16) & 0xff;
                int g = (color >> 8) & 0xff;
                int b = color & 0xff;
                int nr = clamp(m[0] * r + m[1] * g + m[2] * b + m[3]);
                int ng = clamp(m[4] * r + m[5] * g + m[6] * b + m[7]);
                int nb = clamp(m[8] * r + m[9] * g + m[10] * b + m[11]);
                row[x] = (color & 0xff000000) | (nr << 16) | (ng << 8) | nb;
            }
            bmp.setPixels(row, 0, width, 0, y, width, 1);
        }
        return bmp;
    }

    private static int clamp(float value) {
        if (value <= 0) {
            return 0;
        }
        if (value >= 255) {
            return 255;
        }
        return Math.round(value);
    }

    // rows: red, green, blue; each: r, g, b factors and offset
    private static float[] matrix(float rr, float rg, float rb, float ro,
                                  float gr, float gg, float gb, float go,
                                  float br, float bg, float bb, float bo) {
        return new float[]{rr, rg, rb, ro, gr, gg, gb, go, br, bg, bb, bo};
    }

    private static float[] saturation(float s) {
        float r = (1 - s) * LUM_R;
        float g = (1 - s) * LUM_G;
        float b = (1 - s) * LUM_B;
        return matrix(r + s, g, b, 0,
                r, g + s, b, 0,
                r, g, b + s, 0);
    }

    private static float[] contrast(float c) {
        float o = 128 * (1 - c);
        return matrix(c, 0, 0, o,
                0, c, 0, o,
                0, 0, c, o);
    }

    private static float[] hue(float degrees) {
        double radians = Math.toRadians(degrees);
        float cos = (float) Math.cos(radians);
        float sin = (float) Math.sin(radians);
        return matrix(LUM_R + cos * (1 - LUM_R) - sin * LUM_R,
                LUM_G - cos * LUM_G - sin * LUM_G,
                LUM_B - cos * LUM_B + sin * (1 - LUM_B), 0,
                LUM_R - cos * LUM_R + sin * 0.143f,
                LUM_G + cos * (1 - LUM_G) + sin * 0.140f,
                LUM_B - cos * LUM_B - sin * 0.283f, 0,
                LUM_R - cos * LUM_R - sin * (1 - LUM_R),
                LUM_G - cos * LUM_G + sin * LUM_G,
                LUM_B + cos * (1 - LUM_B) + sin * LUM_B, 0);
    }

    // mixes 40 percent of the given colour in
    private static float[] tint(int red, int green, int blue) {
        return matrix(0.6f, 0, 0, 0.4f * red,
                0, 0.6f, 0, 0.4f * green,
                0, 0, 0.6f, 0.4f * blue);
    }
}
