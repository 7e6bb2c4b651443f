/*
 * Collects the URL, path, query, form, JSON body, file and header inputs for one HTTP call and
 * turns them into an OkHttp Request in buildRequest. The add and set methods only fill fields.
 * buildRequest then substitutes {key} path placeholders and appends query parameters, either one
 * by one or, when encryption is on, as a single encoded parameter. It also adds a Range header for
 * resumable downloads and picks the body shape from the exact content type. buildBody,
 * buildQueryString and buildRequest all change builder state (body, params order, url), so the
 * order in which they are called changes the result.
 */
package net.rentarex;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络模块的请求构造器,统一处理参数的添加/拼接和加密，构造okhttp的Request
 * 
 * 
 */

public class HttpRequestBuilder {
	/**
	 * Headers from addHeader accumulate here until buildRequest sets URL, method and body on the
	 * same builder.
	 */
	private final Request.Builder requestBuilder;
	protected String url;
	protected String method;
	protected String body;
	/**
	 * Query parameters in insertion order; buildQueryString(true) sorts this list in place.
	 */
	protected List<KeyValue> params;
    /**
     * Values that replace {key} placeholders in url during buildRequest.
     */
    protected List<KeyValue> pathParams;
	protected List<KeyValue> formParams;
	protected List<FilePart> fileParams;
	/**
	 * Insertion-ordered fields behind addBodyParam; body is reserialized from the whole map on
	 * each add.
	 */
	private Map<String, String> bodyParams;
	// post请求时的表单数据类型
	protected String contentType = "application/json";
	/**
	 * Only appended to the Content-Type header; request bodies are created from contentType alone.
	 */
	protected String charset = "UTF-8";
	private String downloadPath;
	private boolean resumable = true;
	private Object bodyObject;
	private ParamEncoder paramEncoder;
	/**
	 * Once set, query parameters and a JSON body are passed through paramEncoder with encryptKey;
	 * nothing here resets it to false.
	 */
	private boolean encrypted = false;
	private String encryptKey;

	public HttpRequestBuilder() {
		super();
		requestBuilder = new Request.Builder();
	}

	/**
	 * Joins query parameters as unescaped key=value pairs separated by '&'. With useSigned the
	 * list is first sorted by key in place, which also changes the order buildRequest sends later.
	 * Example: params b=2, a=1 with useSigned gives "a=1&b=2".
	 */
	public String buildQueryString(boolean useSigned) {
		StringBuilder sBuilder = new StringBuilder();
		if (params != null && !params.isEmpty()) {
			if (useSigned) {
				Collections.sort(params, new Comparator<KeyValue>() {
					@Override
					public int compare(KeyValue lhs, KeyValue rhs) {
						return lhs.getKey().compareTo(rhs.getKey());
					}
				});
			}
			for (KeyValue keyValue : params) {
				// Empty values are dropped; addQueryParam already rejects them, so this only
				// affects entries put into params some other way.
				if (!TextUtils.isEmpty(keyValue.getValue())) {
					sBuilder.append(keyValue.getKey()).append("=").append(keyValue.getValue()).append("&");
				}
			}
			// Removes the trailing separator; if nothing was appended the result is an empty
			// string.
			if (sBuilder.toString().endsWith("&")) {
				sBuilder.deleteCharAt(sBuilder.length() - 1);
			}
		}
		return sBuilder.toString();
	}

	/**
	 * Fills body from formParams as a JSON object only when no body was set yet, so setJsonBody
	 * and addBodyParam take precedence; a repeated form key keeps its last value. A null body ends
	 * as an empty string, which the JSON and fallback branches of buildRequest send as a
	 * zero-length body.
	 */
	public void buildBody() {
		if (TextUtils.isEmpty(body)) {
			if (formParams != null) {
				JSONObject object = new JSONObject();
				try {
					for (KeyValue keyValue : formParams) {
						object.put(keyValue.getKey(), keyValue.getValue());
					}
					body = object.toString();
				} catch (JSONException e) {
					// A null form key makes put throw; body then stays unset and becomes empty
					// below.
					e.printStackTrace();
				}
			}
		}
		if (body == null) {
			body = "";
		}
	}

	public void setParamEncoder(ParamEncoder paramEncoder) {
		this.paramEncoder = paramEncoder;
	}

	public HttpRequestBuilder setUrl(String urlString) {
		this.url = urlString;
		return this;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	/**
	 * Replaces body outright, discarding earlier addBodyParam output and keeping buildBody from
	 * using formParams.
	 */
	public void setJsonBody(Object obj) {
		this.body = JSON.toJSONString(obj);
	}

	public void setContentType(String contenttype) {
		contentType = contenttype;
	}

	public void setUnused(boolean unused) {
	}

	/**
	 * 对请求的body和参数进行加密传输
	 *
	 * @param signValue
	 * @param paramEncoder
	 */
	public void setEncrypt(String signValue, ParamEncoder paramEncoder) {
		this.encrypted = true;
		this.encryptKey = signValue;
		this.setParamEncoder(paramEncoder);
	}

	/**
	 * 设置文件，可以支持多个，对应postForm请求中的multipart格式
	 *
	 * @param fileString 表单名称
	 * @param file       文件对象
	 */
	public void addFile(String fileString, File file) {
		if (fileParams == null) {
			fileParams = new ArrayList<FilePart>();
		}
		fileParams.add(new FilePart(fileString, file));
	}

	/**
	 * post请求的form formParam参数,对应request的body.
	 * 对应post请求中的form_urlencode和表单multipart格式
	 *
	 * @param formName  表单名字
	 * @param formValue 表单值
	 */
	public void addFormParam(String formName, String formValue) {
		// Null or empty values are skipped, so such a field never reaches form, multipart or JSON
		// bodies.
		if (TextUtils.isEmpty(formValue)) {
			return;
		}
		if (formParams == null) {
			formParams = new ArrayList<KeyValue>();
		}
		SimpleKeyValue item = new SimpleKeyValue(formName, formValue);
		formParams.add(item);
	}

	/**
	 * A field of the JSON body. Unlike addFormParam, null and empty values are kept (null as JSON
	 * null), and the body is rewritten from all fields added so far.
	 */
	public void addBodyParam(String key, String value) {
		if (bodyParams == null) {
			bodyParams = new LinkedHashMap<String, String>();
		}
		// A repeated key replaces its value but keeps its first position in the JSON.
		bodyParams.put(key, value);
		body = JSON.toJSONString(bodyParams, SerializerFeature.WriteMapNullValue);
	}

	/**
	 * 添加query参数，对应form中表单的get请求，效果类似于url后面添加param string
	 */
	public void addQueryParams(Map<String, String> paramMap) {
		// The list is created even for a null map, so params can be non-null yet empty.
		if (params == null) {
			params = new ArrayList<KeyValue>();
		}
		if (paramMap != null) {
			Set<String> keys = paramMap.keySet();
			for (String key : keys) {
				// Entries with empty values are dropped by addQueryParam.
				this.addQueryParam(key, paramMap.get(key));
			}

		}

	}

	public String getDownloadPath() {
		return downloadPath;
	}

	public void setDownloadPath(String downloadPath) {
		this.downloadPath = downloadPath;
	}

	public void setBodyObject(Object object) {
		this.bodyObject = object;
	}

	public void addHeader(String headerName, String headerValue) {
		// OkHttp rejects null header values, so null is sent as an empty value; a repeated name
		// adds another header instead of replacing it.
		if (headerValue == null) {
			headerValue = "";
		}
		this.requestBuilder.addHeader(headerName, headerValue);
	}

	public void setResumable(boolean resumable) {
		this.resumable = resumable;
	}

	public ParamEncoder getParamEncoder() {
		return paramEncoder;
	}

    public void addPathParam(String key, String value) {
        // A null value is kept here and becomes an empty string when buildRequest substitutes it.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        if (pathParams == null) {
            pathParams = new ArrayList<KeyValue>();
        }
        SimpleKeyValue item = new SimpleKeyValue(key, value);
        pathParams.add(item);
    }

	public void addQueryParam(String key, String value) {
		// Empty values never become query parameters, in either plain or encrypted form.
		if (TextUtils.isEmpty(value)) {
			return;
		}
		if (params == null) {
			params = new ArrayList<KeyValue>();
		}
		SimpleKeyValue item = new SimpleKeyValue(key, value);
		params.add(item);
	}

	public boolean isResumable() {
		return resumable;
	}

	public Request buildRequest() {
		// Every occurrence of {key} is replaced and url itself is overwritten, so the tag,
		// toString and any later call see the substituted form. Example: "/users/{id}" with id=42
		// becomes "/users/42".
		if(this.pathParams != null && !this.pathParams.isEmpty()) {
			for(KeyValue item : pathParams) {
				this.url = url.replace(String.format("{%s}", item.getKey()),
                        item.getValue() == null ? "" : item.getValue());
			}
		}
		// The tag is bodyObject if set, otherwise a copy of the substituted url taken before
		// ServerUrl.rewrite.
		if (bodyObject != null) {
			requestBuilder.tag(bodyObject);
        }else {
			requestBuilder.tag((Object) new StringBuilder(url).toString());
		}

		// HttpUrl.parse gives null for anything that is not an absolute http or https URL, so the
		// rewritten url must be one.
		HttpUrl requestUrl = HttpUrl.parse(ServerUrl.rewrite(url));
		// url 拼接上参数
		if (params != null && !params.isEmpty()) {
			HttpUrl.Builder httpBuilder = requestUrl.newBuilder();
			if (!encrypted) {
				for (KeyValue keyValue : params) {
					httpBuilder.addQueryParameter(keyValue.getKey(), keyValue.getValue());
				}
			} else {
				// With encryption, all pairs are joined in list order without sorting or filtering
				// and sent as one parameter named "dora". Without an encoder, the joined text goes
				// out as is. Example: a=1 and b=2 become the single value "a=1&b=2" before
				// encoding.
				StringBuilder paramBuilder = new StringBuilder();
				for (KeyValue keyValue : params) {
					paramBuilder.append(keyValue.getKey()).append("=").append(keyValue.getValue()).append("&");
				}
				if (paramBuilder.length() > 0) {
					paramBuilder.deleteCharAt(paramBuilder.length() - 1);
				}
				httpBuilder.addQueryParameter("dora",
						paramEncoder != null ? paramEncoder.encodeValue(paramBuilder.toString(), encryptKey)
								: paramBuilder.toString());
			}
			requestUrl = httpBuilder.build();
		}
		requestBuilder.url(requestUrl);
		// 断点下载处理
		if (this.resumable) {
			// A resumable download whose target file exists asks only for the bytes after those on
			// disk; a 1024-byte file gives "bytes=1024-".
			String downloadPath = getDownloadPath();
			if (downloadPath != null) {
				File file = new File(downloadPath);
				if (file.exists()) {
					requestBuilder.header("RANGE", "bytes=" + file.length() + "-");
				}
			}
		}
		// header() replaces any Content-Type added through addHeader; with the defaults this is
		// "application/json;charset=UTF-8".
		requestBuilder.header("Content-Type", this.contentType + ";charset=" + this.charset);
		// OkHttp permits no body for GET and HEAD, so those take the bodiless else branch.
		if (okhttp3.internal.http.HttpMethod.permitsRequestBody(method)) {
			buildBody();
			// Only exact matches of these three types get their own body handling; any other type
			// string, including one that carries its own parameters, sends the body as is.
			if ("application/x-www-form-urlencoded".equals(this.contentType)) {
				// The form body is built even without form params, giving an empty form.
				FormBody.Builder formBuilder = new FormBody.Builder();
				if (formParams != null && !formParams.isEmpty()) {
					for (KeyValue keyValue : formParams) {
						formBuilder.add(keyValue.getKey(), keyValue.getValue());
					}
				}
				requestBuilder.method(method, formBuilder.build());
			} else if ("application/json".equals(this.contentType)) {
				// An encrypted JSON body is replaced by an object holding only the encoded
				// original under "dora"; an empty body or a missing encoder sends body unchanged.
				if (!TextUtils.isEmpty(body) && encrypted && paramEncoder != null) {
					Map<String, String> bodyMap = new HashMap<>();
					String btmp = paramEncoder.encodeValue(body, encryptKey);
					bodyMap.put("dora", btmp);
					requestBuilder.method(method, RequestBody.create(MediaType.parse(this.contentType), JSON.toJSONString(bodyMap)));
				} else {
					requestBuilder.method(method,
							RequestBody.create(MediaType.parse(this.contentType), body));
				}
			} else if ("multipart/form-data".equals(this.contentType)) {
				// Form fields come first, then one part per file, named after the file and typed
				// application/octet-stream unless FilePart was given others.
				MultipartBody.Builder multiBuilder = new MultipartBody.Builder();
				multiBuilder.setType(MultipartBody.FORM);
				if (formParams != null && !formParams.isEmpty()) {
					for (KeyValue keyValue : formParams) {
						multiBuilder.addFormDataPart(keyValue.getKey(), keyValue.getValue());
					}
				}
				if (fileParams != null && !fileParams.isEmpty()) {
					for (FilePart filePart : fileParams) {
						multiBuilder.addFormDataPart(filePart.formName, filePart.getFileName(),
								RequestBody.create(MediaType.parse(filePart.getContentType()), filePart.file));
					}
				}
				requestBuilder.method(method, multiBuilder.build());
			} else {
				// Any other content type sends whatever buildBody left in body (JSON or an empty
				// string) under that media type.
				requestBuilder.method(method, RequestBody.create(MediaType.parse(this.contentType), body));
			}
		} else {
			requestBuilder.method(method, (RequestBody) null);
		}
		return requestBuilder.build();
	}

	/**
	 * Renders method, URL and body as text using the raw url without ServerUrl.rewrite and plain
	 * query parameters even when encrypted, so it can differ from what buildRequest sends. It runs
	 * buildBody, which may fill body from formParams before buildRequest does.
	 */
	@Override
	public String toString() {
		StringBuilder sBuilder = new StringBuilder();
		sBuilder.append(method + "->");
		HttpUrl requestUrl = HttpUrl.parse(url);
		// url 拼接上参数
		if (params != null && !params.isEmpty()) {
			HttpUrl.Builder httpBuilder = requestUrl.newBuilder();
			for (KeyValue keyValue : params) {
				httpBuilder.addQueryParameter(keyValue.getKey(), keyValue.getValue());
			}
			requestUrl = httpBuilder.build();
		}
		sBuilder.append(requestUrl.toString());

		buildBody();
		if (!TextUtils.isEmpty(body)) {
			sBuilder.append("\t[body:" + body + "]");
		}
		return sBuilder.toString();
	}

	/**
	 * One multipart file; the two-argument constructor leaves name and type null, so the getters
	 * fall back to the file's own name and a generic binary type.
	 */
	private static class FilePart {
		public File file;
		private String fileName;
		private String contentType;
		public String formName;

		public FilePart(String formName, File file) {
			this(formName, file, null, null);
		}

		public FilePart(String formName, File file, String fileName, String contentType) {
			super();
			this.fileName = fileName;
			this.contentType = contentType;
			this.file = file;
			this.formName = formName;
		}

		public String getFileName() {
			if (fileName != null) {
				return fileName;
			}
			return file.getName();
		}

		public String getContentType() {
			if (TextUtils.isEmpty(contentType)) {
				return "application/octet-stream";
			}
			return contentType;
		}
	}

}
