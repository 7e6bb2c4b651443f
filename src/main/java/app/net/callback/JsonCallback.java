/*
 * Turns an okhttp Response body into ResultListener calls and posts each callback through the
 * given Handler, so they run on that handler's thread. handleResponse reads the body, or gets it
 * from a ParamEncoder. In wrapped mode it hands the body straight to deliverJson. Otherwise it
 * first tries the body as a failure object and then unwraps a BaseResponse envelope in
 * handleEnvelope. deliverJson takes T from the subclass's generic superclass, parses the body with
 * fastjson and sends arrays to onListLoaded. Token problems are posted to the default EventBus
 * before onFailure runs.
 */
package app.net.callback;

import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.util.TypeUtils;
import com.belvalin.hs.g.fdm.common.entity.BaseFailedResponse;
import com.belvalin.hs.g.fdm.common.entity.BaseResponse;
import com.belvalin.hs.g.fdm.common.entity.event.TokenEmptyEvent;
import com.belvalin.hs.g.fdm.common.entity.event.TokenExpiredEvent;
import com.belvalin.hs.fdm.common.util.LogUtils;

import net.rentarex.ParamEncoder;
import net.rentarex.RequestException;
import okhttp3.Response;
import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

/**
 * Parses response bodies and posts the results to the listener through a {@link Handler}.
 */
public abstract class JsonCallback<T> implements ResultListener<T> {

	// true: a successful body is delivered as is; false: the body is unwrapped from a BaseResponse
	private boolean wrapped;

	public JsonCallback() {
	}

	public JsonCallback(boolean wrapped) {
		this.wrapped = wrapped;
	}

	/**
	 * Invoked with the parsed envelope, after the onSuccess or onFailure callback.
	 */
	public void onResponse(BaseResponse resp) {
		LogUtils.log("okhttp:response->" + resp);
	}

	/**
	 * Invoked with the raw response, after the onSuccess or onFailure callback.
	 */
	public void onRawResponse(Response rc) {
		LogUtils.log("okhttp:response->" + rc);
	}

	public void onStart() {
	}

	public void onPrepare() {
	}

	public void onFinish() {
	}

	/**
	 * The body is read here once, since an okhttp body can't be read twice; every later step works
	 * on jsonResponse. Call this off the main thread.
	 */
	public void handleResponse(final Response rc, final Handler handler, ParamEncoder paramEncoder) throws IOException {
		String jsonResponse;
		if (paramEncoder == null) {
			jsonResponse = rc.body().string();
		} else {
			jsonResponse = paramEncoder.encodeParams(rc);
		}
		LogUtils.debug("okhttp:parseData->" + jsonResponse);
		// Wrapped mode: an HTTP success status delivers the whole body as T. A failing status with
		// an empty body, or with a body that doesn't parse as BaseFailedResponse, gives the fixed
		// failure message. Otherwise the parsed status and message become a RequestException.
		if (wrapped) {
			if (rc.isSuccessful()) {
				deliverJson(jsonResponse, handler);
			} else if (TextUtils.isEmpty(jsonResponse)) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						onFailure(new Exception("数据获取失败！"));
					}
				});
			} else {
				final BaseFailedResponse failed = parseOrNull(jsonResponse, BaseFailedResponse.class);
				if (failed != null) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							// An expired token takes precedence over 403. For example, status 403
							// without an expired token posts TokenEmptyEvent and then onFailure
							// with RequestException(403, message).
							if (failed.isTokenExpired()) {
								EventBus.getDefault().post(new TokenExpiredEvent(null));
							} else if (failed.status == 403) {
								EventBus.getDefault().post(new TokenEmptyEvent(null));
							}
							onFailure(new RequestException(failed.status, failed.message));
						}
					});
				} else {
					handler.post(new Runnable() {
						@Override
						public void run() {
							onFailure(new Exception("数据获取失败！"));
						}
					});
				}
			}
		} else {
			// 尝试解析服务器的错误信息
			BaseFailedResponse failed = parseOrNull(jsonResponse, BaseFailedResponse.class);
			// Unwrapped mode ignores the HTTP status. The body counts as an error only if it
			// parses as BaseFailedResponse with a non-empty message; anything else goes to
			// envelope handling.
			if (failed != null && !TextUtils.isEmpty(failed.message)) {
				final BaseFailedResponse finalfailed = failed;
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (finalfailed.isTokenExpired()) {
							EventBus.getDefault().post(new TokenExpiredEvent(null));
						} else if (finalfailed.status == 403) {
							EventBus.getDefault().post(new TokenEmptyEvent(null));
						}
						onFailure(new RequestException(finalfailed.status, finalfailed.message));
					}
				});
			} else {
				handleEnvelope(jsonResponse, handler);
			}
			// Returning here means onRawResponse is posted only in wrapped mode.
			return;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				onRawResponse(rc);
			}
		});
	}

	/**
	 * 处理JSON格式的错误信息等。。。
	 */
	public void handleEnvelope(final String jsonString, final Handler handler) {
		final BaseResponse envelope = parseOrNull(jsonString, BaseResponse.class);
		// An unparsable envelope posts only onFailure, with no onResponse.
		if (envelope == null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					onFailure(new Exception("数据获取失败！"));
				}
			});
			return;
		}
		if (envelope.isSuccess()) {
			// Data that is present is turned back into a string and parsed again as T. Null data
			// reaches onSuccess as null.
			if (envelope.data != null) {
				deliverJson(envelope.data.toString(), handler);
			} else {
				handler.post(new Runnable() {
					@Override
					public void run() {
						onSuccess((T) envelope.data);
					}
				});
			}
		} else {
			handler.post(new Runnable() {
				@Override
				public void run() {
					// The token-expired check comes first, then code 10 posts TokenEmptyEvent and
					// code 14 posts TokenExpiredEvent. Code 16 separately stores time_diff in the
					// shared static sTimeDiff before onFailure runs.
					if (envelope.isTokenExpired()) {
						EventBus.getDefault().post(new TokenExpiredEvent(envelope.data));
					} else if (envelope.code == 10) {
						EventBus.getDefault().post(new TokenEmptyEvent(envelope.data));
					} else if (envelope.code == 14) {
						EventBus.getDefault().post(new TokenExpiredEvent(envelope.data));
					}
					if (envelope.code == 16) {
						BaseResponse.sTimeDiff = envelope.time_diff;
					}
					onFailure(new RequestException(envelope.code, envelope.msg));
				}
			});
		}
		// Posted after the success or failure runnable. A Handler runs posts in order, so
		// onResponse, and with it ToastCallback's toast, always comes after onSuccess or
		// onFailure.
		handler.post(new Runnable() {
			@Override
			public void run() {
				onResponse(envelope);
			}
		});
	}

	private void deliverJson(final String jsonString, final Handler handler) {
		if (TextUtils.isEmpty(jsonString)) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					onSuccess(null);
				}
			});
			return;
		}
		// T comes from the direct superclass, or one level up if that isn't parameterized. For
		// example, a subclass declared as extending ToastCallback of a model class gets that
		// class. If neither level is parameterized, the raw string is delivered as T.
		Type genericSuperclass = getClass().getGenericSuperclass();
		if (!(genericSuperclass instanceof ParameterizedType)) {
			genericSuperclass = getClass().getSuperclass().getGenericSuperclass();
		}
		if (!(genericSuperclass instanceof ParameterizedType)) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					onSuccess((T) jsonString);
				}
			});
			return;
		}

		Class<?> type;
		try {
			// A type argument that is not a plain Class, such as a parameterized List, throws
			// ClassCastException here and leaves type null. The generically parsed object is then
			// delivered instead.
			type = (Class<?>) ((ParameterizedType) genericSuperclass).getActualTypeArguments()[0];
		} catch (ClassCastException e) {
			type = null;
		}

		final Object obj;
		try {
			// This first parse only detects the JSON shape (object, array or scalar). If it fails,
			// the raw string is delivered, or it is converted to type with castToJavaBean when
			// type is known.
			obj = JSON.parseObject(jsonString, Object.class);
		} catch (final Exception e1) {
			if (type == null) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						onSuccess((T) jsonString);
					}
				});
				return;
			}
			final Object object = TypeUtils.castToJavaBean(jsonString, type);
			handler.post(new Runnable() {
				@Override
				public void run() {
					onSuccess((T) object);
				}
			});
			return;
		}
		if (type == null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					onSuccess((T) obj);
				}
			});
			return;
		}
		try {
			/*
			 * 如果obj是JSONArray，解析为列表
			 * 如果obj是JSONObject或其他值，按目标类型解析
			 */
			if (obj instanceof JSONObject) {
				final Object object = JSON.parseObject(jsonString, type);
				if (object == null) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							onFailure(new Exception("数据获取失败！"));
						}
					});
					return;
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						onSuccess((T) object);
					}
				});
			} else if (obj instanceof JSONArray) {
				final List<?> list;
				list = JSON.parseArray(jsonString, type);
				if (list == null) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							onFailure(new Exception("数据获取失败！"));
						}
					});
					return;
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						onListLoaded((List<T>) list);
					}
				});
			} else {
				final Object object = JSON.parseObject(jsonString, type);
				handler.post(new Runnable() {
					@Override
					public void run() {
						onSuccess((T) object);
					}
				});
			}
		} catch (Exception e) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					onFailure(new Exception("数据获取失败！"));
				}
			});
		}
	}

	/**
	 * Any parse exception becomes null, which callers treat as "not this shape".
	 */
	private static <R> R parseOrNull(String json, Class<R> clazz) {
		try {
			return JSON.parseObject(json, clazz);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Called with the parsed list when the content is a JSON array.
	 */
	public void onListLoaded(List<T> list) {
	}

	/**
	 * A no-op hook; nothing in this class calls it.
	 */
	public void onProgress(long totalSize, long transferredSize, boolean personnelProgress) {
	}
}
