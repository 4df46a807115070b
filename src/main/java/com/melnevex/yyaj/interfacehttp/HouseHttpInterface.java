/*
 * Volley client for one house endpoint queried in several modes chosen by a queryType form field:
 * a paged house list, a single house's details, and per-house lists for comments, layouts and
 * surroundings. Each public method follows the same sequence: show the activity's wait panel,
 * build error and success callbacks that close it, override getParams for the form fields, then
 * add the request to the RequestQueue from RequestManager. Responses are JSON envelopes parsed
 * with the shared Gson into small holder classes; only code 8000 passes the data list to the typed
 * listener, and any other code is shown as a toast.
 */
package com.melnevex.yyaj.interfacehttp;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.melnevex.yyaj.activity.BaseActivity;
import com.melnevex.yyaj.bean.AppHAround;
import com.melnevex.yyaj.bean.AppHComment;
import com.melnevex.yyaj.bean.AppHType;
import com.melnevex.yyaj.bean.BaseHttpBean;
import com.melnevex.yyaj.bean.YyajHouse;
import com.melnevex.yyaj.http.RequestManager;
import com.melnevex.yyaj.utils.L;
import com.melnevex.yyaj.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class HouseHttpInterface {
    /**
     * One Gson instance serves every callback of this object; Gson instances can be shared across
     * calls and threads.
     */
    private Gson gson = new Gson();
    /**
     * Requests one page of the house list with queryType 0; pageNo and pageSize are sent
     * unchanged, with no range check here.
     */
    public void setyyajHouseHttpListener(final BaseActivity activity, final yyajHouseHttpListener listener, final int pageNo, final int pageSize){
        // Shown before enqueueing; both callbacks below close it, so whichever result Volley
        // delivers hides the panel.
        activity.loadWaitProgressBar();
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // The panel is closed before the listener is notified, so the listener runs with
                // the panel already gone.
                activity.closeWaitPanel();
                listener.errorListener(volleyError);

                L.e(volleyError.toString());
            }
        };


        Response.Listener<String> successListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                activity.closeWaitPanel();
                L.i(s.toString());
                ResYyajHouse yyajHouse = gson.fromJson(s, ResYyajHouse.class);
                // A missing code compares as not equal rather than throwing; on any code other
                // than 8000 the listener gets no call at all, only a toast of the server's
                // message.
                if("8000".equals(yyajHouse.code)){
                    listener.successListener(yyajHouse.data);
                }else{
                    ToastUtils.toastMessageView(activity, yyajHouse.message);
                }
            }
        };

        StringRequest request = new StringRequest(Request.Method.POST, "http://member.api.example/appGetHouses", successListener, errorListener) {
            // Volley calls getParams when it builds the POST body, so these fields are
            // form-encoded; ints become decimal text, e.g. pageNo 3 is sent as 3.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("queryType", "0");
                map.put("pageNo", pageNo+"");
                map.put("pageSize", pageSize+"");
                L.i("http://member.api.example/appGetHouses" + "\n" + map.toString());
                return map;
            }

        };
        // Enqueuing returns at once; the callbacks run later, when Volley delivers the result.
        RequestManager.getRequestQueue().add(request);
    }
    /**
     * 详情
     */
    public void setyyajHouseDetailsHttpListener(final BaseActivity activity, final yyajHouseHttpListener listener, final String houseId){
        activity.loadWaitProgressBar();
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                activity.closeWaitPanel();
                listener.errorListener(volleyError);

                L.e(volleyError.toString());
            }
        };


        Response.Listener<String> successListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                activity.closeWaitPanel();
                L.i(s.toString());
                // Uses the same ResYyajHouse envelope as the list call, so the details answer must
                // also carry data as a JSON array of houses.
                ResYyajHouse yyajHouse = gson.fromJson(s, ResYyajHouse.class);
                if("8000".equals(yyajHouse.code)){
                    listener.successListener(yyajHouse.data);
                }else{
                    ToastUtils.toastMessageView(activity, yyajHouse.message);
                }
            }
        };

        StringRequest request = new StringRequest(Request.Method.POST, "http://member.api.example/appGetHouses", successListener, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                // queryType 1 asks for one house's details; paging is fixed at page 1 of 10 and
                // houseId selects the house.
                map.put("queryType", "1");
                map.put("pageNo", "1");
                map.put("pageSize", "10");
                // String concatenation turns a null houseId into the text null rather than leaving
                // the field out.
                map.put("houseId", ""+houseId);
                L.i("http://member.api.example/appGetHouses" + "\n" + map.toString());
                return map;
            }

        };
        RequestManager.getRequestQueue().add(request);
    }


    /**
     * 小区评论
     */
    public void setAppHCommentHttpListener(final BaseActivity activity, final AppHCommentHttpListener listener, final String houseId , final int pageNo, final int pageSize){
        activity.loadWaitProgressBar();
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                activity.closeWaitPanel();
                listener.errorListener(volleyError);

                L.e(volleyError.toString());
            }
        };


        Response.Listener<String> successListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                activity.closeWaitPanel();
                L.i(s.toString());
                ResAppHComment resAppHComment = gson.fromJson(s, ResAppHComment.class);
                // The list is handed over as parsed and stays null if the body has no data field.
                if("8000".equals(resAppHComment.code)){
                    listener.successListener(resAppHComment.data);
                }else{
                    ToastUtils.toastMessageView(activity, resAppHComment.message);
                }
            }
        };

        StringRequest request = new StringRequest(Request.Method.POST, "http://member.api.example/appGetHouses", successListener, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                // queryType 3 with houseId and the caller's paging values requests one page of
                // this house's comments.
                map.put("queryType", "3");
                map.put("pageNo", pageNo+"");
                map.put("pageSize", pageSize+"");
                map.put("houseId", ""+houseId);
                L.i("http://member.api.example/appGetHouses" + "\n" + map.toString());
                return map;
            }

        };
        RequestManager.getRequestQueue().add(request);
    }

    /**
     * 小区户型
     */
    public void setAppHTypeHttpListener(final BaseActivity activity, final AppHTypeHttpListener listener, final String houseId , final int pageNo, final int pageSize){
        activity.loadWaitProgressBar();
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                activity.closeWaitPanel();
                listener.errorListener(volleyError);

                L.e(volleyError.toString());
            }
        };


        Response.Listener<String> successListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                activity.closeWaitPanel();
                L.i(s.toString());
                // Gson maps each array item onto AppHType by field name, so the JSON keys must
                // match its fields.
                ResAppHType resAppHType = gson.fromJson(s, ResAppHType.class);
                if("8000".equals(resAppHType.code)){
                    listener.successListener(resAppHType.data);
                }else{
                    ToastUtils.toastMessageView(activity, resAppHType.message);
                }
            }
        };

        StringRequest request = new StringRequest(Request.Method.POST, "http://member.api.example/appGetHouses", successListener, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                // Same form fields as the comment call, queryType 3 included; only the AppHType
                // parsing above differs from it.
                map.put("queryType", "3");
                map.put("pageNo", pageNo+"");
                map.put("pageSize", pageSize+"");
                map.put("houseId", ""+houseId);
                L.i("http://member.api.example/appGetHouses" + "\n" + map.toString());
                return map;
            }

        };
        RequestManager.getRequestQueue().add(request);
    }

    /**
     * 小区周边
     */
    public void setAppHAroundHttpListener(final BaseActivity activity, final AppHAroundHttpListener listener, final String houseId , final int pageNo, final int pageSize){
        activity.loadWaitProgressBar();
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                activity.closeWaitPanel();
                listener.errorListener(volleyError);

                L.e(volleyError.toString());
            }
        };


        Response.Listener<String> successListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                activity.closeWaitPanel();
                L.i(s.toString());
                ResAppHAround resAppHAround = gson.fromJson(s, ResAppHAround.class);
                if("8000".equals(resAppHAround.code)){
                    listener.successListener(resAppHAround.data);
                }else{
                    ToastUtils.toastMessageView(activity, resAppHAround.message);
                }
            }
        };

        StringRequest request = new StringRequest(Request.Method.POST, "http://member.api.example/appGetHouses", successListener, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                // Same fields again as the comment and layout calls; here data is parsed into
                // AppHAround items.
                map.put("queryType", "3");
                map.put("pageNo", pageNo+"");
                map.put("pageSize", pageSize+"");
                map.put("houseId", ""+houseId);
                L.i("http://member.api.example/appGetHouses" + "\n" + map.toString());
                return map;
            }

        };
        // Every call enqueues a fresh request, and repeated calls run independently of one
        // another.
        RequestManager.getRequestQueue().add(request);
    }
    /**
     * 设置一个房源列表的  接口
     */
    public interface yyajHouseHttpListener {
        /**
         * Called with the VolleyError when the request fails at the transport or HTTP level; a
         * non-8000 code never reaches here.
         */
        void errorListener(VolleyError volleyError);
        /**
         * Receives the parsed list for both the house list and the details call.
         */
        void successListener(ArrayList<YyajHouse> data);
    }

    /**
     * 小区评论列表的接口
     */
    public interface AppHCommentHttpListener {
        void errorListener(VolleyError volleyError);
        /**
         * Gets the comment list only when the envelope code is 8000.
         */
        void successListener(ArrayList<AppHComment> data);
    }

    /**
     * 小区户型列表的接口
     */
    public interface AppHTypeHttpListener {
        void errorListener(VolleyError volleyError);
        void successListener(ArrayList<AppHType> data);
    }


    /**
     * 小区周边列表的接口
     */
    public interface AppHAroundHttpListener {
        void errorListener(VolleyError volleyError);
        void successListener(ArrayList<AppHAround> data);
    }
    /**
     * Envelope holders: code and message come from BaseHttpBean and data is filled by Gson under
     * the JSON key data, so renaming these fields breaks parsing.
     */
    class ResYyajHouse extends BaseHttpBean {
        public ArrayList<YyajHouse> data;
    }
    class ResAppHComment extends BaseHttpBean {
        public ArrayList<AppHComment> data;
    }
    class ResAppHType extends BaseHttpBean {
        public ArrayList<AppHType> data;
    }
    class ResAppHAround extends BaseHttpBean {
        public ArrayList<AppHAround> data;
    }
}
