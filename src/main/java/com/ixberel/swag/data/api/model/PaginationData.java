/*
 * Wraps one page of a list API response: the parsed items, the next-page link and the total count,
 * both taken from the response headers. Either constructor throws ApiRequestException for any
 * status other than 200, including other 2xx codes.
 */
package com.ixberel.swag.data.api.model;

import com.google.gson.Gson;
import com.ixberel.swag.utils.ApiRequestException;
import com.ixberel.swag.utils.HttpUtils;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class PaginationData<T> {
    private List<T> mList = new ArrayList<>();
    private String mNextPageUrl = "";
    private int mTotalCount = 0;
    private boolean mIsFirstPage = true;

    /**
     * Parses the raw OkHttp body with Gson into the given type, which must describe a List of T.
     * Reading the body with string() consumes it, so the response body can't be read again
     * afterwards.
     */
    public PaginationData (okhttp3.Response rawRes, Type type, boolean isFirstPage) throws ApiRequestException, IOException {
        if (rawRes.code() != 200) {
            throw new ApiRequestException(rawRes);
        }
        mList = new Gson().fromJson(rawRes.body().string(), type);
        mNextPageUrl = HttpUtils.getNextLink(rawRes.headers());
        mTotalCount = HttpUtils.getTotalCount(rawRes.headers());
        mIsFirstPage = isFirstPage;
    }

    /**
     * Uses the body Retrofit has already converted. mList takes whatever body() returns.
     */
    public PaginationData(Response<List<T>> response, boolean isFirstPage) throws ApiRequestException {
        if (response.code() != 200) {
            throw new ApiRequestException(response);
        }
        mList = response.body();
        mNextPageUrl = HttpUtils.getNextLink(response.headers());
        mTotalCount = HttpUtils.getTotalCount(response.headers());
        mIsFirstPage = isFirstPage;
    }

    public List<T> getList() {
        return mList;
    }
    public void setList(List<T> list){
        mList = list;
    }
    public String getNextPageUrl() {
        return mNextPageUrl;
    }
    public void setNextPageUrl(String nextPageUrl){
        mNextPageUrl = nextPageUrl;
    }
    public void setTotalCount(int totalCount){
        mTotalCount = totalCount;
    }
    public int getTotalCount(){
        return mTotalCount;
    }
    public boolean isFirstPage() {
        return mIsFirstPage;
    }
}
