package com.midalin.core.model.http;

/**
 * One notice version entry held by NoticeVersions; nothing reads its fields yet.
 */
public class V3NoticeVersionModel {
}
