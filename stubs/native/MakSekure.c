/*
 * Stand-in for the app's native library libMakSekure: KetchAdsService() of both LoadMakSekure classes returns the
 * promotion service's base URL, ending in "/", taken from the Java system property "maksekure.url" or else the
 * environment variable MAKSEKURE_URL; an empty string when neither is set.
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>

static jstring base_url(JNIEnv *env) {
    const char *url = NULL;
    const char *property = NULL;
    jstring value = NULL;
    jclass system = (*env)->FindClass(env, "java/lang/System");
    if (system != NULL) {
        jmethodID getProperty = (*env)->GetStaticMethodID(env, system, "getProperty",
                                                          "(Ljava/lang/String;)Ljava/lang/String;");
        if (getProperty != NULL) {
            value = (jstring) (*env)->CallStaticObjectMethod(env, system, getProperty,
                                                             (*env)->NewStringUTF(env, "maksekure.url"));
        }
    }
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionClear(env);
        value = NULL;
    }
    if (value != NULL) {
        property = (*env)->GetStringUTFChars(env, value, NULL);
        url = property;
    }
    if (url == NULL || url[0] == '\0') {
        url = getenv("MAKSEKURE_URL");
    }
    if (url == NULL || url[0] == '\0') {
        if (property != NULL) {
            (*env)->ReleaseStringUTFChars(env, value, property);
        }
        return (*env)->NewStringUTF(env, "");
    }

    size_t length = strlen(url);
    char *result = malloc(length + 2);
    jstring answer = NULL;
    if (result != NULL) {
        memcpy(result, url, length);
        if (url[length - 1] != '/') {
            result[length++] = '/';
        }
        result[length] = '\0';
        answer = (*env)->NewStringUTF(env, result);
        free(result);
    }
    if (property != NULL) {
        (*env)->ReleaseStringUTFChars(env, value, property);
    }
    return answer;
}

JNIEXPORT jstring JNICALL
Java_photo_villa_editor_editordiamonds_MitUtils_LoadMakSekure_KetchAdsService(JNIEnv *env, jobject thiz) {
    return base_url(env);
}

JNIEXPORT jstring JNICALL
Java_photo_villa_editor_editorbubbles_MitUtils_LoadMakSekure_KetchAdsService(JNIEnv *env, jobject thiz) {
    return base_url(env);
}
