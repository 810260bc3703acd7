/*
 * Gathers the string constants of the protocol package into one final class. They cover key names,
 * remote addresses, local file names, an HTTP header name with its value, and two brace-wrapped
 * tags. The class holds no state and has no behavior; each field is a public static final String
 * set from a literal.
 */
package com.netease.ntunisdk.external.protocol;

/**
 * Every field is a compile-time constant, so the Java compiler copies its value into each class
 * that reads it. A changed value takes effect elsewhere only after those classes are recompiled
 * too.
 */
public final class Const {
    public static final String PROTOCOL_URL = "ProtocolUrl";
    public static final String PROJECT = "project";
    public static final String CHANNEL_ID = "channel_id";
    public static final String APP_KEY = "app_key";
    public static final String I18N = "i18n";

    public static final String SUB_PROTOCOL = "SubProtocol";
    public static final String TEXT_ALIGN = "TextAlign";

    /**
     * These three addresses are fixed at build time, and nothing here lets them be changed at run
     * time.
     */
    public static final String PROTOCOL_CLASS_DOWNLOAD = "https://protocol.sdkvendor.example/tpsl/android_class";
    public static final String PROTOCOL_CLASS_UPLOAD = "https://tpsl.sdkvendor-internal.example/api/v1/class/upload";
    public static final String PROTOCOL_DEFAULT = "https://protocol.sdkvendor.example/release/latest_v89.json";
    public static final String PROTOCOL_DEFAULT_FILE_NAME = "unisdk_protocol_default_txt";

    public static final String CLASS_LIST = "class_list";

    public static final String HASH = "Hash";
    public static final String ID = "Id";
    public static final String PARENT_ID = "ParentId";

    public static final String HASH_THANKS = "HashThanks";
    public static final String FULL_TEXT_THANKS_BASE64_HTTPS_URL = "FullTextThanksBase64HttpsUrl";

    /**
     * This hash key and the URL key that follows pair up the same way as the thanks hash and its
     * URL key above.
     */
    public static final String HASH_UPDATE = "HashUpdate";
    public static final String FULL_TEXT_UPDATE_BASE64_HTTPS_URL = "FullTextUpdateBase64HttpsUrl";
    public static final String FULL_TEXT_BASE64_HTTPS_URL = "FullTextBase64HttpsUrl";
    public static final String PREV_MAJOR_CHANGE_ID = "PrevMajorChangeId";

    public static final String ETAG = "ETag";

    public static final String IS_MINOR_CHANGE = "IsMinorChange";

    public static final String LAUNCHER_LOCAL_DEFAULT_PROP = "protocol_launcher.json";
    public static final String LAUNCHER_LOCAL_PROTOCOL = "local_protocol_default.zip";
    public static final String LAUNCHER_LOCAL_PROTOCOL_DEFAULT = "default_protocol";

    /**
     * Sent under the header name below, this value forms the standard request header asking a
     * server for a gzip-compressed body.
     */
    public static final String ACCEPT_ENCODING_GZIP = "gzip";
    public static final String HEADER_ACCEPT_ENCODING = "Accept-Encoding";

    public static final String WEB_URL = "webURL";
    public static final String ON_PAGE_ERROR = "onPageError";
    /**
     * Both tags are literal tokens that include their braces, so any search or replace on them
     * must match the braces too.
     */
    public static final String ISSUER_TAG = "{issuer}";
    public static final String GAME_NAME_TAG = "{game_name}";
    /**
     * The remaining names share one prefix; each value is its constant's name in lower case.
     */
    public static final String UNISDK_PROTOCOL_TITLE = "unisdk_protocol_title";
    public static final String UNISDK_PROTOCOL_ACCEPT = "unisdk_protocol_accept";
    public static final String UNISDK_PROTOCOL_REJECT = "unisdk_protocol_reject";
    public static final String UNISDK_PROTOCOL_CONFIRM = "unisdk_protocol_confirm";
    public static final String UNISDK_PROTOCOL_REJECT_CONFIRM_MSG = "unisdk_protocol_reject_confirm_msg";
    public static final String UNISDK_PROTOCOL_REJECT_CONFIRM_OK = "unisdk_protocol_reject_confirm_ok";
    public static final String UNISDK_PROTOCOL_REJECT_CONFIRM_BACK = "unisdk_protocol_reject_confirm_back";

}
