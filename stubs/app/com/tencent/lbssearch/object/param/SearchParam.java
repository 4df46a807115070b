/*
 * Stand-in of the Tencent search SDK (not served here), written from this app's callers.
 */
package com.tencent.lbssearch.object.param;

import com.tencent.lbssearch.object.Location;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/** 地点检索参数：关键字、范围和每页条数。 */
public class SearchParam {
    private String keyword;
    private Nearby boundary;
    private int pageSize;

    /** 周边范围：中心点和半径（米）。 */
    public static class Nearby {
        private Location point;
        private int r;

        public Nearby point(Location point) {
            this.point = point;
            return this;
        }

        public Nearby r(int r) {
            this.r = r;
            return this;
        }
    }

    public SearchParam keyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    public SearchParam boundary(Nearby boundary) {
        this.boundary = boundary;
        return this;
    }

    public SearchParam page_size(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    /** 查询串，如 keyword=医院&boundary=nearby(31.2,121.4,2000)&page_size=20（值已编码）。 */
    public String toQuery() {
        try {
            return "keyword=" + URLEncoder.encode(keyword, "UTF-8")
                    + "&boundary=" + URLEncoder.encode("nearby(" + boundary.point.lat + ","
                    + boundary.point.lng + "," + boundary.r + ")", "UTF-8")
                    + "&page_size=" + pageSize;
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
