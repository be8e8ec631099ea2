/*
 * Guards the running process: checkDebuggableInNotDebugModel compares the installed package's
 * signing certificates with a stored encrypted value, checks the debuggable manifest flag and
 * starts a DebuggerTask thread when LibHelper reports a non-debug build, and reads /proc to see
 * whether a tracer is attached. watchDebugger is a polling loop that repeats the debugger and
 * tracer checks every 300 ms. Each failed check goes through exit, which shows a toast, asks the
 * application to shut down and then ends the VM with status 0.
 */
package com.selsaria.tool.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Debug;
import android.widget.Toast;

import com.selsaria.tool.LibApplication;
import com.selsaria.tool.LibHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Locale;

/**
 * 描述：手机调试
 */
public class DebuggerUtils {
    //检测APP被反编译
    private static final String APP_SIGN = "yxcdpQ99dCQELmZ+AKo28GA1HekcE5YeEqc6fqwUPpqrdsEjJ6VTX86mw1ZV3yZlaWUWzXecIQoABrHgUpplJcImPQ8ebXtf6IpGaBNQK4aPA/5+23duTXo71vvGVWrO6DJ91+nKRcDQw6y88gw0I1P21KiFXQWrrcosLD2G51ECAujjyvDc05f2O6d4SSvI8v98lPVK3ffCaAM3YUkFvdPxty5Ac4+RdVOHF7MuV1ZqHvSx3PKl4mrxRMQ5PQ89By/iJr98DbdQPxnMZcpfERTWUDBGx9FQyFfgqe9YixLe5nVRZJWbBphOwYjTv7u0moHn+JSloNfT7NngsF97oA2XCyiX69hYlr0qHW/Djuww3bX+iQkOmTed2H+kVs54Wx/+OrVa62TixWegXxP87l9uhjrxYEP3ULgsY4qJNfg6NlHt7WUCtn8qnMIooLtJdazahIIWJPPf2bO3ggTwxSQz5kSuEIew7zIZPWljOQDsEdUO/bVGk9pZ8ZCXfWvacLavglshJ5FEeNiKxWPSitO5VjNcTKBJrlXQtxIZ3CmEyBfSYlQb+FbhauccqrbYfyKRV7bnwsxvdWKLi/CAeQH6YaoFQizYOjobwn1vwp4R6vf+bVkUqNP9Qx8O7mEGyGVM11TPAb07m5VaKUqql1Qs5cQ82VbMIA1JEIwXvSB1bdO2Dic4aPT/GSLo+v/bAyzBLh/Cnl4w3SLRuZ3wUsn0yT7BjQRxZ+76HgdUI+Sx9QP+823g6IablrR8jOBlEzm9FvMw/WTXhw2YhyypC1ZQLsOF5crwK5A4LeoNlrJ1wJkBCc+hw2OcLSHDv9oaWSGyhNPZuXYCdRjEYZpNnYVDITS2H5Oc8GGRV+ww7oxF7DdnnKcpzzSk/S+jTzdFnCooMuPHXQ0ADnFwEz+xX66X9xP+JKsHR+CndTEXBKxNLpyCiYmzM2cS7gotq2dOhv4W4CBwaYI1ADwquTUaNavlvPL2EkKH2saW6yiXkOA72eI1AyC1TJSQEYuPB3tkZqorm38MlFXLHznSaQXLKcBek62hdXJyr/QhS7VVXkfYi2mN3l9a3LFwuSUrJCAJRMgBA0zc/hu9CfgF2FZDy0oCIv6PrcUL+D4uLYuJGJV4lfGlo+0rgMh7ETVPdOJsnMKI4jBAmCzakMVX9FYTfQnxKkFd/+VqDdqdnZd9xb71A48ADmZiSaPrOd2PgjNBvAaiCzq0/4wBAApGZrGGmMxbWJfMbwqFqr34eLuNYZOQe3Al+TLwtHLw52HZuvmTQbdX9neLPnNi89DauXE5cABebHwKp7AWs61cZ4+Ul/BMDaYuiKR3AnR5CNeNp/nNBavS/+3URhbeo9kfLhnW9bo1Eetj/9PUCW4c+yIxAPkxJfJ2Uqta0Q+hIq7EDJXzpuiYFChIPVMsy/NtNhXRyWi47LuPCr9pYt41EM4SOEx/q8IT0Q3xeqoICuh9dUWv5GriHlmKMva75tSndpKohGhiaRLR7FVZN6AkV4NhZL4wXV7fHmjDuLNGDcU5BS6Dbx0PIUJRPiPKxTflEAS7NC8ZSVprHexmymzcutT0XTl/p8HDAssBrsOWKv0RjpRV8PkoH3ZU6Z9cXDZJOMLrtZLAItL20VuDFPhE7meRjEaGajMJNLCRXp6xP0nZKT/tEARUwRwiyWlRDTUEaClgOFvInfBejr/oN88pH6cFgFg5U0b37+IooFrG1C8u+Ro09t5FZRiM59Tk21XgleXbaC7yGnzX9k4Z7FxbKn/7sY2/DFvofJRWpJhTe/2XqI1D+pZdNCyrgedCKMcsu0eXY4Ae6rkFNAS5apR/m3/Muv+4YHVIg9v/d9eM7sVDZtYxscNNxXOmtXtYXC+KyDQghomoitlTzw1tpy2yuQk0O4M=";

    //每300毫秒轮询一次，检测调试器连接和进程跟踪
    static void watchDebugger(LibApplication application) {
        // The loop has no break; it stops only when exit ends the process.
        while (true) {
            try {
                // Sleeping first means every check runs 300 ms after the previous one, including
                // the first one.
                Thread.sleep(300L);
                if (Debug.isDebuggerConnected()) {
                    exit(application, "已被动态调试");
                }
                if (isUnderTraced()) {
                    exit(application, "已被其他恶意进程跟踪");
                }
            } catch (InterruptedException e) {
                // An interrupt is only printed, and polling continues.
                e.printStackTrace();
            }
        }
    }

    /**
     * The signature check runs in every build type. The debuggable-flag check and the watcher
     * thread run only when LibHelper.isDebug() is false. The tracer check at the end runs in both
     * build types.
     */
    public static void checkDebuggableInNotDebugModel(LibApplication application) {
        //同一个app
        if (!isOwnApp()) {
            // Because exit ends the process, no later check runs after a signature mismatch.
            exit(application, "已被动态调试");
        }
        if (!LibHelper.isDebug()) {
            if (isDebuggable(application)) {
                exit(application, "已被动态调试");
            }
            //判断当前是否在调试,防止二次打包弹框
            new Thread(new DebuggerTask(application), "SafeGuardThread").start();
        }
        //判断app是否被调试
        if (isUnderTraced()) {
            exit(application, "已被其他恶意进程跟踪");
        }
    }

    static void exit(LibApplication application, String str) {
        Toast.makeText(application, str, Toast.LENGTH_SHORT).show();
        // ExitApp lets the application run its own shutdown first, and System.exit(0) then
        // terminates the VM.
        application.ExitApp();
        System.exit(0);
    }

    //防二次打包
    private static String getSignature() {
        Context context = LibHelper.getAppContext();
        PackageManager pm = context.getPackageManager();
        PackageInfo pi;
        try {
            // GET_SIGNATURES fills PackageInfo.signatures with the package's signing certificates.
            pi = pm.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            Signature[] signs = pi.signatures;
            StringBuilder builder = new StringBuilder();
            // The hex char strings of all certificates are concatenated in array order, so with
            // two certificates the stored value must match both, in the same order.
            for (Signature s : signs) {
                builder.append(s.toCharsString());
            }
            return builder.toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // The empty string is then compared in isOwnApp like any other signature.
            return "";
        }
    }

    //判断当前是否在调试
    public static boolean isDebuggable(Context context) {
        try {
            ApplicationInfo info = context.getApplicationInfo();
            // FLAG_DEBUGGABLE reflects android:debuggable in the manifest, so a nonzero masked
            // value means the installed package allows debugging.
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            // Any failure reading the flags counts as not debuggable.
            return false;
        }
    }

    //判断签名
    private static boolean isOwnApp() {
        String signature = getSignature();
        // APP_SIGN is decrypted by AESUtils on each call and compared with the concatenated
        // certificate string using exact, case-sensitive equality.
        return AESUtils.decrypt(APP_SIGN).equals(signature);
    }

    //防反跟踪
    static boolean isUnderTraced() {
        // The path names this process's own status file, e.g. /proc/1234/status. Locale.US keeps
        // the pid in ASCII digits.
        String filePath = String.format(Locale.US, "/proc/%d/status", android.os.Process.myPid());
        File file = new File(filePath);
        try {
            BufferedReader bufferedReader = new BufferedReader(new FileReader(file));
            String str;
            while ((str = bufferedReader.readLine()) != null) {
                // The TracerPid line holds the pid of the process tracing this one, e.g.
                // "TracerPid:\t0" when nothing traces it. Splitting on ':' gives two parts, and a
                // trimmed second part of 0 means no tracer, while any other number returns true.
                if (str.contains("TracerPid")) {
                    String[] arr = str.split(":");
                    // Lines with other than exactly one colon are skipped.
                    if (arr.length == 2) {
                        int retCode = Integer.parseInt(arr[1].trim());
                        if (retCode != 0) {
                            return true;
                        }
                    }
                }
            }
            bufferedReader.close();
        } catch (Exception e) {
            // A missing file, a read error or a non-numeric value all fall through to false.
            e.printStackTrace();
        }
        return false;
    }
}
