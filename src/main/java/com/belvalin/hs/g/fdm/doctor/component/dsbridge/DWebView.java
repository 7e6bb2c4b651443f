package com.belvalin.hs.g.fdm.doctor.component.dsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * WebView with a JS bridge: the page calls window._dsbridge.call("namespace.method", argsJson),
 * argsJson being {"data": ...}, and the @JavascriptInterface method of that name on the object
 * added under the namespace (no prefix for a null namespace) runs with the data. The answer is
 * {"code":0,"data":result}, or code -1 when there is no such method.
 */
public class DWebView extends WebView {

    private final Map<String, Object> objects = new HashMap<>();

    public DWebView(Context context) {
        this(context, null);
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface", "AddJavascriptInterface"})
    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new Bridge(), "_dsbridge");
    }

    public void addJavascriptObject(Object object, String namespace) {
        objects.put(namespace == null ? "" : namespace, object);
    }

    /** Runs a call from the page; see the class comment for the form. */
    String call(String name, String argsJson) {
        int dot = name.lastIndexOf('.');
        Object target = objects.get(dot < 0 ? "" : name.substring(0, dot));
        String methodName = name.substring(dot + 1);
        JSONObject answer = new JSONObject();
        answer.put("code", -1);
        if (target == null) {
            return answer.toJSONString();
        }
        JSONObject args = argsJson == null || argsJson.isEmpty() ? new JSONObject() : JSON.parseObject(argsJson);
        for (Method method : target.getClass().getMethods()) {
            if (method.getName().equals(methodName) && method.getParameterTypes().length == 1
                    && method.isAnnotationPresent(JavascriptInterface.class)) {
                try {
                    Object result = method.invoke(target, args.get("data"));
                    answer.put("code", 0);
                    answer.put("data", result);
                } catch (ReflectiveOperationException | IllegalArgumentException e) {
                    answer.put("data", String.valueOf(e.getCause()));
                }
                break;
            }
        }
        return answer.toJSONString();
    }

    private class Bridge {
        @JavascriptInterface
        public String call(String name, String argsJson) {
            return DWebView.this.call(name, argsJson);
        }
    }
}
