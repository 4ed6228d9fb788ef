/*
 * Stand-in for libQuotationProtocol, the native quote codec behind
 * com.nortevio.quotation.QuoteMessageUtil (whose .so is not in the tree). The wire format is this
 * stand-in's own; the quote feed stand-in (stubs/server/standin/QuoteFeed.java) speaks the same.
 *
 * frame   = header body; header = 'Q' 'F' then the body length as u16 little-endian
 * string  = u16 LE byte count, then UTF-8 bytes; integers little-endian; f64 = IEEE 754 bits, LE
 * body    = type (u8), then by type:
 *   1 heartbeat         (both ways, nothing more)
 *   2 code table        market string, idx i32              (request)
 *   3 subscribe         sid string                          (request)
 *   4 unsubscribe       sid string                          (request)
 *   5 snapshot          market, securityId strings, count u8, count f64 in SNAPSHOT_FIELDS order
 *   6 category notice   market, securityId strings, preSettlementPx f64, prevClosedPx f64
 *   7 qiankun           sid string, field i32, dateTime i64, beginDateTime i64, updateTime i64,
 *                       size i32
 *   8 request           market, field1, field2 strings       (request)
 * The code table reply is a header and, instead of a typed body, one entry after another:
 *   u16 LE entry length, then id, name, bondCategory strings, decimalDigits u8,
 *   reserveString_1, nickName strings.
 * Bytes after the fields a message needs are ignored (the feed pads its frames).
 */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>

enum { HEARTBEAT = 1, CODE_TABLE = 2, SUBSCRIBE = 3, UNSUBSCRIBE = 4, SNAPSHOT = 5,
       CATEGORY_NOTICE = 6, QIANKUN = 7, REQUEST = 8 };

static const char *SNAPSHOT_FIELDS[] = {
    "lastPx", "openPx", "highPx", "lowPx", "bidPx1", "askPx1", "prevClosePx", "tradeVolume",
    "totalTradeVolume", "totalTradeAmount", "bidVolume1", "askVolume1",
    "bidPx2", "bidVolume2", "askPx2", "askVolume2", "bidPx3", "bidVolume3", "askPx3", "askVolume3",
    "bidPx4", "bidVolume4", "askPx4", "askVolume4", "bidPx5", "bidVolume5", "askPx5", "askVolume5"
};
#define SNAPSHOT_FIELD_COUNT (sizeof(SNAPSHOT_FIELDS) / sizeof(SNAPSHOT_FIELDS[0]))

/* The mapping of the Java classes and fields, set up once by initMapping. */
static jclass categoryClass, noticeClass, qiankunClass;
static jmethodID categoryInit, noticeInit, qiankunInit, snapshotReset;
static jfieldID snapshotDoubles[SNAPSHOT_FIELD_COUNT], snapshotMarket, snapshotSecurityId;

/* ---- encoding ---- */

typedef struct { uint8_t data[1024]; int len; } Out;

static void put(Out *o, uint64_t v, int bytes) {
    for (int i = 0; i < bytes && o->len < (int) sizeof(o->data); i++) {
        o->data[o->len++] = (uint8_t) (v >> (8 * i));
    }
}

static void put_string(JNIEnv *env, Out *o, jstring s) {
    const char *chars = s ? (*env)->GetStringUTFChars(env, s, NULL) : NULL;
    int n = chars ? (int) strlen(chars) : 0;
    if (o->len + 2 + n > (int) sizeof(o->data)) {
        n = (int) sizeof(o->data) - o->len - 2;
    }
    put(o, (uint64_t) n, 2);
    if (n > 0) {
        memcpy(o->data + o->len, chars, (size_t) n);
        o->len += n;
    }
    if (chars) {
        (*env)->ReleaseStringUTFChars(env, s, chars);
    }
}

/* Starts a frame: the header, its length filled in by frame(), and the type. */
static void begin(Out *o, int type) {
    o->len = 0;
    put(o, 'Q', 1);
    put(o, 'F', 1);
    put(o, 0, 2);
    put(o, (uint64_t) type, 1);
}

static jbyteArray frame(JNIEnv *env, Out *o) {
    int body = o->len - 4;
    o->data[2] = (uint8_t) body;
    o->data[3] = (uint8_t) (body >> 8);
    jbyteArray array = (*env)->NewByteArray(env, o->len);
    (*env)->SetByteArrayRegion(env, array, 0, o->len, (const jbyte *) o->data);
    return array;
}

/* ---- decoding ---- */

typedef struct { jbyte *data; int len; int pos; int ok; } In;

static int open_in(JNIEnv *env, In *in, jbyteArray array, jint length) {
    int size = array ? (*env)->GetArrayLength(env, array) : 0;
    in->len = length < size ? length : size;
    in->pos = 0;
    in->ok = in->len > 0;
    in->data = in->ok ? (*env)->GetByteArrayElements(env, array, NULL) : NULL;
    return in->ok;
}

static void close_in(JNIEnv *env, In *in, jbyteArray array) {
    if (in->data) {
        (*env)->ReleaseByteArrayElements(env, array, in->data, JNI_ABORT);
    }
}

static uint64_t get(In *in, int bytes) {
    uint64_t v = 0;
    if (in->pos + bytes > in->len) {
        in->ok = 0;
        return 0;
    }
    for (int i = 0; i < bytes; i++) {
        v |= (uint64_t) (uint8_t) in->data[in->pos++] << (8 * i);
    }
    return v;
}

static double get_double(In *in) {
    uint64_t bits = get(in, 8);
    double d;
    memcpy(&d, &bits, sizeof d);
    return d;
}

static jstring get_string(JNIEnv *env, In *in) {
    int n = (int) get(in, 2);
    if (!in->ok || in->pos + n > in->len) {
        in->ok = 0;
        return NULL;
    }
    char *chars = malloc((size_t) n + 1);
    memcpy(chars, in->data + in->pos, (size_t) n);
    chars[n] = 0;
    in->pos += n;
    jstring s = (*env)->NewStringUTF(env, chars);
    free(chars);
    return s;
}

static int type_of(JNIEnv *env, jbyteArray data, jint length) {
    In in;
    int type = open_in(env, &in, data, length) ? (int) get(&in, 1) : 0;
    close_in(env, &in, data);
    return type;
}

static void set_string(JNIEnv *env, jobject obj, jclass cls, const char *name, jstring value) {
    (*env)->SetObjectField(env, obj, (*env)->GetFieldID(env, cls, name, "Ljava/lang/String;"), value);
}

/* ---- QuoteMessageUtil's native methods ---- */

JNIEXPORT void JNICALL Java_com_nortevio_quotation_QuoteMessageUtil_initMapping(JNIEnv *env, jobject self) {
    categoryClass = (*env)->NewGlobalRef(env, (*env)->FindClass(env, "com/nortevio/quotation/Category"));
    noticeClass = (*env)->NewGlobalRef(env, (*env)->FindClass(env, "com/nortevio/quotation/CategoryNotice"));
    qiankunClass = (*env)->NewGlobalRef(env, (*env)->FindClass(env, "com/nortevio/quotation/Qiankun"));
    categoryInit = (*env)->GetMethodID(env, categoryClass, "<init>", "()V");
    noticeInit = (*env)->GetMethodID(env, noticeClass, "<init>", "()V");
    qiankunInit = (*env)->GetMethodID(env, qiankunClass, "<init>", "()V");
    jclass shg = (*env)->FindClass(env, "com/nortevio/quotation/SHGSnapshot");
    snapshotReset = (*env)->GetMethodID(env, shg, "reset", "()V");
    snapshotMarket = (*env)->GetFieldID(env, shg, "market", "Ljava/lang/String;");
    snapshotSecurityId = (*env)->GetFieldID(env, shg, "securityId", "Ljava/lang/String;");
    for (size_t i = 0; i < SNAPSHOT_FIELD_COUNT; i++) {
        snapshotDoubles[i] = (*env)->GetFieldID(env, shg, SNAPSHOT_FIELDS[i], "D");
    }
}

JNIEXPORT jbyteArray JNICALL Java_com_nortevio_quotation_QuoteMessageUtil_getHeartbeatBuffer(JNIEnv *env, jobject self) {
    Out o;
    begin(&o, HEARTBEAT);
    return frame(env, &o);
}

JNIEXPORT jbyteArray JNICALL Java_com_nortevio_quotation_QuoteMessageUtil_getCodeTable(JNIEnv *env, jobject self,
        jstring market, jint idx) {
    Out o;
    begin(&o, CODE_TABLE);
    put_string(env, &o, market);
    put(&o, (uint32_t) idx, 4);
    return frame(env, &o);
}

JNIEXPORT jbyteArray JNICALL Java_com_nortevio_quotation_QuoteMessageUtil_getSubscription(JNIEnv *env, jobject self,
        jstring sid) {
    Out o;
    begin(&o, SUBSCRIBE);
    put_string(env, &o, sid);
    return frame(env, &o);
}

JNIEXPORT jbyteArray JNICALL Java_com_nortevio_quotation_QuoteMessageUtil_getUnsubscription(JNIEnv *env, jobject self,
        jstring sid) {
    Out o;
    begin(&o, UNSUBSCRIBE);
    put_string(env, &o, sid);
    return frame(env, &o);
}

JNIEXPORT jbyteArray JNICALL Java_com_nortevio_quotation_QuoteMessageUtil_getRequestBuffer(JNIEnv *env, jobject self,
        jstring market, jstring field1, jstring field2) {
    Out o;
    begin(&o, REQUEST);
    put_string(env, &o, market);
    put_string(env, &o, field1);
    put_string(env, &o, field2);
    return frame(env, &o);
}

JNIEXPORT jboolean JNICALL Java_com_nortevio_quotation_QuoteMessageUtil_isHeartbeat(JNIEnv *env, jobject self,
        jbyteArray data, jint length) {
    return type_of(env, data, length) == HEARTBEAT;
}

JNIEXPORT jboolean JNICALL Java_com_nortevio_quotation_QuoteMessageUtil_isCategoryNotice(JNIEnv *env, jobject self,
        jbyteArray data, jint length) {
    return type_of(env, data, length) == CATEGORY_NOTICE;
}

JNIEXPORT jboolean JNICALL Java_com_nortevio_quotation_QuoteMessageUtil_isQiankun(JNIEnv *env, jobject self,
        jbyteArray data, jint length) {
    return type_of(env, data, length) == QIANKUN;
}

/* One code table entry, its u16 length included; null when it is cut short. */
JNIEXPORT jobject JNICALL Java_com_nortevio_quotation_QuoteMessageUtil_parseCodeTableMessage(JNIEnv *env, jobject self,
        jbyteArray data, jint length) {
    In in;
    jobject category = NULL;
    if (open_in(env, &in, data, length)) {
        get(&in, 2);
        jstring id = get_string(env, &in);
        jstring name = get_string(env, &in);
        jstring bondCategory = get_string(env, &in);
        jint decimalDigits = (jint) get(&in, 1);
        jstring reserve = get_string(env, &in);
        jstring nickName = get_string(env, &in);
        if (in.ok) {
            category = (*env)->NewObject(env, categoryClass, categoryInit);
            set_string(env, category, categoryClass, "id", id);
            set_string(env, category, categoryClass, "name", name);
            set_string(env, category, categoryClass, "bondCategory", bondCategory);
            (*env)->SetIntField(env, category, (*env)->GetFieldID(env, categoryClass, "decimalDigits", "I"), decimalDigits);
            set_string(env, category, categoryClass, "reserveString_1", reserve);
            set_string(env, category, categoryClass, "nickName", nickName);
        }
    }
    close_in(env, &in, data);
    return category;
}

/* Fills the SHG snapshot (level 1 in the Snapshot fields, depth and volumes in its own) from a
   snapshot message; null for any other message. */
JNIEXPORT jobject JNICALL Java_com_nortevio_quotation_QuoteMessageUtil_parseSnapshot(JNIEnv *env, jobject self,
        jobject snapshot, jobject level1, jbyteArray data, jint length) {
    In in;
    jobject result = NULL;
    if (open_in(env, &in, data, length) && get(&in, 1) == SNAPSHOT) {
        jstring market = get_string(env, &in);
        jstring securityId = get_string(env, &in);
        size_t count = (size_t) get(&in, 1);
        if (in.ok) {
            (*env)->CallVoidMethod(env, snapshot, snapshotReset);
            (*env)->SetObjectField(env, snapshot, snapshotMarket, market);
            (*env)->SetObjectField(env, snapshot, snapshotSecurityId, securityId);
            for (size_t i = 0; i < count && i < SNAPSHOT_FIELD_COUNT && in.ok; i++) {
                double value = get_double(&in);
                if (in.ok) {
                    (*env)->SetDoubleField(env, snapshot, snapshotDoubles[i], value);
                }
            }
            result = snapshot;
        }
    }
    close_in(env, &in, data);
    return result;
}

JNIEXPORT jobject JNICALL Java_com_nortevio_quotation_QuoteMessageUtil_parseCategoryNotice(JNIEnv *env, jobject self,
        jbyteArray data, jint length) {
    In in;
    jobject notice = NULL;
    if (open_in(env, &in, data, length) && get(&in, 1) == CATEGORY_NOTICE) {
        jstring market = get_string(env, &in);
        jstring securityId = get_string(env, &in);
        double preSettlementPx = get_double(&in);
        double prevClosedPx = get_double(&in);
        if (in.ok) {
            notice = (*env)->NewObject(env, noticeClass, noticeInit);
            set_string(env, notice, noticeClass, "market", market);
            set_string(env, notice, noticeClass, "securityId", securityId);
            (*env)->SetDoubleField(env, notice, (*env)->GetFieldID(env, noticeClass, "preSettlementPx", "D"), preSettlementPx);
            (*env)->SetDoubleField(env, notice, (*env)->GetFieldID(env, noticeClass, "prevClosedPx", "D"), prevClosedPx);
        }
    }
    close_in(env, &in, data);
    return notice;
}

JNIEXPORT jobject JNICALL Java_com_nortevio_quotation_QuoteMessageUtil_parseQiankun(JNIEnv *env, jobject self,
        jbyteArray data, jint length) {
    In in;
    jobject qiankun = NULL;
    if (open_in(env, &in, data, length) && get(&in, 1) == QIANKUN) {
        jstring sid = get_string(env, &in);
        jint field = (jint) get(&in, 4);
        jlong dateTime = (jlong) get(&in, 8);
        jlong beginDateTime = (jlong) get(&in, 8);
        jlong updateTime = (jlong) get(&in, 8);
        jint size = (jint) get(&in, 4);
        if (in.ok) {
            qiankun = (*env)->NewObject(env, qiankunClass, qiankunInit);
            set_string(env, qiankun, qiankunClass, "sid", sid);
            (*env)->SetIntField(env, qiankun, (*env)->GetFieldID(env, qiankunClass, "field", "I"), field);
            (*env)->SetLongField(env, qiankun, (*env)->GetFieldID(env, qiankunClass, "dateTime", "J"), dateTime);
            (*env)->SetLongField(env, qiankun, (*env)->GetFieldID(env, qiankunClass, "beginDateTime", "J"), beginDateTime);
            (*env)->SetLongField(env, qiankun, (*env)->GetFieldID(env, qiankunClass, "updateTime", "J"), updateTime);
            (*env)->SetIntField(env, qiankun, (*env)->GetFieldID(env, qiankunClass, "size", "I"), size);
        }
    }
    close_in(env, &in, data);
    return qiankun;
}
