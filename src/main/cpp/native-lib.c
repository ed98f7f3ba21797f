/*
 * native-lib: the JNI side of MainActivity.secure(int) and MainActivity.secure2(int, int).
 *
 * The real checks of this library are not in the tree. The Java side reads neither result (every
 * call ignores the returned boolean), so both functions only return true, which lets the library
 * load and the calls run.
 */
#include <jni.h>

JNIEXPORT jboolean JNICALL
Java_com_pelribex_iptv_activities_MainActivity_secure(JNIEnv *env, jobject thiz, jint demo) {
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL
Java_com_pelribex_iptv_activities_MainActivity_secure2(JNIEnv *env, jobject thiz, jint code, jint size) {
    return JNI_TRUE;
}
