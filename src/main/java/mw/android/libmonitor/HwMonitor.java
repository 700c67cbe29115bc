/*
 * Periodic singleton monitor that samples hardware state from procfs, sysfs and an external
 * command, and pushes the results to registered listeners. Each checkImpl run takes CPU load (the
 * difference between two /proc/stat samples kept in static state), GPU and dmc devfreq load, hwmon
 * temperature or fan readings and per-CPU current frequency. On the Hertz platform it also takes
 * the capturer signal status. Every reading is gathered first; then, under the listener lock, each
 * is delivered to every listener, skipping load values that could not be read. Checks start when
 * the first listener registers, on the handler given to initialize or on a thread MonitorBase
 * creates.
 */
package mw.android.libmonitor;

import android.content.Context;
import android.os.Build;
import android.os.Handler;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mw.android.CmdExecuter;
import mw.android.BelrenorPlatform;
import mw.android.SystemInformation;
import mw.android.utils.FileUtils;

public class HwMonitor extends MonitorBase<HwMonitor.HwListener> {
    private static final String TAG = "HwMonitor";
    private static HwMonitor sInstance;
    private static final String PROC_STAT_FILE = "/proc/stat";
    /**
     * Holds the previous /proc/stat sample; getCpuLoad needs it as the baseline for each delta.
     */
    private static long[] sLastCpuStat;
    private static final String SYS_DEVFREQ_BASE = "/sys/class/devfreq";

    // thermal data paths
    private static final String SYS_HWMON_BASE = "/sys/class/hwmon";
    private static final String CELENO_CL8K_TEMPERATURE = "/sys/kernel/debug/ieee80211/phy1/cl/temp/internal";

    public interface HwListener {
        void onCpuUsageLoad(Double usage);
        void onGpuUsageLoad(String usage);
        void onDmcUsageLoad(String usage);
        void onThermalData(String thermalData);
        void onMwCapturerSignalStatus(int capturerId, String status);
        void onCpuFreqData(String freqData);
    }

    private HwMonitor() {
        setName(TAG);
        // Sets a one-second check interval.
        setCheckIntervalImpl(1000);
    }

    private static HwMonitor getInstance() {
        if (null == sInstance) {
            sInstance = new HwMonitor();
        }
        return sInstance;
    }

    public static void initialize(Context context) {
        initialize(context, null);
    }

    /**
     * The context is not used here. A non-null handler becomes the one the periodic checks are
     * posted to.
     */
    public static void initialize(Context context, Handler handler) {
        if (handler != null) {
            HwMonitor instance = getInstance();
            instance.mHandler = handler;
        }
    }

    public static void registerListener(HwListener listener) {
        getInstance().registerListenerImpl(listener);
    }

    public static void unregisterListener(HwListener listener) {
        getInstance().unregisterListenerImpl(listener);
    }

    public static void enableCheckLog(boolean flag) {
        getInstance().mPrintCheckLog = flag;
    }

    /**
     * Matches only the aggregate "cpu " line (the trailing space skips the per-core cpuN lines).
     * Its first seven counters are user, nice, system, idle, iowait, irq and softirq. Returns null
     * on read failure or if no such line exists.
     */
    private static long[] readCpuStatFromProc() {
        try (BufferedReader reader = new BufferedReader(new FileReader(PROC_STAT_FILE))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("cpu ")) {
                    // Field 0 is the "cpu" label, hence the i + 1 offset.
                    String[] cpuFields = line.split("\\s+");
                    long[] cpuTime = new long[7];
                    for (int i = 0; i < cpuTime.length; i++) {
                        cpuTime[i] = Long.parseLong(cpuFields[i + 1]);
                    }
                    return cpuTime;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns -1 on the first call, which only stores a baseline, and on read failure. Example:
     * old idle 800 and total 1000, new idle 850 and total 1100, gives 1 - 50/100 = 0.5.
     */
    private static double getCpuLoad() {
        long[] oldCpuStat = sLastCpuStat;
        long[] newCpuStat = readCpuStatFromProc();
        if (oldCpuStat == null) {
            sLastCpuStat = newCpuStat;
            return -1;
        }
        // The old baseline is kept, so the next successful read measures from it.
        if (newCpuStat == null) {
            return -1;
        }
        long oldIdle = oldCpuStat[3];
        long oldTotal = 0;
        for (long cpuTime : oldCpuStat) {
            oldTotal += cpuTime;
        }
        long newIdle = newCpuStat[3];
        long newTotal = 0;
        for (long cpuTime : newCpuStat) {
            newTotal += cpuTime;
        }
        sLastCpuStat = newCpuStat;
        return 1.0 - (double) (newIdle - oldIdle) / (newTotal - oldTotal);
    }

    /**
     * Reads the load file of the first devfreq entry whose name ends in "gpu". Returns null if
     * there is none or the read fails.
     */
    private static String getGpuLoad() {
        try {
            String[] files = FileUtils.listDirectory(SYS_DEVFREQ_BASE);
            for (String file : files) {
                if (file.endsWith("gpu")) {
                    return FileUtils.readFile(SYS_DEVFREQ_BASE + '/' + file + "/load");
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same lookup as the GPU load, for the first devfreq entry ending in "dmc".
     */
    private static String getDmcLoad() {
        try {
            String[] files = FileUtils.listDirectory(SYS_DEVFREQ_BASE);
            for (String file : files) {
                if (file.endsWith("dmc")) {
                    return FileUtils.readFile(SYS_DEVFREQ_BASE + '/' + file + "/load");
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String getThermalData() {
        final StringBuilder sb = new StringBuilder();
        try {
            String[] listDirectory = FileUtils.listDirectory(SYS_HWMON_BASE);
            // Sorting keeps the device order the same from one check to the next.
            Arrays.sort(listDirectory);
            for (String dirName : listDirectory) {
                String temperaturePath = SYS_HWMON_BASE + '/' + dirName + "/temp1_input";
                String fanSpeedPath = SYS_HWMON_BASE + '/' + dirName + "/pwm1";
                String zoneName;
                try {
                    zoneName = FileUtils.readFile(SYS_HWMON_BASE + '/' + dirName + "/name");
                } catch (IOException e) {
                    e.printStackTrace();
                    zoneName = dirName;
                }
                // Strips newlines and the "_thermal" suffix. A device whose name file cannot be
                // read is labelled by its directory name.
                zoneName = zoneName.replaceAll("\n", "").replaceAll("_thermal", "");
                sb.append(zoneName).append(": ");
                // Prefers the temperature input, falls back to the fan PWM value, else reports
                // N/A.
                if (FileUtils.exists(temperaturePath)) {
                    sb.append(FileUtils.readFile(temperaturePath));
                } else if (FileUtils.exists(fanSpeedPath)) {
                    sb.append(FileUtils.readFile(fanSpeedPath));
                } else {
                    sb.append("N/A\n");
                }
            }
            // Only the Hertz platform adds the capturer and cl8k temperatures.
            if (SystemInformation.getBelrenorPlatform() == BelrenorPlatform.Hertz) {
                sb.append("eco capturer: ");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    CmdExecuter.CommandResult commandResult = CmdExecuter.executeCommand("mweco-info --info-all 0:0", 1000);
                    if (commandResult.isSuccess()) {
                        // Takes the first decimal number directly before the degree sign, e.g.
                        // "45.5ºC" yields "45.5".
                        Pattern pattern = Pattern.compile("(\\d+\\.\\d+)ºC");
                        Matcher matcher = pattern.matcher(commandResult.getOutput());
                        if (matcher.find()) {
                            String target = matcher.group(1);
                            sb.append(target).append("\n");
                        } else {
                            sb.append("N/A\n");
                        }
                    } else {
                        sb.append("N/A\n");
                    }
                } else {
                    sb.append("N/A\n");
                }
                sb.append("cl8k: ");
                if (FileUtils.exists(CELENO_CL8K_TEMPERATURE)) {
                    sb.append(FileUtils.readFile(CELENO_CL8K_TEMPERATURE));
                } else {
                    sb.append("N/A\n");
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    private static String getCpuFreqData() {
        StringBuilder sb = new StringBuilder();
        try {
            String[] listCpus = FileUtils.listDirectory("/sys/devices/system/cpu");
            // The sort is lexicographic, so cpu10 comes before cpu2. Entries without a
            // scaling_cur_freq file are skipped.
            Arrays.sort(listCpus);
            for (String cpuName : listCpus) {
                String cpuFreqPath = "/sys/devices/system/cpu/" + cpuName + "/cpufreq/scaling_cur_freq";
                if (FileUtils.exists(cpuFreqPath)) {
                    sb.append(cpuName).append(": ").append(FileUtils.readFile(cpuFreqPath));
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * Returns the command output for one capturer with its timing lines dropped and a blank line
     * appended, or "N/A" on failure or before API level O.
     */
    private static String getEcoCapturerSignal(int capturerId) {
        StringBuilder sb = new StringBuilder();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CmdExecuter.CommandResult result = CmdExecuter.executeCommand("mweco-info --info-input-all 0:" + capturerId, 1000);
            if (result.isSuccess()) {
                final String[] rawMsg = result.getOutput().split("\n");
                for (final String s : rawMsg) {
                    if (!s.contains("Timing - ")) {
                        sb.append(s).append("\n");
                    }
                }
                sb.append("\n");
            } else {
                sb.append("N/A");
            }
        } else {
            sb.append("N/A");
        }
        return sb.toString();
    }

    @Override
    protected void checkImpl() {
        // All readings are gathered before the listener lock is taken, so file reads and commands
        // never run while it is held.
        final double cpuLoad = getCpuLoad();
        final String gpuLoad = getGpuLoad();
        final String dmcLoad = getDmcLoad();
        final String thermalData = getThermalData();
        final String cpuFreqData = getCpuFreqData();
        final ArrayList<String> mwCapturerSignalStatus = new ArrayList<>();
        final BelrenorPlatform platform = SystemInformation.getBelrenorPlatform();
        final boolean eco = platform == BelrenorPlatform.Hertz;
        // On Hertz, capturers 0 and 1 are queried.
        final int maxCapturerId = platform == BelrenorPlatform.Hertz ? 2 : 1;
        if (eco) {
            for (int i = 0; i < maxCapturerId; ++i) {
                mwCapturerSignalStatus.add(getEcoCapturerSignal(i));
            }
        }
        synchronized (mListeners) {
            for (HwListener listener : mListeners) {
                if (dmcLoad != null) {
                    listener.onDmcUsageLoad(dmcLoad);
                }
                if (gpuLoad != null) {
                    listener.onGpuUsageLoad(gpuLoad);
                }
                // The -1 sentinel is filtered out here, and an exact load of 0 is skipped too.
                if (cpuLoad > 0) {
                    listener.onCpuUsageLoad(cpuLoad);
                }
                // Thermal and frequency text is always delivered, even when empty.
                listener.onThermalData(thermalData);
                listener.onCpuFreqData(cpuFreqData);
                if (eco) {
                    for (int i = 0; i < maxCapturerId; ++i) {
                        listener.onMwCapturerSignalStatus(i, mwCapturerSignalStatus.get(i));
                    }
                }
            }
        }
    }
}
