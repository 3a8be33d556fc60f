/*
 * Gives 1-based bucket numbers for sampling, either random on each call or fixed per device from a
 * hash of the Env utdid, with -1 on failure.
 */
package com.taobao.message.kit.apmmonitor.toolbox;

import android.text.TextUtils;

import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;

public class RandomUtil {
    public static int getRandomNumberInRange(int maxRandom){

        int rint = -1;
        try{
            // Math.random is in [0,1), so maxRandom 100 yields 1 to 100.
            rint = (int)(Math.random() * maxRandom)+1;
        }catch (Throwable t){
            MessageLog.e("mmonitors", "SamplingManager get random number err", t);
        }
        return rint;
    }
    public static int getUtdidModInRange(long maxRandom){
        int utdIdRandomNumber = -1;
        try{
            // The same device always gets the same bucket: a hash of 250 with maxRandom 100 gives
            // 51, and maxRandom 0 throws and returns -1.
            utdIdRandomNumber = (int)(hash(Env.getUtdid())% maxRandom) + 1;
        }catch (Throwable t){
            MessageLog.e("mmonitors", "SamplingManager get random number err", t);
        }
        return utdIdRandomNumber;
    }

    public static long hash(String key) {
        long hashCode = 0L;
        if (!TextUtils.isEmpty(key)) {
            int len = key.length();
            char[] chars = key.toCharArray();
            long hash = 0L;
            for (int i = 0; i < len; i++) {
                hash = 31L * hash + chars[i];
            }
            // Clearing the sign bit keeps the remainder above non-negative; a null or empty key
            // hashes to 0.
            hashCode = hash & 0x7FFFFFFFFFFFFFFFL;
        }
        return hashCode;
    }
}
