/*
 * Stand-in of the Tencent search SDK (not served here), written from this app's callers.
 */
package com.tencent.lbssearch.httpresponse;

/** 检索服务应答的公共部分：status 0 表示成功。 */
public class BaseObject {
    public int status;
    public String message;
}
