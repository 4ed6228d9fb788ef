/*
 * Holds a private list of V3NoticeVersionModel entries, empty at creation, on top of BaseResponse.
 */
package com.midalin.core.model.http;

import java.util.ArrayList;
import java.util.List;

public class NoticeVersions extends BaseResponse {
    private List<V3NoticeVersionModel> versions = new ArrayList<>();
}
