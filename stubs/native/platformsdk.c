/*
 * Stand-in for the game's native library libDailyPlayXXZ.so (the cocos2d-x engine and the Lua game
 * cannot run here). It implements PlatformSDK_2's natives: it keeps the saved version code and Lua
 * version in the writable path as the engine's saved settings do (a fresh app data dir starts at 0),
 * answers the writable path (the app's files dir, ending in /) and its own version, and reports
 * every call it gets through android.util.Log under the tag "stand-in:engine".
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define APK_VERSION "1.0.0"
#define SETTINGS_FILE "engine_settings"

static void log_line(JNIEnv *env, const char *msg)
{
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, log, info, (*env)->NewStringUTF(env, "stand-in:engine"),
                                (*env)->NewStringUTF(env, msg));
}

/* The writable path: the main activity's files dir, with a trailing '/'. */
static void writable_path(JNIEnv *env, char *out, size_t size)
{
    jclass cls = (*env)->FindClass(env, "org/cocos2dx/DailyPlayXXZ/DailyPlayXXZ");
    jfieldID fid = (*env)->GetStaticFieldID(env, cls, "gMainActivity", "Lorg/cocos2dx/DailyPlayXXZ/DailyPlayXXZ;");
    jobject activity = (*env)->GetStaticObjectField(env, cls, fid);
    jmethodID getFilesDir = (*env)->GetMethodID(env, cls, "getFilesDir", "()Ljava/io/File;");
    jobject dir = (*env)->CallObjectMethod(env, activity, getFilesDir);
    jclass file = (*env)->FindClass(env, "java/io/File");
    jstring path = (jstring)(*env)->CallObjectMethod(env, dir, (*env)->GetMethodID(env, file, "getPath", "()Ljava/lang/String;"));
    const char *chars = (*env)->GetStringUTFChars(env, path, NULL);
    snprintf(out, size, "%s/", chars);
    (*env)->ReleaseStringUTFChars(env, path, chars);
}

/* The engine's saved settings file in the writable path. */
static void settings_path(JNIEnv *env, char *out, size_t size)
{
    writable_path(env, out, size - sizeof(SETTINGS_FILE));
    strcat(out, SETTINGS_FILE);
}

static void load_settings(JNIEnv *env, int *versionCode, char *curVersion, size_t size)
{
    char path[4096];
    settings_path(env, path, sizeof(path));
    *versionCode = 0;
    curVersion[0] = '\0';
    FILE *f = fopen(path, "r");
    if (f == NULL)
        return;
    char line[256];
    while (fgets(line, sizeof(line), f) != NULL) {
        line[strcspn(line, "\r\n")] = '\0';
        if (strncmp(line, "versionCode=", 12) == 0)
            *versionCode = atoi(line + 12);
        else if (strncmp(line, "curVersion=", 11) == 0)
            snprintf(curVersion, size, "%s", line + 11);
    }
    fclose(f);
}

static void save_settings(JNIEnv *env, int versionCode, const char *curVersion)
{
    char path[4096];
    settings_path(env, path, sizeof(path));
    FILE *f = fopen(path, "w");
    if (f == NULL)
        return;
    fprintf(f, "versionCode=%d\ncurVersion=%s\n", versionCode, curVersion);
    fclose(f);
}

JNIEXPORT void JNICALL Java_PlatformSDK_PlatformSDK_12_InitPlatFormType(JNIEnv *env, jclass cls, jint type)
{
    char msg[64];
    snprintf(msg, sizeof(msg), "InitPlatFormType %d", (int)type);
    log_line(env, msg);
}

JNIEXPORT void JNICALL Java_PlatformSDK_PlatformSDK_12_loginSucc(JNIEnv *env, jclass cls, jstring token, jstring userId)
{
    const char *t = (*env)->GetStringUTFChars(env, token, NULL);
    const char *u = (*env)->GetStringUTFChars(env, userId, NULL);
    char msg[1024];
    snprintf(msg, sizeof(msg), "loginSucc token=%s userId=%s", t, u);
    (*env)->ReleaseStringUTFChars(env, token, t);
    (*env)->ReleaseStringUTFChars(env, userId, u);
    log_line(env, msg);
}

JNIEXPORT void JNICALL Java_PlatformSDK_PlatformSDK_12_logoutSucc(JNIEnv *env, jclass cls)
{
    log_line(env, "logoutSucc");
}

JNIEXPORT void JNICALL Java_PlatformSDK_PlatformSDK_12_setCurVersion(JNIEnv *env, jclass cls, jstring version)
{
    int code;
    char cur[256], msg[192];
    const char *v = (*env)->GetStringUTFChars(env, version, NULL);
    load_settings(env, &code, cur, sizeof(cur));
    save_settings(env, code, v);
    snprintf(msg, sizeof(msg), "setCurVersion %s", v);
    (*env)->ReleaseStringUTFChars(env, version, v);
    log_line(env, msg);
}

JNIEXPORT void JNICALL Java_PlatformSDK_PlatformSDK_12_setVersionCode(JNIEnv *env, jclass cls, jint version)
{
    int code;
    char cur[256], msg[64];
    load_settings(env, &code, cur, sizeof(cur));
    save_settings(env, (int)version, cur);
    snprintf(msg, sizeof(msg), "setVersionCode %d", (int)version);
    log_line(env, msg);
}

JNIEXPORT jint JNICALL Java_PlatformSDK_PlatformSDK_12_getVersionCode(JNIEnv *env, jclass cls)
{
    int code;
    char cur[256];
    load_settings(env, &code, cur, sizeof(cur));
    return code;
}

JNIEXPORT jstring JNICALL Java_PlatformSDK_PlatformSDK_12_getResourcePath(JNIEnv *env, jclass cls)
{
    char path[4096];
    writable_path(env, path, sizeof(path));
    return (*env)->NewStringUTF(env, path);
}

JNIEXPORT jstring JNICALL Java_PlatformSDK_PlatformSDK_12_getAPKVersion(JNIEnv *env, jclass cls)
{
    return (*env)->NewStringUTF(env, APK_VERSION);
}
