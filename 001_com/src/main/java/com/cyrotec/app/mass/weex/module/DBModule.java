/*
 * Exposes category and location lookups to Weex JavaScript, and each lookup answers through a
 * JSCallback. The category methods run a CategoryFetchManager query in an AsyncTask. The query
 * runs on a background thread, and its result, which may be null, reaches the callback from
 * onPostExecute on the main thread. The location methods show a progress dialog on the current
 * activity and send an API.fetchInPage request tied to the current page. The callback then gets
 * the returned data, the string "fail", or no call at all. The module keeps no state of its own
 * between calls.
 */
package com.cyrotec.app.mass.weex.module;

import android.os.AsyncTask;

import androidx.annotation.Nullable;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.api.SupplyApi;
import com.cyrotec.app.plugin.common.entity.Product;
import com.cyrotec.app.plugin.common.entity.SubLocationEntity;
import com.cyrotec.app.plugin.common.manager.CategoryFetchManager;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.stat.pageevent.PageEventActivity;

import java.util.List;
import java.util.Map;

/**
 * Weex的module
 */
public class DBModule extends WXModule {

    /**
     * 查询所有一级分类
     */
    @JSMethod
    public void queryAllFirstLevelCategories(final JSCallback callback) {
        // The query runs off the main thread in doInBackground, and whatever list it returns, null
        // included, is passed unchanged to the callback once onPostExecute runs on the main
        // thread.
        new AsyncTask<Object, Object, List<Product>>() {

            @Nullable
            @Override
            protected List<Product> doInBackground(Object... params) {
                return CategoryFetchManager.queryAllFirstLevelCategories();
            }

            @Override
            protected void onPostExecute(List<Product> products) {
                super.onPostExecute(products);
                callback.invoke(products);
            }
        }.execute();
    }

    /**
     * 根据一级分类的id，获取对应的二级分类
     */
    @JSMethod
    public void queryAllFirstLevelCategoriesByUpid(final int classId, final JSCallback callback) {
        // With no callback there is nothing to receive the result, so no query is started at all.
        if (callback != null) {
            new AsyncTask<Object, Object, List<Product>>() {

                @Nullable
                @Override
                protected List<Product> doInBackground(Object... params) {
                    return CategoryFetchManager.queryFirstLevelCategoriesByClassId(classId);
                }

                @Override
                protected void onPostExecute(List<Product> products) {
                    super.onPostExecute(products);
                    callback.invoke(products);
                }
            }.execute();
        }
    }


    /**
     * 查询所有的可用的省
     */
    @JSMethod
    public void queryAllProvince(final JSCallback callback) {
        if (callback != null) {
            // The cast expects the current activity to be a PageEventActivity. With no current
            // activity the method answers "fail" at once, before any dialog is shown or request is
            // sent.
            PageEventActivity activity = (PageEventActivity) BaseYMTApp.getInstance().getCurrentActivity();
            if (activity == null) {
                callback.invoke("fail");
                return;
            }
            // hideImm is reached through a cast to YmtPluginActivity, so it runs only when the
            // current activity is one.
            if (activity instanceof YmtPluginActivity) {
                ((YmtPluginActivity) activity).hideImm();
            }
            // The dialog opened here is closed in both completedResponse and failedResponse, so
            // every response path dismisses it. Provinces are fetched as the sublist of location
            // id 0L, through the same LocationSublistRequest that cities and counties use with
            // their parent id.
            DialogHelper.showProgressDialog(activity);
            //加载省份
            API.fetchInPage(new SupplyApi.LocationSublistRequest(0L), new APICallback<SupplyApi.LocationSublistResponse>() {
                @Override
                public void completedResponse(IAPIRequest apiRequest, SupplyApi.LocationSublistResponse apiResponse) {
                    DialogHelper.dismissProgressDialog();
                    // A status error or a null data list ends here without invoking the callback,
                    // so JavaScript hears nothing back in those cases. Only failedResponse answers
                    // "fail".
                    if (!apiResponse.isStatusError()) {
                        List<SubLocationEntity> provinceList = apiResponse.data;
                        if (provinceList != null) {
                            callback.invoke(provinceList);
                        }
                    }
                }

                @Override
                public void failedResponse(int statusCode, String statusReason, org.apache.http.Header[] header) {
                    super.failedResponse(statusCode, statusReason, header);
                    DialogHelper.dismissProgressDialog();
                    // JavaScript gets the literal string "fail" instead of a list, so callers must
                    // check the type of the value they receive.
                    callback.invoke("fail");
                    ToastUtil.show("服务暂不用");
                }
            }, BaseYMTApp.getInstance().getCurrentPage());

        }
    }

    /**
     * 根据proudctId查询对应的所有子品类
     */
    @JSMethod
    public void queryBreedsByPriductId(final long proudctId, final JSCallback callback) {
        if (callback != null) {
            new AsyncTask<Object, Object, List<Product>>() {
                @Nullable
                @Override
                protected List<Product> doInBackground(Object... objects) {
                    // proudctId is a long, unlike the int ids of the other methods, and is passed
                    // straight to the fourth-level query as the parent id.
                    return CategoryFetchManager.query4LevelProductsByUpid(proudctId);
                }

                @Override
                protected void onPostExecute(List<Product> products) {
                    super.onPostExecute(products);
                    callback.invoke(products);
                }
            }.execute();
        }
    }

    /**
     * 根据省份的Id，检索此省下面要有的所有市级别的选项
     */
    @JSMethod
    public void queryCitiesByProvinceId(int provinceId, final JSCallback callback) {
        if (callback != null) {
            // This follows the same guard, dialog and request pattern as queryAllProvince, with
            // provinceId passed as the parent location id.
            PageEventActivity activity = (PageEventActivity) BaseYMTApp.getInstance().getCurrentActivity();
            if (activity == null) {
                callback.invoke("fail");
                return;
            }
            if (activity instanceof YmtPluginActivity) {
                ((YmtPluginActivity) activity).hideImm();
            }
            DialogHelper.showProgressDialog(activity);
            //刷新id对应的子列表
            API.fetchInPage(new SupplyApi.LocationSublistRequest(provinceId), new APICallback<SupplyApi.LocationSublistResponse>() {
                @Override
                public void completedResponse(IAPIRequest apiRequest, SupplyApi.LocationSublistResponse apiResponse) {
                    DialogHelper.dismissProgressDialog();
                    // A status error or a null list leaves the callback uninvoked, and the dialog
                    // has already been dismissed on the line above.
                    if (!apiResponse.isStatusError()) {
                        List<SubLocationEntity> cityList = apiResponse.data;
                        if (cityList != null) {
                            callback.invoke(cityList);
                        }
                    }
                }

                @Override
                public void failedResponse(int statusCode, String statusReason, org.apache.http.Header[] header) {
                    super.failedResponse(statusCode, statusReason, header);
                    DialogHelper.dismissProgressDialog();
                    callback.invoke("fail");
                    ToastUtil.show("服务暂不用");
                }
            }, BaseYMTApp.getInstance().getCurrentPage());

        }
    }

    /**
     * 根据市级别的id，返回对应的所有区/县级别的列表
     */
    @JSMethod
    public void queryCountiesByCityId(final int cityId, final JSCallback callback) {
        if (callback != null) {
            // Counties are fetched as the sublist of cityId, so this request differs from
            // queryCitiesByProvinceId only in the id passed.
            PageEventActivity activity = (PageEventActivity) BaseYMTApp.getInstance().getCurrentActivity();
            if (activity == null) {
                callback.invoke("fail");
                return;
            }
            if (activity instanceof YmtPluginActivity) {
                ((YmtPluginActivity) activity).hideImm();
            }
            DialogHelper.showProgressDialog(activity);
            //刷新id对应的子列表
            API.fetchInPage(new SupplyApi.LocationSublistRequest(cityId), new APICallback<SupplyApi.LocationSublistResponse>() {
                @Override
                public void completedResponse(IAPIRequest apiRequest, SupplyApi.LocationSublistResponse apiResponse) {
                    DialogHelper.dismissProgressDialog();
                    if (!apiResponse.isStatusError()) {
                        // The list held in cityList here is the sublist under cityId, and it has
                        // the same shape as the other sublist replies.
                        List<SubLocationEntity> cityList = apiResponse.data;
                        if (cityList != null) {
                            callback.invoke(cityList);
                        }
                    }
                }

                @Override
                public void failedResponse(int statusCode, String statusReason, org.apache.http.Header[] header) {
                    super.failedResponse(statusCode, statusReason, header);
                    DialogHelper.dismissProgressDialog();
                    callback.invoke("fail");
                    ToastUtil.show("服务暂不用");
                }
            }, BaseYMTApp.getInstance().getCurrentPage());

        }
    }


    /**
     * 查询某个一级目录下的起始品类的所有二级目录
     */
    @JSMethod
    public void queryLevel2ProductsByCategoryId(final int categoryId, final JSCallback callback) {
        if (callback != null) {
            new AsyncTask<Object, Object, List<Product>>() {
                @Nullable
                @Override
                protected List<Product> doInBackground(Object... objects) {
                    // categoryId is passed as the parent id to the second-level query, and the
                    // result list, null included, goes to the callback unchanged.
                    return CategoryFetchManager.queryAllSecondLevelCategoriesByUpid(categoryId);
                }

                @Override
                protected void onPostExecute(List<Product> products) {
                    super.onPostExecute(products);
                    callback.invoke(products);
                }
            }.execute();
        }
    }

    /**
     * 这个api，传入某个区/县级别的locationId依据传入的id返回这个id对应的完整的名字
     */
    @JSMethod
    public void queryLocationFullName(final int locationId, final JSCallback callback) {
        if (callback != null) {
            PageEventActivity activity = (PageEventActivity) BaseYMTApp.getInstance().getCurrentActivity();
            if (activity == null) {
                callback.invoke("fail");
                return;
            }
            if (activity instanceof YmtPluginActivity) {
                ((YmtPluginActivity) activity).hideImm();
            }
            DialogHelper.showProgressDialog(activity);
            // LocationDetailRequest answers with a single record rather than a list, and only its
            // path_name string is sent to JavaScript.
            API.fetchInPage(new SupplyApi.LocationDetailRequest(locationId), new APICallback<SupplyApi.LocationDetailResponse>() {
                @Override
                public void completedResponse(IAPIRequest apiRequest, SupplyApi.LocationDetailResponse apiResponse) {
                    DialogHelper.dismissProgressDialog();
                    // Both the response status and its data are checked before path_name is read,
                    // so a missing record or a missing name sends no callback at all.
                    if (!apiResponse.isStatusError() && apiResponse.data != null) {
                        String locationPathName = apiResponse.data.path_name;
                        if (locationPathName != null) {
                            callback.invoke(locationPathName);
                        }
                    }
                }

                @Override
                public void failedResponse(int statusCode, String statusReason, org.apache.http.Header[] header) {
                    super.failedResponse(statusCode, statusReason, header);
                    DialogHelper.dismissProgressDialog();
                    callback.invoke("fail");
                    ToastUtil.show("服务暂不用");
                }
            }, BaseYMTApp.getInstance().getCurrentPage());
        }
    }


    /**
     * 根据一个分类 id，查询到此分类的所有子类目的三次能够依赖的产品
     */
    @JSMethod
    public void queryThreeProductWithCategoryId(final int categoryId, final JSCallback callback) {
        if (callback != null) {
            new AsyncTask<Object, Object, Map<String, List<Product>>>() {
                @Nullable
                @Override
                protected Map<String, List<Product>> doInBackground(Object... objects) {
                    // The id is turned into a string for the lookup, so categoryId 12 becomes
                    // "12". The resulting map of string keys to product lists is passed to the
                    // callback unchanged.
                    return CategoryFetchManager.queryThreeProductWithSecondName(categoryId + "");
                }

                @Override
                protected void onPostExecute(Map<String, List<Product>> stringListMap) {
                    super.onPostExecute(stringListMap);
                    callback.invoke(stringListMap);
                }
            }.execute();
        }
    }
}
