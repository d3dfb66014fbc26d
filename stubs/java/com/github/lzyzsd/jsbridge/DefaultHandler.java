// Stand-in for JsBridge (com.github.lzyzsd.jsbridge): the handler for messages with no registered name; it answers with no data.
package com.github.lzyzsd.jsbridge;

public class DefaultHandler implements BridgeHandler {
    @Override
    public void handler(String data, CallBackFunction function) {
        // JsBridge's DefaultHandler skips a null function and answers with fixed text; this stub
        // always answers an empty string.
        function.onCallBack("");
    }
}
