/*
 * Stand-in for the game's native side (libcocos2dlua, not rebuilt): one JNI function for each
 * native method that the Java bridge calls. Each logs the call as "Name(arg, arg)" through
 * android.util.Log with the tag "cocos2dlua", so a run shows what the game would receive.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

typedef struct { char *text; size_t len; } Line;

static void add(Line *line, const char *part) {
    size_t n = strlen(part);
    line->text = realloc(line->text, line->len + n + 1);
    memcpy(line->text + line->len, part, n + 1);
    line->len += n;
}

static void addString(JNIEnv *env, Line *line, jstring s) {
    if (s == NULL) {
        add(line, "null");
        return;
    }
    const char *chars = (*env)->GetStringUTFChars(env, s, NULL);
    add(line, chars);
    (*env)->ReleaseStringUTFChars(env, s, chars);
}

/* types holds one letter an argument: 'i' for a jint, 's' for a jstring. */
static void say(JNIEnv *env, const char *name, const char *types, ...) {
    Line line = { NULL, 0 };
    va_list args;
    add(&line, name);
    add(&line, "(");
    va_start(args, types);
    for (const char *t = types; *t; t++) {
        if (t != types) add(&line, ", ");
        if (*t == 'i') {
            char number[16];
            snprintf(number, sizeof number, "%d", (int) va_arg(args, jint));
            add(&line, number);
        } else {
            addString(env, &line, va_arg(args, jstring));
        }
    }
    va_end(args);
    add(&line, ")");
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, log, info, (*env)->NewStringUTF(env, "cocos2dlua"),
                                (*env)->NewStringUTF(env, line.text));
    free(line.text);
}

#define HY(name) JNIEXPORT void JNICALL Java_org_cocos2dx_utils_HYPlatform_##name

HY(OnLogoutEnd)(JNIEnv *env, jclass cls, jint code) { say(env, "OnLogoutEnd", "i", code); }
HY(OnSwitchAccount)(JNIEnv *env, jclass cls, jint code, jstring token, jstring account) {
    say(env, "OnSwitchAccount", "iss", code, token, account);
}
HY(OnBuyGoodsEnd)(JNIEnv *env, jclass cls, jint code, jstring order) { say(env, "OnBuyGoodsEnd", "is", code, order); }
HY(OnGamePlatformInitRet)(JNIEnv *env, jclass cls, jint code) { say(env, "OnGamePlatformInitRet", "i", code); }
HY(OnExitGameEnd)(JNIEnv *env, jclass cls, jint code) { say(env, "OnExitGameEnd", "i", code); }
HY(OnInitGoogleAIDDone)(JNIEnv *env, jclass cls, jstring aid) { say(env, "OnInitGoogleAIDDone", "s", aid); }
HY(SetGamePlatformInfo)(JNIEnv *env, jclass cls, jstring uin, jstring userId) {
    say(env, "SetGamePlatformInfo", "ss", uin, userId);
}
HY(SetIsSupportAccountSwitch)(JNIEnv *env, jclass cls, jint support) { say(env, "SetIsSupportAccountSwitch", "i", support); }
HY(SetMultiChanID)(JNIEnv *env, jclass cls, jstring chanId) { say(env, "SetMultiChanID", "s", chanId); }
HY(SetMultiUserID)(JNIEnv *env, jclass cls, jstring userId) { say(env, "SetMultiUserID", "s", userId); }
HY(SetGamePlatformLoginRet)(JNIEnv *env, jclass cls, jstring ret) { say(env, "SetGamePlatformLoginRet", "s", ret); }
HY(nativeSetRecordRet)(JNIEnv *env, jclass cls, jstring ret) { say(env, "nativeSetRecordRet", "s", ret); }
