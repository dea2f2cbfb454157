package sampling;

/**
 * Stand-in for the kareluo Imaging fork (sampling.SampleSizeCalculator): decoders only honour
 * power-of-two sample sizes.
 */
public class SampleSizeCalculator {
    /**
     * The smallest power of two not below the raw ratio, e.g. 3 gives 4 and 4 gives 4; 1 or less
     * gives 1.
     */
    public static int calculate(int rawSampleSize) {
        int size = 1;
        while (size < rawSampleSize) {
            size <<= 1;
        }
        return size;
    }
}
