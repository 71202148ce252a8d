/* Stand-in for the game's native library (libcocos2dcpp.so), which can't be had: each callback
 * the activities declare is only reported through android.util.Log, tag "cocos2dcpp". */
#include <jni.h>

static void report(JNIEnv *env, const char *name) {
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID d = (*env)->GetStaticMethodID(env, log, "d", "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, log, d, (*env)->NewStringUTF(env, "cocos2dcpp"),
                                (*env)->NewStringUTF(env, name));
}

JNIEXPORT void JNICALL Java_uk_co_soldenor_katatak_android_AppActivity_tweetWasSuccessful(JNIEnv *env, jobject self) {
    report(env, "tweetWasSuccessful");
}

JNIEXPORT void JNICALL Java_uk_co_soldenor_katatak_android_VideoPlayerActivity_onOver(JNIEnv *env, jobject self) {
    report(env, "onOver");
}
