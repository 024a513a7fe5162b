// Stand-in for the old WeChat SDK (com.tencent.mm.sdk, libammsdk, not served by Maven Central): a web page shared to WeChat.
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject {
    public String webpageUrl;

    public WXWebpageObject() {
    }

    public WXWebpageObject(String url) {
        webpageUrl = url;
    }
}
