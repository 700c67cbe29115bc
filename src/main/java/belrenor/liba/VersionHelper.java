/*
 * Reads the installed package's version name and code through PackageManager, derives a float
 * major.minor value from the name, and finds a device serial number from Build.SERIAL or, failing
 * that, the ro.serialno system property. Every method swallows exceptions and returns a fallback
 * value.
 */
package belrenor.liba;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import belrenor.common.LogUtils;

public final class VersionHelper {
    public static String GetAppVersionName(Context context) {
        // Any lookup failure or a null or empty versionName leaves the result as the empty string.
        String result ="";
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            if (packageInfo.versionName == null) {
                return result;
            }
            if (!packageInfo.versionName.isEmpty()) {
                result = packageInfo.versionName;
            }
        } catch (Exception e) {
        }
        return result;
    }

    public static int GetAppVersionCode(Context context) {
        // Stays 0 if the package lookup throws.
        int versionCode = 0;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (Exception e) {
        }
        return versionCode;
    }

    public static float GetAppMajorMinorVersion(Context context) {
        String version = GetAppVersionName(context);
        // Example: "2.5.1" splits into 2, 5 and 1 and yields 2 + 5 * 0.1 = 2.5. An empty name
        // splits into one element and returns 0, as does a non-numeric part.
        String[] temp = version.split("\\.");
        if (temp.length < 2) {
            return 0f;
        }
        try {
            int major = Integer.parseInt(temp[0]);
            int minor = Integer.parseInt(temp[1]);
            return (float)(major + minor * 0.1);
        }
        catch (Exception ex){
            return 0f;
        }
    }

    public static String getSN() {
        String SerialNo = "";
       try{
            String serial = Build.SERIAL;
            // A serial that is empty or the literal "unknown" falls through to the shell property
            // query.
            if(!serial.equals("") && !serial.equals("unknown"))
               return serial;
        }catch (Exception e){
        }
        Process process = null;
        try {
            process = Runtime.getRuntime().exec("getprop ro.serialno");
            InputStream is = process.getInputStream();
            InputStreamReader ir = new InputStreamReader(is);
            BufferedReader br = new BufferedReader(ir);
            // Only the first output line is kept, and readLine returns null when the command
            // prints nothing. The process is destroyed in finally whether or not reading
            // succeeded.
            SerialNo = br.readLine() ;
            LogUtils.v("cloud br:"+  br + " readLine:"+SerialNo);
            br.close();
        } catch (Exception e) {
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
        return SerialNo;
    }
}
