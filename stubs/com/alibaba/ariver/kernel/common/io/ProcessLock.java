// Stand-in for the Ariver kernel's ProcessLock: a lock across processes on a file of the app's cache folder.
package com.alibaba.ariver.kernel.common.io;

import android.content.Context;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;

public class ProcessLock {
    private final File file;
    private RandomAccessFile access;
    private FileLock lock;

    public ProcessLock(String lockName) {
        RVEnvironmentService env = RVProxy.get(RVEnvironmentService.class);
        Context context = env == null ? null : env.getApplicationContext();
        File dir = context != null ? context.getCacheDir() : new File(System.getProperty("java.io.tmpdir"));
        file = new File(dir, lockName + ".lock");
    }

    /** Takes the lock if it is free: answers this lock (to unlock later), or null when another holds it. */
    public synchronized Object tryLock() {
        try {
            access = new RandomAccessFile(file, "rw");
            lock = access.getChannel().tryLock();
            if (lock == null) {
                access.close();
                access = null;
                return null;
            }
            return this;
        } catch (Throwable e) {
            return null;
        }
    }

    public synchronized void unlock() {
        try {
            if (lock != null) {
                lock.release();
            }
            if (access != null) {
                access.close();
            }
        } catch (Throwable ignored) {
        }
        lock = null;
        access = null;
    }
}
