/*
 * Fetches one page of user questions from the server with a Volley POST and hands the parsed list
 * to a caller-supplied listener. The call shows the activity's wait panel, then Volley invokes one
 * of the two callbacks, each of which closes the panel first. A response is a JSON envelope whose
 * code must be 8000 for its data list to reach the listener; any other code shows the server's
 * message as a toast instead.
 */
package com.melnevex.yyaj.interfacehttp;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.melnevex.yyaj.activity.BaseActivity;
import com.melnevex.yyaj.bean.AppUserQuestion;
import com.melnevex.yyaj.bean.BaseHttpBean;
import com.melnevex.yyaj.http.RequestManager;
import com.melnevex.yyaj.utils.L;
import com.melnevex.yyaj.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AnswerHttpInterface {
    private Gson gson = new Gson();
    public void setAppUserQuestionHttpListener(final BaseActivity activity, final AppUserQuestionHttpListener listener, final int pageNo, final int pageSize){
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
                ResAppUserQuestion appUserQuestion = gson.fromJson(s, ResAppUserQuestion.class);
                // Comparing on the literal keeps a missing code from throwing; on a non-8000 code
                // neither listener method runs, so callers get only the toast.
                if("8000".equals(appUserQuestion.code)){
                    listener.successListener(appUserQuestion.data);
                }else{
                    ToastUtils.toastMessageView(activity, appUserQuestion.message);
                }
            }
        };

        StringRequest request = new StringRequest(Request.Method.POST, "http://member.api.example/appGetQuestion", successListener, errorListener) {
            // Volley calls getParams when it builds the POST body, so these fields are
            // form-encoded; ints become decimal text, e.g. page 2 is sent as 2.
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
        RequestManager.getRequestQueue().add(request);
    }


    /**
     * 设置一个用户问题列表的  接口
     */
    public interface AppUserQuestionHttpListener {
        void errorListener(VolleyError volleyError);
        void successListener(ArrayList<AppUserQuestion> data);
    }

    class ResAppUserQuestion extends BaseHttpBean{
        /**
         * Gson fills this by field name, so it must match the data key of the response; code and
         * message are inherited from BaseHttpBean.
         */
        public ArrayList<AppUserQuestion> data;
    }
}
