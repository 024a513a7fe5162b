/*
 * STAND-IN for the camera SDK's native video library, which can't be had. It implements the
 * native methods that the Java classes of com.velravik.video.jni declare (DanaPush,
 * DanaRecordPlay, DanaRecordWriter, DanaRomUpdate), loaded as libDanaDevSession.so:
 *  - DanaRecordWriter writes the frames it is given to a file, as packets
 *    [type u8][new pack u8][time stamp ms i64][length u32][data];
 *  - DanaRecordPlay reads such a file and plays it to the video and audio receivers, then tells
 *    the listener that the record ended;
 *  - DanaRomUpdate "sends" the firmware file to the camera at once (progress = its size) and
 *    answers the confirm with the time the update takes;
 *  - DanaPush keeps the push state and the subscription list; no message ever arrives.
 * Built by build/jni.sh with the machine's gcc.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <stdint.h>
#include <sys/stat.h>
#include <sys/time.h>
#include <pthread.h>
#include <unistd.h>

#define REC_MAGIC "DANAREC1"

static int64_t now_ms(void) {
    struct timeval tv;
    gettimeofday(&tv, NULL);
    return (int64_t) tv.tv_sec * 1000 + tv.tv_usec / 1000;
}

static jfieldID long_field(JNIEnv *env, jobject obj, const char *name) {
    jclass c = (*env)->GetObjectClass(env, obj);
    return (*env)->GetFieldID(env, c, name, "J");
}

static char *dup_jstring(JNIEnv *env, jstring s) {
    if (s == NULL) return NULL;
    const char *c = (*env)->GetStringUTFChars(env, s, NULL);
    char *r = strdup(c);
    (*env)->ReleaseStringUTFChars(env, s, c);
    return r;
}

/* ------------------------------------------------------------------ DanaRecordWriter */

typedef struct {
    FILE *f;
    int64_t start;
} writer_t;

JNIEXPORT jint JNICALL Java_com_velravik_video_jni_DanaRecordWriter_initRecordWriter(JNIEnv *env, jobject thiz, jstring path) {
    char *p = dup_jstring(env, path);
    if (p == NULL) return -1;
    FILE *f = fopen(p, "wb");
    free(p);
    if (f == NULL) return -1;
    fwrite(REC_MAGIC, 1, 8, f);
    writer_t *w = calloc(1, sizeof(writer_t));
    w->f = f;
    w->start = now_ms();
    (*env)->SetLongField(env, thiz, long_field(env, thiz, "session"), (jlong) (intptr_t) w);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_velravik_video_jni_DanaRecordWriter_writeDatas(JNIEnv *env, jobject thiz, jint type, jlong timeout,
                                                                                  jbyteArray datas, jint len, jboolean isNewPack) {
    writer_t *w = (writer_t *) (intptr_t) (*env)->GetLongField(env, thiz, long_field(env, thiz, "session"));
    if (w == NULL || datas == NULL) return -1;
    jsize n = (*env)->GetArrayLength(env, datas);
    if (len < 0 || len > n) return -1;
    jbyte *b = (*env)->GetByteArrayElements(env, datas, NULL);
    uint8_t head[2] = {(uint8_t) type, (uint8_t) (isNewPack ? 1 : 0)};
    int64_t ts = now_ms() - w->start;
    uint32_t l = (uint32_t) len;
    int ok = fwrite(head, 1, 2, w->f) == 2 && fwrite(&ts, sizeof ts, 1, w->f) == 1 && fwrite(&l, sizeof l, 1, w->f) == 1
             && fwrite(b, 1, (size_t) len, w->f) == (size_t) len;
    (*env)->ReleaseByteArrayElements(env, datas, b, JNI_ABORT);
    return ok ? 0 : -1;
}

JNIEXPORT jint JNICALL Java_com_velravik_video_jni_DanaRecordWriter_destroyWriter(JNIEnv *env, jobject thiz) {
    jfieldID fid = long_field(env, thiz, "session");
    writer_t *w = (writer_t *) (intptr_t) (*env)->GetLongField(env, thiz, fid);
    if (w == NULL) return -1;
    int r = fclose(w->f);
    free(w);
    (*env)->SetLongField(env, thiz, fid, 0);
    return r == 0 ? 0 : -1;
}

/* ------------------------------------------------------------------ DanaRecordPlay */

typedef struct {
    FILE *f;
    char *path;
    jobject video;
    jobject audio;
    jobject listener;
    int paused;
    int64_t seek_to;
} player_t;

static player_t *player_of(JNIEnv *env, jobject thiz) {
    return (player_t *) (intptr_t) (*env)->GetLongField(env, thiz, long_field(env, thiz, "recordSession"));
}

static void call_listener(JNIEnv *env, player_t *p, const char *name) {
    if (p->listener == NULL) return;
    jclass c = (*env)->GetObjectClass(env, p->listener);
    jmethodID m = (*env)->GetMethodID(env, c, name, "()V");
    if (m != NULL) (*env)->CallVoidMethod(env, p->listener, m);
}

/* reads one packet; returns 0 at the end of the file */
static int read_packet(FILE *f, uint8_t *type, int64_t *ts, uint8_t **data, uint32_t *len) {
    uint8_t head[2];
    if (fread(head, 1, 2, f) != 2 || fread(ts, sizeof *ts, 1, f) != 1 || fread(len, sizeof *len, 1, f) != 1) return 0;
    *type = head[0];
    *data = malloc(*len ? *len : 1);
    if (fread(*data, 1, *len, f) != *len) {
        free(*data);
        return 0;
    }
    return 1;
}

JNIEXPORT jint JNICALL Java_com_velravik_video_jni_DanaRecordPlay_nativeInitRecordPlay(JNIEnv *env, jobject thiz, jstring path) {
    char *p = dup_jstring(env, path);
    if (p == NULL) return -1;
    FILE *f = fopen(p, "rb");
    char magic[8];
    if (f == NULL || fread(magic, 1, 8, f) != 8 || memcmp(magic, REC_MAGIC, 8) != 0) {
        if (f) fclose(f);
        free(p);
        return -1;
    }
    player_t *pl = calloc(1, sizeof(player_t));
    pl->f = f;
    pl->path = p;
    pl->seek_to = -1;
    (*env)->SetLongField(env, thiz, long_field(env, thiz, "recordSession"), (jlong) (intptr_t) pl);
    return 0;
}

JNIEXPORT void JNICALL Java_com_velravik_video_jni_DanaRecordPlay_nativeSetVideoReceiver(JNIEnv *env, jobject thiz, jobject r) {
    player_t *p = player_of(env, thiz);
    if (p == NULL) return;
    if (p->video) (*env)->DeleteGlobalRef(env, p->video);
    p->video = r ? (*env)->NewGlobalRef(env, r) : NULL;
}

JNIEXPORT void JNICALL Java_com_velravik_video_jni_DanaRecordPlay_nativeSetAudioReceiver(JNIEnv *env, jobject thiz, jobject r) {
    player_t *p = player_of(env, thiz);
    if (p == NULL) return;
    if (p->audio) (*env)->DeleteGlobalRef(env, p->audio);
    p->audio = r ? (*env)->NewGlobalRef(env, r) : NULL;
}

JNIEXPORT void JNICALL Java_com_velravik_video_jni_DanaRecordPlay_nativeSetRecordPlayStateListener(JNIEnv *env, jobject thiz, jobject l) {
    player_t *p = player_of(env, thiz);
    if (p == NULL) return;
    if (p->listener) (*env)->DeleteGlobalRef(env, p->listener);
    p->listener = l ? (*env)->NewGlobalRef(env, l) : NULL;
}

/* Plays the whole file on the calling thread, from the seek point if one was set. */
JNIEXPORT jint JNICALL Java_com_velravik_video_jni_DanaRecordPlay_nativeStartPlay(JNIEnv *env, jobject thiz) {
    player_t *p = player_of(env, thiz);
    if (p == NULL) return -1;
    fseek(p->f, 8, SEEK_SET);
    jmethodID onVideo = NULL, onAudio = NULL;
    if (p->video) onVideo = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, p->video), "onReceive", "(IIJZ[B)V");
    if (p->audio) onAudio = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, p->audio), "onReceiveAudio", "([B)V");
    uint8_t type;
    int64_t ts;
    uint8_t *data;
    uint32_t len;
    int key = 1;
    while (!p->paused && read_packet(p->f, &type, &ts, &data, &len)) {
        if (p->seek_to < 0 || ts >= p->seek_to) {
            jbyteArray arr = (*env)->NewByteArray(env, (jsize) len);
            (*env)->SetByteArrayRegion(env, arr, 0, (jsize) len, (jbyte *) data);
            if (type == 1 && onVideo) {
                (*env)->CallVoidMethod(env, p->video, onVideo, 0, 0, (jlong) ts, (jboolean) key, arr);
                key = 0;
            } else if (type == 2 && onAudio) {
                (*env)->CallVoidMethod(env, p->audio, onAudio, arr);
            }
            (*env)->DeleteLocalRef(env, arr);
        }
        free(data);
        if ((*env)->ExceptionCheck(env)) {
            (*env)->ExceptionClear(env);
            call_listener(env, p, "onRecordPlayingError");
            return -1;
        }
    }
    p->seek_to = -1;
    if (!p->paused) call_listener(env, p, "onRecordPlayingEnd");
    return 0;
}

JNIEXPORT jint JNICALL Java_com_velravik_video_jni_DanaRecordPlay_nativeRecordSeekTo(JNIEnv *env, jobject thiz, jint timestamp) {
    player_t *p = player_of(env, thiz);
    if (p == NULL || timestamp < 0) return -1;
    p->seek_to = (int64_t) timestamp * 1000;
    call_listener(env, p, "onRecordPlaySeekPause");
    call_listener(env, p, "onRecordPlaySeekReplay");
    return 0;
}

JNIEXPORT void JNICALL Java_com_velravik_video_jni_DanaRecordPlay_nativePauseRecordPlay(JNIEnv *env, jobject thiz) {
    player_t *p = player_of(env, thiz);
    if (p) p->paused = 1;
}

JNIEXPORT void JNICALL Java_com_velravik_video_jni_DanaRecordPlay_nativeResumeRecordPlay(JNIEnv *env, jobject thiz) {
    player_t *p = player_of(env, thiz);
    if (p) p->paused = 0;
}

JNIEXPORT void JNICALL Java_com_velravik_video_jni_DanaRecordPlay_nativeDestoryRecordPlay(JNIEnv *env, jobject thiz) {
    jfieldID fid = long_field(env, thiz, "recordSession");
    player_t *p = (player_t *) (intptr_t) (*env)->GetLongField(env, thiz, fid);
    if (p == NULL) return;
    fclose(p->f);
    free(p->path);
    if (p->video) (*env)->DeleteGlobalRef(env, p->video);
    if (p->audio) (*env)->DeleteGlobalRef(env, p->audio);
    if (p->listener) (*env)->DeleteGlobalRef(env, p->listener);
    free(p);
    (*env)->SetLongField(env, thiz, fid, 0);
}

/* The file's length in bytes and its duration in seconds, read from its packets. */
JNIEXPORT jobject JNICALL Java_com_velravik_video_jni_DanaRecordPlay_nativeGetRecordFileInfo(JNIEnv *env, jobject thiz) {
    player_t *p = player_of(env, thiz);
    if (p == NULL) return NULL;
    jclass c = (*env)->FindClass(env, "com/velravik/video/jni/DanaRecordPlay$RecordFileInfo");
    if (c == NULL) return NULL;
    jobject info = (*env)->NewObject(env, c, (*env)->GetMethodID(env, c, "<init>", "()V"));
    long pos = ftell(p->f);
    fseek(p->f, 8, SEEK_SET);
    uint8_t type;
    int64_t ts, last = 0;
    uint8_t *data;
    uint32_t len;
    while (read_packet(p->f, &type, &ts, &data, &len)) {
        last = ts;
        free(data);
    }
    fseek(p->f, 0, SEEK_END);
    long size = ftell(p->f);
    fseek(p->f, pos, SEEK_SET);
    (*env)->SetIntField(env, info, (*env)->GetFieldID(env, c, "fileLength", "I"), (jint) size);
    (*env)->SetIntField(env, info, (*env)->GetFieldID(env, c, "duration", "I"), (jint) ((last + 999) / 1000));
    (*env)->SetIntField(env, info, (*env)->GetFieldID(env, c, "endTime", "I"), (jint) ((last + 999) / 1000));
    (*env)->SetIntField(env, info, (*env)->GetFieldID(env, c, "channelNum", "I"), 1);
    (*env)->SetIntField(env, info, (*env)->GetFieldID(env, c, "samplesPerSec", "I"), 8000);
    (*env)->SetIntField(env, info, (*env)->GetFieldID(env, c, "bitsPerSample", "I"), 16);
    return info;
}

/* ------------------------------------------------------------------ DanaRomUpdate */

typedef struct {
    char *path;
    int type;
    jlong size;
} rom_t;

#define ROM_UPDATE_SECONDS 60

JNIEXPORT jint JNICALL Java_com_velravik_video_jni_DanaRomUpdate_nativeCreate(JNIEnv *env, jobject thiz, jstring deviceId, jstring romVersion,
                                                                                 jint fileType, jstring filePath, jstring url) {
    rom_t *r = calloc(1, sizeof(rom_t));
    r->type = fileType;
    r->path = dup_jstring(env, filePath);
    r->size = 1;
    if (r->path != NULL) {
        struct stat st;
        if (stat(r->path, &st) != 0) {
            free(r->path);
            free(r);
            return -1;
        }
        r->size = st.st_size > 0 ? st.st_size : 1;
    }
    (*env)->SetLongField(env, thiz, long_field(env, thiz, "handler"), (jlong) (intptr_t) r);
    return 0;
}

JNIEXPORT void JNICALL Java_com_velravik_video_jni_DanaRomUpdate_nativeSetProgressCallBack(JNIEnv *env, jobject thiz) {
}

JNIEXPORT void JNICALL Java_com_velravik_video_jni_DanaRomUpdate_nativeSetAbortCallBack(JNIEnv *env, jobject thiz) {
}

typedef struct {
    JavaVM *vm;
    jobject update;
    jlong size;
} progress_t;

/* The transfer thread: reports the whole file sent, as the library does, after nativeStart. */
static void *rom_transfer(void *arg) {
    progress_t *p = (progress_t *) arg;
    JNIEnv *env;
    usleep(100 * 1000);
    if ((*p->vm)->AttachCurrentThread(p->vm, (void **) &env, NULL) == JNI_OK) {
        jmethodID m = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, p->update), "callBackUpdateProgress", "(JJ)V");
        if (m != NULL) (*env)->CallVoidMethod(env, p->update, m, p->size, p->size);
        if ((*env)->ExceptionCheck(env)) (*env)->ExceptionClear(env);
        (*env)->DeleteGlobalRef(env, p->update);
        (*p->vm)->DetachCurrentThread(p->vm);
    }
    free(p);
    return NULL;
}

/* Starts sending the file; the camera takes it at once: one progress report with current == total. */
JNIEXPORT jint JNICALL Java_com_velravik_video_jni_DanaRomUpdate_nativeStart(JNIEnv *env, jobject thiz, jlong handler) {
    rom_t *r = (rom_t *) (intptr_t) handler;
    if (r == NULL) return -1;
    progress_t *p = calloc(1, sizeof(progress_t));
    (*env)->GetJavaVM(env, &p->vm);
    p->update = (*env)->NewGlobalRef(env, thiz);
    p->size = r->size;
    pthread_t t;
    if (pthread_create(&t, NULL, rom_transfer, p) != 0) {
        (*env)->DeleteGlobalRef(env, p->update);
        free(p);
        return -1;
    }
    pthread_detach(t);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_velravik_video_jni_DanaRomUpdate_nativeConfirm(JNIEnv *env, jobject thiz, jlong handler) {
    if (handler == 0) return -1;
    jfieldID f = (*env)->GetFieldID(env, (*env)->GetObjectClass(env, thiz), "updatingTime", "I");
    (*env)->SetIntField(env, thiz, f, ROM_UPDATE_SECONDS);
    return 0;
}

JNIEXPORT void JNICALL Java_com_velravik_video_jni_DanaRomUpdate_nativeDestroy(JNIEnv *env, jobject thiz, jlong handler) {
    rom_t *r = (rom_t *) (intptr_t) handler;
    if (r == NULL) return;
    free(r->path);
    free(r);
}

/* ------------------------------------------------------------------ DanaPush */

static int push_started;
static jlong push_interval;
static jobject push_subs;

JNIEXPORT jint JNICALL Java_com_velravik_video_jni_DanaPush_nativeStart(JNIEnv *env, jclass c) {
    push_started = 1;
    return 0;
}

JNIEXPORT jint JNICALL Java_com_velravik_video_jni_DanaPush_nativeSetHbInterval(JNIEnv *env, jclass c, jlong interval) {
    push_interval = interval;
    return 0;
}

JNIEXPORT void JNICALL Java_com_velravik_video_jni_DanaPush_nativeStop(JNIEnv *env, jclass c) {
    push_started = 0;
}

JNIEXPORT jint JNICALL Java_com_velravik_video_jni_DanaPush_nativeLogout(JNIEnv *env, jclass c) {
    push_started = 0;
    return 0;
}

JNIEXPORT jint JNICALL Java_com_velravik_video_jni_DanaPush_nativeSubMsg(JNIEnv *env, jclass c, jint num, jobject list) {
    if (num > 5) return -1;
    if (push_subs) (*env)->DeleteGlobalRef(env, push_subs);
    push_subs = list ? (*env)->NewGlobalRef(env, list) : NULL;
    return 0;
}

/* A new ArrayList with the entries last subscribed. */
JNIEXPORT jobject JNICALL Java_com_velravik_video_jni_DanaPush_nativeGetSubList(JNIEnv *env, jclass c) {
    jclass al = (*env)->FindClass(env, "java/util/ArrayList");
    jobject list = (*env)->NewObject(env, al, (*env)->GetMethodID(env, al, "<init>", "()V"));
    if (push_subs != NULL) {
        (*env)->CallBooleanMethod(env, list, (*env)->GetMethodID(env, al, "addAll", "(Ljava/util/Collection;)Z"), push_subs);
    }
    return list;
}

JNIEXPORT jint JNICALL Java_com_velravik_video_jni_DanaPush_nativeSetAppInfo(JNIEnv *env, jclass c, jint appType, jint apiType, jstring appId) {
    return appId == NULL ? -1 : 0;
}

JNIEXPORT jint JNICALL Java_com_velravik_video_jni_DanaPush_nativeCheckStatus(JNIEnv *env, jclass c) {
    return push_started ? 0 : 1;
}
