/*
 * Keeps CPU cores loaded with a busy loop, each on its own lowest-priority HandlerThread, until
 * stopped. startEvaluate starts one thread per available processor and startEvaluateSingle adds
 * one named thread; every thread runs the same task, which spins on the shared mTimeToStop flag
 * that stopEvaluate sets before asking each looper to quit.
 */
package mw.android.libevaluator;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

import java.util.ArrayList;

public class CpuRipper implements Evaluator{
    private ArrayList<Handler> mCpuExhaustHandlers = new ArrayList<>();
    @Override
    public boolean startEvaluate() {
        mTimeToStop = false;
        for(int i = 0; i < Runtime.getRuntime().availableProcessors(); i++){
            HandlerThread cpuExhaustThread = new HandlerThread("cpu-ripper-" + i, Process.THREAD_PRIORITY_LOWEST);
            cpuExhaustThread.start();
            Handler cpuExhaustHandler = new Handler(cpuExhaustThread.getLooper());
            mCpuExhaustHandlers.add(cpuExhaustHandler);
            cpuExhaustHandler.post(mCpuExhaustTask);
        }
        return true;
    }

    public boolean startEvaluateSingle(String name){
        mTimeToStop = false;
        HandlerThread cpuExhaustThread = new HandlerThread("cpu-ripper-" + name, Process.THREAD_PRIORITY_LOWEST);
        cpuExhaustThread.start();
        Handler cpuExhaustHandler = new Handler(cpuExhaustThread.getLooper());
        mCpuExhaustHandlers.add(cpuExhaustHandler);
        cpuExhaustHandler.post(mCpuExhaustTask);
        return true;
    }


    /**
     * Volatile so the spinning threads see the write made by stopEvaluate on another thread.
     */
    private volatile boolean mTimeToStop = false;
    private Runnable mCpuExhaustTask = new Runnable() {
        @Override
        public void run() {
            // busy-spin to keep the core loaded until stopped
            while (!mTimeToStop){

            }
        }
    };


    @Override
    public void stopEvaluate() {
        mTimeToStop = true;
        for(Handler handler : mCpuExhaustHandlers){
            // quitSafely ends a looper only once its running task returns, so the flag must be set
            // first or the spin would never end.
            handler.getLooper().quitSafely();
        }
    }
}
