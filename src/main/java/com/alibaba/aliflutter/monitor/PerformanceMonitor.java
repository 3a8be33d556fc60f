/*
 * Times named stages in wall-clock milliseconds and reports them to AppMonitor under one module
 * and point pair. startStage records a name and a start time, and endStage stores the elapsed time
 * under that name. report registers one measure per recorded stage and commits all values
 * together. Only one stage can be open at a time.
 */
package com.alibaba.aliflutter.monitor;

import android.text.TextUtils;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.Measure;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

import java.util.HashMap;
import java.util.Map;

public class PerformanceMonitor {

    private String mModule;
    private String mPoint;
    private Map<String,Long> mStageTimeRecord = new HashMap<>();
    private long mCurrentStageTime;
    private String mCurrentStage;

    public PerformanceMonitor(String module, String point){
        mModule = module;
        mPoint = point;
    }

    public void startStage(String stage){
        // A null or empty name leaves any open stage untouched.
        if(TextUtils.isEmpty(stage)){
            return;
        }
        // Starting a new stage before endStage discards the earlier stage's start time.
        mCurrentStage = stage;
        mCurrentStageTime = System.currentTimeMillis();
    }

    public void endStage(){
        if(TextUtils.isEmpty(mCurrentStage)){
            return;
        }
        // Example: a stage started at 1000 and ended at 1350 stores 350. Ending the same name
        // again overwrites that value.
        mStageTimeRecord.put(mCurrentStage, System.currentTimeMillis() - mCurrentStageTime);
        // Clearing the name makes a second endStage a no-op.
        mCurrentStage = null;
    }

    public void report(){
        try{
            // Each recorded stage becomes one measure and one value under the same key; with no
            // stages, empty sets are still registered and committed.
            MeasureSet addMeasureSet = MeasureSet.create();
            MeasureValueSet valueSet = MeasureValueSet.create();
            for (Map.Entry<String, Long> entry : mStageTimeRecord.entrySet()) {
                addMeasureSet.addMeasure(new Measure(entry.getKey(), 0d, 0d, 10000d));//创建指标
                valueSet.setValue(entry.getKey(), entry.getValue().longValue());
            }
            AppMonitor.register(mModule,mPoint,addMeasureSet);
            AppMonitor.Stat.commit(mModule,mPoint,DimensionValueSet.create(),valueSet);
        }catch (Throwable throwable){
            throwable.printStackTrace();
        }
    }
}
