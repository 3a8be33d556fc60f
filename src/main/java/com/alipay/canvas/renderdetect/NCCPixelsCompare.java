/*
 * Scores how alike two equally sized RGBA pixel buffers are, as a float that is 1 for identical
 * images. compare delegates to diffRGBA, which blends an alpha error score with an RGB error score
 * computed on alpha-premultiplied colour. The private helpers read and write single channels of
 * pixel-indexed buffers.
 */
package com.alipay.canvas.renderdetect;

/**
 * Normalized Cross-Correlation Comparator
 * NCC is an effective way for image matching.
 */

public class NCCPixelsCompare {
    /**
     *
     * @param buffer1 rbga格式
     * @param buffer2 rbga格式
     * @param width 图像宽度
     * @param height 图像高度
     * @return 匹配度
     */
    public static float compare(byte[] buffer1, byte[] buffer2, int width, int height) {
        return diffRGBA(buffer1, buffer2, width, height);
    }

    private static int getUnsignedByte(byte data){
        return data & 0xFF;
    }


    /**
     * 计算相似度
     * 先比较alpha误差，再比较RGB误差
     */
    public static float diffRGBA(byte[] buffer1, byte[] buffer2, int width, int height) {
        long alphaDiffSum = 0;
        long rgbDiffSum = 0;

        // Both counts start at 1, so the divisions below never divide by zero and every sum is
        // averaged over one extra pixel.
        long nonZeroAlphaCount = 1;
        long nonZeroPixelCount = 1;
        for(int y=0;y<height;y++) {
            for(int x=0;x<width;x++) {
                // Buffers are row-major with 4 bytes per pixel and alpha at offset 3; each must
                // hold width*height*4 bytes, or indexing throws.
                int startPosition = (y * width * 4) + (x * 4);
                int alpha = getUnsignedByte(buffer1[startPosition+3]);
                int alpha2 = getUnsignedByte(buffer2[startPosition+3]);


                // 计算alpha误差
                if(alpha != alpha2) {
                    alphaDiffSum += ((alpha-alpha2) * (alpha-alpha2));
                    // Only pixels whose alpha differs are counted, so one pixel at 255 against 0
                    // gives a sum of 65025 over count 2, and alphaDiff comes out 0.5.
                    nonZeroAlphaCount ++;
                }


                // 忽略alpha=0的像素
                if(alpha <= 0 && alpha2 <= 0) {
                    continue;
                }
                nonZeroPixelCount ++;

                // 计算rgb误差
                for(int i=0;i<3;i++) {
                    // Premultiplies each colour by its own alpha; for example, red 200 at alpha
                    // 128 becomes about 100.4, so colour under low alpha weighs less.
                    float pixel1 = getUnsignedByte(buffer1[startPosition + i]) * (alpha / 255.0f);
                    float pixel2 = getUnsignedByte(buffer2[startPosition + i]) * (alpha2 / 255.0f);
                    // The compound assignment casts the float sum back to long, truncating the
                    // fraction each time.
                    rgbDiffSum += (pixel1 - pixel2) * (pixel1 - pixel2);
                }
            }
        }
        // nonZeroAlphaCount == 1 && nonZeroPixelCount == 1
        // 两张图片都是全透明的

        // rgb误差与非透明像素数相关
        float rgbDiff = 1.0f - rgbDiffSum / (nonZeroPixelCount * 255.0f * 255.0f * 3.0f);
        float alphaDiff = 1.0f - alphaDiffSum / (nonZeroAlphaCount * 255.0f * 255.0f);
        // 较小的相似度占0.8权重，较大的占0.2
        return Math.min(rgbDiff, alphaDiff) * 0.8f + Math.max(rgbDiff, alphaDiff) * (1-0.8f);
    }

    /**
     * For one channel, sums sqrt(|a²−b²|) over all pixels and divides by the sum of sqrt(a²+b²).
     * Values 3 and 5 add 4 and about 5.83; each square root is truncated when added to the int
     * sums. All-zero input gives 0/0, so the result is NaN.
     */
    private static float compThumbnail(byte[] buffer1, byte[] buffer2, int width, int height, int channel) {
        int diffBig = 0;
        int idx = 0;
        int normF = 0;
        for (int y = 0; y < height; ++y) {
            for (int x = 0; x < width; ++x) {
                int tmp1 = getRGBValue(buffer1, idx, channel);
                int tmp2 = getRGBValue(buffer2, idx, channel);
                diffBig += Math.sqrt(Math.abs(tmp1 * tmp1 - tmp2 * tmp2));
                int a = tmp1 * tmp1;
                int b = tmp2 * tmp2;
                normF += Math.sqrt(Math.abs(a + b));
                ++idx;
            }
        }
        float diff = 1.0f - 1.0f * diffBig / normF;
        return diff;
    }

    /**
     * Writes each pixel's value in channel minus that channel's mean into data, which needs width*height
     * slots.
     */
    private static void meanData(byte[] buffer, int width, int height, int channel, float[] data) {
        int sum = 0;
        int count = 0;
        for (int y = 0; y < height; ++y) {
            for (int x = 0; x < width; ++x) {
                sum += getRGBValue(buffer, count, channel);
                ++count;
            }
        }
        // Zero width or height makes this 0/0 in float arithmetic, so the mean is NaN.
        float mean = 1.0f * sum / (width * height);
        count = 0;
        for (int y = 0; y < height; ++y) {
            for (int x = 0; x < width; ++x) {
                float d = getRGBValue(buffer, count, channel);
                d -= mean;
                setBufValue(data, count, d);
                ++count;
            }
        }
    }

    private static int getRGBValue(byte[] buffer, int idx, int channel) {
        // idx counts pixels, not bytes; channel picks the byte within the pixel, where 0 to 2 are
        // colour and 3 is alpha in diffRGBA's layout.
        int data = buffer[idx * 4 + channel] & 0xFF;
        return data;
    }

    private static void setRGBValue(byte[] buffer, int idx, int channel, int data) {
        buffer[idx * 4 + channel] = (byte)(data & 0xFF);
    }

    private static void setBufValue(float[] buffer, int idx, float data) {
        buffer[idx] = data;
    }

    private static float getBufValue(float[] buffer, int idx, float data) {
        return buffer[idx];
    }
}
