/*
 * Decides per device whether a sampled feature acts, by comparing the device's stable bucket from
 * RandomUtil with a configured share count.
 */
package com.taobao.message.kit.apmmonitor.toolbox;

import com.taobao.message.kit.util.MessageLog;

public class SamplingManager {
    private static class Holder {
        private static SamplingManager instance = new SamplingManager();
    }
    public static SamplingManager getInstance(){
        return Holder.instance;
    }
    private SamplingManager(){
    }

    public boolean shouldAct(String configStr, int maxSampling){
        boolean defaultCloud = false;
        try{
            // "10000" also makes acting the fallback when the bucket lies outside 1..actShardNum,
            // for example the -1 returned after a failure.
            if(configStr.equals("10000")){
                defaultCloud = true;
            }
            int actShardNum = Integer.parseInt(configStr);
            return shouldAct(actShardNum,maxSampling,defaultCloud);
        }catch (Throwable t){
            MessageLog.e("mmonitors", "SamplingManager parseInt err", t);
        }
        return false;
    }
    public boolean shouldAct(int actShardNum,int maxSampling,boolean defalutShouldAct){
        boolean shouldAck = defalutShouldAct;
        int ret = RandomUtil.getUtdidModInRange(maxSampling);
        // With maxSampling 10000 and actShardNum 300, buckets 1..300 act, which is about 3% of
        // devices, and each device's answer depends only on its utdid.
        if (ret >= 1 && ret <= actShardNum) {
            shouldAck = true;
        }else if (ret == 0) {
            shouldAck = false;
        }
        return shouldAck;
    }

}
