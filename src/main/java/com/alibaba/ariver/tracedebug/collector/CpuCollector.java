/*
 * Measures this process's share of device CPU time between two successive calls by reading kernel
 * tick counters from /proc. getCpuUsage reads the device-wide aggregate line of /proc/stat and
 * this process's /proc/<pid>/stat into the "after" snapshots. It compares them with the "before"
 * snapshots, then copies after into before so the next call measures the next interval. The first
 * call only primes the snapshots and returns null. isEnableCpu separately reports, once and then
 * from cache, whether device-wide figures can be read.
 */
package com.alibaba.ariver.tracedebug.collector;

import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.utils.RVLogger;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.concurrent.atomic.AtomicBoolean;

public class CpuCollector {
    public static final String TAG = "AriverTraceDebug:" + CpuCollector.class.getSimpleName();

    private CpuSnapshot mSystemBefore;
    private CpuSnapshot mAppBefore;

    private CpuSnapshot mSystemAfter;
    private CpuSnapshot mAppAfter;
    /**
     * Null until the first isEnableCpu call; afterwards it holds the cached answer, so the file
     * check runs only once.
     */
    private AtomicBoolean mReadCpuFile;

    /**
     * While true, the next getCpuUsage call only records a baseline and returns null.
     */
    public boolean mIsFirst = true;

    public CpuCollector() {
        mSystemBefore = new CpuSnapshot();
        mAppBefore = new CpuSnapshot();

        mSystemAfter = new CpuSnapshot();
        mAppAfter = new CpuSnapshot();
    }

    public boolean isEnableCpu() {
        try {
            if (mReadCpuFile != null) {
                return mReadCpuFile.get();
            } else {
                mReadCpuFile = new AtomicBoolean();

                boolean enableCpu;

                File file = new File("/proc/stat");

                // Device-wide figures need /proc/stat to be present and readable and the SDK level
                // to be below 26; any other case caches false.
                if (file.exists() && file.canRead()){
                    if (android.os.Build.VERSION.SDK_INT < 26) { // 26前可以获取系统的cpu数据
                        mReadCpuFile.set(true);
                        enableCpu = true;
                    } else {
                        mReadCpuFile.set(false);
                        enableCpu = false;
                    }
                } else {
                    mReadCpuFile.set(false);
                    enableCpu = false;
                }

                return enableCpu;
            }

        } catch (Throwable t) {
            RVLogger.e(TAG, t);
            return false;
        }
    }

    /**
     * Synchronized because every call reads and overwrites the same four snapshots, and
     * interleaved calls would mix intervals. Returns the percentage as a decimal string, or null
     * on the first call or when any step throws.
     */
    public synchronized String getCpuUsage() {
        String cpuUsage = null;
        try {
            int pid = android.os.Process.myPid();

            if (mIsFirst) {
                long currentTime = System.currentTimeMillis();

                // Both reads fill only the after snapshots; the block below copies them into
                // before so the following call has a baseline.
                readSystemCpuUsage(currentTime);
                readAlipayCpuUsage(pid, currentTime);

                mAppBefore.userTime = mAppAfter.userTime;
                mAppBefore.systemTime = mAppAfter.systemTime;
                mAppBefore.niceTime = mAppAfter.niceTime;
                mAppBefore.idleTime = mAppAfter.idleTime;
                mAppBefore.iowaitTime = mAppAfter.iowaitTime;
                mAppBefore.irqTime = mAppAfter.irqTime;
                mAppBefore.softirqTime = mAppAfter.softirqTime;
                mAppBefore.stealstolenTime = mAppAfter.stealstolenTime;
                mAppBefore.guestTime = mAppAfter.guestTime;
                mAppBefore.guestNiceTime = mAppAfter.guestNiceTime;
                mAppBefore.childrenUserTime = mAppAfter.childrenUserTime;
                mAppBefore.childrenSystemTime = mAppAfter.childrenSystemTime;
                mAppBefore.deviceUptimeMillis = mAppAfter.deviceUptimeMillis;

                mSystemBefore.userTime = mSystemAfter.userTime;
                mSystemBefore.systemTime = mSystemAfter.systemTime;
                mSystemBefore.niceTime = mSystemAfter.niceTime;
                mSystemBefore.idleTime = mSystemAfter.idleTime;
                mSystemBefore.iowaitTime = mSystemAfter.iowaitTime;
                mSystemBefore.irqTime = mSystemAfter.irqTime;
                mSystemBefore.softirqTime = mSystemAfter.softirqTime;
                mSystemBefore.stealstolenTime = mSystemAfter.stealstolenTime;
                mSystemBefore.guestTime = mSystemAfter.guestTime;
                mSystemBefore.guestNiceTime = mSystemAfter.guestNiceTime;
                mSystemBefore.childrenUserTime = mSystemAfter.childrenUserTime;
                mSystemBefore.childrenSystemTime = mSystemAfter.childrenSystemTime;
                mSystemBefore.deviceUptimeMillis = mSystemAfter.deviceUptimeMillis;

                mIsFirst = false;
            } else {
                // On SDK 26 and above readSystemCpuUsage reads nothing, so the system snapshots
                // stay equal, the total delta is 0 and the result is "0".
                long currentTime = System.currentTimeMillis();

                readSystemCpuUsage(currentTime);
                readAlipayCpuUsage(pid, currentTime);

                // Total device ticks elapsed in the interval, busy and idle together, used as the
                // denominator.
                long systemTotalCpuTime = (mSystemAfter.userTime - mSystemBefore.userTime)
                        + (mSystemAfter.niceTime - mSystemBefore.niceTime)
                        + (mSystemAfter.systemTime - mSystemBefore.systemTime)
                        + (mSystemAfter.idleTime - mSystemBefore.idleTime)
                        + (mSystemAfter.iowaitTime - mSystemBefore.iowaitTime)
                        + (mSystemAfter.irqTime - mSystemBefore.irqTime)
                        + (mSystemAfter.softirqTime - mSystemBefore.softirqTime)
                        + (mSystemAfter.stealstolenTime - mSystemBefore.stealstolenTime)
                        + (mSystemAfter.guestTime - mSystemBefore.guestTime)
                        + (mSystemAfter.guestNiceTime - mSystemBefore.guestNiceTime);

                // Computed before the copy below, since that copy makes before equal to after and
                // would leave every delta at zero.
                long appCpuUsage = getAlipayCpuUsage(mAppBefore, mAppAfter, systemTotalCpuTime);

                mAppBefore.userTime = mAppAfter.userTime;
                mAppBefore.systemTime = mAppAfter.systemTime;
                mAppBefore.niceTime = mAppAfter.niceTime;
                mAppBefore.idleTime = mAppAfter.idleTime;
                mAppBefore.iowaitTime = mAppAfter.iowaitTime;
                mAppBefore.irqTime = mAppAfter.irqTime;
                mAppBefore.softirqTime = mAppAfter.softirqTime;
                mAppBefore.stealstolenTime = mAppAfter.stealstolenTime;
                mAppBefore.guestTime = mAppAfter.guestTime;
                mAppBefore.guestNiceTime = mAppAfter.guestNiceTime;
                mAppBefore.childrenUserTime = mAppAfter.childrenUserTime;
                mAppBefore.childrenSystemTime = mAppAfter.childrenSystemTime;
                mAppBefore.deviceUptimeMillis = mAppAfter.deviceUptimeMillis;

                mSystemBefore.userTime = mSystemAfter.userTime;
                mSystemBefore.systemTime = mSystemAfter.systemTime;
                mSystemBefore.niceTime = mSystemAfter.niceTime;
                mSystemBefore.idleTime = mSystemAfter.idleTime;
                mSystemBefore.iowaitTime = mSystemAfter.iowaitTime;
                mSystemBefore.irqTime = mSystemAfter.irqTime;
                mSystemBefore.softirqTime = mSystemAfter.softirqTime;
                mSystemBefore.stealstolenTime = mSystemAfter.stealstolenTime;
                mSystemBefore.guestTime = mSystemAfter.guestTime;
                mSystemBefore.guestNiceTime = mSystemAfter.guestNiceTime;
                mSystemBefore.childrenUserTime = mSystemAfter.childrenUserTime;
                mSystemBefore.childrenSystemTime = mSystemAfter.childrenSystemTime;
                mSystemBefore.deviceUptimeMillis = mSystemAfter.deviceUptimeMillis;

                // Integer percentage text, for example "10".
                cpuUsage = String.valueOf(appCpuUsage);
            }
        } catch (Throwable t) {
            RVLogger.e(TAG, t);
        }
        return cpuUsage;
    }

    /**
     * 把某个文件的内容一行一行读取出来，并以String的形式返回
     * @param filePath 文件路径
     * @return 文件的内容
     */
    private String file2String(String filePath) {
        // Returns null for an empty path or an unreadable file; otherwise returns every line
        // followed by a newline, so the last line also ends with one.
        String result = null;

        if (!TextUtils.isEmpty(filePath)) {

            RandomAccessFile rdfReader = null;
            try {
                rdfReader = new RandomAccessFile(filePath, "r");

                StringBuilder fileContents = new StringBuilder();

                fileContents.setLength(0);

                String text = null;

                while ((text = rdfReader.readLine()) != null) {
                    fileContents.append(text).append("\n");
                }

                result = fileContents.toString();
            } catch (Throwable t) {
                RVLogger.e(TAG, "file2String, can't read file, path: " + filePath, t);
            } finally {
                // The file is closed in every case, including after a read failure.
                if (null != rdfReader) {
                    try {
                        rdfReader.close();
                    } catch (IOException t) {
                        RVLogger.e(TAG, t);
                    }
                }
            }
        }
        return result;
    }

    /**
     * 根据两次cpu的记录，以及这段时间内设备的cpu的总使用情况，计算出这段时间内自己的cpu占比
     * @param before 以前的cpu状态
     * @param after 目前的cpu状态
     * @param totalCpuTime 两次采样之间设备的cpu总用量
     * @return 一个cpu百分比
     */
    private long getAlipayCpuUsage(CpuSnapshot before, CpuSnapshot after, long totalCpuTime) {
        // Process ticks in the interval: its own user and system time plus those of waited-for
        // children.
        long usedCpu = (after.userTime - before.userTime) +
                (after.systemTime - before.systemTime) +
                (after.childrenUserTime - before.childrenUserTime) +
                (after.childrenSystemTime - before.childrenSystemTime);

        long totalCpu = totalCpuTime;

        // 此处计算，当 totalCpu 是0的时候，说明可能进程刚刚启动，或出现了其他问题，应返回 0，否则下面的逻辑会出现负数
        if (totalCpu > 0 && usedCpu >= 0) {
            // Integer division truncates; for example 40 process ticks against 400 device ticks
            // give 100 * 40 / 400 = 10, and 39 ticks give 9.
            return 100 * usedCpu / totalCpu;
        }

        // A zero total, as when the device figures were not read, or a negative process delta
        // yields 0 rather than a negative value or a division by zero.
        return 0;
    }

    /**
     * 更新当前支付宝目前使用的cpu情况
     * @param pid 支付宝的进程id
     * @param deviceUptimeMillis 采样时的时间
     */
    private void readAlipayCpuUsage(int pid, long deviceUptimeMillis) {
        // 去文件中读到这个 Alipay 进程的 cpu 状态
        String appCpuData = file2String("/proc/" + pid + "/stat");

        if (!TextUtils.isEmpty(appCpuData)) {
            String[] cpuData = extractNonDeviceStatFileContent(appCpuData);
            // After the comm is restored at index 1, indexes 13 to 16 hold utime, stime, cutime
            // and cstime in the standard /proc/<pid>/stat layout, so at least 17 fields are
            // required.
            if (cpuData != null && cpuData.length >= 17) {
                try {
                    // A parse failure partway through leaves the earlier fields updated and the
                    // later ones holding the previous sample.
                    mAppAfter.userTime = Long.parseLong(cpuData[13]);
                    mAppAfter.systemTime = Long.parseLong(cpuData[14]);
                    mAppAfter.childrenUserTime = Long.parseLong(cpuData[15]);
                    mAppAfter.childrenSystemTime = Long.parseLong(cpuData[16]);
                    mAppAfter.deviceUptimeMillis = deviceUptimeMillis;
                } catch (NumberFormatException t) {
                    RVLogger.e(TAG, "cpu data format exception");
                }
            } else {
                RVLogger.e(TAG, "cpu data length exception");
            }
        } else {
            RVLogger.e(TAG, "readCpuStatus, empty alipay cpu usage mStatus");
        }
    }

    private void readSystemCpuUsage(long deviceUptimeMillis) {
        // Runs only below SDK 26; on newer levels the system snapshot is left unchanged.
        if (android.os.Build.VERSION.SDK_INT < 26) {
            String systemCpuData = file2String("/proc/stat");

            if (!TextUtils.isEmpty(systemCpuData)) {
                // Index 0 of the result is the "cpu" label, so the counters start at index 1, and
                // ten entries cover indexes 1 to 9.
                String[] cpuData = extractDeviceStatFileForCpuLine(systemCpuData);
                if (cpuData == null) {
                    RVLogger.e(TAG, "readCpuStatus, can't find system cpu usage mStatus");
                } else if (cpuData.length >= 10) {
                    try {
                        mSystemAfter.userTime = Long.parseLong(cpuData[1]);
                        mSystemAfter.niceTime = Long.parseLong(cpuData[2]);
                        mSystemAfter.systemTime = Long.parseLong(cpuData[3]);
                        mSystemAfter.idleTime = Long.parseLong(cpuData[4]);
                        mSystemAfter.iowaitTime = Long.parseLong(cpuData[5]);
                        mSystemAfter.irqTime = Long.parseLong(cpuData[6]);
                        mSystemAfter.softirqTime = Long.parseLong(cpuData[7]);
                        mSystemAfter.stealstolenTime = Long.parseLong(cpuData[8]);
                        mSystemAfter.guestTime = Long.parseLong(cpuData[9]);

                        mSystemAfter.deviceUptimeMillis = deviceUptimeMillis;
                    } catch (NumberFormatException t) {
                        RVLogger.e(TAG, "cpu data format exception");
                    }
                } else {
                    RVLogger.e(TAG, "cpu data length exception");
                }
            } else {
                RVLogger.e(TAG, "readCpuStatus, empty system cpu usage mStatus");
            }
        }
    }

    /**
     * /proc/<pid>/stat begins "pid (comm) state ...", and comm may contain spaces or parentheses.
     * The text between the first '(' and the last ')' is swapped for a single "X" before splitting
     * on whitespace, then put back at index 1. For example "123 (my app) S 1" becomes "123 X S 1",
     * splits into 123, X, S, 1, and index 1 is then "my app". Without parentheses the substring
     * calls throw, and getCpuUsage catches this and returns null.
     */
    private String[] extractNonDeviceStatFileContent(String appCpuStatus) {

        int beginPos = 0;
        int endPos = 0;

        beginPos = appCpuStatus.indexOf('(');
        endPos = appCpuStatus.lastIndexOf(')');

        String firstTokenString = appCpuStatus.substring(beginPos + 1, endPos);
        String firstText = appCpuStatus.substring(0, beginPos);
        String lastText = appCpuStatus.substring(endPos + 1);

        String[] cpuData = (firstText + "X" + lastText).split("\\s");

        // A result with only one field cannot hold the restored comm, so null is returned and the
        // caller logs a length error.
        if (cpuData.length > 1) {
            cpuData[1] = firstTokenString;
        } else {
            cpuData = null;
        }

        return cpuData;
    }

    /**
     * 把从/proc/stat中读取的字符串中的某一行取出来
     * @param deviceCpuStatus /proc/stat 文件的内容
     * @return 从 /proc/stat 中的到的系统的cpu信息
     */
    private String[] extractDeviceStatFileForCpuLine(String deviceCpuStatus) {
        String[] cpuData = null;

        String[] textLines = deviceCpuStatus.split("\\n");
        for (String line : textLines) {
            // The trailing space matches only the aggregate line, not per-core lines such as
            // "cpu0".
            if (line.startsWith("cpu ")) {
                // The aggregate line pads its label with more than one space, so splitting on runs
                // of whitespace keeps empty entries out of the array.
                cpuData = line.split("\\s+");
                break;
            }
        }

        // Null when no aggregate line is present.
        return cpuData;
    }

    /**
     * Tick counters from one sample. The system snapshots are filled from /proc/stat and the app
     * snapshots from the process stat file, and each field stays 0 until its first read.
     */
    private static class CpuSnapshot {
        public long userTime = 0;
        public long systemTime = 0;
        public long niceTime = 0;
        public long idleTime = 0;
        public long iowaitTime = 0;
        public long irqTime = 0;
        public long softirqTime = 0;
        public long stealstolenTime = 0;
        public long guestTime = 0;
        public long guestNiceTime = 0;

        public long childrenUserTime = 0;
        public long childrenSystemTime = 0;

        /**
         * 采样时候的时间
         */
        public long deviceUptimeMillis = 0;

        public CpuSnapshot() {

        }
    }
}
