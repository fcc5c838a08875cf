// Stand-in for the Weex host's JSCallback (Weex is not served here): hands an object back to JS.
package com.taobao.weex.bridge;

public interface JSCallback {
    void invokeAndKeepAlive(Object data);
}
