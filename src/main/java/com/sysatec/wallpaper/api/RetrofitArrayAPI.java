/*
 * Declares the Retrofit calls for the app configuration, the category data and a category's
 * content list.
 */
package com.sysatec.wallpaper.api;

import com.sysatec.wallpaper.model.app.Category;
import com.sysatec.wallpaper.model.app.ConfApp;
import com.sysatec.wallpaper.model.app.ContentModel;

import io.realm.RealmList;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface RetrofitArrayAPI {

    @GET("s/4qrz2oopissvm0u/app_conf.json?dl=1")
    Call<ConfApp> getConfApp();

    @GET("s/12i4q68707il80n/Colonywpapp.json?dl=1")
    Call<Category> getCategory();

    @GET
    Call<RealmList<ContentModel>> getCategoryDetailContent(
            @Url String url);
}
