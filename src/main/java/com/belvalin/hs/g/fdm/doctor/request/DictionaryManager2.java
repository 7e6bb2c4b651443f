/*
 * Keeps a cached code dictionary in step with the server. checkVersion stores the context, asks
 * the server for its current version and compares it with the version saved in SpUtils under
 * "ver". When the two differ, or the cached dictionary is null or empty, fetchDictionary downloads
 * the full list. cacheDictionary then builds, on an io thread, one code-to-name map and one
 * name-to-code map per category, writes the server version to SpUtils and hands the JSON to
 * DictionaryDao. loadCachedDictionary reads that JSON back by the saved version, and lookup
 * answers queries against the parsed maps. The context, localVersion and serverVersion fields are
 * set in checkVersion and read later by cacheDictionary, so checkVersion has to run first.
 */
package com.belvalin.hs.g.fdm.doctor.request;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.belvalin.hs.fdm.common.util.DialogToastUtils;
import com.belvalin.hs.fdm.common.util.HttpClient;
import com.belvalin.hs.fdm.common.util.SpUtils;
import com.belvalin.hs.fdm.doctor.util.dictionary.DictionaryDao;
import com.belvalin.hs.g.fdm.doctor.entity.api.rehabilitation.DictionaryBean;

import app.net.callback.ToastCallback;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 数据字典管理类 数据格式：Map<tcode, Map<code, name>>，tcode + "key" 为反向映射 Map<name, code>
 */
public class DictionaryManager2 {
    /**
     * Created lazily by getInstance on the first call and reused afterwards.
     */
    private static DictionaryManager2 instance;
    /**
     * Version read from SpUtils during checkVersion; cacheDictionary passes it with serverVersion
     * to saveDic.
     */
    private String localVersion;
    /**
     * Version reported by the server in checkVersion; cacheDictionary stores it as the new "ver"
     * preference.
     */
    private String serverVersion;
    /**
     * Set by each checkVersion call, so it holds the last context passed in. The callbacks and
     * cacheDictionary use it for toasts, preferences and the DAO.
     */
    private Context context;
    private HttpClient httpClient;

    private DictionaryManager2() {
        httpClient = new HttpClient();
    }

    /**
     * The first call builds the instance, and every later call returns that same object.
     */
    public static DictionaryManager2 getInstance() {
        if (instance == null) {
            instance = new DictionaryManager2();
        }
        return instance;
    }

    /**
     * Returns "" when allDic is null, or when the category is missing or empty. If the category
     * has entries but key is not among them, Map.get returns null, not "". To go from name to code,
     * pass the category with "key" appended, for example lookup(dic, "27key", name).
     */
    public static String lookup(Map<String, Map<String, String>> allDic, String category, String key) {
        if (allDic == null) return "";
        // The category string is the map key itself, such as "27" for codes to names or "27key"
        // for names to codes.
        Map<String, String> two = allDic.get(category);
        if (two != null && two.size() > 0) {
            return two.get(key);
        } else {
            return "";
        }
    }

    /**
     * Splits the flat bean list by tcode into the nine tracked categories; beans with any other
     * tcode fall through the switch and are dropped. It runs on an io scheduler thread, so any
     * exception it throws reaches the subscriber's onError. Duplicate codes keep the last name,
     * and two codes sharing a name leave only the later code in the reverse map.
     */
    private void cacheDictionary(List<DictionaryBean> dictionaryBeanList) {
        Map<String, Map<String, String>> cache = new HashMap<>();
        Map<String, String> cat27 = new HashMap<>();
        Map<String, String> cat17 = new HashMap<>();
        Map<String, String> cat18 = new HashMap<>();
        Map<String, String> cat19 = new HashMap<>();
        Map<String, String> cat25 = new HashMap<>();
        Map<String, String> cat40 = new HashMap<>();
        Map<String, String> cat41 = new HashMap<>();
        Map<String, String> cat46 = new HashMap<>();
        Map<String, String> cat70 = new HashMap<>();
        Map<String, String> cat27Key = new HashMap<>();
        Map<String, String> cat17Key = new HashMap<>();
        Map<String, String> cat18Key = new HashMap<>();
        Map<String, String> cat19Key = new HashMap<>();
        Map<String, String> cat25Key = new HashMap<>();
        Map<String, String> cat40Key = new HashMap<>();
        Map<String, String> cat41Key = new HashMap<>();
        Map<String, String> cat46Key = new HashMap<>();
        Map<String, String> cat70Key = new HashMap<>();
        for (DictionaryBean dictionaryBean : dictionaryBeanList) {
            String tcode = dictionaryBean.getTcode();
            // A bean with a null tcode makes the String switch throw NullPointerException, which
            // ends the whole cache step.
            switch (tcode) {
                case "27":
                    cat27.put(dictionaryBean.getCode(), dictionaryBean.getName());
                    cat27Key.put(dictionaryBean.getName(), dictionaryBean.getCode());
                    break;
                case "17":
                    // Category 17 keeps only beans with a non-empty tflag, and the stored name is
                    // name followed by tflag. For example, name "A" with tflag "B" is stored as
                    // "AB" and must be looked up in "17key" as "AB".
                    if (!TextUtils.isEmpty(dictionaryBean.getTflag())) {
                        cat17.put(dictionaryBean.getCode(), dictionaryBean.getName()+dictionaryBean.getTflag());
                        cat17Key.put(dictionaryBean.getName()+dictionaryBean.getTflag(), dictionaryBean.getCode());
                    }
                    break;
                case "18":
                    cat18.put(dictionaryBean.getCode(), dictionaryBean.getName());
                    cat18Key.put(dictionaryBean.getName(), dictionaryBean.getCode());
                    break;
                case "19":
                    cat19.put(dictionaryBean.getCode(), dictionaryBean.getName());
                    cat19Key.put(dictionaryBean.getName(), dictionaryBean.getCode());
                    break;
                case "25":
                    cat25.put(dictionaryBean.getCode(), dictionaryBean.getName());
                    cat25Key.put(dictionaryBean.getName(), dictionaryBean.getCode());
                    break;
                case "40":
                    cat40.put(dictionaryBean.getCode(), dictionaryBean.getName());
                    cat40Key.put(dictionaryBean.getName(), dictionaryBean.getCode());
                    break;
                case "41":
                    cat41.put(dictionaryBean.getCode(), dictionaryBean.getName());
                    cat41Key.put(dictionaryBean.getName(), dictionaryBean.getCode());
                    break;
                case "46":
                    cat46.put(dictionaryBean.getCode(), dictionaryBean.getName());
                    cat46Key.put(dictionaryBean.getName(), dictionaryBean.getCode());
                    break;
                case "70":
                    cat70.put(dictionaryBean.getCode(), dictionaryBean.getName());
                    cat70Key.put(dictionaryBean.getName(), dictionaryBean.getCode());
                    break;
            }
        }
        // All eighteen maps are stored even when empty, so lookup on a category that got no beans
        // returns "" rather than failing on a missing key.
        cache.put("27", cat27);
        cache.put("17", cat17);
        cache.put("18", cat18);
        cache.put("19", cat19);
        cache.put("25", cat25);
        cache.put("40", cat40);
        cache.put("41", cat41);
        cache.put("46", cat46);
        cache.put("70", cat70);
        cache.put("27key", cat27Key);
        cache.put("17key", cat17Key);
        cache.put("18key", cat18Key);
        cache.put("19key", cat19Key);
        cache.put("25key", cat25Key);
        cache.put("40key", cat40Key);
        cache.put("41key", cat41Key);
        cache.put("46key", cat46Key);
        cache.put("70key", cat70Key);
        // The preference is updated before saveDic, so loadCachedDictionary, which reads by this
        // preference, looks for the new version from here on.
        SpUtils.putString(context, "ver", serverVersion);
        DictionaryDao.getInstance(context).saveDic(localVersion, serverVersion, JSON.toJSONString(cache));
    }

    /**
     * The emitter never calls onNext or onComplete, so those handlers do nothing. A failure
     * inside cacheDictionary reaches onError, which shows the failure toast.
     */
    private void fetchDictionary() {
        RequestParams requestParams = new RequestParams();
        httpClient.request("https://portal.clinic-service.example/fdapp/api/rehabilitation/v1/dict/alldict",
            requestParams, new ToastCallback<DictionaryBean>(true) {
                @Override
                public void onListLoaded(final List<DictionaryBean> dictionaryBeanList) {
                    super.onListLoaded(dictionaryBeanList);
                    // Wrapping cacheDictionary in an Observable moves the JSON building and saving
                    // off the callback thread, while observeOn keeps the error toast on the main
                    // thread.
                    Observable.create(new ObservableOnSubscribe<String>() {
                        @Override public void subscribe(ObservableEmitter<String> e) throws Exception {
                            cacheDictionary(dictionaryBeanList);
                        }
                    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<String>() {
                            @Override public void onSubscribe(Disposable d) {
                            }

                            @Override public void onNext(String value) {
                            }

                            @Override public void onError(Throwable e) {
                                DialogToastUtils.showShortToast(DictionaryManager2.this.context, "获取字典失败");
                            }

                            @Override public void onComplete() {
                            }
                        });
                }
            });
    }

    /**
     * 数据字典版本控制
     * 若sp中版本与服务器版本一致且本地缓存不为空，则不重新拉取
     * 若sp中版本与服务器版本不一致或本地缓存为空，重新拉取数据字典，写入缓存，更新sp.
     */
    public void checkVersion(Context context) {
        // Must be set before the request, because the success callback and later cacheDictionary
        // read this field rather than the argument.
        this.context = context;
        RequestParams requestParams = new RequestParams();
        httpClient.request("https://portal.clinic-service.example/fdapp/api/rehabilitation/v1/dict/ver",
            requestParams, new ToastCallback<String>(true) {
                @Override
                public void onSuccess(String info) {
                    super.onSuccess(info);
                    try {
                        JSONObject jsonObject = new JSONObject(info);
                        // localVersion and serverVersion are kept in fields so that
                        // cacheDictionary can pass both to saveDic after the fetch.
                        localVersion = SpUtils.getString(DictionaryManager2.this.context, "ver");
                        serverVersion = jsonObject.getString("ver");
                        // A version mismatch short-circuits and skips reading the cache. Otherwise
                        // the cache is read and parsed up to twice, and a null result stops before
                        // the size check. For example, saved "3" and server "4" fetch at once,
                        // while "4" and "4" fetch only if the cache is null or empty.
                        if (!localVersion.equals(serverVersion) || loadCachedDictionary(
                            DictionaryManager2.this.context) == null
                            || loadCachedDictionary(DictionaryManager2.this.context).size() == 0) {
                            //网络请求数据
                            fetchDictionary();
                        }
                    } catch (Exception e) {
                        // Reached when the body is not JSON or has no "ver" key, since JSONObject
                        // throws in either case, and also on any failure in the comparison.
                        DialogToastUtils.showShortToast(DictionaryManager2.this.context, "获取字典失败");
                    }
                }
            });
    }

    /**
     * 从缓存中加载数据字典，读取失败返回null
     */
    public Map<String, Map<String, String>> loadCachedDictionary(Context context) {
        try {
            // The saved "ver" preference picks which stored dictionary to read. The JSON is parsed
            // into untyped maps, and any exception during read or parse becomes null.
            return JSON.parseObject(
                DictionaryDao.getInstance(context).getDic(SpUtils.getString(context, "ver")), Map.class);
        } catch (Exception e) {
            return null;
        }
    }
}
