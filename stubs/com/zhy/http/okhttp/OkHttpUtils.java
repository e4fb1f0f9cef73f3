// Stands in for okhttputils' OkHttpUtils: the entry point of form-encoded POSTs.
package com.zhy.http.okhttp;

import com.zhy.http.okhttp.builder.PostFormBuilder;

public class OkHttpUtils {

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }
}
