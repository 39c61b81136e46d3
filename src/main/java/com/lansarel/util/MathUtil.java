package com.lansarel.util;

/**
 * General utility for miscellaneous functions on numbers
 */
public class MathUtil {

    /**
     * Linearly maps the input value which be in the range of input min and max to the output range.
     *
     * @param inputValue the value that needs to be mapped.
     * @param inputMin minimum of the input range.
     * @param inputMax maximun of the input range.
     * @param outputMin minimum of the ouput range.
     * @param outputMax maximum of the output range.
     * @return The mapped value in the output range.
     */
    public static float mapRange(float inputValue, float inputMin, float inputMax, float outputMin, float outputMax) {
        // Strict bounds keep the divisor non-zero and the ranges ascending. The endpoints of the
        // input range are accepted.
        if (inputMax <= inputMin || outputMax <= outputMin)
            throw new IllegalArgumentException("Maximum needs to be larger than minimum to have a valid range.");
        if (inputValue < inputMin ||inputValue > inputMax)
            throw new IllegalArgumentException("Input value needs to be inclusive to input range.");

        // For example, mapRange(5, 0, 10, 100, 200) = 100 + 5 × 100 / 10 = 150.
        return outputMin + ((inputValue - inputMin) * (outputMax - outputMin) / (inputMax - inputMin));
    }
}
