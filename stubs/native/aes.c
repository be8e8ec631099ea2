/*
 * Stand-in for the app's native library "aes" (libaes.so): LibEncryptUtil loads it and asks it
 * for the AES key and iv of the speed-server list. The speed-server stand-in (speedtest.SpeedServer)
 * encrypts its list with the same two values. Built for this machine by the build.
 */
#include <jni.h>

#define SPEED_LIST_KEY "LocalSpeedKey16!"
#define SPEED_LIST_IV "LocalSpeedIv16!!"

JNIEXPORT jstring JNICALL Java_com_selsaria_tool_util_LibEncryptUtil_getKey(JNIEnv *env, jclass cls) {
    (void) cls;
    return (*env)->NewStringUTF(env, SPEED_LIST_KEY);
}

JNIEXPORT jstring JNICALL Java_com_selsaria_tool_util_LibEncryptUtil_getIv(JNIEnv *env, jclass cls) {
    (void) cls;
    return (*env)->NewStringUTF(env, SPEED_LIST_IV);
}
