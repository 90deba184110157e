// Stand-in for TakePhoto's pending call (com.jph.takephoto.model.InvokeParam): which TakePhoto method a
// permission check is about.
package com.jph.takephoto.model;

import java.lang.reflect.Method;

public class InvokeParam {

    private final Method method;

    public InvokeParam(Method method) {
        this.method = method;
    }

    public Method getMethod() {
        return method;
    }
}
